// Stand-in for the ASN.1 runtime (com.objsys.asn1j.runtime): base of the two time types (value is the ASN.1 time string).
package com.objsys.asn1j.runtime;

import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class Asn1Time extends Asn1CharString {
    private static final long serialVersionUID = 1L;
    private static final Pattern UTC = Pattern.compile("(\\d{2})(\\d{2})(\\d{2})(\\d{2})(\\d{2})(\\d{2})?()(Z|[+-]\\d{4})");
    private static final Pattern GEN = Pattern.compile("(\\d{4})(\\d{2})(\\d{2})(\\d{2})(\\d{2})?(\\d{2})?(?:[.,](\\d+))?(Z|[+-]\\d{4})?");

    protected boolean useDerRules;

    protected Asn1Time(int tagId, String value, boolean useDerRules) {
        super(tagId, StandardCharsets.ISO_8859_1, value);
        this.useDerRules = useDerRules;
    }

    public Calendar getTime() throws Asn1ValueParseException {
        boolean utc = this instanceof Asn1UTCTime;
        Matcher m = (utc ? UTC : GEN).matcher(value == null ? "" : value.trim());
        if (!m.matches()) throw new Asn1ValueParseException("invalid time " + value);
        int year = Integer.parseInt(m.group(1));
        if (utc) year += year < 50 ? 2000 : 1900;
        String zone = m.group(8);
        Calendar c = Calendar.getInstance(zone == null ? TimeZone.getDefault()
                : TimeZone.getTimeZone(zone.equals("Z") ? "UTC" : "GMT" + zone.substring(0, 3) + ":" + zone.substring(3)));
        c.clear();
        c.set(year, Integer.parseInt(m.group(2)) - 1, Integer.parseInt(m.group(3)), Integer.parseInt(m.group(4)),
                m.group(5) == null ? 0 : Integer.parseInt(m.group(5)), m.group(6) == null ? 0 : Integer.parseInt(m.group(6)));
        if (m.group(7) != null && !m.group(7).isEmpty()) c.set(Calendar.MILLISECOND, Integer.parseInt((m.group(7) + "00").substring(0, 3)));
        return c;
    }
}
