package tr.gov.norverix.uekae.esya.api.crypto.alg;

/**
 * Key derivation functions of key agreement: ANSI X9.63 over a digest.
 */
public enum DerivationFunctionAlg
{
    X963_SHA1(DigestAlg.SHA1),
    X963_SHA256(DigestAlg.SHA256);

    private final DigestAlg mDigestAlg;

    DerivationFunctionAlg(DigestAlg digestAlg)
    {
        mDigestAlg = digestAlg;
    }

    public DigestAlg getDigestAlg()
    {
        return mDigestAlg;
    }
}
