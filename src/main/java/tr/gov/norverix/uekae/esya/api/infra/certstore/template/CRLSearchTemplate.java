/*
 * Holds the optional criteria that CertStoreCRLOps filters by: the issuer encoding, the CRL number
 * bytes, and a digest together with its kind.
 */
package tr.gov.norverix.uekae.esya.api.infra.certstore.template;

import tr.gov.norverix.uekae.esya.api.asn.x509.EName;
import tr.gov.norverix.uekae.esya.api.infra.certstore.db.cekirdek.yardimci.OzetTipi;

/**
 * What CRLs are listed by; fields left unset are not compared.
 */
public class CRLSearchTemplate {

    private byte[] mIssuer;
    private byte[] mSILNumber;
    private byte[] mHash;
    private OzetTipi mHashType;

    public CRLSearchTemplate() {
    }

    public void setIssuer(EName aIssuer) {
        // Stores the name's encoding, which is later compared as an X500 name. A null name fails
        // here.
        mIssuer = aIssuer.getEncoded();
    }

    public byte[] getIssuer() {
        return mIssuer;
    }

    public void setSILNumber(byte[] aNumber) {
        // Big-endian two's-complement bytes, read as a BigInteger when matching.
        mSILNumber = aNumber;
    }

    public byte[] getSILNumber() {
        return mSILNumber;
    }

    public void setHash(byte[] aHash) {
        // Ignored when matching unless a hash type is also set.
        mHash = aHash;
    }

    public byte[] getHash() {
        return mHash;
    }

    public void setHashType(OzetTipi aHashType) {
        mHashType = aHashType;
    }

    public OzetTipi getHashType() {
        return mHashType;
    }
}
