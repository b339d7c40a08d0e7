// Stand-in for the ASN.1 runtime (com.objsys.asn1j.runtime): unknown CHOICE alternative.
package com.objsys.asn1j.runtime;

public class Asn1InvalidChoiceOptionException extends Asn1Exception {
    private static final long serialVersionUID = 1L;

    public Asn1InvalidChoiceOptionException() { super("invalid choice option"); }

    public Asn1InvalidChoiceOptionException(Asn1BerDecodeBuffer buf, Asn1Tag tag) { super(at(buf, "invalid choice option, tag " + tag)); }
}
