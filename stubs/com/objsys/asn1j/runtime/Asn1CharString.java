// Stand-in for the ASN.1 runtime (com.objsys.asn1j.runtime): base of the character string types.
package com.objsys.asn1j.runtime;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Objects;

public abstract class Asn1CharString extends Asn1Type {
    private static final long serialVersionUID = 1L;

    public String value;
    private final transient int tagId;
    private final transient Charset charset;

    protected Asn1CharString(int tagId, Charset charset, String value) {
        this.tagId = tagId;
        this.charset = charset;
        this.value = value;
    }

    public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        value = new String(buf.decodeContents(explicit, implicitLength, tagId), charset);
    }

    public int encode(Asn1BerEncodeBuffer buf, boolean explicit) throws Asn1Exception {
        return encodeContents(buf, explicit, tagId, value == null ? new byte[0] : value.getBytes(charset));
    }

    public int getLength() { return value == null ? 0 : value.codePointCount(0, value.length()); }

    public boolean equals(Object o) {
        return o instanceof Asn1CharString && ((Asn1CharString) o).tagId == tagId && Objects.equals(((Asn1CharString) o).value, value);
    }

    public int hashCode() { return Objects.hashCode(value); }

    public String toString() { return value; }
}
