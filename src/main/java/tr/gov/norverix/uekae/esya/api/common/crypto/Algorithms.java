/*
 * Collects the JCA names used for ciphers, digests and signatures, plus two lookups between them.
 * One gives the digest that a hash-and-sign name implies, taken from a fixed pair table. The other
 * gives a digest's output length, from its normalised name.
 */
package tr.gov.norverix.uekae.esya.api.common.crypto;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;

/**
 * JCA-style algorithm names used across the SDK.
 */
public class Algorithms
{
    public static final String CIPHER_RSA_PKCS1 = "RSA/ECB/PKCS1Padding";

    public static final String DIGEST_MD5 = "MD5";
    public static final String DIGEST_SHA1 = "SHA-1";
    public static final String DIGEST_SHA224 = "SHA-224";
    public static final String DIGEST_SHA256 = "SHA-256";
    public static final String DIGEST_SHA384 = "SHA-384";
    public static final String DIGEST_SHA512 = "SHA-512";

    /**
     * The NONEwith names sign data that the caller has already hashed, so they have no entry in
     * the digest table.
     */
    public static final String SIGNATURE_RSA = "NONEwithRSA";
    public static final String SIGNATURE_RSA_RAW = "RSAraw";
    public static final String SIGNATURE_RSA_MD5 = "MD5withRSA";
    public static final String SIGNATURE_RSA_SHA1 = "SHA1withRSA";
    public static final String SIGNATURE_RSA_SHA256 = "SHA256withRSA";
    public static final String SIGNATURE_RSA_SHA384 = "SHA384withRSA";
    public static final String SIGNATURE_RSA_SHA512 = "SHA512withRSA";

    public static final String SIGNATURE_ECDSA = "NONEwithECDSA";
    public static final String SIGNATURE_ECDSA_SHA1 = "SHA1withECDSA";
    public static final String SIGNATURE_ECDSA_SHA224 = "SHA224withECDSA";
    public static final String SIGNATURE_ECDSA_SHA256 = "SHA256withECDSA";
    public static final String SIGNATURE_ECDSA_SHA384 = "SHA384withECDSA";
    public static final String SIGNATURE_ECDSA_SHA512 = "SHA512withECDSA";

    /**
     * Pairs of {signature name, digest name}; several signature names share a digest, for example
     * both SHA256withRSA and SHA256withECDSA map to SHA-256.
     */
    private static final String[][] DIGEST_OF_SIGNATURE = {
        {SIGNATURE_RSA_MD5, DIGEST_MD5},
        {SIGNATURE_RSA_SHA1, DIGEST_SHA1}, {SIGNATURE_ECDSA_SHA1, DIGEST_SHA1},
        {SIGNATURE_ECDSA_SHA224, DIGEST_SHA224},
        {SIGNATURE_RSA_SHA256, DIGEST_SHA256}, {SIGNATURE_ECDSA_SHA256, DIGEST_SHA256},
        {SIGNATURE_RSA_SHA384, DIGEST_SHA384}, {SIGNATURE_ECDSA_SHA384, DIGEST_SHA384},
        {SIGNATURE_RSA_SHA512, DIGEST_SHA512}, {SIGNATURE_ECDSA_SHA512, DIGEST_SHA512}
    };

    /**
     * Digest algorithm that a hash-and-sign algorithm applies before signing.
     */
    public static String getDigestAlgOfSignatureAlg(String signatureAlg) throws ESYAException
    {
        // Matching ignores case: "sha256withrsa" gives "SHA-256".
        for (String[] pair : DIGEST_OF_SIGNATURE)
            if (pair[0].equalsIgnoreCase(signatureAlg))
                return pair[1];
        // Names with no pair, such as NONEwithRSA, RSAraw or SHA224withRSA, throw instead of
        // returning null.
        throw new ESYAException("Unknown signature algorithm: " + signatureAlg);
    }

    /**
     * Output length in bytes of a digest algorithm, -1 for an unknown name.
     */
    public static int getLengthofDigestAlg(String digestAlg)
    {
        // Upper-casing and dropping hyphens lets "sha-256", "SHA-256" and "SHA256" all match; null
        // becomes empty and falls through to -1.
        String name = digestAlg == null ? "" : digestAlg.toUpperCase().replace("-", "");
        if (name.equals("MD5"))
            return 16;
        // Plain "SHA" is taken as SHA-1, giving 20.
        if (name.equals("SHA1") || name.equals("SHA"))
            return 20;
        if (name.equals("SHA224"))
            return 28;
        if (name.equals("SHA256"))
            return 32;
        if (name.equals("SHA384"))
            return 48;
        if (name.equals("SHA512"))
            return 64;
        // Unknown names return -1 instead of throwing, unlike the lookup above, so a caller using
        // the result as a length must test for it.
        return -1;
    }
}
