/*
 * Lists the digest algorithms with their provider names and object identifiers, and looks one up
 * from an OID or from an AlgorithmIdentifier.
 */
package tr.gov.norverix.uekae.esya.api.crypto.alg;

import java.util.Arrays;

import tr.gov.norverix.uekae.esya.api.asn.x509.EAlgorithmIdentifier;

public enum DigestAlg implements Algorithm
{
    MD5("MD5", new int[] {1, 2, 840, 113549, 2, 5}),
    RIPEMD("RIPEMD160", new int[] {1, 3, 36, 3, 2, 1}),
    SHA1("SHA-1", new int[] {1, 3, 14, 3, 2, 26}),
    SHA224("SHA-224", new int[] {2, 16, 840, 1, 101, 3, 4, 2, 4}),
    SHA256("SHA-256", new int[] {2, 16, 840, 1, 101, 3, 4, 2, 1}),
    SHA384("SHA-384", new int[] {2, 16, 840, 1, 101, 3, 4, 2, 2}),
    SHA512("SHA-512", new int[] {2, 16, 840, 1, 101, 3, 4, 2, 3});

    private final String mName;
    private final int[] mOID;

    DigestAlg(String name, int[] oid)
    {
        mName = name;
        mOID = oid;
    }

    public String getName()
    {
        return mName;
    }

    /**
     * Returns the internal array itself, not a copy, so a caller that changes it changes this
     * constant's OID for everyone and alters what fromOID matches.
     */
    public int[] getOID()
    {
        return mOID;
    }

    /**
     * The digest algorithm of an object identifier, null when unknown.
     */
    public static DigestAlg fromOID(int[] oid)
    {
        // An unknown OID gives null, not an exception, unlike the CipherAlg and SignatureAlg
        // lookups, so callers must check.
        for (DigestAlg alg : values())
            if (Arrays.equals(alg.mOID, oid))
                return alg;
        return null;
    }

    public static DigestAlg fromAlgorithmIdentifier(EAlgorithmIdentifier algId)
    {
        // Any parameters in the identifier, such as an explicit NULL, are ignored.
        return fromOID(algId.getAlgorithm().value);
    }
}
