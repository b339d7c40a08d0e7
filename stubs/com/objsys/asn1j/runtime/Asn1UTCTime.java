// Stand-in for the ASN.1 runtime (com.objsys.asn1j.runtime): UTCTime (tag 23).
package com.objsys.asn1j.runtime;

public class Asn1UTCTime extends Asn1Time {
    private static final long serialVersionUID = 1L;


    public Asn1UTCTime(boolean useDerRules) { this(null, useDerRules); }

    public Asn1UTCTime(String value) { this(value, false); }

    public Asn1UTCTime(String value, boolean useDerRules) { super(23, value, useDerRules); }
}
