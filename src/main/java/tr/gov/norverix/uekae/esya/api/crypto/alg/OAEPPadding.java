package tr.gov.norverix.uekae.esya.api.crypto.alg;

/**
 * PKCS#1 v2 OAEP padding with its digest and mask generation function (empty label).
 */
public class OAEPPadding extends Padding
{
    public static final OAEPPadding OAEP_SHA1_MGF1 = new OAEPPadding(DigestAlg.SHA1, MGF.MGF1);

    private final DigestAlg mDigestAlg;
    private final MGF mMGF;

    public OAEPPadding(DigestAlg digestAlg, MGF mgf)
    {
        super("OAEPWith" + digestAlg.getName() + "And" + mgf + "Padding");
        mDigestAlg = digestAlg;
        mMGF = mgf;
    }

    public DigestAlg getDigestAlg()
    {
        return mDigestAlg;
    }

    public MGF getMaskGenerationFunction()
    {
        return mMGF;
    }
}
