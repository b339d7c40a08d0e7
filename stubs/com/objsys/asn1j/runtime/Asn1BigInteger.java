// Stand-in for the ASN.1 runtime (com.objsys.asn1j.runtime): INTEGER of any size.
package com.objsys.asn1j.runtime;

import java.io.IOException;
import java.math.BigInteger;
import java.util.Objects;

public class Asn1BigInteger extends Asn1Type {
    private static final long serialVersionUID = 1L;

    public BigInteger value;

    public Asn1BigInteger() { }

    public Asn1BigInteger(BigInteger value) { this.value = value; }

    public Asn1BigInteger(String value) { this(value, 10); }

    public Asn1BigInteger(String value, int radix) { this.value = new BigInteger(value, radix); }

    public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        byte[] c = buf.decodeContents(explicit, implicitLength, 2);
        if (c.length == 0) throw new Asn1Exception(Asn1Exception.at(buf, "empty integer"));
        value = new BigInteger(c);
    }

    public int encode(Asn1BerEncodeBuffer buf, boolean explicit) throws Asn1Exception {
        if (value == null) throw new Asn1Exception("integer without value");
        return encodeContents(buf, explicit, 2, value.toByteArray());
    }

    public boolean equals(Object o) {
        if (o instanceof Long || o instanceof Integer) return value != null && value.equals(BigInteger.valueOf(((Number) o).longValue()));
        if (o instanceof BigInteger) return o.equals(value);
        return o instanceof Asn1BigInteger && Objects.equals(((Asn1BigInteger) o).value, value);
    }

    public int hashCode() { return Objects.hashCode(value); }

    public String toString() { return String.valueOf(value); }
}
