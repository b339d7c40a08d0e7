// Stand-in for the ASN.1 runtime (com.objsys.asn1j.runtime): BER input with an absolute byte count, one mark.
package com.objsys.asn1j.runtime;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class Asn1BerDecodeBuffer {
    static final int INDEFINITE = -9999;

    private final byte[] data;
    private int pos;
    private int markPos;
    private int eocEnd = -1; // end of EOC octets that a context read and no matchTag(EOC) took yet
    boolean lastConstructed;

    public Asn1BerDecodeBuffer(byte[] data) {
        this.data = data;
    }


    public int getByteCount() { return pos; }

    public void mark(int readLimit) { markPos = pos; }

    public void reset() { pos = markPos; }

    private int read() {
        if (pos >= data.length) throw new Asn1Exception(Asn1Exception.at(this, "unexpected end of data"));
        return data[pos++] & 0xFF;
    }

    byte[] readBytes(int n) {
        if (n < 0 || n > data.length - pos) throw new Asn1Exception(Asn1Exception.at(this, "unexpected end of data, " + n + " bytes wanted"));
        byte[] b = new byte[n];
        System.arraycopy(data, pos, b, 0, n);
        pos += n;
        return b;
    }

    private void decodeTag(Asn1Tag tag) {
        int b = read();
        int id = b & 0x1F;
        if (id == 0x1F) {
            id = 0;
            int c;
            do {
                if (id > 0xFFFFFF) throw new Asn1Exception(Asn1Exception.at(this, "tag number too large"));
                c = read();
                id = (id << 7) | (c & 0x7F);
            } while ((c & 0x80) != 0);
        }
        tag.set((short) (b & 0xC0), (short) (b & 0x20), id);
    }

    private int decodeLength() {
        int b = read();
        if (b == 0x80) return INDEFINITE;
        int len = b;
        if (b > 0x80) {
            int n = b & 0x7F;
            if (n > 4) throw new Asn1Exception(Asn1Exception.at(this, "length too long"));
            long l = 0;
            for (int i = 0; i < n; i++) l = (l << 8) | read();
            if (l > Integer.MAX_VALUE) throw new Asn1Exception(Asn1Exception.at(this, "length too long"));
            len = (int) l;
        }
        if (len > data.length - pos) throw new Asn1Exception(Asn1Exception.at(this, "length " + len + " beyond end of data"));
        return len;
    }

    public int decodeTagAndLength(Asn1Tag tag) throws Asn1Exception, IOException {
        decodeTag(tag);
        lastConstructed = tag.form == Asn1Tag.CONS;
        int len = decodeLength();
        if (len == INDEFINITE && !lastConstructed) throw new Asn1Exception(Asn1Exception.at(this, "indefinite length on primitive " + tag));
        return len;
    }

    public Asn1Tag peekTag() throws Asn1Exception, IOException {
        int p = pos;
        Asn1Tag tag = new Asn1Tag();
        decodeTag(tag);
        pos = p;
        return tag;
    }

    int peekLength() {
        int p = pos;
        decodeTag(new Asn1Tag());
        int len = decodeLength();
        pos = p;
        return len;
    }

    int eocPosition() throws IOException {
        int p = pos;
        skipContents(INDEFINITE);
        int eoc = pos - 2;
        pos = p;
        return eoc;
    }

    void readEOCs(int end, boolean own) {
        while (pos < end && pos + 1 < data.length && data[pos] == 0 && data[pos + 1] == 0) pos += 2;
        if (own && pos == end) eocEnd = pos += 2;
    }

    int matchTag(short tagClass, short form, int id) throws Asn1Exception, IOException {
        if (pos == eocEnd && Asn1Tag.EOC.equals(tagClass, form, id)) {
            eocEnd = -1;
            return 0;
        }
        Asn1Tag tag = new Asn1Tag();
        int len = decodeTagAndLength(tag);
        if (!tag.equals(tagClass, form, id))
            throw new Asn1Exception(Asn1Exception.at(this, "expected tag " + new Asn1Tag(tagClass, form, id) + ", found " + tag));
        return len;
    }

    byte[] decodeContents(boolean explicit, int len, int univId) throws Asn1Exception, IOException {
        if (explicit) {
            Asn1Tag tag = new Asn1Tag();
            len = decodeTagAndLength(tag);
            if (tag.tagClass != Asn1Tag.UNIV || tag.id != univId)
                throw new Asn1Exception(Asn1Exception.at(this, "expected tag " + new Asn1Tag(Asn1Tag.UNIV, Asn1Tag.PRIM, univId) + ", found " + tag));
        }
        return lastConstructed ? readSegments(len, univId == 3) : readBytes(len);
    }

    // A BIT STRING segment starts with its unused-bit count: the last one's leads the joined value.
    private byte[] readSegments(int len, boolean bits) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int skip = bits ? 1 : 0;
        out.write(new byte[skip]);
        byte[] s = new byte[skip];
        Asn1BerDecodeContext ctx = new Asn1BerDecodeContext(this, len);
        Asn1Tag tag = new Asn1Tag();
        while (!ctx.expired()) {
            int l = decodeTagAndLength(tag);
            s = lastConstructed ? readSegments(l, bits) : readBytes(l);
            if (s.length < skip) throw new Asn1Exception(Asn1Exception.at(this, "empty bit string segment"));
            out.write(s, skip, s.length - skip);
        }
        if (len == INDEFINITE) matchTag(Asn1Tag.UNIV, Asn1Tag.PRIM, 0);
        byte[] b = out.toByteArray();
        if (bits) b[0] = s[0];
        return b;
    }

    byte[] readElement() throws IOException {
        int start = pos;
        skipContents(decodeTagAndLength(new Asn1Tag()));
        byte[] b = new byte[pos - start];
        System.arraycopy(data, start, b, 0, b.length);
        return b;
    }

    byte[] readIndefinite() throws IOException {
        int start = pos;
        skipContents(INDEFINITE);
        byte[] b = new byte[pos - start - 2];
        System.arraycopy(data, start, b, 0, b.length);
        return b;
    }

    private void skipContents(int len) throws IOException {
        if (len != INDEFINITE) {
            readBytes(len);
            return;
        }
        Asn1Tag tag = new Asn1Tag();
        int l;
        while (!((l = decodeTagAndLength(tag)) == 0 && tag.equals(Asn1Tag.UNIV, Asn1Tag.PRIM, 0))) skipContents(l);
    }

    public int decodeEnumValue(boolean explicit, int len) throws Asn1Exception, IOException {
        return (int) Asn1Integer.toLong(decodeContents(explicit, len, 10), this);
    }

    public int decodeEnumValue(Asn1Tag tag, boolean explicit, int len) throws Asn1Exception, IOException {
        if (explicit) len = matchTag(tag.tagClass, tag.form, tag.id);
        return (int) Asn1Integer.toLong(readBytes(len), this);
    }
}
