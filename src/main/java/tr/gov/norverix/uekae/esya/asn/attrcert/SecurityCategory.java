/*
 * Maps a two-component SEQUENCE that pairs an object identifier with a value of any type. type
 * sits under primitive context tag [0], which replaces the identifier's own tag. value sits under
 * constructed [1], which wraps the value's complete encoding. decode unwraps both and checks that
 * each consumed exactly its tagged length, and encode writes value then type, each with its
 * wrapper.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OpenType;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class SecurityCategory extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        setKey(AsnKeys.key);
    }

    public Asn1ObjectIdentifier type;
    /**
     * Decoded and encoded as an Asn1OpenType, so nothing here depends on which kind of value it
     * holds.
     */
    public Asn1OpenType value;

    public SecurityCategory() {
        init();
    }

    public SecurityCategory(Asn1ObjectIdentifier type, Asn1OpenType value) {
        this.type = type;
        this.value = value;
    }

    public void init() {
        type = null;
        value = null;
    }

    public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int implicitLen) throws Asn1Exception, IOException {
        int len = explicit ? matchTag(_b, Asn1Tag.SEQUENCE) : implicitLen;
        init();
        Asn1BerDecodeContext ctx = new Asn1BerDecodeContext(_b, len);
        IntHolder h = new IntHolder();
        // [0] is primitive (0x80 without 0x20), so the identifier is decoded with explicit false:
        // its own tag is absent and h.value is its content length.
        if (ctx.matchElemTag((short) 0x80, (short) 0, 0, h, true)) {
            int start = _b.getByteCount();
            type = new Asn1ObjectIdentifier();
            type.decode(_b, false, h.value);
            // Example: identifier contents of 9 bytes must advance the byte count by exactly 9, or
            // the length is invalid.
            if (h.value == -9999) matchTag(_b, Asn1Tag.EOC);
            else if (_b.getByteCount() - start != h.value) throw new Asn1InvalidLengthException();
        } else {
            throw new Asn1MissingRequiredException(_b, "type");
        }
        // [1] is constructed and the value inside keeps its own tag, so the open type is decoded
        // with explicit true inside the wrapper.
        if (ctx.matchElemTag((short) 0x80, (short) 0x20, 1, h, true)) {
            int start = _b.getByteCount();
            value = new Asn1OpenType();
            value.decode(_b, true, h.value);
            if (h.value == -9999) matchTag(_b, Asn1Tag.EOC);
            else if (_b.getByteCount() - start != h.value) throw new Asn1InvalidLengthException();
        } else {
            throw new Asn1MissingRequiredException(_b, "value");
        }
        // Leftover content tagged [0] or [1] means a repeated component and fails with a sequence
        // order error.
        if (!ctx.expired()) {
            Asn1Tag t = _b.peekTag();
            if (t.equals((short) 0x80, (short) 0, 0)
                || t.equals((short) 0x80, (short) 0x20, 1)) {
                throw new Asn1SeqOrderException();
            }
        }
        if (explicit && len == -9999) matchTag(_b, Asn1Tag.EOC);
    }

    /**
     * value is written first because the buffer fills from the end. type is then written without
     * its own tag and wrapped in [0], so 9 content bytes become 11 with the one-byte tag and
     * one-byte length.
     */
    public int encode(Asn1BerEncodeBuffer _b, boolean explicit) throws Asn1Exception {
        int total = 0;
        int len;
        if (value == null) throw new Asn1MissingRequiredException("value");
        len = value.encode(_b, true);
        total += len + _b.encodeTagAndLength((short) 0x80, (short) 0x20, 1, len);
        // type is checked only after value's bytes are in the buffer, so a null type throws with a
        // partial encoding already written.
        if (type == null) throw new Asn1MissingRequiredException("type");
        len = type.encode(_b, false);
        total += len + _b.encodeTagAndLength((short) 0x80, (short) 0, 0, len);
        if (explicit) total += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, total);
        return total;
    }

    public void print(PrintStream ps, String name, int level) {
        indent(ps, level);
        ps.println(name + " {");
        if (type != null) type.print(ps, "type", level + 1);
        if (value != null) value.print(ps, "value", level + 1);
        indent(ps, level);
        ps.println("}");
    }
}
