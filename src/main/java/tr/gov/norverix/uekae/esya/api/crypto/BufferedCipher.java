package tr.gov.norverix.uekae.esya.api.crypto;

import java.io.ByteArrayOutputStream;
import java.security.Key;

import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.params.AlgorithmParams;

/**
 * Collects the input given in pieces and runs the cipher over all of it in doFinal.
 */
public class BufferedCipher
{
    private final Cipher mCipher;
    private ByteArrayOutputStream mBuffer = new ByteArrayOutputStream();

    public BufferedCipher(Cipher cipher)
    {
        mCipher = cipher;
    }

    public void init(Key key, AlgorithmParams params) throws CryptoException
    {
        mBuffer.reset();
        mCipher.init(key, params);
    }

    public void init(byte[] key, AlgorithmParams params) throws CryptoException
    {
        mBuffer.reset();
        mCipher.init(key, params);
    }

    public void process(byte[] data, int offset, int length)
    {
        mBuffer.write(data, offset, length);
    }

    /**
     * The result of the whole input: what process collected followed by data (may be null).
     */
    public byte[] doFinal(byte[] data) throws CryptoException
    {
        if (data != null)
            mBuffer.write(data, 0, data.length);
        byte[] input = mBuffer.toByteArray();
        mBuffer.reset();
        return mCipher.doFinal(input);
    }

    public Cipher getInternalCipher()
    {
        return mCipher;
    }
}
