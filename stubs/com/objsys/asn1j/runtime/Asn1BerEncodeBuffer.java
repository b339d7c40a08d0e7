// Stand-in for the ASN.1 runtime (com.objsys.asn1j.runtime): output that fills from the end.
package com.objsys.asn1j.runtime;

import java.io.IOException;
import java.io.OutputStream;

public class Asn1BerEncodeBuffer {
    private byte[] data;
    private int offset;

    public Asn1BerEncodeBuffer() {
        this(1024);
    }

    public Asn1BerEncodeBuffer(int size) {
        data = new byte[Math.max(size, 16)];
        offset = data.length;
    }

    private void room(int n) {
        if (offset >= n) return;
        int used = data.length - offset;
        byte[] d = new byte[Math.max(data.length * 2, used + n + 64)];
        System.arraycopy(data, offset, d, d.length - used, used);
        data = d;
        offset = d.length - used;
    }

    public void copy(byte b) {
        room(1);
        data[--offset] = b;
    }

    public void copy(byte[] b) {
        room(b.length);
        offset -= b.length;
        System.arraycopy(b, 0, data, offset, b.length);
    }

    public int encodeLength(int len) {
        if (len < 0) throw new Asn1Exception("invalid length " + len);
        if (len < 0x80) {
            copy((byte) len);
            return 1;
        }
        int n = 0;
        for (int l = len; l != 0; l >>>= 8, n++) copy((byte) l);
        copy((byte) (0x80 | n));
        return n + 1;
    }

    public int encodeTagAndLength(short tagClass, short form, int id, int len) throws Asn1Exception {
        int n = encodeLength(len) + 1;
        if (id < 0x1F) {
            copy((byte) (tagClass | form | id));
            return n;
        }
        copy((byte) (id & 0x7F));
        for (int i = id >>> 7; i != 0; i >>>= 7, n++) copy((byte) (0x80 | (i & 0x7F)));
        copy((byte) (tagClass | form | 0x1F));
        return n + 1;
    }

    public int encodeTagAndLength(Asn1Tag tag, int len) throws Asn1Exception {
        return encodeTagAndLength(tag.tagClass, tag.form, tag.id, len);
    }

    public byte[] getMsgCopy() {
        byte[] b = new byte[data.length - offset];
        System.arraycopy(data, offset, b, 0, b.length);
        return b;
    }

    public int getMsgLength() { return data.length - offset; }

    public void reset() { offset = data.length; }

    public void write(OutputStream out) throws IOException {
        out.write(data, offset, data.length - offset);
    }

    public String toString() {
        return Asn1Type.hex(getMsgCopy());
    }
}
