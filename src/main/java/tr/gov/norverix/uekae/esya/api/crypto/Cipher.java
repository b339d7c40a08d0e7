/*
 * There are two init overloads, one taking a key object and one taking encoded key bytes. In
 * GNUAsymmetricDecryptor, process only buffers its input and returns an empty array, and a byte
 * key is decoded before the object overload runs.
 */
package tr.gov.norverix.uekae.esya.api.crypto;

import java.security.Key;

import tr.gov.norverix.uekae.esya.api.crypto.alg.CipherAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.params.AlgorithmParams;

/**
 * An encryptor or a decryptor of one algorithm; process takes whole blocks, doFinal the rest.
 */
public abstract class Cipher
{
    public abstract void init(Key key, AlgorithmParams params) throws CryptoException;

    public abstract void init(byte[] key, AlgorithmParams params) throws CryptoException;

    public abstract byte[] process(byte[] data) throws CryptoException;

    public abstract byte[] doFinal(byte[] data) throws CryptoException;

    public abstract void reset() throws CryptoException;

    /**
     * 0 means there is no block size, as the RSA decryptor returns.
     */
    public abstract int getBlockSize();

    public abstract CipherAlg getCipherAlgorithm();

    public abstract boolean isEncryptor();
}
