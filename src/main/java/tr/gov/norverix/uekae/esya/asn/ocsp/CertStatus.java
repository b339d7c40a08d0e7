/*
 * Represents a certificate status as a three-way CHOICE. good and unknown carry a NULL under the
 * implicit primitive context tags [0] and [2]. revoked carries a RevokedInfo under the constructed
 * tag [1]. Because the tags are implicit, decode reads the context tag itself and lets the element
 * decode only its content. encode writes the element without its own tag and then adds the context
 * tag.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1Null;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class CertStatus extends Asn1Choice {
    private static final long serialVersionUID = 55L;
    public static final byte _GOOD = 1;
    public static final byte _REVOKED = 2;
    public static final byte _UNKNOWN = 3;

    static {
        setKey(OcspEmptyKey.key);
    }

    public CertStatus() {
    }

    public CertStatus(byte id, Asn1Type element) {
        setElement(id, element);
    }

    public String getElemName() {
        switch (choiceID) {
        case _GOOD:
            return "good";
        case _REVOKED:
            return "revoked";
        case _UNKNOWN:
            return "unknown";
        default:
            return "UNDEFINED";
        }
    }

    public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int implicitLen) throws Asn1Exception, IOException {
        Asn1Tag t = new Asn1Tag();
        _b.mark(8);
        int len = _b.decodeTagAndLength(t);
        int start = _b.getByteCount();
        // Each option is matched on class, form and number together, so a primitive [1] or a
        // constructed [0] matches no option and throws.
        if (t.equals((short) 0x80, (short) 0, 0)) {
            Asn1Null v = new Asn1Null();
            // explicit is false because the context tag replaces the NULL tag. The element reads
            // only the len bytes of content.
            v.decode(_b, false, len);
            setElement(_GOOD, v);
        } else if (t.equals((short) 0x80, (short) 0x20, 1)) {
            RevokedInfo v = new RevokedInfo();
            v.decode(_b, false, len);
            setElement(_REVOKED, v);
        } else if (t.equals((short) 0x80, (short) 0, 2)) {
            Asn1Null v = new Asn1Null();
            v.decode(_b, false, len);
            setElement(_UNKNOWN, v);
        } else {
            throw new Asn1InvalidChoiceOptionException(_b, t);
        }
        // A -9999 length must be closed by an EOC tag. Any other length must equal the bytes
        // consumed since start.
        if (len == -9999) matchTag(_b, Asn1Tag.EOC);
        else if (_b.getByteCount() - start != len) throw new Asn1InvalidLengthException();
    }

    public int encode(Asn1BerEncodeBuffer _b, boolean explicit) throws Asn1Exception {
        int len;
        switch (choiceID) {
        case _GOOD:
            // A NULL has no content, so len is 0 before the header is added. The result is the
            // 2-byte encoding 80 00.
            len = ((Asn1Null) getElement()).encode(_b, false);
            len += _b.encodeTagAndLength((short) 0x80, (short) 0, 0, len);
            break;
        case _REVOKED:
            // RevokedInfo is written without its SEQUENCE tag and then wrapped in the constructed
            // [1] header, mirroring the implicit decode.
            len = ((RevokedInfo) getElement()).encode(_b, false);
            len += _b.encodeTagAndLength((short) 0x80, (short) 0x20, 1, len);
            break;
        case _UNKNOWN:
            len = ((Asn1Null) getElement()).encode(_b, false);
            len += _b.encodeTagAndLength((short) 0x80, (short) 0, 2, len);
            break;
        default:
            throw new Asn1InvalidChoiceOptionException();
        }
        return len;
    }

    public void print(PrintStream ps, String name, int level) {
        indent(ps, level);
        ps.println(name + " {");
        if (element != null) element.print(ps, getElemName(), level + 1);
        indent(ps, level);
        ps.println("}");
    }
}
