package tr.gov.norverix.uekae.esya.api.crypto.alg;

/**
 * Key wrapping: the AES key wrap of RFC 3394, or a key encrypted with RSA.
 */
public class WrapAlg implements Algorithm
{
    public static final WrapAlg AES128 = new WrapAlg("AES128-KW", CipherAlg.AES128_CBC);
    public static final WrapAlg AES192 = new WrapAlg("AES192-KW", CipherAlg.AES192_CBC);
    public static final WrapAlg AES256 = new WrapAlg("AES256-KW", CipherAlg.AES256_CBC);
    public static final WrapAlg RSA_PKCS1 = new WrapAlg("RSA-PKCS1", CipherAlg.RSA_PKCS1);
    public static final WrapAlg RSA_OAEP = new WrapAlg("RSA-OAEP", CipherAlg.RSA_OAEP);

    private static final WrapAlg[] KNOWN = {AES128, AES192, AES256, RSA_PKCS1, RSA_OAEP};

    private final String mName;
    private final CipherAlg mCipherAlg;

    public WrapAlg(String name, CipherAlg cipherAlg)
    {
        mName = name;
        mCipherAlg = cipherAlg;
    }

    public String getName()
    {
        return mName;
    }

    public CipherAlg getCipherAlg()
    {
        return mCipherAlg;
    }

    /**
     * The wrap algorithm built on a cipher, null when there is none.
     */
    public static WrapAlg fromCipherAlg(CipherAlg cipherAlg)
    {
        for (WrapAlg alg : KNOWN)
            if (alg.mCipherAlg == cipherAlg)
                return alg;
        return null;
    }

    @Override
    public String toString()
    {
        return mName;
    }
}
