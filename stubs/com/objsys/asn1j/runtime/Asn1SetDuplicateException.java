// Stand-in for the ASN.1 runtime (com.objsys.asn1j.runtime): an element appears twice in a SET.
package com.objsys.asn1j.runtime;

public class Asn1SetDuplicateException extends Asn1Exception {
    private static final long serialVersionUID = 1L;

    public Asn1SetDuplicateException(Asn1BerDecodeBuffer buf, Asn1Tag tag) { super(at(buf, "duplicate set element, tag " + tag)); }
}
