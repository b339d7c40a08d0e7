/*
 * Holds one certificate validation result: CertRevocationInfoFinder.validateCertificate produces
 * it and getCertRevRefs reads it. It keeps the validity flag, a failure detail, the path and the
 * CRL and OCSP status entries. The lists are stored as given, so later changes by their creator
 * show through.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate;

import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.CRLStatusInfo;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.ocsp.OCSPResponseStatusInfo;

/**
 * Outcome of a certificate's validation: valid or not (and why), its path and the revocation data used.
 */
public class CertificateStatusInfo {

    private final boolean mValid;
    private final String mDetail;
    private final List<ECertificate> mChain;
    private final List<CRLStatusInfo> mCRLInfos;
    private final List<OCSPResponseStatusInfo> mOCSPInfos;

    /**
     * The certificate argument is not stored; only the other five values are kept.
     */
    public CertificateStatusInfo(ECertificate aCertificate, boolean aValid, String aDetail, List<ECertificate> aChain,
                                 List<CRLStatusInfo> aCRLInfos, List<OCSPResponseStatusInfo> aOCSPInfos) {
        mValid = aValid;
        mDetail = aDetail;
        mChain = aChain;
        mCRLInfos = aCRLInfos;
        mOCSPInfos = aOCSPInfos;
    }

    public boolean isValid() {
        return mValid;
    }

    /**
     * validateCertificate passes null for a valid result, and the failure reason text otherwise.
     */
    public String getDetail() {
        return mDetail;
    }

    /** The certificate first, its trusted root last. */
    public List<ECertificate> getChain() {
        return mChain;
    }

    public List<CRLStatusInfo> getCRLInfoList() {
        return mCRLInfos;
    }

    public List<OCSPResponseStatusInfo> getOCSPResponseInfoList() {
        return mOCSPInfos;
    }
}
