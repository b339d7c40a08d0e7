/*
 * Decrypts data with a block cipher taken from the GNU crypto library, then strips its padding.
 * The constructor maps the CipherAlg's padding, algorithm and mode through GnuNameMapper and
 * builds the pad and mode objects. init hands the key, block size and optional IV to the mode.
 * process decrypts whole blocks, and doFinal also unpads and resets the mode. reset reuses the key
 * and params stored by the last init, so init must come before process, doFinal or reset.
 */
package tr.gov.norverix.uekae.esya.api.crypto.provider.gnu;

import gnu.crypto.mode.IMode;
import gnu.crypto.mode.ModeFactory;
import gnu.crypto.pad.IPad;
import gnu.crypto.pad.PadFactory;
import gnu.crypto.pad.WrongPaddingException;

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

public class GNUDecryptor	extends Cipher {
	
	private static final int[] XOR_KEY = {111, 56, 127, 92, 2};
	private static final String[] STRINGS = {
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode("")
	};

	private final CipherAlg alg;
	private final IPad pad;
	private final IMode mode;
	private byte[] key;
	private AlgorithmParams params;

	// Each character is XORed with the key byte at its position modulo the key length
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++)
			chars[i] ^= XOR_KEY[i % XOR_KEY.length];
		return new String(chars).intern();
	}

	public GNUDecryptor(CipherAlg alg) throws CryptoException {

		this.alg = alg;
		String padding =	GnuNameMapper.map(this.alg.getPadding());
    	String algorithm =	GnuNameMapper.map(this.alg);
    	String mod =		GnuNameMapper.map(this.alg.getMod());
    	pad =	PadFactory.getInstance(padding);
    	// The pad is sized to the cipher's block length so unpad can check padding against whole
    	// blocks.
    	pad.init(this.alg.getBlockSize());
    	try {
    		// A block size the library cannot pair with this algorithm raises
    		// IllegalArgumentException, reported with the algorithm name and block size.
    		mode = ModeFactory.getInstance(mod, algorithm, this.alg.getBlockSize());	
    	} catch (IllegalArgumentException ex) {
    		throw new ArgErrorException(GenelDil.mesaj(GenelDil.BLOKUZUNLUGU_0_ALGI_1_DESTEKLEMIYOR, new String[]{algorithm, alg.getBlockSize()+""}), ex);
		}
    	if (mode == null )
			throw new ArgErrorException();
	}

	@Override
	public int getBlockSize() {
		return alg.getBlockSize();
	}

	@Override
	public boolean isEncryptor() {
		return false;
	}
	
	@Override
	public byte[] process(final byte[] source) throws CryptoException {
		final int blockSize = alg.getBlockSize();
		// Only whole blocks are accepted: with block size 16, 32 bytes gives two loop passes,
		// while 40 bytes is rejected.
		if (source.length % blockSize != 0)
			throw new CryptoException(STRINGS[0]);
		byte[] result = new byte[source.length];             
		final int loopCount = source.length / blockSize;

		byte[] inBlock  = new byte[blockSize];
		byte[] outBlock = new byte[blockSize];
		for (int i = 0; i < loopCount; i++) {
			final int offset = i * blockSize;
			System.arraycopy(source, offset, inBlock, 0, blockSize);
			// The mode keeps its chaining state between calls, so consecutive process calls
			// continue one stream until the mode is reset.
			mode.update(inBlock, 0, outBlock, 0);
			System.arraycopy(outBlock, 0, result, offset, blockSize);
		}		
		return result;
	}

	@Override
	public CipherAlg getCipherAlgorithm() {
		return alg;
	}	

	@Override
	public void init(Key key, AlgorithmParams params) throws CryptoException {
		init(key.getEncoded(), params);		
	}

	@Override
	public void init(byte[] keyBytes, AlgorithmParams params) throws CryptoException {
		this.key = keyBytes;
		this.params = params;
		int blockSize = alg.getBlockSize();
		byte[] iv = null;
		if (params instanceof ParamsWithIV)
			iv = ((ParamsWithIV) params).getIV();
		// The attribute keys come from STRINGS, and the values are the key bytes, block size, a
		// fixed 2 and the IV, which stays null when params carry no IV.
		Map attributes = new HashMap();
		
		attributes.put(STRINGS[4], keyBytes);
		attributes.put(STRINGS[1], blockSize);
		attributes.put(STRINGS[2], 2);
		attributes.put(STRINGS[3], iv);
		try {
			mode.init(attributes);
		} catch (IllegalStateException ex) {
			throw new AlreadyInitializedException(ex);
		} catch (InvalidKeyException ex) {
			throw new ArgErrorException(GenelDil.mesaj(GenelDil.ANAHTAR_HATALI), ex);
		}	
	}

	@Override
	public byte[] doFinal(final byte[] source) throws CryptoException {
		final byte[] doFinalResult = process(source);
		int offset = 0;
		if (doFinalResult != null && doFinalResult.length > 0) {
			try {
				// unpad returns the number of padding bytes, and that count is cut from the end.
				// For example, 32 decrypted bytes with 5 padding bytes give a 27-byte result.
				// Empty input skips unpadding and gives an empty array.
				offset = pad.unpad(doFinalResult, 0, doFinalResult.length);
			} catch (WrongPaddingException ex) {
				throw new ArgErrorException(GenelDil.mesaj(GenelDil.PADDING_HATALI), ex);
			}
		}
		byte[] result = new byte[source.length - offset];
		System.arraycopy(doFinalResult, 0, result, 0, result.length);
		// The mode is reset after each final call, so chaining state from this message is not
		// carried into the next.
		mode.reset();
		return result;		
	}

	@Override
	public void reset() throws CryptoException {
		// This re-runs init with the key and params saved by the previous init.
		mode.reset();
		init(key, params);
	}
}
