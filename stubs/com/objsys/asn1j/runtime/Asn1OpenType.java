// Stand-in for the ASN.1 runtime (com.objsys.asn1j.runtime): ANY / open type, keeping one complete encoded element.
package com.objsys.asn1j.runtime;

import java.io.IOException;
import java.util.Arrays;

public class Asn1OpenType extends Asn1Type {
    private static final long serialVersionUID = 1L;

    public byte[] value;

    public Asn1OpenType() { }

    public Asn1OpenType(byte[] value) { this.value = value; }

    public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        if (explicit) value = buf.readElement();
        else value = implicitLength == Asn1BerDecodeBuffer.INDEFINITE ? buf.readIndefinite() : buf.readBytes(implicitLength);
    }

    public int encode(Asn1BerEncodeBuffer buf, boolean explicit) throws Asn1Exception {
        if (value == null) throw new Asn1Exception("open type without value");
        buf.copy(value);
        return value.length;
    }

    public int getLength() { return value == null ? 0 : value.length; }

    public boolean equals(Object o) { return o instanceof Asn1OpenType && Arrays.equals(((Asn1OpenType) o).value, value); }

    public int hashCode() { return Arrays.hashCode(value); }

    public String toString() { return hex(value); }
}
