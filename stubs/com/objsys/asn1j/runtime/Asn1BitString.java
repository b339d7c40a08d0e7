// Stand-in for the ASN.1 runtime (com.objsys.asn1j.runtime): BIT STRING (bit 0 is the high bit of byte 0).
package com.objsys.asn1j.runtime;

import java.io.IOException;
import java.math.BigInteger;
import java.util.Arrays;
import java.util.BitSet;

public class Asn1BitString extends Asn1Type {
    private static final long serialVersionUID = 1L;

    public byte[] value;
    public int numbits = -1;
    public boolean trimZeroBits;

    public Asn1BitString() { }

    public Asn1BitString(int numbits, byte[] data) {
        this.numbits = numbits;
        this.value = data;
    }

    public Asn1BitString(String value) throws Asn1ValueParseException {
        int[] bits = new int[1];
        this.value = parse(value, bits);
        this.numbits = bits[0];
    }

    public Asn1BitString(BitSet bits) { this(bits.length(), bits, null); }

    public Asn1BitString(boolean[] bits) { this(bits.length, null, bits); }

    private Asn1BitString(int n, BitSet set, boolean[] arr) {
        numbits = n;
        value = new byte[(n + 7) / 8];
        for (int i = 0; i < n; i++) if (set != null ? set.get(i) : arr[i]) value[i / 8] |= 0x80 >> (i % 8);
    }

    static byte[] parse(String s, int[] bits) throws Asn1ValueParseException {
        String t = s.trim();
        boolean binary = bits != null && !t.endsWith("H") && !t.endsWith("h");
        if (t.startsWith("'")) t = t.substring(1, Math.max(1, t.lastIndexOf('\'')));
        t = t.replaceAll("\\s", "");
        try {
            if (binary) {
                if (!t.matches("[01]*")) throw new NumberFormatException(t);
                bits[0] = t.length();
                byte[] b = new byte[(t.length() + 7) / 8];
                for (int i = 0; i < t.length(); i++) if (t.charAt(i) == '1') b[i / 8] |= 0x80 >> (i % 8);
                return b;
            }
            if (t.length() % 2 != 0 || !t.matches("[0-9a-fA-F]*")) throw new NumberFormatException(t);
            byte[] b = t.isEmpty() ? new byte[0] : new BigInteger("01" + t, 16).toByteArray();
            b = Arrays.copyOfRange(b, b.length - t.length() / 2, b.length);
            if (bits != null) bits[0] = b.length * 8;
            return b;
        } catch (NumberFormatException e) {
            throw new Asn1ValueParseException("cannot parse value " + s);
        }
    }

    private int bitCount() {
        if (value == null) return 0;
        return numbits < 0 || (numbits == 0 && value.length > 0) ? value.length * 8 : Math.min(numbits, value.length * 8);
    }

    private boolean bit(int i) { return (value[i / 8] & (0x80 >> (i % 8))) != 0; }

    public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        byte[] c = buf.decodeContents(explicit, implicitLength, 3);
        if (c.length == 0 || (c[0] & 0xFF) > 7 || (c.length == 1 && c[0] != 0))
            throw new Asn1Exception(Asn1Exception.at(buf, "invalid bit string"));
        value = Arrays.copyOfRange(c, 1, c.length);
        numbits = value.length * 8 - c[0];
    }

    public int encode(Asn1BerEncodeBuffer buf, boolean explicit) throws Asn1Exception {
        int n = bitCount();
        if (trimZeroBits) while (n > 0 && !bit(n - 1)) n--;
        byte[] c = new byte[1 + (n + 7) / 8];
        if (n > 0) System.arraycopy(value, 0, c, 1, c.length - 1);
        c[0] = (byte) (c.length * 8 - 8 - n);
        if (n % 8 != 0) c[c.length - 1] &= (byte) (0xFF << (8 - n % 8));
        return encodeContents(buf, explicit, 3, c);
    }

    public int getLength() { return bitCount(); }

    public boolean equals(Object o) {
        if (!(o instanceof Asn1BitString)) return false;
        Asn1BitString b = (Asn1BitString) o;
        int n = bitCount();
        if (n != b.bitCount()) return false;
        for (int i = 0; i < n; i++) if (bit(i) != b.bit(i)) return false;
        return true;
    }

    public int hashCode() {
        int n = bitCount(), h = n;
        for (int i = 0; i < n; i++) if (bit(i)) h = h * 31 + i;
        return h;
    }

    public String toString() {
        if (bitCount() > 32 && bitCount() % 8 == 0) return "'" + hex(value) + "'H";
        StringBuilder sb = new StringBuilder("'");
        for (int i = 0, n = bitCount(); i < n; i++) sb.append(bit(i) ? '1' : '0');
        return sb.append("'B").toString();
    }
}
