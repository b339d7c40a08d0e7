/*
 * Lists the public key algorithms, each tied to the object identifier its keys carry in an
 * AlgorithmIdentifier; fromOID matches that identifier linearly.
 */
package tr.gov.norverix.uekae.esya.api.crypto.alg;

import java.util.Arrays;

public enum AsymmetricAlg implements Algorithm
{
    RSA(new int[] {1, 2, 840, 113549, 1, 1, 1}),
    DSA(new int[] {1, 2, 840, 10040, 4, 1}),
    ECDSA(new int[] {1, 2, 840, 10045, 2, 1});

    private final int[] mOID;

    AsymmetricAlg(int[] oid)
    {
        mOID = oid;
    }

    public String getName()
    {
        return name();
    }

    /**
     * The algorithm of a public key's AlgorithmIdentifier, null when unknown.
     */
    public static AsymmetricAlg fromOID(int[] oid)
    {
        // Arrays.equals compares arc by arc, so a null or longer oid yields null rather than an
        // exception.
        for (AsymmetricAlg alg : values())
            if (Arrays.equals(alg.mOID, oid))
                return alg;
        return null;
    }
}
