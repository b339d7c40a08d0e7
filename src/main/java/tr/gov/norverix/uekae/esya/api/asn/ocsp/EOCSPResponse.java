/*
 * Wraps an OCSP response and extracts the basic response it carries when the response type says it
 * is one.
 */
package tr.gov.norverix.uekae.esya.api.asn.ocsp;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.ESYARuntimeException;
import tr.gov.norverix.uekae.esya.asn.ocsp.OCSPResponse;

public class EOCSPResponse extends BaseASNWrapper<OCSPResponse> {

    /**
     * The basic response type; only response bytes tagged with this OID are decoded as a
     * BasicOCSPResponse.
     */
    private static final Asn1ObjectIdentifier oid_pkix_ocsp_basic = new Asn1ObjectIdentifier(new int[] {1, 3, 6, 1, 5, 5, 7, 48, 1, 1});

    public EOCSPResponse(OCSPResponse response) {
        super(response);
    }

    // The basic response carried in the response bytes, or null when there is none.
    public EBasicOCSPResponse getBasicOCSPResponse() {
        // A response with no response bytes, or with another response type, gives null.
        if (mObject.responseBytes == null || !oid_pkix_ocsp_basic.equals(mObject.responseBytes.responseType))
            return null;
        // A decoding failure is rethrown as an unchecked ESYARuntimeException, so callers declare
        // nothing but must expect a runtime error on malformed bytes.
        try {
            return new EBasicOCSPResponse(mObject.responseBytes.response.value);
        } catch (ESYAException e) {
            throw new ESYARuntimeException("Cannot decode BasicOCSPResponse", e);
        }
    }
}
