/*
 * Pairs an OCSP response with its status in a validation result; getCertRevRefs reads the
 * responses back out of these entries.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.ocsp;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;

/**
 * An OCSP response used in validating a certificate, with its own status.
 */
public class OCSPResponseStatusInfo {

    /**
     * VALID is the only status defined.
     */
    public enum OCSPResponseStatus {
        VALID
    }

    private final EOCSPResponse mResponse;
    private final OCSPResponseStatus mStatus;

    public OCSPResponseStatusInfo(EOCSPResponse aResponse, OCSPResponseStatus aStatus) {
        mResponse = aResponse;
        mStatus = aStatus;
    }

    public EOCSPResponse getOCSPResponse() {
        return mResponse;
    }

    public OCSPResponseStatus getOCSPResponseStatus() {
        return mStatus;
    }
}
