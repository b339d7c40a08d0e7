/*
 * Represents a GeneralNames value under its own type: each constructor and both codec methods pass
 * straight to the parent, so the encoding and the rules are the parent's. The only added behaviour
 * is the class-load call that passes KeyHolder.key to setKey.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;

import java.io.IOException;

public class CertificateIssuer extends tr.gov.norverix.uekae.esya.asn.x509.GeneralNames
{

	// Class constructors
	public CertificateIssuer ()
	{
	}

	/**
	 * nelem is handed to the parent unchanged to size the element storage.
	 */
	public CertificateIssuer (int nelem)
	{
		super (nelem);
	}

	public CertificateIssuer (tr.gov.norverix.uekae.esya.asn.x509.GeneralName[] value)
	{
		super (value);
	}

	// BER Decoder
	// Decode stream into the ASN1 type
	public void decode (Asn1BerDecodeBuffer _b, boolean expTag, int tagLen)
		throws Asn1Exception, IOException
	{
		// No tag or constraint of its own is checked, so whatever the parent accepts is accepted
		// here.
		super.decode (_b, expTag, tagLen);
	}

	// DER Encoder
	// Encode ASN1 type into the stream
	public int encode (Asn1BerEncodeBuffer _b, boolean explicit)
			throws Asn1Exception
	{
		return super.encode (_b, explicit);
	}


	static {
		setKey(tr.gov.norverix.uekae.esya.asn.x509.KeyHolder.key);
	}

	private static final long serialVersionUID = 55L ;

}
