/*
 * Decodes a time-stamp token's TSTInfo from its encoded bytes and exposes the generation time
 * recorded in it as a Calendar.
 */
package tr.gov.norverix.uekae.esya.api.asn.pkixtsp;

import java.util.Calendar;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.pkixtsp.TSTInfo;

public class ETSTInfo extends BaseASNWrapper<TSTInfo> {

    public ETSTInfo(byte[] tstInfo) throws ESYAException {
        super(tstInfo, new TSTInfo());
    }

    public Calendar getTime() {
        return mObject.genTime.getTime();
    }
}
