/*
 * Builds an X.509 Time from a Calendar and chooses the encoding from the year as counted in UTC.
 */
package tr.gov.norverix.uekae.esya.asn.util;

import com.objsys.asn1j.runtime.Asn1GeneralizedTime;
import com.objsys.asn1j.runtime.Asn1UTCTime;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import tr.gov.norverix.uekae.esya.asn.x509.Time;

/**
 * Time helpers.
 */
public class UtilTime
{
    /**
     * Time by the RFC 3280 rule: UTCTime for 1950 through 2049, GeneralizedTime otherwise, in UTC to the second.
     * A null calendar gives null.
     */
    public static Time calendarToTimeFor3280(Calendar calendar)
    {
        if (calendar == null)
            return null;
        // The year is read after the conversion to UTC, so a local time near New Year can land on
        // the other side: 2050-01-01 00:30 at +03:00 is 2049-12-31 21:30 UTC, which gets UTCTime.
        Calendar inUtc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        inUtc.setTimeInMillis(calendar.getTimeInMillis());
        int year = inUtc.get(Calendar.YEAR);
        boolean utc = year >= 1950 && year < 2050;
        // Seconds are the last field, so milliseconds are dropped; the US locale keeps the digits
        // ASCII.
        SimpleDateFormat format = new SimpleDateFormat(utc ? "yyMMddHHmmss'Z'" : "yyyyMMddHHmmss'Z'", Locale.US);
        format.setTimeZone(inUtc.getTimeZone());
        String value = format.format(inUtc.getTime());
        return utc ? new Time(Time._UTCTIME, new Asn1UTCTime(value, true))
                   : new Time(Time._GENERALTIME, new Asn1GeneralizedTime(value, true));
    }
}
