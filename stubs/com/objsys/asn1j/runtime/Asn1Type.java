// Stand-in for the ASN.1 runtime (com.objsys.asn1j.runtime): base of every ASN.1 value.
package com.objsys.asn1j.runtime;

import java.io.IOException;
import java.io.PrintStream;
import java.io.Serializable;

public abstract class Asn1Type implements Serializable {
    private static final long serialVersionUID = 1L;

    public static void setKey(Object key) { }

    public abstract void decode(Asn1BerDecodeBuffer buf, boolean explicit, int implicitLength) throws Asn1Exception, IOException;

    public void decode(Asn1BerDecodeBuffer buf) throws Asn1Exception, IOException {
        decode(buf, true, 0);
    }

    public abstract int encode(Asn1BerEncodeBuffer buf, boolean explicit) throws Asn1Exception;

    public int encode(Asn1BerEncodeBuffer buf) throws Asn1Exception {
        return encode(buf, true);
    }

    public void print(PrintStream out, String name, int indentLevel) {
        indent(out, indentLevel);
        out.println(name + " = " + this);
    }

    public int getLength() { return 0; }

    public int matchTag(Asn1BerDecodeBuffer buf, Asn1Tag tag) throws Asn1Exception, IOException {
        return buf.matchTag(tag.tagClass, tag.form, tag.id);
    }

    public int matchTag(Asn1BerDecodeBuffer buf, short tagClass, short form, int id) throws Asn1Exception, IOException {
        return buf.matchTag(tagClass, form, id);
    }

    public static void indent(PrintStream out, int level) {
        for (int i = 0; i < level; i++) out.print("   ");
    }

    static int encodeContents(Asn1BerEncodeBuffer buf, boolean explicit, int univId, byte[] contents) {
        buf.copy(contents);
        int n = contents.length;
        return explicit ? n + buf.encodeTagAndLength(Asn1Tag.UNIV, Asn1Tag.PRIM, univId, n) : n;
    }

    static String hex(byte[] b) {
        if (b == null) return "null";
        StringBuilder sb = new StringBuilder(b.length * 2);
        for (byte x : b) sb.append(Character.forDigit((x >> 4) & 15, 16)).append(Character.forDigit(x & 15, 16));
        return sb.toString();
    }
}
