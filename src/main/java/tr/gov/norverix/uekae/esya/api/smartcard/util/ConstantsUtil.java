/*
 * Maps a digest algorithm name, compared case-insensitively against the Algorithms constants, to
 * its PKCS#11 digest mechanism, and maps that mechanism to the MGF1 generator on the same hash.
 * For example, SHA-256 becomes CKM_SHA256 and then CKG_MGF1_SHA256. Five hashes from SHA-1 to
 * SHA-512 are covered, and anything else ends in an ESYAException.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.util;

import static sun.security.pkcs11.wrapper.PKCS11Constants.*;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.crypto.Algorithms;

/**
 * Digest names to PKCS#11 constants.
 */
public class ConstantsUtil
{
    public static long convertHashAlgToPKCS11Constant(String digestAlg) throws ESYAException
    {
        if (Algorithms.DIGEST_SHA1.equalsIgnoreCase(digestAlg))
            return CKM_SHA_1;
        if (Algorithms.DIGEST_SHA224.equalsIgnoreCase(digestAlg))
            return CKM_SHA224;
        if (Algorithms.DIGEST_SHA256.equalsIgnoreCase(digestAlg))
            return CKM_SHA256;
        if (Algorithms.DIGEST_SHA384.equalsIgnoreCase(digestAlg))
            return CKM_SHA384;
        if (Algorithms.DIGEST_SHA512.equalsIgnoreCase(digestAlg))
            return CKM_SHA512;
        throw new ESYAException("No PKCS#11 digest mechanism for " + digestAlg);
    }

    /**
     * Takes the mechanism value from convertHashAlgToPKCS11Constant, not a name.
     */
    public static long getMGFAlgorithm(long hashAlg) throws ESYAException
    {
        if (hashAlg == CKM_SHA_1)
            return CKG_MGF1_SHA1;
        if (hashAlg == CKM_SHA224)
            return CKG_MGF1_SHA224;
        if (hashAlg == CKM_SHA256)
            return CKG_MGF1_SHA256;
        if (hashAlg == CKM_SHA384)
            return CKG_MGF1_SHA384;
        if (hashAlg == CKM_SHA512)
            return CKG_MGF1_SHA512;
        throw new ESYAException("No MGF1 for digest mechanism " + hashAlg);
    }
}
