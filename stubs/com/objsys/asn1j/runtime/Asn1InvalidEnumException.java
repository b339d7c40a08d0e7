// Stand-in for the ASN.1 runtime (com.objsys.asn1j.runtime): value outside an ENUMERATED.
package com.objsys.asn1j.runtime;

public class Asn1InvalidEnumException extends Asn1Exception {
    private static final long serialVersionUID = 1L;

    public Asn1InvalidEnumException(int value) { super("invalid enumerated value " + value); }
}
