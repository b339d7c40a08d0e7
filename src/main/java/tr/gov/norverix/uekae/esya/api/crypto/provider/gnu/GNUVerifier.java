/*
 * Verifies signatures, choosing the engine in init. RSA signatures whose digest has a GNU Crypto
 * name and whose key is an RSAPublicKey use GNU Crypto's PKCS#1 v1.5 verifier. All others use the
 * JDK Signature looked up by the algorithm's name. init must come before update and
 * verifySignature, which both choose by testing whether the GNU engine is set. Calling init again
 * makes the choice afresh.
 */
package tr.gov.norverix.uekae.esya.api.crypto.provider.gnu;

import gnu.crypto.sig.ISignature;
import gnu.crypto.sig.rsa.RSAPKCS1V1_5Signature;

import java.security.GeneralSecurityException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.interfaces.RSAPublicKey;
import java.util.HashMap;
import java.util.Map;

import tr.gov.norverix.uekae.esya.api.crypto.Verifier;
import tr.gov.norverix.uekae.esya.api.crypto.alg.AsymmetricAlg;
import tr.gov.norverix.uekae.esya.api.crypto.alg.SignatureAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.ArgErrorException;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.params.AlgorithmParams;

/**
 * Verifies PKCS#1 v1.5 RSA signatures with GNU Crypto; ECDSA, DSA and digests GNU Crypto lacks
 * with the JDK.
 */
public class GNUVerifier implements Verifier {

	private final SignatureAlg alg;
	private ISignature gnuSignature;
	private Signature jdkSignature;

	public GNUVerifier(SignatureAlg alg) {
		this.alg = alg;
	}

	public void init(PublicKey key, AlgorithmParams params) throws CryptoException {
		String digest = GnuNameMapper.toGnuDigestName(alg.getDigestAlg());
		try {
			// All three conditions are needed. An RSA algorithm still takes the JDK path if its
			// digest has no GNU name or the key is not an RSAPublicKey.
			if (alg.getAsymmetricAlg() == AsymmetricAlg.RSA && digest != null && key instanceof RSAPublicKey) {
				gnuSignature = new RSAPKCS1V1_5Signature(digest);
				Map attributes = new HashMap();
				attributes.put(ISignature.VERIFIER_KEY, key);
				gnuSignature.setupVerify(attributes);
			} else {
				// Cleared so that a verifier re-initialised onto the JDK path does not keep using
				// an earlier GNU engine.
				gnuSignature = null;
				jdkSignature = Signature.getInstance(alg.getName());
				jdkSignature.initVerify(key);
			}
		} catch (IllegalArgumentException e) {
			throw new ArgErrorException("Anahtar kullanılamıyor: " + alg, e);
		} catch (GeneralSecurityException e) {
			throw new ArgErrorException("Anahtar kullanılamıyor: " + alg, e);
		}
	}

	public void update(byte[] data) throws CryptoException {
		try {
			if (gnuSignature != null)
				gnuSignature.update(data, 0, data.length);
			else
				jdkSignature.update(data);
		} catch (GeneralSecurityException e) {
			throw new CryptoException(e.getMessage(), e);
		}
	}

	public boolean verifySignature(byte[] signature) throws CryptoException {
		try {
			// A mismatched signature returns false. Engine errors are wrapped as CryptoException
			// with their message.
			return gnuSignature != null ? gnuSignature.verify(signature) : jdkSignature.verify(signature);
		} catch (GeneralSecurityException e) {
			throw new CryptoException(e.getMessage(), e);
		}
	}
}
