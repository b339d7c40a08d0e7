/*
 * Encrypts with an RSA public key through the GNU crypto library, using PKCS#1 v1.5 padding or
 * OAEP padding with MGF1. The constructor rejects any other padding. An init call, given either a
 * key object or encoded bytes, must set the key before doFinal. Data passed to process is only
 * buffered; doFinal adds its own input, encrypts the whole buffer as one RSA block and empties the
 * buffer for the next message.
 */
package tr.gov.norverix.uekae.esya.api.crypto.provider.gnu;

import gnu.crypto.sig.rsa.EME_OAEP;
import gnu.crypto.sig.rsa.EME_PKCS1_V1_5;
import gnu.crypto.sig.rsa.RSA;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.Key;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;

import tr.gov.norverix.uekae.esya.api.crypto.Cipher;
import tr.gov.norverix.uekae.esya.api.crypto.alg.AsymmetricAlg;
import tr.gov.norverix.uekae.esya.api.crypto.alg.CipherAlg;
import tr.gov.norverix.uekae.esya.api.crypto.alg.MGF;
import tr.gov.norverix.uekae.esya.api.crypto.alg.OAEPPadding;
import tr.gov.norverix.uekae.esya.api.crypto.alg.Padding;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.ArgErrorException;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.params.AlgorithmParams;

public class GNUAsymmetricEncryptor extends Cipher {

	private RSAPublicKey publicKey;

	/**
	 * Collects bytes from process calls until doFinal reads it out and resets it.
	 */
	private ByteArrayOutputStream buffer;

	private AlgorithmParams params;

	private CipherAlg cipherAlg;

	public GNUAsymmetricEncryptor(CipherAlg cipherAlg) throws CryptoException {

		this.cipherAlg = cipherAlg;
		Padding padding = cipherAlg.getPadding();

		// The same padding choice is read again in doFinal, where each accepted kind has its own
		// encoding branch.
		if (padding == Padding.PKCS1) {
			// PKCS#1 v1.5 padding needs no further checks
		} else if (padding instanceof OAEPPadding) {
			MGF maskGenerationFunction = ((OAEPPadding) padding).getMaskGenerationFunction();
			
			// OAEP is accepted only with MGF1. Its digest is not checked here; doFinal maps it to
			// a GNU name.
			if (maskGenerationFunction != MGF.MGF1) {
				throw new ArgErrorException(messages[2] + maskGenerationFunction);
			}
		} else {
			throw new ArgErrorException(messages[1] + padding);
		}

		buffer = new ByteArrayOutputStream();
	}

	@Override
	public byte[] doFinal(byte[] input) throws CryptoException {
		try {
			buffer.write(input);
			byte[] b = buffer.toByteArray();
			buffer.reset();
			
			Padding padding = cipherAlg.getPadding();

			if (padding == Padding.PKCS1) {
		        EME_PKCS1_V1_5 eme = EME_PKCS1_V1_5.getInstance(publicKey);
		        // The output length is the modulus length rounded up to whole bytes. For example,
		        // a 2048-bit modulus gives (2048 + 7) / 8 = 256, and a 2047-bit modulus also gives
		        // 256. I2OSP writes the result at that fixed length.
		        return RSA.I2OSP(RSA.encrypt(publicKey, new BigInteger(eme.encode(b))), (publicKey.getModulus().bitLength() + 7) / 8);
		        
			} else if (padding instanceof OAEPPadding) {
				int byteSize = (publicKey.getModulus().bitLength() + 7) / 8;
				
		        // The OAEP encoder is sized to the full modulus byte length, with the digest named
		        // as the GNU library expects.
		        EME_OAEP eme = EME_OAEP.getInstance(GnuNameMapper.toGnuDigestName(((OAEPPadding)padding).getDigestAlg()), byteSize);
		        return RSA.I2OSP(RSA.encrypt(publicKey, new BigInteger(eme.encode(b))), byteSize);
			}	        	        	        

		} catch (Exception e) {
			// Any failure, including a key never set by init, reaches the caller as one
			// CryptoException that carries the cause.
			throw new CryptoException(messages[0], e);
		}

		return new byte[0];
	}

	@Override
	public int getBlockSize() {
		// Input is never split into blocks; the whole buffered message goes into a single RSA
		// operation.
		return 0;
	}

	@Override
	public CipherAlg getCipherAlgorithm() {
		return cipherAlg;
	}

	@Override
	public void init(Key key, AlgorithmParams p) throws CryptoException {
		if (!(key instanceof PublicKey)) {
			throw new ArgErrorException(messages[3]);
		}
		// The key is kept for every later doFinal until init is called again.
		publicKey = (RSAPublicKey) key;
	}

	@Override
	public void init(byte[] key, AlgorithmParams p) throws CryptoException {
		// The bytes are decoded as an RSA public key, which then goes through the same check as a
		// key passed as an object.
		PublicKey opKey = new GNUKeyFactory().decodePublicKey(AsymmetricAlg.RSA, key);
		init(opKey, p);
	}

	@Override
	public boolean isEncryptor() {
		return true;
	}

	@Override
	public byte[] process(byte[] b) throws CryptoException {
		try {
			// Nothing is encrypted or returned here; the output comes only from doFinal.
			buffer.write(b);

		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void reset() throws CryptoException {
		// Drops any buffered data, then runs init again with the stored key so the cipher stays
		// bound to it.
		buffer = new ByteArrayOutputStream();

		this.init(publicKey, params);
	}

	// XORs each character with a repeating five-value key
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int k;
			switch (i % 5) {
			case 0:
				k = 76;
				break;
			case 1:
				k = 85;
				break;
			case 2:
				k = 7;
				break;
			case 3:
				k = 58;
				break;
			default:
				k = 73;
				break;
			}
			chars[i] = (char) (chars[i] ^ k);
		}
		// The result is interned, so equal decoded texts share one instance.
		return new String(chars).intern();
	}

	/**
	 * Indexes as used above: 0 wraps doFinal failures, 1 precedes an unsupported padding, 2
	 * precedes an unsupported mask generation function, 3 reports a key that is not public.
	 */
	private static final String[] messages = 
		new String[] { decode(""), decode(""), decode(""), decode("") };

}
