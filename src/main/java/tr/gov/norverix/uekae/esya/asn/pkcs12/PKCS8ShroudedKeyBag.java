/*
 * Gives the encrypted private key structure its own type for PKCS #12 key bags, so it decodes and
 * encodes exactly as EncryptedPrivateKeyInfo does; every constructor and both codec methods pass
 * straight to the superclass.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs12;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1OctetString;

import java.io.IOException;

import tr.gov.norverix.uekae.esya.asn.pkcs1pkcs8.EncryptedPrivateKeyInfo;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class PKCS8ShroudedKeyBag
		extends EncryptedPrivateKeyInfo {

	private static final long serialVersionUID = 55L;

	static {
		setKey(AsnKeys.key);
	}

	public PKCS8ShroudedKeyBag() {
	}

	public PKCS8ShroudedKeyBag(AlgorithmIdentifier algorithmIdentifier, Asn1OctetString asn1OctetString) {
		super(algorithmIdentifier, asn1OctetString);
	}

	public PKCS8ShroudedKeyBag(AlgorithmIdentifier algorithmIdentifier, byte[] bs) {
		super(algorithmIdentifier, bs);
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
			throws Asn1Exception, IOException {
		// Adds no tag handling of its own, so the explicit flag and implicit length reach the
		// superclass unchanged.
		super.decode(buffer, explicit, implicitLength);
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
			throws Asn1Exception {
		return super.encode(buffer, explicit);
	}
}
