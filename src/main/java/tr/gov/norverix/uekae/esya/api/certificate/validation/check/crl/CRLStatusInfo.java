package tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;

/**
 * A CRL used in validating a certificate, with its own status.
 */
public class CRLStatusInfo {

    private final ECRL mCRL;
    private final CRLStatus mStatus;

    public CRLStatusInfo(ECRL aCRL, CRLStatus aStatus) {
        mCRL = aCRL;
        mStatus = aStatus;
    }

    public ECRL getCRL() {
        return mCRL;
    }

    public CRLStatus getCRLStatus() {
        return mStatus;
    }
}
