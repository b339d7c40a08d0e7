/*
 * Holds a non-empty list of certificates encoded as a SEQUENCE OF, optionally wrapped in explicit
 * context tag [1]. encode and decode both reject an empty list. print emits each certificate under
 * the caller's name combined with its index.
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

public class KeyRecRepContent_caCerts extends Asn1Type {

	//CMPCertificate (cmp_cert)
	public CMPCertificate[] elements;
	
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
				harfler[j] = (char) (harfler[j] ^ (r == 0 ? 70 : r == 1 ? 121 : r == 2 ? 83 : r == 3 ? 38 : 103));
			}
			dizi[k] = new String(harfler).intern();
		}
		texts = dizi;
    }
    /**
     * This is a context-specific constructed tag [1], which encode adds and decode checks only
     * when b is true.
     */
    final static public Asn1Tag TAG = new Asn1Tag((short)128, (short)0x20, 1);//tag değeri tutulur.[1]
	public KeyRecRepContent_caCerts() {
		this.elements = null;
	} // KeyRecRepContent_caCerts

	public KeyRecRepContent_caCerts(int size) {
		this.elements = new CMPCertificate[size];
	} // KeyRecRepContent_caCerts

	public KeyRecRepContent_caCerts(CMPCertificate[] elements) {
		this.elements = elements;
	} // KeyRecRepContent_caCerts
	
	/**
	 * elements must be non-null and hold at least one entry. Entries are encoded last to first so
	 * that they come out in array order. Example: certificates of 100 and 200 bytes give 300, and
	 * a 4-byte SEQUENCE header makes 304. With b true, a 4-byte [1] header brings the total to
	 * 308.
	 */
	public int encode(Asn1BerEncodeBuffer g, boolean b)
			throws Asn1Exception
	{

		int e,len = 0;//len, dönecek değerin uzunluğunu tutar
		Asn1Exception ee_;
		try {
		if (elements.length < 1) 
			throw new Asn1ConsVioException(texts[0], elements.length);
		} catch(Asn1Exception ee){
			ee_ = ee;
			throw ee_;
		}
		for (int h = elements.length -1; h >= 0; h--) {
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
      )throws Asn1Exception,
		       IOException{
		Asn1Exception ee_;
		
		if (b) 
        {
			try {
				matchTag(g, TAG);
			} catch (Asn1Exception ee) {
				ee_ = ee;
				throw ee_;
			}
		}
				// The SEQUENCE header is always read, even when b is false, and its length bounds
				// the loop below.
				len = matchTag(g, Asn1Tag.SEQUENCE);//Sequence koyulan kısım
 				LinkedList listt_ = new LinkedList();
				CMPCertificate r;
				Asn1BerDecodeContext gg;
				gg = new Asn1BerDecodeContext(g, len);//sequence'ın içerdiği elemanlar
				while(!gg.expired()) 
				{ 
                 r = new CMPCertificate();
				 // Each certificate reads its own tag and length, so 0 is passed as the length.
				 r.decode(g, true, 0);
				 listt_.add(r);
                } 
				try {
		    	 // elements is replaced only after every entry has decoded, so if one throws, the
		    	 // previous array stays. An empty sequence is rejected only after parsing.
		    	 elements = new CMPCertificate[listt_.size()];
				 listt_.toArray(elements);
				 if (elements.length < 1) 
	                throw new Asn1ConsVioException(texts[1], elements.length);
			    } 
				catch(Asn1Exception ee) {
						ee_ = ee;
						throw ee_;
			    }
	}

	public int getLength() {
		return elements.length;
	}
	
	public void print(PrintStream g, String s,  int h) 
    {
      if (elements != null) 
	  {
	     for (int i = 0; i < elements.length; i++) 
		 {
			 String name = s + "" + i + "";
			 elements[i].print (g, name, h);
       	  }
	  }
    }
}
