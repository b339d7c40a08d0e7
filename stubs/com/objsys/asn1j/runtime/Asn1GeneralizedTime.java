// Stand-in for the ASN.1 runtime (com.objsys.asn1j.runtime): GeneralizedTime (tag 24).
package com.objsys.asn1j.runtime;

public class Asn1GeneralizedTime extends Asn1Time {
    private static final long serialVersionUID = 1L;

    public Asn1GeneralizedTime() { this(null, false); }

    public Asn1GeneralizedTime(boolean useDerRules) { this(null, useDerRules); }

    public Asn1GeneralizedTime(String value) { this(value, false); }

    public Asn1GeneralizedTime(String value, boolean useDerRules) { super(24, value, useDerRules); }
}
