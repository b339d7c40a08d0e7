/*
 * Maps an ASN.1 SEQUENCE of a required key identifier OCTET STRING, an optional GeneralizedTime
 * and an optional OtherKeyAttribute SEQUENCE to and from BER. The three fields have distinct
 * universal tags, so decode matches each tag in order and leaves an optional field null when its
 * tag is not next. encode writes the set fields from last to first and fails only if the
 * identifier is null. print lists whichever fields are set.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1GeneralizedTime;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/** RecipientKeyIdentifier ::= SEQUENCE { subjectKeyIdentifier, date GeneralizedTime OPTIONAL, other OtherKeyAttribute OPTIONAL } */
public class RecipientKeyIdentifier extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        setKey(KeyConstants.key);
    }

    public Asn1OctetString subjectKeyIdentifier;
    public Asn1GeneralizedTime date;
    /**
     * Optional nested SEQUENCE; null when absent.
     */
    public OtherKeyAttribute other;

    public RecipientKeyIdentifier() {
        init();
    }

    public RecipientKeyIdentifier(Asn1OctetString subjectKeyIdentifier, Asn1GeneralizedTime date, OtherKeyAttribute other) {
        this.subjectKeyIdentifier = subjectKeyIdentifier;
        this.date = date;
        this.other = other;
    }

    public void init() {
        subjectKeyIdentifier = null;
        date = null;
        other = null;
    }

    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        int len = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
        IntHolder elemLen = new IntHolder();
        // Tag 4, OCTET STRING, must come first, or decoding stops with a missing-field error.
        if (context.matchElemTag((short) 0, (short) 0, 4, elemLen, false)) {
            subjectKeyIdentifier = new Asn1OctetString();
            subjectKeyIdentifier.decode(buffer, true, elemLen.value);
        } else throw new Asn1MissingRequiredException(buffer, "subjectKeyIdentifier");
        // Universal tag 24 is GeneralizedTime. If the next tag differs, date stays null and the
        // same element is tried as other.
        if (context.matchElemTag((short) 0, (short) 0, 24, elemLen, false)) {
            date = new Asn1GeneralizedTime();
            date.decode(buffer, true, elemLen.value);
        }
        // Universal constructed tag 16, SEQUENCE, marks other. For example, an identifier followed
        // directly by a SEQUENCE leaves date null and fills other.
        if (context.matchElemTag((short) 0, (short) 32, 16, elemLen, false)) {
            other = new OtherKeyAttribute();
            other.decode(buffer, true, elemLen.value);
        }
        // Any of the three field tags after these steps is a field out of order, such as a
        // GeneralizedTime after other.
        if (!context.expired()) {
            Asn1Tag next = buffer.peekTag();
            if (next.equals((short) 0, (short) 0, 4) || next.equals((short) 0, (short) 0, 24) || next.equals((short) 0, (short) 32, 16))
                throw new Asn1SeqOrderException();
        }
        // In the indefinite form, the end-of-contents marker closing the sequence is consumed
        // here.
        if (explicit && len == -9999) matchTag(buffer, Asn1Tag.EOC);
    }

    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int len = 0, n;
        // Optional fields are written only when set, last field first, since the buffer fills
        // backward.
        if (other != null) len += other.encode(buffer, true);
        if (date != null) len += date.encode(buffer, true);
        if (subjectKeyIdentifier == null) throw new Asn1MissingRequiredException("subjectKeyIdentifier");
        len += subjectKeyIdentifier.encode(buffer, true);
        // The SEQUENCE header wraps the summed length of whichever fields were written.
        if (explicit) len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
        return len;
    }

    public void print(PrintStream out, String name, int level) {
        indent(out, level);
        out.println(name + " {");
        if (subjectKeyIdentifier != null) subjectKeyIdentifier.print(out, "subjectKeyIdentifier", level + 1);
        if (date != null) date.print(out, "date", level + 1);
        if (other != null) other.print(out, "other", level + 1);
        indent(out, level);
        out.println("}");
    }
}
