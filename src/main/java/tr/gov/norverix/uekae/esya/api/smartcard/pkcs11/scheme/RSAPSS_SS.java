/*
 * Prepares RSA-PSS signature input for a PKCS#11 token, either letting the token apply the PSS
 * padding or doing the padding in software. The constructor stores the PSS parameters, the key
 * size and the token's mechanism list, then parses the parameters at once so unsupported MGF
 * settings fail at construction. getMechanism picks CKM_RSA_PKCS_PSS when the token lists it, and
 * raw CKM_RSA_X_509 otherwise. getSignatureInput calls it and returns either a plain digest or a
 * full EMSA-PSS encoding built by encodePSS. Exception messages are taken from the TEXTS table
 * filled in the static block.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.scheme;

import static sun.security.pkcs11.wrapper.PKCS11Constants.CKM_RSA_PKCS_PSS;
import static sun.security.pkcs11.wrapper.PKCS11Constants.CKM_RSA_X_509;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.PSSParameterSpec;

import sun.security.pkcs11.wrapper.CK_MECHANISM;
import sun.security.pkcs11.wrapper.CK_RSA_PKCS_PSS_PARAMS;
import sun.security.pkcs11.wrapper.PKCS11Exception;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.crypto.Algorithms;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartCardException;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartOpCommon;
import tr.gov.norverix.uekae.esya.api.smartcard.util.ConstantsUtil;

public class RSAPSS_SS implements ISignatureScheme {

	private static final String EXTRA_TEXT;
	private static final String[] TEXTS;

	static {
		EXTRA_TEXT = decode("");
		String[] texts = new String[10];
		texts[0] = decode("");
		texts[1] = decode("");
		texts[2] = decode("");
		texts[3] = decode("");
		texts[4] = decode("");
		texts[5] = decode("");
		texts[6] = decode("");
		texts[7] = decode("");
		texts[8] = decode("");
		texts[9] = decode("");
		TEXTS = texts;
	}

	// Each character is XORed with a key repeating every five positions
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0: key = 87; break;
				case 1: key = 100; break;
				case 2: key = 8; break;
				case 3: key = 40; break;
				default: key = 122; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	private boolean initialized;

	private String digestAlgorithm;
	private String mgfAlgorithm;
	private String mgfDigestAlgorithm;
	private int    saltLength;
	private int trailerField;

	/**
	 * RSA modulus size in bits; encodePSS derives emBits = keyBits - 1 from it.
	 */
	private int keyBits;
	private PSSParameterSpec pssParameters = null;
	/**
	 * Mechanism codes reported by the token; getMechanism searches them on every call.
	 */
	private long[] supportedMechanisms;

	public RSAPSS_SS(PSSParameterSpec pssParameters, int keyBits, long[] supportedMechs) throws SmartCardException {
		this.keyBits = keyBits;
		this.pssParameters = pssParameters;
		this.supportedMechanisms = supportedMechs;
		parseParameters();
	}

	/**
	 * Fills the working fields and defaults a missing digest or MGF digest to SHA-1. A non-null
	 * MGF name other than TEXTS[8] is rejected; otherwise mgfAlgorithm is set to TEXTS[7]. MGF
	 * parameters must be absent or an MGF1ParameterSpec.
	 */
	private void parseParameters() throws SmartCardException {
		//Parse PSS Parameters
		digestAlgorithm = pssParameters.getDigestAlgorithm();
		digestAlgorithm = digestAlgorithm == null ? Algorithms.DIGEST_SHA1 : digestAlgorithm;

		mgfAlgorithm = pssParameters.getMGFAlgorithm();
		if(mgfAlgorithm != null && !mgfAlgorithm.equalsIgnoreCase(TEXTS[8])){
			throw new SmartCardException(TEXTS[6]);
		}
		else{
			mgfAlgorithm = TEXTS[7];
		}


		AlgorithmParameterSpec mgfParams = pssParameters.getMGFParameters();
		if (mgfParams == null) {
			mgfDigestAlgorithm = Algorithms.DIGEST_SHA1;
		}
		else if(mgfParams instanceof MGF1ParameterSpec) {
			mgfDigestAlgorithm = ((MGF1ParameterSpec) mgfParams).getDigestAlgorithm();
		}
		else{
			throw new SmartCardException(TEXTS[9]);
		}

		saltLength = pssParameters.getSaltLength();
		trailerField = pssParameters.getTrailerField();
	}

	@Override
	public CK_MECHANISM getMechanism() throws SmartCardException {
		//According to support decide if CKM_RSA_PKCS_PSS or only CKM_RSA_X_509 can be used
		CK_MECHANISM mechanism = new CK_MECHANISM(0L);
		// Native PSS is preferred; the token then applies PSS padding to the digest that
		// getSignatureInput computes.
		if (SmartOpCommon._in(CKM_RSA_PKCS_PSS, supportedMechanisms)) {
			mechanism.mechanism = CKM_RSA_PKCS_PSS;
			String digestAlg = pssParameters.getDigestAlgorithm();
			// An ESYAException from the digest-to-constant conversion is rewrapped, so an unknown
			// digest name surfaces here as a SmartCardException.
			try {
				ConstantsUtil.getMGFAlgorithm(ConstantsUtil.convertHashAlgToPKCS11Constant(digestAlg));
			} catch (ESYAException e) {
				throw new SmartCardException(e);
			}
			mechanism.setParameter(new CK_RSA_PKCS_PSS_PARAMS(digestAlg, pssParameters.getMGFAlgorithm(), mgfDigestAlgorithm, pssParameters.getSaltLength()));
		}
		else if(SmartOpCommon._in(CKM_RSA_X_509, supportedMechanisms)) {
			mechanism.mechanism = CKM_RSA_X_509;
		}
		else {
			throw new SmartCardException(TEXTS[5]);
		}
		return mechanism;
	}

	/**
	 * Returns the message digest for CKM_RSA_PKCS_PSS, or the full PSS encoding for CKM_RSA_X_509.
	 */
	@Override
	public byte[] getSignatureInput(byte[] input) throws SmartCardException, PKCS11Exception {
		// The mechanism is chosen again here so the returned bytes always match what getMechanism
		// reports.
		CK_MECHANISM mechanism = getMechanism();

		if(mechanism.mechanism == CKM_RSA_PKCS_PSS){
			try {
				MessageDigest md = MessageDigest.getInstance(pssParameters.getDigestAlgorithm());
				byte[] digest = md.digest(input);
				return digest;
			}
			catch (NoSuchAlgorithmException e) {
				throw new SmartCardException(e);
			}
		}
		else if(mechanism.mechanism == CKM_RSA_X_509){
			return encodePSS(input);
		}
		else {
			throw new SmartCardException(TEXTS[0]);
		}
	}

	private byte[] encodePSS(byte[] msg) throws SmartCardException {

		// EMSA-PSS uses one bit fewer than the modulus so the encoded value stays below it.
		int emBits = keyBits - 1;

		int hLen = Algorithms.getLengthofDigestAlg(digestAlgorithm);
		// Example: a 2048-bit key with SHA-256 and a 32-byte salt gives emBits 2047, well above
		// 8*32 + 8*32 + 9 = 521.
		if (emBits < (8 * hLen + 8 * saltLength + 9)) {
			throw new IllegalArgumentException(TEXTS[3]);
		}
		// Rounds up to whole bytes: 2047 bits gives emLen 256.
		int emLen = (emBits + 7)/ 8;

		if (emLen < hLen + saltLength + 2) {
			throw new SmartCardException(TEXTS[2]);
		}

		//Generate Hash(M)
		MessageDigest md;
		try {
			md = MessageDigest.getInstance(digestAlgorithm);
		}
		catch (NoSuchAlgorithmException e) {
			throw new SmartCardException(TEXTS[4], e);
		}
		byte[] mHash = md.digest(msg);
		SecureRandom rnd = new SecureRandom();
		byte[] salt = new byte[saltLength];
		rnd.nextBytes(salt);


		// M' is eight zero bytes (Java's default array fill), then mHash, then the salt; H is its
		// digest.
		byte[] M = new byte[8 + saltLength + hLen];
		System.arraycopy(mHash, 0, M, 8, hLen);
		System.arraycopy(salt, 0, M, 8 + hLen, salt.length);
		md.reset();
		byte[] H = md.digest(M);

		// With emLen 256, hLen 32 and saltLength 32, PSLength is 190 and db has 223 bytes: zeros
		// at 0..189, 0x01 at 190 and the salt at 191..222.
		int PSLength = emLen - saltLength - hLen - 2;
		byte[] db = new byte[emLen - hLen -1];
		db[PSLength] = 0x01;
		System.arraycopy(salt, 0, db, db.length - saltLength, saltLength);
		md.reset();

		byte[] dbMask;

		try {
			// The message digest is reused for MGF1 only when the two algorithm names are equal;
			// otherwise a new instance is created for mgfDigestAlgorithm.
			MessageDigest mgfDigest = digestAlgorithm.equals(mgfDigestAlgorithm) ? md : MessageDigest.getInstance(mgfDigestAlgorithm);
			MGF1 mgf = new MGF1(mgfDigest);
			dbMask = mgf.generateMask(H, db.length);
			// XORing db into the mask in place leaves maskedDB in dbMask; any failure in this
			// block is wrapped in a SmartCardException.
			for (int i = 0; i < db.length; i++) {
				dbMask[i] ^= db[i];
			}
		}
		catch (Exception e) {
			throw new SmartCardException(TEXTS[1], e);
		}

		int remainder = emBits % 8;

		// Clears the top 8*emLen - emBits bits of the first byte. For emBits 2047 the remainder is
		// 7 and the mask 0x7F clears one bit, which keeps EM below the modulus.
		if(remainder != 0 ) {
			dbMask[0] &= (0xFF >>> (8 - remainder));
		}

		// The layout is maskedDB, then H, then the 0xbc trailer: 223 + 32 + 1 = 256 bytes in the
		// example.
		byte[] EM = new byte[emLen];

		System.arraycopy(dbMask, 0, EM, 0, dbMask.length);
		System.arraycopy(H, 0, EM, dbMask.length, H.length);

		EM[EM.length - 1] = (byte) 0xbc;
		return EM;
	}

	@Override
	public void init(boolean withRecovery) {
		this.initialized = withRecovery;
	}
}
