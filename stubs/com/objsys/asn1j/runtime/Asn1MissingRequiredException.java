// Stand-in for the ASN.1 runtime (com.objsys.asn1j.runtime): a required element is absent.
package com.objsys.asn1j.runtime;

public class Asn1MissingRequiredException extends Asn1Exception {
    private static final long serialVersionUID = 1L;

    public Asn1MissingRequiredException(String name) { super("missing required element " + name); }

    public Asn1MissingRequiredException(Asn1BerDecodeBuffer buf) { super(at(buf, "missing required element")); }

    public Asn1MissingRequiredException(Asn1BerDecodeBuffer buf, String name) { super(at(buf, "missing required element " + name)); }
}
