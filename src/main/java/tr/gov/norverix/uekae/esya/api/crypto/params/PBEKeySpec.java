/*
 * Bundles the inputs of a password based key derivation, which KeyFactory.generateSecretKey
 * accepts as this API's KeySpec.
 */
package tr.gov.norverix.uekae.esya.api.crypto.params;

import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;

/**
 * Password, salt, iteration count, key length in bytes and the digest of the key derivation.
 */
public class PBEKeySpec implements KeySpec
{
    private final char[] mPassword;
    private final byte[] mSalt;
    private final int mIterationCount;
    private final int mKeyLength;
    private final DigestAlg mDigestAlg;

    public PBEKeySpec(char[] password, byte[] salt, int iterationCount, int keyLength, DigestAlg digestAlg)
    {
        // The arrays are stored as given, not copied, so clearing the caller's password array also
        // clears this spec's.
        mPassword = password;
        mSalt = salt;
        mIterationCount = iterationCount;
        mKeyLength = keyLength;
        mDigestAlg = digestAlg;
    }

    /**
     * Returns the stored array itself, not a copy.
     */
    public char[] getPassword()
    {
        return mPassword;
    }

    public byte[] getSalt()
    {
        return mSalt;
    }

    public int getIterationCount()
    {
        return mIterationCount;
    }

    /**
     * The length is in bytes, per the class comment; an AES-128 key, as in PBE_AES128_CBC, needs
     * 16.
     */
    public int getKeyLength()
    {
        return mKeyLength;
    }

    public DigestAlg getDigestAlg()
    {
        return mDigestAlg;
    }
}
