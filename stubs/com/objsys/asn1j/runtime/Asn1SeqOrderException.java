// Stand-in for the ASN.1 runtime (com.objsys.asn1j.runtime): elements out of order.
package com.objsys.asn1j.runtime;

public class Asn1SeqOrderException extends Asn1Exception {
    private static final long serialVersionUID = 1L;

    public Asn1SeqOrderException() { super("sequence elements out of order"); }
}
