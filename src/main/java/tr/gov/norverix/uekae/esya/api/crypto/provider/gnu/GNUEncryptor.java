/*
 * Encrypts with a symmetric block cipher through a GNU Crypto mode built from the mapped cipher,
 * mode and block size, plus a separate pad built from the algorithm's padding. init must run
 * before process or doFinal. init keeps the key bytes and parameters so that reset can run it
 * again. process accepts only whole blocks and feeds them to the mode one by one, so a chained
 * mode keeps its state across calls. doFinal pads the input, processes it and then resets the
 * mode, after which the cipher needs init again.
 */
package tr.gov.norverix.uekae.esya.api.crypto.provider.gnu;

import gnu.crypto.cipher.IBlockCipher;
import gnu.crypto.mode.IMode;
import gnu.crypto.mode.ModeFactory;
import gnu.crypto.pad.IPad;
import gnu.crypto.pad.PadFactory;

import java.security.InvalidKeyException;
import java.security.Key;
import java.util.HashMap;
import java.util.Map;

import tr.gov.norverix.uekae.esya.api.common.bundle.GenelDil;
import tr.gov.norverix.uekae.esya.api.crypto.Cipher;
import tr.gov.norverix.uekae.esya.api.crypto.alg.CipherAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.AlreadyInitializedException;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.ArgErrorException;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.params.AlgorithmParams;
import tr.gov.norverix.uekae.esya.api.crypto.params.ParamsWithIV;

/**
 * Symmetric encryption through GNU Crypto's modes and paddings, the twin of GNUDecryptor.
 */
public class GNUEncryptor extends Cipher {

	private final CipherAlg alg;
	private final IPad pad;
	private final IMode mode;
	/**
	 * Kept only so that reset can re-initialise the mode with the same key and parameters. It is
	 * null until init runs.
	 */
	private byte[] key;
	private AlgorithmParams params;

	public GNUEncryptor(CipherAlg alg) throws CryptoException {
		this.alg = alg;
		String padding = GnuNameMapper.map(this.alg.getPadding());
		String algorithm = GnuNameMapper.map(this.alg);
		String mod = GnuNameMapper.map(this.alg.getMod());
		pad = PadFactory.getInstance(padding);
		// The pad is sized to the cipher block, so the padding from doFinal fills the input up to
		// a multiple of it.
		pad.init(this.alg.getBlockSize());
		try {
			mode = ModeFactory.getInstance(mod, algorithm, this.alg.getBlockSize());
		} catch (IllegalArgumentException ex) {
			throw new ArgErrorException(GenelDil.mesaj(GenelDil.BLOKUZUNLUGU_0_ALGI_1_DESTEKLEMIYOR, new String[]{algorithm, alg.getBlockSize()+""}), ex);
		}
		// The factory can return null instead of throwing, for example for a name it does not
		// know.
		if (mode == null)
			throw new ArgErrorException();
	}

	@Override
	public int getBlockSize() {
		return alg.getBlockSize();
	}

	@Override
	public boolean isEncryptor() {
		return true;
	}

	@Override
	public byte[] process(final byte[] source) throws CryptoException {
		final int blockSize = alg.getBlockSize();
		// Example with a 16-byte block: 32 bytes pass as two blocks, while 33 bytes are refused.
		// doFinal always passes whole blocks.
		if (source.length % blockSize != 0)
			throw new CryptoException("Girdi blok uzunluğunun katı değil: " + source.length);
		byte[] result = new byte[source.length];
		// Output is written at the same offsets as the input, so the result is exactly as long as
		// the source.
		for (int offset = 0; offset < source.length; offset += blockSize)
			mode.update(source, offset, result, offset);
		return result;
	}

	@Override
	public CipherAlg getCipherAlgorithm() {
		return alg;
	}

	@Override
	public void init(Key key, AlgorithmParams params) throws CryptoException {
		// The key's encoded form becomes the key material.
		init(key.getEncoded(), params);
	}

	@Override
	public void init(byte[] keyBytes, AlgorithmParams params) throws CryptoException {
		this.key = keyBytes;
		this.params = params;
		Map attributes = new HashMap();
		attributes.put(IBlockCipher.KEY_MATERIAL, keyBytes);
		attributes.put(IBlockCipher.CIPHER_BLOCK_SIZE, alg.getBlockSize());
		attributes.put(IMode.STATE, IMode.ENCRYPTION);
		// Any other parameter type, including null, adds no IV attribute.
		if (params instanceof ParamsWithIV)
			attributes.put(IMode.IV, ((ParamsWithIV) params).getIV());
		try {
			mode.init(attributes);
		} catch (IllegalStateException ex) {
			throw new AlreadyInitializedException(ex);
		} catch (InvalidKeyException ex) {
			throw new ArgErrorException(GenelDil.mesaj(GenelDil.ANAHTAR_HATALI), ex);
		}
	}

	/**
	 * Pads the input and encrypts it; the cipher must be initialised again before the next use.
	 */
	@Override
	public byte[] doFinal(final byte[] source) throws CryptoException {
		// The pad returns only the padding bytes, which are appended to a copy of the source. With
		// PKCS7 and a 16-byte block, a 20-byte input gets 12 padding bytes, giving 32.
		byte[] padding = pad.pad(source, 0, source.length);
		byte[] padded = new byte[source.length + padding.length];
		System.arraycopy(source, 0, padded, 0, source.length);
		System.arraycopy(padding, 0, padded, source.length, padding.length);
		byte[] result = process(padded);
		// Clears the mode's state after the last block, so the next use needs init or reset.
		mode.reset();
		return result;
	}

	@Override
	public void reset() throws CryptoException {
		// mode.reset must come first, or init would fail as already initialised.
		mode.reset();
		init(key, params);
	}
}
