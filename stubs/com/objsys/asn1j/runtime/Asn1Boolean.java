// Stand-in for the ASN.1 runtime (com.objsys.asn1j.runtime): BOOLEAN.
package com.objsys.asn1j.runtime;

import java.io.IOException;

public class Asn1Boolean extends Asn1Type {
    private static final long serialVersionUID = 1L;

    public boolean value;

    public Asn1Boolean() { }

    public Asn1Boolean(boolean value) { this.value = value; }

    public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        byte[] c = buf.decodeContents(explicit, implicitLength, 1);
        if (c.length != 1) throw new Asn1InvalidLengthException();
        value = c[0] != 0;
    }

    public int encode(Asn1BerEncodeBuffer buf, boolean explicit) throws Asn1Exception {
        return encodeContents(buf, explicit, 1, new byte[] { value ? (byte) 0xFF : 0 });
    }

    public boolean equals(Object o) {
        if (o instanceof Boolean) return (Boolean) o == value;
        return o instanceof Asn1Boolean && ((Asn1Boolean) o).value == value;
    }

    public int hashCode() { return Boolean.hashCode(value); }

    public String toString() { return Boolean.toString(value); }
}
