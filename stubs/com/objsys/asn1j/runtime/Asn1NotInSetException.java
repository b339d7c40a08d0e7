// Stand-in for the ASN.1 runtime (com.objsys.asn1j.runtime): an element that does not belong to a SET.
package com.objsys.asn1j.runtime;

public class Asn1NotInSetException extends Asn1Exception {
    private static final long serialVersionUID = 1L;

    public Asn1NotInSetException(Asn1BerDecodeBuffer buf, Asn1Tag tag) { super(at(buf, "element not in set, tag " + tag)); }
}
