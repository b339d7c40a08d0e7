// Stand-in for the ASN.1 runtime (com.objsys.asn1j.runtime): ENUMERATED.
package com.objsys.asn1j.runtime;

import java.io.IOException;
import java.math.BigInteger;

public class Asn1Enumerated extends Asn1Type {
    private static final long serialVersionUID = 1L;

    public int value;

    public Asn1Enumerated() { }

    public Asn1Enumerated(int value) { this.value = value; }

    public int getValue() { return value; }

    public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        value = buf.decodeEnumValue(explicit, implicitLength);
    }

    public int encode(Asn1BerEncodeBuffer buf, boolean explicit) throws Asn1Exception {
        return encodeContents(buf, explicit, 10, BigInteger.valueOf(value).toByteArray());
    }

    public boolean equals(Object o) {
        if (o instanceof Integer) return (Integer) o == value;
        return o instanceof Asn1Enumerated && ((Asn1Enumerated) o).value == value;
    }

    public int hashCode() { return value; }

    public String toString() { return Integer.toString(value); }
}
