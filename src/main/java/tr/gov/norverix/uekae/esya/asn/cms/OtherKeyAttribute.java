/*
 * Maps an ASN.1 SEQUENCE of an object identifier plus an optional value of any type to and from
 * BER. The identifier is required. The value is held as an Asn1OpenType rather than a specific
 * type, so its meaning depends on keyAttrId. decode takes whatever element follows the identifier
 * as that value. encode writes the value, if set, before the identifier because the buffer fills
 * backward. print lists the fields that are present.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OpenType;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/** OtherKeyAttribute ::= SEQUENCE { keyAttrId OBJECT IDENTIFIER, keyAttr ANY DEFINED BY keyAttrId OPTIONAL } */
public class OtherKeyAttribute extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        setKey(KeyConstants.key);
    }

    public Asn1ObjectIdentifier keyAttrId;
    /**
     * Optional: stays null when the sequence ends after keyAttrId, and is skipped by encode and
     * print.
     */
    public Asn1OpenType keyAttr;

    public OtherKeyAttribute() {
        init();
    }

    public OtherKeyAttribute(Asn1ObjectIdentifier keyAttrId, Asn1OpenType keyAttr) {
        this.keyAttrId = keyAttrId;
        this.keyAttr = keyAttr;
    }

    public void init() {
        keyAttrId = null;
        keyAttr = null;
    }

    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        int len = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
        IntHolder elemLen = new IntHolder();
        // Universal primitive tag 6 is OBJECT IDENTIFIER. It is checked without being consumed, so
        // the nested decode reads the tag.
        if (context.matchElemTag((short) 0, (short) 0, 6, elemLen, false)) {
            keyAttrId = new Asn1ObjectIdentifier();
            keyAttrId.decode(buffer, true, elemLen.value);
        } else throw new Asn1MissingRequiredException(buffer, "keyAttrId");
        // Any element left in the sequence after the identifier is taken as keyAttr, whatever its
        // tag.
        if (!context.expired()) {
            keyAttr = new Asn1OpenType();
            keyAttr.decode(buffer, true, 0);
        }
        // After keyAttr, a second object identifier tag is rejected as out of order.
        if (!context.expired()) {
            Asn1Tag next = buffer.peekTag();
            if (next.equals((short) 0, (short) 0, 6))
                throw new Asn1SeqOrderException();
        }
        // An indefinite-length sequence needs its end-of-contents marker consumed here.
        if (explicit && len == -9999) matchTag(buffer, Asn1Tag.EOC);
    }

    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int len = 0, n;
        // Optional, so it is written only when set. Being last in the schema, it is encoded first.
        if (keyAttr != null) len += keyAttr.encode(buffer, true);
        if (keyAttrId == null) throw new Asn1MissingRequiredException("keyAttrId");
        len += keyAttrId.encode(buffer, true);
        if (explicit) len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
        return len;
    }

    public void print(PrintStream out, String name, int level) {
        indent(out, level);
        out.println(name + " {");
        if (keyAttrId != null) keyAttrId.print(out, "keyAttrId", level + 1);
        if (keyAttr != null) keyAttr.print(out, "keyAttr", level + 1);
        indent(out, level);
        out.println("}");
    }
}
