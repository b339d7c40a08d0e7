/*
 * Decodes a BasicOCSPResponse from its encoded bytes and exposes its to-be-signed response data
 * and the time it was produced.
 */
package tr.gov.norverix.uekae.esya.api.asn.ocsp;

import java.util.Calendar;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.ocsp.BasicOCSPResponse;

public class EBasicOCSPResponse extends BaseASNWrapper<BasicOCSPResponse> {

    public EBasicOCSPResponse(byte[] response) throws ESYAException {
        super(response, new BasicOCSPResponse());
    }

    public EResponseData getTbsResponseData() {
        return new EResponseData(mObject.tbsResponseData);
    }

    public Calendar getProducedAt() {
        // Reads producedAt directly from the decoded response data, without building an
        // EResponseData wrapper.
        return mObject.tbsResponseData.producedAt.getTime();
    }
}
