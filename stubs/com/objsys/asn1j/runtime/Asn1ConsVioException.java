// Stand-in for the ASN.1 runtime (com.objsys.asn1j.runtime): a constraint is violated.
package com.objsys.asn1j.runtime;

public class Asn1ConsVioException extends Asn1Exception {
    private static final long serialVersionUID = 1L;

    public Asn1ConsVioException(String name, long value) { super("constraint violated: " + name + " = " + value); }
}
