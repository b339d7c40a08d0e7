/*
 * Wraps an X.509 Time choice and converts the time it holds, read as an Asn1Time, to a Calendar.
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import com.objsys.asn1j.runtime.Asn1Time;

import java.util.Calendar;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.Time;

public class ETime extends BaseASNWrapper<Time> {

    public ETime(Time time) {
        super(time);
    }

    public Calendar getTime() {
        return ((Asn1Time) mObject.getElement()).getTime();
    }
}
