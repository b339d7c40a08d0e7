/*
 * Translates the SDK's algorithm descriptors into GNU Crypto registry names, or into GNU Crypto
 * agreement and derivation objects. Any name GNU Crypto cannot serve comes back as null, which
 * lets callers fall back to another library or fail. The mode and digest mappings switch on case
 * numbers read from EnumOrdinalMap tables, indexed by the enum's ordinal.
 */
package tr.gov.norverix.uekae.esya.api.crypto.provider.gnu;

import gnu.crypto.Registry;
import gnu.crypto.agreement.BaseAgreement;
import gnu.crypto.agreement.ECDHAgreement;
import gnu.crypto.derivationFunctions.DerivationFunction;

import tr.gov.norverix.uekae.esya.api.crypto.alg.AgreementAlg;
import tr.gov.norverix.uekae.esya.api.crypto.alg.CipherAlg;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DerivationFunctionAlg;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.alg.Mod;
import tr.gov.norverix.uekae.esya.api.crypto.alg.Padding;

/**
 * Names and objects of GNU Crypto for the SDK's algorithms; null where GNU Crypto has none.
 */
public class GnuNameMapper {

	public static String map(CipherAlg alg) {
		String name = alg.getName();
		// Matched by name prefix, so every algorithm whose name begins with AES maps to the one
		// AES cipher.
		if (name.startsWith("AES"))
			return Registry.AES_CIPHER;
		if (name.startsWith("DES-EDE3"))
			return Registry.TRIPLEDES_CIPHER;
		return null;
	}

	public static String map(Mod mod) {
		// Modes whose table entry has no case below get null.
		switch (EnumOrdinalMap.modOrdinals[mod.ordinal()]) {
		case 1: return Registry.CBC_MODE;
		case 2: return Registry.CFB_MODE;
		case 3: return Registry.ECB_MODE;
		case 4: return Registry.OFB_MODE;
		default: return null;
		}
	}

	public static String map(Padding padding) {
		// Compared by identity. Any other padding gives null.
		if (padding == Padding.PKCS7)
			return Registry.PKCS7_PAD;
		if (padding == Padding.PKCS1)
			return Registry.EME_PKCS1_V1_5_PAD;
		return null;
	}

	public static BaseAgreement map(AgreementAlg alg) {
		// The flag is true only for ECCDH. Any other agreement algorithm gets a new ECDHAgreement
		// with false.
		return new ECDHAgreement(alg == AgreementAlg.ECCDH);
	}

	public static DerivationFunction map(DerivationFunctionAlg alg) {
		// If the digest has no GNU name, the derivation function is built with a null name.
		return new DerivationFunction(toGnuDigestName(alg.getDigestAlg()));
	}

	/**
	 * Name of the HMAC over the digest, the pseudo-random function of PBKDF2.
	 */
	public static String toGnuName(DigestAlg alg) {
		String digest = toGnuDigestName(alg);
		// Example: a digest that maps to Registry.SHA256_HASH gives HMAC_NAME_PREFIX followed by
		// that name. A digest with no GNU name gives null.
		return digest == null ? null : Registry.HMAC_NAME_PREFIX + digest;
	}

	public static String toGnuDigestName(DigestAlg alg) {
		// Case 2 has no entry, so the digest mapped to it gets null, which sends GNUDigester and
		// GNUVerifier to the JDK.
		switch (EnumOrdinalMap.digestAlgOrdinals[alg.ordinal()]) {
		case 1: return Registry.SHA160_HASH;
		case 3: return Registry.SHA256_HASH;
		case 4: return Registry.SHA384_HASH;
		case 5: return Registry.SHA512_HASH;
		case 6: return Registry.MD5_HASH;
		case 7: return Registry.RIPEMD160_HASH;
		default: return null;
		}
	}
}
