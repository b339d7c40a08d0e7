/*
 * Each constructor fills one way of naming a certificate: issuer with serial number, subject key
 * identifier, or digest algorithm with digest value. The other fields stay null and are not
 * compared. No field can be changed after construction.
 */
package tr.gov.norverix.uekae.esya.api.signature.certval;

import java.math.BigInteger;

import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;

/**
 * What a certificate is looked up by; fields left null are not compared.
 */
public class CertificateSearchCriteria {

    private String mIssuer;
    private String mSubject;
    private BigInteger mSerial;
    private byte[] mSubjectKeyIdentifier;
    private DigestAlg mDigestAlg;
    private byte[] mDigestValue;

    public CertificateSearchCriteria(String aIssuer, BigInteger aSerial) {
        mIssuer = aIssuer;
        mSerial = aSerial;
    }

    /**
     * A lookup by key identifier alone, leaving issuer, serial and digest null.
     */
    public CertificateSearchCriteria(byte[] aSubjectKeyIdentifier) {
        mSubjectKeyIdentifier = aSubjectKeyIdentifier;
    }

    public CertificateSearchCriteria(DigestAlg aDigestAlg, byte[] aDigestValue) {
        mDigestAlg = aDigestAlg;
        mDigestValue = aDigestValue;
    }

    public String getIssuer() {
        return mIssuer;
    }

    public String getSubject() {
        return mSubject;
    }

    public BigInteger getSerial() {
        return mSerial;
    }

    public byte[] getSubjectKeyIdentifier() {
        return mSubjectKeyIdentifier;
    }

    public DigestAlg getDigestAlg() {
        return mDigestAlg;
    }

    public byte[] getDigestValue() {
        return mDigestValue;
    }
}
