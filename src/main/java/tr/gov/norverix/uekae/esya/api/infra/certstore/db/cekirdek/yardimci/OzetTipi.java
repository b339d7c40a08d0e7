/*
 * Pairs each stored digest kind with its DigestAlg and maps back from one to the other.
 */
package tr.gov.norverix.uekae.esya.api.infra.certstore.db.cekirdek.yardimci;

import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;

/**
 * Digest algorithm of a hash kept in the store.
 */
public enum OzetTipi {
    SHA1(DigestAlg.SHA1), SHA224(DigestAlg.SHA224), SHA256(DigestAlg.SHA256), SHA384(DigestAlg.SHA384), SHA512(DigestAlg.SHA512);

    private final DigestAlg mDigestAlg;

    OzetTipi(DigestAlg aDigestAlg) {
        mDigestAlg = aDigestAlg;
    }

    public DigestAlg getDigestAlg() {
        return mDigestAlg;
    }

    /**
     * A linear search by identity over the five kinds. A DigestAlg outside them gives null.
     */
    public static OzetTipi fromDigestAlg(DigestAlg aDigestAlg) {
        for (OzetTipi tip : values())
            if (tip.mDigestAlg == aDigestAlg)
                return tip;
        return null;
    }
}
