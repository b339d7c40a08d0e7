// Stand-in for the ASN.1 runtime (com.objsys.asn1j.runtime): a value string cannot be parsed.
package com.objsys.asn1j.runtime;

public class Asn1ValueParseException extends Asn1Exception {
    private static final long serialVersionUID = 1L;

    public Asn1ValueParseException(String message) { super(message); }
}
