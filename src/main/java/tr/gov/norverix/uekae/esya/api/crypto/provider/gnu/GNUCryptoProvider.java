/*
 * Picks the GNU Crypto backed engine for an algorithm object, building a fresh engine on every
 * call so callers share no state. Cipher requests are routed in a fixed order: password-based
 * algorithms go to the core PBE engines, algorithms whose padding marks them as asymmetric go to
 * the asymmetric engines, and everything else goes to the symmetric block-cipher engines.
 * Digesters, verifiers, wrappers and the key factory are built directly, with no routing.
 */
package tr.gov.norverix.uekae.esya.api.crypto.provider.gnu;

import tr.gov.norverix.uekae.esya.api.crypto.Cipher;
import tr.gov.norverix.uekae.esya.api.crypto.Digester;
import tr.gov.norverix.uekae.esya.api.crypto.KeyFactory;
import tr.gov.norverix.uekae.esya.api.crypto.Verifier;
import tr.gov.norverix.uekae.esya.api.crypto.Wrapper;
import tr.gov.norverix.uekae.esya.api.crypto.alg.CipherAlg;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.alg.OAEPPadding;
import tr.gov.norverix.uekae.esya.api.crypto.alg.PBEAlg;
import tr.gov.norverix.uekae.esya.api.crypto.alg.Padding;
import tr.gov.norverix.uekae.esya.api.crypto.alg.SignatureAlg;
import tr.gov.norverix.uekae.esya.api.crypto.alg.WrapAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.provider.core.PBEDecryptor;
import tr.gov.norverix.uekae.esya.api.crypto.provider.core.PBEEncryptor;

/**
 * The SDK's engines on GNU Crypto.
 */
public class GNUCryptoProvider {

	public Cipher getEncryptor(CipherAlg alg) throws CryptoException {
		// The PBE check runs before the padding check, so a PBE algorithm is never routed by its
		// padding.
		if (alg instanceof PBEAlg)
			return new PBEEncryptor((PBEAlg) alg);
		if (isAsymmetric(alg))
			return new GNUAsymmetricEncryptor(alg);
		return new GNUEncryptor(alg);
	}

	public Cipher getDecryptor(CipherAlg alg) throws CryptoException {
		if (alg instanceof PBEAlg)
			return new PBEDecryptor((PBEAlg) alg);
		if (isAsymmetric(alg))
			return new GNUAsymmetricDecryptor(alg);
		return new GNUDecryptor(alg);
	}

	public Digester getDigester(DigestAlg alg) throws CryptoException {
		return new GNUDigester(alg);
	}

	public Verifier getVerifier(SignatureAlg alg) throws CryptoException {
		return new GNUVerifier(alg);
	}

	public Wrapper getWrapper(WrapAlg alg) throws CryptoException {
		// The wrapper is built with a fixed true flag, whatever the algorithm asks for.
		return new GNUAESWrapper(alg, true);
	}

	public KeyFactory getKeyFactory() {
		return new GNUKeyFactory();
	}

	/**
	 * Padding alone decides this. PKCS1 is compared by identity, while OAEP is compared by type,
	 * so any OAEPPadding instance counts as asymmetric.
	 */
	private static boolean isAsymmetric(CipherAlg alg) {
		return alg.getPadding() == Padding.PKCS1 || alg.getPadding() instanceof OAEPPadding;
	}
}
