/*
 * Decrypts RSA with GNU Crypto primitives. Input is buffered until doFinal, raised to the private
 * exponent as one big integer, turned back into a k-byte block and stripped of its padding. The
 * padding is checked once in the constructor, so doFinal only has to tell PKCS#1 from OAEP. init
 * must come before doFinal, because doFinal reads the key's modulus.
 */
package tr.gov.norverix.uekae.esya.api.crypto.provider.gnu;

import gnu.crypto.sig.rsa.EME_OAEP;
import gnu.crypto.sig.rsa.EME_PKCS1_V1_5;
import gnu.crypto.sig.rsa.RSA;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.Key;
import java.security.interfaces.RSAPrivateKey;

import tr.gov.norverix.uekae.esya.api.crypto.Cipher;
import tr.gov.norverix.uekae.esya.api.crypto.alg.AsymmetricAlg;
import tr.gov.norverix.uekae.esya.api.crypto.alg.CipherAlg;
import tr.gov.norverix.uekae.esya.api.crypto.alg.OAEPPadding;
import tr.gov.norverix.uekae.esya.api.crypto.alg.Padding;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.ArgErrorException;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.params.AlgorithmParams;

/**
 * RSA decryption with PKCS#1 v1.5 or OAEP (MGF1, empty label) padding, the twin of
 * GNUAsymmetricEncryptor.
 */
public class GNUAsymmetricDecryptor extends Cipher {

	private final CipherAlg cipherAlg;
	private RSAPrivateKey privateKey;
	/**
	 * Collects all ciphertext given since init or the last doFinal, because RSA cannot decrypt
	 * part of a block.
	 */
	private ByteArrayOutputStream buffer = new ByteArrayOutputStream();

	public GNUAsymmetricDecryptor(CipherAlg cipherAlg) throws CryptoException {
		Padding padding = cipherAlg.getPadding();
		// Only PKCS1 or an OAEPPadding passes, so the cast to OAEPPadding in doFinal cannot fail.
		if (padding != Padding.PKCS1 && !(padding instanceof OAEPPadding))
			throw new ArgErrorException("Desteklenmeyen dolgu: " + padding);
		this.cipherAlg = cipherAlg;
	}

	@Override
	public void init(Key key, AlgorithmParams params) throws CryptoException {
		if (!(key instanceof RSAPrivateKey))
			throw new ArgErrorException("RSA kapalı anahtarı değil: " + key);
		privateKey = (RSAPrivateKey) key;
		// Drops any ciphertext left over from an earlier key.
		buffer.reset();
	}

	@Override
	public void init(byte[] key, AlgorithmParams params) throws CryptoException {
		// The bytes are decoded as an RSA private key first; the key-object overload then does the
		// type check.
		init(new GNUKeyFactory().decodePrivateKey(AsymmetricAlg.RSA, key), params);
	}

	@Override
	public byte[] process(byte[] data) throws CryptoException {
		buffer.write(data, 0, data.length);
		// Nothing can be decrypted before the whole ciphertext is in, so all plaintext comes from
		// doFinal.
		return new byte[0];
	}

	@Override
	public byte[] doFinal(byte[] data) throws CryptoException {
		if (data != null)
			buffer.write(data, 0, data.length);
		byte[] input = buffer.toByteArray();
		// Reset before decrypting, so the buffer is empty afterward even if decryption throws.
		buffer.reset();
		// k is the modulus length in bytes, rounded up: a 2048-bit modulus gives (2048+7)/8 = 256,
		// and a 2047-bit one also gives 256.
		int k = (privateKey.getModulus().bitLength() + 7) / 8;
		byte[] em;
		try {
			// The ciphertext is read as an unsigned integer (signum 1), and I2OSP writes the
			// result left-padded to k bytes, the block length the padding decoders work on.
			em = RSA.I2OSP(RSA.decrypt(privateKey, new BigInteger(1, input)), k);
		} catch (RuntimeException e) {
			throw new CryptoException("RSA çözme hatası", e);
		}
		Padding padding = cipherAlg.getPadding();
		if (padding == Padding.PKCS1) {
			try {
				// A malformed PKCS#1 block surfaces as a RuntimeException and is rethrown as an
				// ArgErrorException.
				return EME_PKCS1_V1_5.getInstance(privateKey).decode(em);
			} catch (RuntimeException e) {
				throw new ArgErrorException("PKCS#1 dolgusu hatalı", e);
			}
		}
		try {
			// OAEP is decoded with the padding's digest, mapped to its GNU name, and the same k.
			return EME_OAEP.getInstance(GnuNameMapper.toGnuDigestName(((OAEPPadding) padding).getDigestAlg()), k).decode(em);
		} catch (RuntimeException e) {
			throw new ArgErrorException("OAEP dolgusu hatalı", e);
		}
	}

	@Override
	public void reset() throws CryptoException {
		buffer.reset();
	}

	@Override
	public int getBlockSize() {
		// 0 means no block size, the value CipherAlg also uses for RSA.
		return 0;
	}

	@Override
	public CipherAlg getCipherAlgorithm() {
		return cipherAlg;
	}

	@Override
	public boolean isEncryptor() {
		return false;
	}
}
