/*
 * Lists the signature algorithms, each binding a name, the key algorithm, the digest and the
 * identifier that appears in an AlgorithmIdentifier. fromAlgorithmIdentifier maps an identifier
 * back to one constant, throwing UnknownElement rather than returning null. getAsymmetricAlg and
 * getDigestAlg let callers pick the key type and the hash to use.
 */
package tr.gov.norverix.uekae.esya.api.crypto.alg;

import java.util.Arrays;

import tr.gov.norverix.uekae.esya.api.asn.x509.EAlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.api.common.crypto.Algorithms;
import tr.gov.norverix.uekae.esya.api.common.util.bag.Pair;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.UnknownElement;
import tr.gov.norverix.uekae.esya.api.crypto.params.AlgorithmParams;

/**
 * Hash-and-sign algorithms; the name is the JCA name of {@link Algorithms}.
 */
public enum SignatureAlg implements Algorithm
{
    /**
     * Most names come from Algorithms; RSA_SHA224 and DSA_SHA1 spell theirs out as literals.
     */
    RSA_MD5(Algorithms.SIGNATURE_RSA_MD5, AsymmetricAlg.RSA, DigestAlg.MD5, new int[] {1, 2, 840, 113549, 1, 1, 4}),
    RSA_SHA1(Algorithms.SIGNATURE_RSA_SHA1, AsymmetricAlg.RSA, DigestAlg.SHA1, new int[] {1, 2, 840, 113549, 1, 1, 5}),
    RSA_SHA224("SHA224withRSA", AsymmetricAlg.RSA, DigestAlg.SHA224, new int[] {1, 2, 840, 113549, 1, 1, 14}),
    RSA_SHA256(Algorithms.SIGNATURE_RSA_SHA256, AsymmetricAlg.RSA, DigestAlg.SHA256, new int[] {1, 2, 840, 113549, 1, 1, 11}),
    RSA_SHA384(Algorithms.SIGNATURE_RSA_SHA384, AsymmetricAlg.RSA, DigestAlg.SHA384, new int[] {1, 2, 840, 113549, 1, 1, 12}),
    RSA_SHA512(Algorithms.SIGNATURE_RSA_SHA512, AsymmetricAlg.RSA, DigestAlg.SHA512, new int[] {1, 2, 840, 113549, 1, 1, 13}),
    /**
     * The only DSA entry, and it is limited to SHA-1.
     */
    DSA_SHA1("SHA1withDSA", AsymmetricAlg.DSA, DigestAlg.SHA1, new int[] {1, 2, 840, 10040, 4, 3}),
    ECDSA_SHA1(Algorithms.SIGNATURE_ECDSA_SHA1, AsymmetricAlg.ECDSA, DigestAlg.SHA1, new int[] {1, 2, 840, 10045, 4, 1}),
    /**
     * The ECDSA entries with SHA-2 digests sit under 1.2.840.10045.4.3 and have one more arc than
     * ECDSA_SHA1.
     */
    ECDSA_SHA224(Algorithms.SIGNATURE_ECDSA_SHA224, AsymmetricAlg.ECDSA, DigestAlg.SHA224, new int[] {1, 2, 840, 10045, 4, 3, 1}),
    ECDSA_SHA256(Algorithms.SIGNATURE_ECDSA_SHA256, AsymmetricAlg.ECDSA, DigestAlg.SHA256, new int[] {1, 2, 840, 10045, 4, 3, 2}),
    ECDSA_SHA384(Algorithms.SIGNATURE_ECDSA_SHA384, AsymmetricAlg.ECDSA, DigestAlg.SHA384, new int[] {1, 2, 840, 10045, 4, 3, 3}),
    ECDSA_SHA512(Algorithms.SIGNATURE_ECDSA_SHA512, AsymmetricAlg.ECDSA, DigestAlg.SHA512, new int[] {1, 2, 840, 10045, 4, 3, 4});

    private final String mName;
    private final AsymmetricAlg mAsymmetricAlg;
    private final DigestAlg mDigestAlg;
    /**
     * Private, with no getter, unlike DigestAlg; only fromAlgorithmIdentifier reads it.
     */
    private final int[] mOID;

    SignatureAlg(String name, AsymmetricAlg asymmetricAlg, DigestAlg digestAlg, int[] oid)
    {
        mName = name;
        mAsymmetricAlg = asymmetricAlg;
        mDigestAlg = digestAlg;
        mOID = oid;
    }

    public String getName()
    {
        return mName;
    }

    public AsymmetricAlg getAsymmetricAlg()
    {
        return mAsymmetricAlg;
    }

    public DigestAlg getDigestAlg()
    {
        return mDigestAlg;
    }

    /**
     * The signature algorithm of an AlgorithmIdentifier; none of these takes parameters.
     */
    public static Pair<SignatureAlg, AlgorithmParams> fromAlgorithmIdentifier(EAlgorithmIdentifier algId) throws UnknownElement
    {
        int[] oid = algId.getAlgorithm().value;
        // Matches the OID exactly, arc by arc. Any identifier parameters are ignored, and the
        // second element of the result is always null.
        for (SignatureAlg alg : values())
            if (Arrays.equals(alg.mOID, oid))
                return new Pair<SignatureAlg, AlgorithmParams>(alg, null);
        // Unknown OIDs throw; for example, RSASSA-PSS (1.2.840.113549.1.1.10) is not listed, so
        // its identifier ends here.
        throw new UnknownElement("Bilinmeyen imza algoritması: " + Arrays.toString(oid));
    }
}
