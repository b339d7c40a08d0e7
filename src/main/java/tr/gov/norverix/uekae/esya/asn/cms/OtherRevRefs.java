/*
 * Maps an ASN.1 SEQUENCE of an object identifier naming a type and a nested SEQUENCE of references
 * to and from BER. The references are held by OtherRevRefs_otherRevRefs, which decodes and encodes
 * its own contents. This class only orders the two fields, checks each tag, and rejects a missing
 * field or a repeat after the last one. encode writes the references before the identifier, then
 * the outer header, summing the returned lengths. Both fields are required, and init clears them
 * before each decode.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/** OtherRevRefs ::= SEQUENCE { otherRevRefType OtherRevRefType, otherRevRefs SEQUENCE OF ANY } */
public class OtherRevRefs extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        setKey(KeyConstants.key);
    }

    /**
     * Held as a plain object identifier, so the schema's OtherRevRefType is kept as its raw OID.
     */
    public Asn1ObjectIdentifier otherRevRefType;
    public OtherRevRefs_otherRevRefs otherRevRefs;

    public OtherRevRefs() {
        init();
    }

    public OtherRevRefs(Asn1ObjectIdentifier otherRevRefType, OtherRevRefs_otherRevRefs otherRevRefs) {
        this.otherRevRefType = otherRevRefType;
        this.otherRevRefs = otherRevRefs;
    }

    public void init() {
        otherRevRefType = null;
        otherRevRefs = null;
    }

    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        // Explicit decoding matches the SEQUENCE tag here; implicit decoding takes the caller's
        // length. A value of -9999 marks the indefinite form.
        int len = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
        IntHolder elemLen = new IntHolder();
        // Tag 6 checks that the OID comes first; the tag stays unread for the nested decode.
        if (context.matchElemTag((short) 0, (short) 0, 6, elemLen, false)) {
            otherRevRefType = new Asn1ObjectIdentifier();
            otherRevRefType.decode(buffer, true, elemLen.value);
        } else throw new Asn1MissingRequiredException(buffer, "otherRevRefType");
        // The references arrive as a universal constructed SEQUENCE (tag 16), which the holder
        // class decodes explicitly.
        if (context.matchElemTag((short) 0, (short) 32, 16, elemLen, false)) {
            otherRevRefs = new OtherRevRefs_otherRevRefs();
            otherRevRefs.decode(buffer, true, elemLen.value);
        } else throw new Asn1MissingRequiredException(buffer, "otherRevRefs");
        // If content remains and begins with either field's tag, a field was repeated, and it is
        // rejected as out of order.
        if (!context.expired()) {
            Asn1Tag next = buffer.peekTag();
            if (next.equals((short) 0, (short) 0, 6) || next.equals((short) 0, (short) 32, 16))
                throw new Asn1SeqOrderException();
        }
        // The end-of-contents marker closes an indefinite-length sequence and must be consumed.
        if (explicit && len == -9999) matchTag(buffer, Asn1Tag.EOC);
    }

    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int len = 0, n;
        // The references are encoded before the identifier because the buffer fills from its end
        // backward.
        if (otherRevRefs == null) throw new Asn1MissingRequiredException("otherRevRefs");
        len += otherRevRefs.encode(buffer, true);
        if (otherRevRefType == null) throw new Asn1MissingRequiredException("otherRevRefType");
        len += otherRevRefType.encode(buffer, true);
        if (explicit) len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
        return len;
    }

    public void print(PrintStream out, String name, int level) {
        indent(out, level);
        out.println(name + " {");
        if (otherRevRefType != null) otherRevRefType.print(out, "otherRevRefType", level + 1);
        // Only non-null fields are printed, each one level deeper than the enclosing braces.
        if (otherRevRefs != null) otherRevRefs.print(out, "otherRevRefs", level + 1);
        indent(out, level);
        out.println("}");
    }
}
