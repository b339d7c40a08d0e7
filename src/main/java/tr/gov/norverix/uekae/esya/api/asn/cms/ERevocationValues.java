/*
 * Decodes DER revocation values and counts the CRLs and the basic OCSP responses they carry.
 */
package tr.gov.norverix.uekae.esya.api.asn.cms;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.cms.RevocationValues;

public class ERevocationValues extends BaseASNWrapper<RevocationValues> {

    public ERevocationValues(byte[] values) throws ESYAException {
        super(values, new RevocationValues());
    }

    public int getCRLCount() {
        // A missing collection and one whose elements are null both count as zero, so neither
        // count throws on absent parts.
        return mObject.crlVals == null || mObject.crlVals.elements == null ? 0 : mObject.crlVals.elements.length;
    }

    public int getBasicOCSPResponseCount() {
        return mObject.ocspVals == null || mObject.ocspVals.elements == null ? 0 : mObject.ocspVals.elements.length;
    }
}
