package tr.gov.norverix.uekae.esya.api.crypto.alg;

/**
 * Password based encryption: a symmetric cipher keyed by a key derived from a password.
 */
public class PBEAlg extends CipherAlg
{
    public static final PBEAlg PBE_AES128_CBC = new PBEAlg("PBE-AES128-CBC", CipherAlg.AES128_CBC);

    private final CipherAlg mCipherAlg;

    public PBEAlg(String name, CipherAlg cipherAlg)
    {
        super(name, cipherAlg.getMod(), cipherAlg.getPadding(), cipherAlg.getBlockSize(), null);
        mCipherAlg = cipherAlg;
    }

    public CipherAlg getCipherAlg()
    {
        return mCipherAlg;
    }
}
