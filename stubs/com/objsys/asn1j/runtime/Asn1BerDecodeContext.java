// Stand-in for the ASN.1 runtime (com.objsys.asn1j.runtime): walks the elements inside one constructed value.
package com.objsys.asn1j.runtime;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

public class Asn1BerDecodeContext {
    private final Asn1BerDecodeBuffer buf;
    private final boolean indefinite;
    private final int end;
    private Set<Asn1Tag> decoded;

    public Asn1BerDecodeContext(Asn1BerDecodeBuffer buf, int len) throws IOException {
        this.buf = buf;
        this.indefinite = len == Asn1BerDecodeBuffer.INDEFINITE;
        this.end = indefinite ? buf.eocPosition() : buf.getByteCount() + len;
    }

    // End-of-contents octets that inner values left unread are read here; an indefinite value's own
    // are read once its contents are used up, and a matchTag(EOC) right after takes them as matched.
    public boolean expired() {
        buf.readEOCs(end, indefinite);
        return buf.getByteCount() >= end;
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
