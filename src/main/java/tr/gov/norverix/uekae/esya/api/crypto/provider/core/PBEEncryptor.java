/*
 * Encrypts with a password-based algorithm by passing each operation on to an inner encryptor for
 * the algorithm's underlying cipher. The inner cipher is obtained in the constructor, so
 * construction can throw CryptoException and getBlockSize can be answered before init. Only
 * init(Key, ...) with a PBEKey is accepted, and every later call runs on that same inner cipher.
 */
package tr.gov.norverix.uekae.esya.api.crypto.provider.core;

import java.security.Key;

import javax.crypto.interfaces.PBEKey;

import tr.gov.norverix.uekae.esya.api.crypto.Cipher;
import tr.gov.norverix.uekae.esya.api.crypto.Crypto;
import tr.gov.norverix.uekae.esya.api.crypto.alg.CipherAlg;
import tr.gov.norverix.uekae.esya.api.crypto.alg.PBEAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.ArgErrorException;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.params.AlgorithmParams;

public class PBEEncryptor extends Cipher
{
	/**
	 * Built at class load: index 0 is thrown by the seed-based init, and index 1 prefixes the
	 * message for a rejected key.
	 */
	private static final String[] messages;
    private PBEAlg pbeAlg;
    private Cipher internalCipher;

    public static int counter;
    
	public PBEEncryptor(PBEAlg alg) throws CryptoException{
		super();
		this.pbeAlg = alg;
		// A CryptoException from getEncryptor propagates out of the constructor, so no half-built
		// encryptor is returned.
		this.internalCipher = Crypto.getEncryptor(alg.getCipherAlg()).getInternalCipher();
    }

    @Override
    public boolean isEncryptor()
    {
        return true;
    }

    @Override
    public byte[] doFinal(byte[] plain) throws CryptoException
    {
        return internalCipher.doFinal(plain);
    }

    @Override
    public int getBlockSize()
    {
        return internalCipher.getBlockSize();
    }

    @Override
    public CipherAlg getCipherAlgorithm()
    {
        // Reports the PBE algorithm, not the inner cipher's algorithm.
        return pbeAlg;
    }

    @Override
    public void init(byte[] rndSeed, AlgorithmParams params) throws CryptoException
    {
        // Seed-based initialization is not supported; callers must use init with a PBEKey.
        throw new ArgErrorException(messages[0]);
    }

    @Override
    public void init(Key key, AlgorithmParams params)
            throws CryptoException
    {
        if (key == null || !(key instanceof PBEKey)) {
            // A null key fails the same check and is shown as "null" in the message.
            throw new ArgErrorException(messages[1] + key);
        }
        // The inner cipher from the constructor is reused, so a second init sets up that same
        // object again with the new key and params.
        internalCipher.init(key, params);
    }

    @Override
    public byte[] process(byte[] input) throws CryptoException
    {
    	return internalCipher.process(input);
    }

    @Override
    public void reset() throws CryptoException
    {
    	internalCipher.reset();
    }

    // Removes the XOR masking applied to the string constants
    private static String decode(String s)
    {
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            int mask;
            // The mask is picked by index modulo 5; for example index 5 uses the same mask as
            // index 0.
            switch (i % 5) {
                case 0: mask = 80; break;
                case 1: mask = 95; break;
                case 2: mask = 58; break;
                case 3: mask = 57; break;
                default: mask = 93; break;
            }
            cs[i] = (char) (cs[i] ^ mask);
        }
        return new String(cs).intern();
    }

	static{
		messages = new String[2];
		messages[0] = decode("");
		messages[1] = decode("");
	}
}
