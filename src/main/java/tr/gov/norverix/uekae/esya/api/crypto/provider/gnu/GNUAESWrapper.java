/*
 * Wraps and unwraps keys in one of two modes chosen in the constructor. If the algorithm name
 * starts with a stored prefix, it uses GNU Crypto's AESWrapper with a key-encryption key kept by
 * init; otherwise it encrypts or decrypts the raw key bytes with a GNU provider cipher for the
 * algorithm's cipher. Only one of aesWrapper and cipher is set, and the methods branch on whether
 * aesWrapper is null. init must run before wrap or unwrap, and unwrapped bytes come back as a
 * SecretKeySpec.
 */
package tr.gov.norverix.uekae.esya.api.crypto.provider.gnu;

import gnu.crypto.wrapper.AESWrapper;

import java.security.Key;

import javax.crypto.spec.SecretKeySpec;

import tr.gov.norverix.uekae.esya.api.common.bundle.GenelDil;
import tr.gov.norverix.uekae.esya.api.crypto.Cipher;
import tr.gov.norverix.uekae.esya.api.crypto.Wrapper;
import tr.gov.norverix.uekae.esya.api.crypto.alg.Algorithm;
import tr.gov.norverix.uekae.esya.api.crypto.alg.CipherAlg;
import tr.gov.norverix.uekae.esya.api.crypto.alg.WrapAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.UnknownElement;
import tr.gov.norverix.uekae.esya.api.crypto.params.AlgorithmParams;
import tr.gov.norverix.uekae.esya.api.crypto.params.ParamsWithIV;

public class GNUAESWrapper implements Wrapper {
	
	/**
	 * Index 0 is the name prefix that selects AESWrapper, 1 and 3 are the wrap and unwrap failure
	 * texts, 2 is the missing-IV text, and 4 is the algorithm name given to unwrapped keys.
	 */
	private static final String[] messages;
	
	AESWrapper aesWrapper;
	Cipher cipher;
	/**
	 * Used as the key-encryption key only in AESWrapper mode, although init(Key, params) stores it
	 * in both modes.
	 */
	Key key;
	
	// true: encryptor mode (wrap)
	// false: decryptor mode (unwrap)
	boolean wrapper;

	/**
	 * Creates a new GNUAESWrapper instance by taking algorithm input and encryptor/decryptor mode
	 * @param algorithm (CipherAlg or WrapAlg)
	 * 
	 * @param mod (true for encryptor mode and false for decryptor mode)
	 * 
	 * @throws CryptoException
	 */
	public GNUAESWrapper(Algorithm algorithm, boolean mod) throws CryptoException {
		if (algorithm.getName().startsWith(messages[0])) {
			this.aesWrapper = new AESWrapper();				
		} else {
			CipherAlg cipherAlg = null;
			// A WrapAlg contributes its cipher algorithm; any other Algorithm type is rejected
			// with UnknownElement.
			if (algorithm instanceof CipherAlg || algorithm instanceof WrapAlg) {
				if (algorithm instanceof WrapAlg) {
					cipherAlg = ((WrapAlg) algorithm).getCipherAlg();
				} else {
					cipherAlg = (CipherAlg) algorithm;						
				}
				
				// mod chooses an encryptor for wrapping or a decryptor for unwrapping; in
				// AESWrapper mode the flag is only recorded.
				if (mod) {
					this.cipher = new GNUCryptoProvider().getEncryptor(cipherAlg);					
				} else {
					this.cipher = new GNUCryptoProvider().getDecryptor(cipherAlg);					
				}
			} else {
				throw new UnknownElement(GenelDil.mesaj(GenelDil.WRAPALG_BILINMIYOR));			
			}			
		}		
		this.wrapper = mod;
	}
	
	public void init(Key key) throws CryptoException {
		// In AESWrapper mode the key is only kept, and it is handed to each later wrap or unwrap
		// call.
		if (aesWrapper != null) {
			this.key = key;		
		} else {
			cipher.init(key, null);
		}
	}

	public void init(Key key, AlgorithmParams params) throws CryptoException {
		this.key = key;
		
		if (aesWrapper != null) {
			// AESWrapper mode needs an IV; params without one throw IllegalArgumentException, but
			// only after the key has already been stored.
			if (params instanceof ParamsWithIV) {
				aesWrapper.setIv(((ParamsWithIV)params).getIV());				
			} else {
				throw new IllegalArgumentException(messages[2]);
			}			
		} else {
			this.cipher.init(key, params);			
		}
	}
	
	public byte[] wrap(Key key) throws CryptoException {
		byte[] retBytes;
		
		try {
			byte[] keyBytes = key.getEncoded();
			
			if (aesWrapper != null) {
				// The stored key's encoded bytes act as the key-encryption key, so init must have
				// run first.
				byte[] keyEncKey = this.key.getEncoded();
				retBytes = aesWrapper.wrap(keyBytes, 0, keyBytes.length, keyEncKey);
			} else {
				retBytes = this.cipher.doFinal(keyBytes);
			}
		} catch (Exception ex) {
			// Any failure, including runtime exceptions, becomes a CryptoException with the
			// original as its cause.
			throw new CryptoException(messages[1], ex);
		}
		
		return retBytes;
	}

	public Key unwrap(byte[] wrappedKey, Object wrappedKeyAlgorithm) throws CryptoException {
		// Delegates to unwrap(byte[]), so the type of the returned key does not depend on
		// wrappedKeyAlgorithm.
		return this.unwrap(wrappedKey);
	}
	
	public Key unwrap(byte[] wrappedKey) throws CryptoException {
		try {
			byte[] unwrapped;
			
			if (aesWrapper != null) {
				unwrapped = aesWrapper.unwrap(wrappedKey, 0, wrappedKey.length, key.getEncoded());
			} else {
				unwrapped = this.cipher.doFinal(wrappedKey);
			}
			
			// The result is a SecretKeySpec with the same algorithm name in both modes.
			return new SecretKeySpec(unwrapped, messages[4]);
		} catch (Exception ex) {
			throw new CryptoException(messages[3], ex);
		}
	}

	public boolean isWrapper() {
		return wrapper;
	}

	// Removes the XOR masking applied to the string constants
	private static String decode(String s) {
		char[] cs = s.toCharArray();
		for (int i = 0; i < cs.length; i++) {
			int mask;
			// Each character is XORed with one of five masks chosen by its index modulo 5, so
			// decoding is its own inverse.
			switch (i % 5) {
				case 0: mask = 41; break;
				case 1: mask = 123; break;
				case 2: mask = 52; break;
				case 3: mask = 29; break;
				default: mask = 107; break;
			}
			cs[i] = (char) (cs[i] ^ mask);
		}
		return new String(cs).intern();
	}
	
	static {
		messages = new String[5];	
		messages[0] = decode("");
		messages[1] = decode("");
		messages[2] = decode("");
		messages[3] = decode("");
		messages[4] = decode("");
	}
}
