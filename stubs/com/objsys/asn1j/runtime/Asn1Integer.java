// Stand-in for the ASN.1 runtime (com.objsys.asn1j.runtime): INTEGER held in a long.
package com.objsys.asn1j.runtime;

import java.io.IOException;
import java.math.BigInteger;

public class Asn1Integer extends Asn1Type {
    private static final long serialVersionUID = 1L;

    public long value;

    public Asn1Integer() { }

    public Asn1Integer(long value) { this.value = value; }

    static long toLong(byte[] c, Asn1BerDecodeBuffer buf) {
        if (c.length == 0 || c.length > 8) throw new Asn1Exception(Asn1Exception.at(buf, "integer of " + c.length + " bytes"));
        long v = c[0];
        for (int i = 1; i < c.length; i++) v = (v << 8) | (c[i] & 0xFF);
        return v;
    }

    public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        value = toLong(buf.decodeContents(explicit, implicitLength, 2), buf);
    }

    public int encode(Asn1BerEncodeBuffer buf, boolean explicit) throws Asn1Exception {
        return encodeContents(buf, explicit, 2, BigInteger.valueOf(value).toByteArray());
    }

    public boolean equals(Object o) {
        if (o instanceof Long || o instanceof Integer) return ((Number) o).longValue() == value;
        return o instanceof Asn1Integer && ((Asn1Integer) o).value == value;
    }

    public int hashCode() { return Long.hashCode(value); }

    public String toString() { return Long.toString(value); }
}
