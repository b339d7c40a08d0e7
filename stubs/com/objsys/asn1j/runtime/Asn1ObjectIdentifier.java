// Stand-in for the ASN.1 runtime (com.objsys.asn1j.runtime): OBJECT IDENTIFIER as its arcs.
package com.objsys.asn1j.runtime;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class Asn1ObjectIdentifier extends Asn1Type {
    private static final long serialVersionUID = 1L;

    public int[] value;

    public Asn1ObjectIdentifier() { }

    public Asn1ObjectIdentifier(int[] value) { this.value = value; }

    public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        byte[] c = buf.decodeContents(explicit, implicitLength, 6);
        int[] arcs = new int[c.length + 1];
        int n = 0;
        long v = 0;
        for (int i = 0; i < c.length; i++) {
            v = (v << 7) | (c[i] & 0x7F);
            if (v > 0xFFFFFFFFL) throw new Asn1Exception(Asn1Exception.at(buf, "object identifier arc too large"));
            if ((c[i] & 0x80) != 0) continue;
            if (n == 0) {
                int first = v < 40 ? 0 : v < 80 ? 1 : 2;
                arcs[n++] = first;
                v -= 40L * first;
            }
            arcs[n++] = (int) v;
            v = 0;
        }
        if (n < 2 || (c[c.length - 1] & 0x80) != 0) throw new Asn1Exception(Asn1Exception.at(buf, "invalid object identifier"));
        value = Arrays.copyOf(arcs, n);
    }

    public int encode(Asn1BerEncodeBuffer buf, boolean explicit) throws Asn1Exception {
        if (value == null || value.length < 2) throw new Asn1Exception("invalid object identifier " + this);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 1; i < value.length; i++) {
            long v = i == 1 ? value[0] * 40L + value[1] : value[i] & 0xFFFFFFFFL;
            for (int s = 63 / 7 * 7; s > 0; s -= 7) if ((v >>> s) != 0) out.write((int) (0x80 | ((v >>> s) & 0x7F)));
            out.write((int) (v & 0x7F));
        }
        return encodeContents(buf, explicit, 6, out.toByteArray());
    }

    public boolean equals(Object o) {
        if (o instanceof int[]) return Arrays.equals(value, (int[]) o);
        return o instanceof Asn1ObjectIdentifier && Arrays.equals(((Asn1ObjectIdentifier) o).value, value);
    }

    public int hashCode() { return Arrays.hashCode(value); }

    public String toString() {
        if (value == null) return "null";
        StringBuilder sb = new StringBuilder();
        for (int v : value) sb.append(sb.length() == 0 ? "" : ".").append(v & 0xFFFFFFFFL);
        return sb.toString();
    }
}
