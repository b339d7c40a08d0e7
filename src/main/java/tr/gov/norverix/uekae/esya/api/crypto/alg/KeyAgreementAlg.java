/*
 * Pairs each agreement variant with an X9.63 derivation function, giving four combinations. The
 * name is the constant's own name, for example ECCDH_SHA256KDF.
 */
package tr.gov.norverix.uekae.esya.api.crypto.alg;

/**
 * A key agreement scheme: the agreement and the derivation function applied to its secret.
 */
public enum KeyAgreementAlg implements Algorithm
{
    /**
     * Plain and cofactor ECDH each come with a SHA-1 and a SHA-256 KDF.
     * getDerivationFunctionAlg().getDigestAlg() gives the digest, for example SHA256 for
     * ECDH_SHA256KDF.
     */
    ECDH_SHA1KDF(AgreementAlg.ECDH, DerivationFunctionAlg.X963_SHA1),
    ECCDH_SHA1KDF(AgreementAlg.ECCDH, DerivationFunctionAlg.X963_SHA1),
    ECDH_SHA256KDF(AgreementAlg.ECDH, DerivationFunctionAlg.X963_SHA256),
    ECCDH_SHA256KDF(AgreementAlg.ECCDH, DerivationFunctionAlg.X963_SHA256);

    private final AgreementAlg mAgreementAlg;
    private final DerivationFunctionAlg mDerivationFunctionAlg;

    KeyAgreementAlg(AgreementAlg agreementAlg, DerivationFunctionAlg derivationFunctionAlg)
    {
        mAgreementAlg = agreementAlg;
        mDerivationFunctionAlg = derivationFunctionAlg;
    }

    public String getName()
    {
        return name();
    }

    public AgreementAlg getAgreementAlg()
    {
        return mAgreementAlg;
    }

    public DerivationFunctionAlg getDerivationFunctionAlg()
    {
        return mDerivationFunctionAlg;
    }
}
