package tr.gov.norverix.uekae.esya.api.crypto.provider.gnu;

import gnu.crypto.hash.HashFactory;
import gnu.crypto.hash.IMessageDigest;
import gnu.crypto.sig.rsa.EME_PKCS1_V1_5;
import gnu.crypto.sig.rsa.RSA;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.Key;
import java.security.MessageDigest;
import java.security.interfaces.RSAPrivateKey;
import java.util.Arrays;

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
	private ByteArrayOutputStream buffer = new ByteArrayOutputStream();

	public GNUAsymmetricDecryptor(CipherAlg cipherAlg) throws CryptoException {
		Padding padding = cipherAlg.getPadding();
		if (padding != Padding.PKCS1 && !(padding instanceof OAEPPadding))
			throw new ArgErrorException("Desteklenmeyen dolgu: " + padding);
		this.cipherAlg = cipherAlg;
	}

	@Override
	public void init(Key key, AlgorithmParams params) throws CryptoException {
		if (!(key instanceof RSAPrivateKey))
			throw new ArgErrorException("RSA kapalı anahtarı değil: " + key);
		privateKey = (RSAPrivateKey) key;
		buffer.reset();
	}

	@Override
	public void init(byte[] key, AlgorithmParams params) throws CryptoException {
		init(new GNUKeyFactory().decodePrivateKey(AsymmetricAlg.RSA, key), params);
	}

	@Override
	public byte[] process(byte[] data) throws CryptoException {
		buffer.write(data, 0, data.length);
		return new byte[0];
	}

	@Override
	public byte[] doFinal(byte[] data) throws CryptoException {
		if (data != null)
			buffer.write(data, 0, data.length);
		byte[] input = buffer.toByteArray();
		buffer.reset();
		int k = (privateKey.getModulus().bitLength() + 7) / 8;
		byte[] em;
		try {
			em = RSA.I2OSP(RSA.decrypt(privateKey, new BigInteger(1, input)), k);
		} catch (RuntimeException e) {
			throw new CryptoException("RSA çözme hatası", e);
		}
		Padding padding = cipherAlg.getPadding();
		if (padding == Padding.PKCS1) {
			try {
				return EME_PKCS1_V1_5.getInstance(privateKey).decode(em);
			} catch (RuntimeException e) {
				throw new ArgErrorException("PKCS#1 dolgusu hatalı", e);
			}
		}
		return oaepDecode(em, GnuNameMapper.toGnuDigestName(((OAEPPadding) padding).getDigestAlg()));
	}

	private static byte[] oaepDecode(byte[] em, String digestName) throws CryptoException {
		IMessageDigest hash = HashFactory.getInstance(digestName);
		int hLen = hash.hashSize();
		if (em.length < 2 * hLen + 2)
			throw new ArgErrorException("OAEP dolgusu hatalı");
		byte[] seed = Arrays.copyOfRange(em, 1, 1 + hLen);
		byte[] db = Arrays.copyOfRange(em, 1 + hLen, em.length);
		xor(seed, mgf1(hash, db, hLen));
		xor(db, mgf1(hash, seed, db.length));
		hash.reset();
		byte[] lHash = hash.digest();
		int i = hLen;
		while (i < db.length && db[i] == 0)
			i++;
		boolean good = em[0] == 0 & MessageDigest.isEqual(lHash, Arrays.copyOf(db, hLen)) & i < db.length && db[i] == 1;
		if (!good)
			throw new ArgErrorException("OAEP dolgusu hatalı");
		return Arrays.copyOfRange(db, i + 1, db.length);
	}

	private static byte[] mgf1(IMessageDigest hash, byte[] seed, int len) {
		byte[] out = new byte[len];
		for (int c = 0, off = 0; off < len; c++) {
			hash.reset();
			hash.update(seed, 0, seed.length);
			hash.update(new byte[] {(byte) (c >>> 24), (byte) (c >>> 16), (byte) (c >>> 8), (byte) c}, 0, 4);
			byte[] h = hash.digest();
			int n = Math.min(h.length, len - off);
			System.arraycopy(h, 0, out, off, n);
			off += n;
		}
		return out;
	}

	private static void xor(byte[] target, byte[] mask) {
		for (int i = 0; i < target.length; i++)
			target[i] ^= mask[i];
	}

	@Override
	public void reset() throws CryptoException {
		buffer.reset();
	}

	@Override
	public int getBlockSize() {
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
