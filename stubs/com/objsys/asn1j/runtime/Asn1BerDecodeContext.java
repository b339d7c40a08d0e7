// Stand-in for the ASN.1 runtime (com.objsys.asn1j.runtime): walks the elements inside one constructed value.
package com.objsys.asn1j.runtime;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

public class Asn1BerDecodeContext {
    private final Asn1BerDecodeBuffer buf;
    private final int start;
    private final int len;
    private Set<Asn1Tag> decoded;

    public Asn1BerDecodeContext(Asn1BerDecodeBuffer buf, int len) {
        this.buf = buf;
        this.len = len;
        this.start = buf.getByteCount();
    }

    public boolean expired() {
        if (len == Asn1BerDecodeBuffer.INDEFINITE) return buf.atEOC();
        return buf.getByteCount() - start >= len;
    }

    public boolean matchElemTag(short tagClass, short form, int id, IntHolder elemLen, boolean advance) throws Asn1Exception, IOException {
        if (expired() || !buf.peekTag().equals(tagClass, form, id)) return false;
        elemLen.value = advance ? buf.decodeTagAndLength(new Asn1Tag()) : buf.peekLength();
        return true;
    }


    public boolean hasDecoded(Asn1Tag tag) {
        return decoded != null && decoded.contains(tag);
    }

    public void addTag(Asn1Tag tag) {
        if (decoded == null) decoded = new HashSet<>();
        decoded.add(new Asn1Tag(tag.tagClass, tag.form, tag.id));
    }
}
