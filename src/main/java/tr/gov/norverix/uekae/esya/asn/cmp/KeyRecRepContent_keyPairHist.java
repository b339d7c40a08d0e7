/*
 * Has the same shape as the certificate list, but for certified key pairs: a SEQUENCE OF with at
 * least one entry, wrapped in explicit context tag [2] when the caller asks for tag and length.
 * Decoding gathers entries into a list until the sequence length is used up, then copies them into
 * elements.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;

public class KeyRecRepContent_keyPairHist extends Asn1Type {

	//CertifiedKeyPair (cmp_certified_key_pair)
	public CertifiedKeyPair[] elements;
	
	private static final long serialVersionUID = 55L;

	private static final String[] texts;
    static {
		
		String dizi[]={/*0*/"",
					 /*1*/""
		};
		setKey(CmpKeys.key);
		//textler çözülüyor: her karakter, sırasına göre 5'li anahtarla XOR'lanır.
		for (int k = 0; k < dizi.length; k++) {
			char[] harfler = dizi[k].toCharArray();
			for (int j = 0; j < harfler.length; j++) {
				int r = j % 5;
				harfler[j] = (char) (harfler[j] ^ (r == 0 ? 88 : r == 1 ? 94 : r == 2 ? 121 : r == 3 ? 127 : 91));
			}
			dizi[k] = new String(harfler).intern();
		}
		texts = dizi;
    }
	final static public Asn1Tag TAG = new Asn1Tag((short)128, (short)0x20, 2);//tag değeri tutulur.[2]
	public KeyRecRepContent_keyPairHist() 
	{
		this.elements = null;
	} // KeyRecRepContent_keyPairHist

	public KeyRecRepContent_keyPairHist(int size)
	{
		this.elements = new CertifiedKeyPair[size];
	} // KeyRecRepContent_keyPairHist

	public KeyRecRepContent_keyPairHist(CertifiedKeyPair[] elements)
	{
		this.elements = elements;
	} // KeyRecRepContent_keyPairHist
	
	/**
	 * Returns the bytes written: the element encodings, then the SEQUENCE header, then [2] if b is
	 * true. Looping backward keeps array order in the output. Example: one 50-byte pair gives 50,
	 * a 2-byte SEQUENCE header makes 52, and [2] adds 2 for 54.
	 */
	public int encode(Asn1BerEncodeBuffer g, boolean b)
			throws Asn1Exception
		{
			int e,len = 0;//len,dönecek değerin toplam uzunluğunu tutar
			Asn1Exception ee_;

			try 
			{
				if (elements.length < 1)
					throw new Asn1ConsVioException(texts[0], elements.length);
			} 
			catch(Asn1Exception ee) 
			{
				ee_ = ee;
				throw ee_;
			}

			for (int h = elements.length -1; h >= 0; h--) 
			{
			 e = elements[h].encode(g, true);
			 len += e;
			}
			len +=g.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
			if (b)
			len += g.encodeTagAndLength(TAG, len);
			return len;
		}

	/**
	  * @param g	Decode buffer containing Asn1 encoded value to
	  * decode.
	  * @param b If true then explicit tag and length expected
	  * and parsed during parsing of this type, otherwise no type
	  * identifier and length octet(s) expected.
	  */
	public void decode(Asn1BerDecodeBuffer g, boolean b, int len
			)	throws Asn1Exception,
		       IOException	{
		
		Asn1Exception ee_;
		if (b) 
        {
		try {
		// The [2] length is discarded, and the inner SEQUENCE length read next is what limits the
		// element loop.
		matchTag(g, TAG);} 
		catch (Asn1Exception ee) 
		{ee_ = ee;
			throw ee_;
		}}
		len = matchTag(g, Asn1Tag.SEQUENCE);
 		LinkedList listt_ = new LinkedList();
		CertifiedKeyPair r;
		
		Asn1BerDecodeContext gg;
		gg = new Asn1BerDecodeContext(g, len);//sequence'ın içerdiği elemanlar
		while(!gg.expired()) 
		{ 
			r = new CertifiedKeyPair();
            // Passing 0 works because each pair decodes with its own tag and length.
            r.decode(g, true, 0);
			listt_.add(r);
        }
			try {
			 // Emptiness is detected only here, after the loop, so an empty SEQUENCE with a valid
			 // header still fails with Asn1ConsVioException.
			 this.elements = new CertifiedKeyPair[listt_.size()];
			 listt_.toArray(elements);
			 if (elements.length < 1) 
		     {
	               throw new Asn1ConsVioException(texts[1], elements.length);
		     }} 
				catch(Asn1Exception ee) {
					ee_ = ee;
					throw ee_;
		}}

	public int getLength() {
		return elements.length;
	}

    public void print(PrintStream g, String s, int h)
    {
      if (elements != null)
      {
        for (int i = 0; i < elements.length; i++)
        {
            // Elements are printed at the caller's indent h, each named from s and its index.
            String name = s + "" + i + "";
            elements[i].print (g, name, h);
        }
      }
    }
	}
