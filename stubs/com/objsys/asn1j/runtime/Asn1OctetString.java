// Stand-in for the ASN.1 runtime (com.objsys.asn1j.runtime): OCTET STRING; ordered as unsigned bytes.
package com.objsys.asn1j.runtime;

import java.io.IOException;
import java.util.Arrays;

public class Asn1OctetString extends Asn1Type implements Comparable<Asn1OctetString> {
    private static final long serialVersionUID = 1L;

    public byte[] value;

    public Asn1OctetString() { }

    public Asn1OctetString(byte[] value) { this.value = value; }

    public Asn1OctetString(byte[] data, int offset, int len) { this.value = Arrays.copyOfRange(data, offset, offset + len); }

    public Asn1OctetString(String value) throws Asn1ValueParseException { this.value = Asn1BitString.parse(value, null); }

    public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        value = buf.decodeContents(explicit, implicitLength, 4);
    }

    public int encode(Asn1BerEncodeBuffer buf, boolean explicit) throws Asn1Exception {
        return encodeContents(buf, explicit, 4, value == null ? new byte[0] : value);
    }

    public int getLength() { return value == null ? 0 : value.length; }

    public int compareTo(Asn1OctetString o) { return Arrays.compareUnsigned(value, o.value); }

    public boolean equals(Object o) { return o instanceof Asn1OctetString && Arrays.equals(((Asn1OctetString) o).value, value); }

    public int hashCode() { return Arrays.hashCode(value); }

    public String toString() { return hex(value); }
}
