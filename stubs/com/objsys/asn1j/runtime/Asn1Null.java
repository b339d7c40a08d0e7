// Stand-in for the ASN.1 runtime (com.objsys.asn1j.runtime): NULL.
package com.objsys.asn1j.runtime;

import java.io.IOException;

public class Asn1Null extends Asn1Type {
    private static final long serialVersionUID = 1L;

    public static final Asn1Null NULL_VALUE = new Asn1Null();

    public Asn1Null() { }

    public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        if (buf.decodeContents(explicit, implicitLength, 5).length != 0) throw new Asn1InvalidLengthException();
    }

    public int encode(Asn1BerEncodeBuffer buf, boolean explicit) throws Asn1Exception {
        return encodeContents(buf, explicit, 5, new byte[0]);
    }

    public boolean equals(Object o) { return o instanceof Asn1Null; }

    public int hashCode() { return 5; }

    public String toString() { return "NULL"; }
}
