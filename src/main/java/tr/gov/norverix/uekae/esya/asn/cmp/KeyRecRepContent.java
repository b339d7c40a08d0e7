/*
 * Encodes, decodes and prints a BER SEQUENCE of a required status and three optional parts: a
 * certificate under explicit context tag [0], a certificate list under [1] and a key-pair history
 * under [2]. encode writes the fields last to first, each header after its contents, because the
 * encode buffer grows from the end. decode reads the fields in order within the sequence length.
 * The two list types add their own [1] and [2] tags, so only the [0] certificate is wrapped here.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class KeyRecRepContent extends Asn1Type {

	public PKIStatusInfo status;
	//CMPCertificate (cmp_cert)
	public CMPCertificate newSigCert;
	//KeyRecRepContent_caCerts (sequence of cmp_cert)
	public KeyRecRepContent_caCerts caCerts;
	//KeyRecRepContent_keyPairHist (sequence of cmp_certified_key_pair)
	public KeyRecRepContent_keyPairHist keyPairHist;
	
	private static final long serialVersionUID = 55L;
	/**
	 * Entries 0 and 1 are passed to the missing-status exceptions, and the other entries label the
	 * print output.
	 */
	private static final String[] texts;
	static {
			String dizi[]={/*0*/"",

					/*1*/"",

					/*2*/"",

					/*3*/"",

					/*4*/"",

					/*5*/""
					
					,/*6*/""


			};
			setKey(CmpKeys.key);//anahtar key değişkenine atanır.
			//textler çözülüyor: her karakter, sırasına göre 5'li anahtarla XOR'lanır.
			for (int k = 0; k < dizi.length; k++) {
				char[] harfler = dizi[k].toCharArray();
				for (int j = 0; j < harfler.length; j++) {
					int r = j % 5;
					harfler[j] = (char) (harfler[j] ^ (r == 0 ? 76 : r == 1 ? 92 : r == 2 ? 88 : r == 3 ? 62 : 20));
				}
				dizi[k] = new String(harfler).intern();
			}
			texts = dizi;
			
		}
	public void init(){
		this.status = null;
		this.newSigCert = null;
		this.caCerts = null;
		this.keyPairHist = null;
	}
	public KeyRecRepContent() {
		init();
	}
	
	public KeyRecRepContent(PKIStatusInfo status) {
		this.status = status;
	}
	
	public KeyRecRepContent(PKIStatusInfo status, CMPCertificate
			newSigCert, KeyRecRepContent_caCerts caCerts,
			KeyRecRepContent_keyPairHist keyPairHist) {
		this.status = status;
		this.newSigCert = newSigCert;
		this.caCerts = caCerts;
		this.keyPairHist = keyPairHist;
	}
	
	/**
	 * Returns the total bytes written. Example: a 300-byte newSigCert gets a 4-byte [0] header
	 * (one tag byte, three length bytes), making 304. A 10-byte status brings this to 314, and
	 * with b true a 4-byte SEQUENCE header gives 318.
	 */
	public int encode(Asn1BerEncodeBuffer g, boolean b)
		throws Asn1Exception {
		
		int e, len = 0;//len, dönecek değerin uzunluğunu tutar
		Asn1Exception ee_;
		if (keyPairHist != null) {
			e = keyPairHist.encode(g, true);
			len += e;
		}
		if (caCerts != null) {
			e = caCerts.encode(g, true);
			len += e;
		}
		if (newSigCert != null) {
			e = newSigCert.encode(g, true);
			len += e;
			// Wraps the certificate just written in an explicit [0] header whose length is e, the
			// certificate's own encoded size.
			len += g.encodeTagAndLength((short)128, (short)0x20, 0, e);
		}
		try {
			if (this.status != null) {
				e = this.status.encode(g, true);
				len += e;
				if(b)
					len += g.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
				return len;
					
			} else {
				throw new Asn1MissingRequiredException(texts[0]);
			}
		} catch (Asn1Exception ee) {
			ee_ = ee;
		}
		throw ee_;
	}
	
	/**
	  * @param g	Decode buffer containing Asn1 encoded value to
	  * decode.
	  * @param b If true then explicit tag and length expected
	  * and parsed during parsing of this type, otherwise no type
	  * identifier and length octet(s) expected.
	  * @param len Length used when no explicit tag is parsed.
	  */
public void decode(Asn1BerDecodeBuffer g, boolean b, int len)
		throws Asn1Exception, IOException
		{
		Asn1Exception ee_;

		if (b) {
			try {
				len = matchTag(g, Asn1Tag.SEQUENCE);
			} catch(Asn1Exception ee) {
				ee_ = ee;
				throw ee_;
			}
		}//if
		// Clears all fields so that optional parts absent from this input keep no values from an
		// earlier decode of the same object.
		init();
		Asn1BerDecodeContext gg=new Asn1BerDecodeContext(g,len);

		Asn1Tag t_;
		int h=0;
		IntHolder elmLen = new IntHolder();
		try 
		{
		// status must come first with a universal constructed SEQUENCE tag. The tag is only
		// checked here, not consumed, so status.decode can read it again with b true.
		if (gg.matchElemTag((short)0x00, (short)0x20, 16, elmLen, false)) {
			status = new PKIStatusInfo();
			status.decode(g, true, elmLen.value);
		}
		else {
			throw new Asn1MissingRequiredException(g,texts[1]);
		}
		// The [0] wrapper is consumed here, which leaves the inner certificate to read its own
		// tag. h then counts the bytes that certificate used, so they can be checked against the
		// wrapper length.
		if (gg.matchElemTag((short)128, (short)0x20, 0, elmLen, true)) {
			int k = g.getByteCount();
			newSigCert = new CMPCertificate();
			newSigCert.decode(g, true, elmLen.value);
			h = g.getByteCount() - k;
			//okunan uzunluk beklenenden farklıysa ve uzunluk belirsiz (-9999) değilse hata
			if ((h != elmLen.value) && (elmLen.value != -9999)) {
				throw new Asn1InvalidLengthException();
		}	}	} 
		catch(Asn1Exception ee) 
		{
			ee_ = ee;
			throw ee_;
		}
		
		try 
		{
			// The tag is left unread because KeyRecRepContent_caCerts.decode with b true matches
			// [1] itself, and the same holds for [2] below.
			if (gg.matchElemTag((short)128, (short)0x20, 1, elmLen, false)) 
			{
				caCerts = new KeyRecRepContent_caCerts();
				caCerts.decode(g, true, elmLen.value);
			}
		}
		catch(Asn1Exception ee) 
		{
			ee_ = ee;
			throw ee_;
		}
			
		try 
		{
			if (gg.matchElemTag((short)128, (short)0x20, 2, elmLen, false)) 
			{
				keyPairHist = new KeyRecRepContent_keyPairHist();
				keyPairHist.decode(g, true, elmLen.value);
			}
		}
		catch(Asn1Exception ee) 
		{
			ee_ = ee;
			throw ee_;
		}
		
		// If content remains, a next tag equal to any of the four field tags means a repeated or
		// misordered field and raises Asn1SeqOrderException. Any other tag ends decoding without
		// reading it.
		if (gg.expired())
			return;
		t_ = g.peekTag();
		try 
		{
		if (!t_.equals((short) 0x00, (short)0x20, 16)) {//kalan tag bu sıranın bir elemanıysa sıra hatası
			if (!t_.equals((short) 128, (short)0x20, 0)) {
				if (!t_.equals((short) 128, (short)0x20, 1)) {
					if (!t_.equals((short) 128, (short)0x20, 2)) {
						return;
					}}}}
			throw new Asn1SeqOrderException();
		} catch(Asn1Exception ee) {
			ee_ = ee;
			throw ee_;
		}
	}

	/**
	 * Prints a header at indent h and each non-null field one level deeper, then a closing line at
	 * indent h.
	 */
	public void print(PrintStream g, String s, int h) {
		indent(g,h);
		g.println(s+texts[3]);
		try {
			if (status != null)
			{
				status.print(g, texts[6], h + 1);
			}
		} catch(Asn1MissingRequiredException e) {
			throw e;
		}
		try {
			if (newSigCert != null)
			{
				newSigCert.print(g, texts[2], h + 1);
			}
		} catch(Asn1MissingRequiredException e) {
			throw e;
		}
		try {
			if (caCerts != null)
			{
				caCerts.print(g, texts[4], h + 1);
			}
		} catch(Asn1MissingRequiredException e) {
			throw e;
		}
		try {
			if (keyPairHist != null)
			{
				keyPairHist.print(g, texts[5], h + 1);
			}
		} catch(Asn1MissingRequiredException e) {
			throw e;
		}
		indent(g,h);
		g.println("");
	}

	
}
