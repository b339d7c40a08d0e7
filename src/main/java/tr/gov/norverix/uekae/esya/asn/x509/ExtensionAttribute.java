/*
 * Decodes and encodes a SEQUENCE pairing an integer type code under implicit context tag [0] with
 * a value under constructed context tag [1]. That value holds a complete inner encoding, kept as
 * an open type. The type code must lie in 0..256 in both directions, and both fields are required:
 * decode throws on a missing tag and encode on a null field. decode reads the fields in order
 * after init clears them, while encode writes the value first because the buffer fills back to
 * front.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OpenType;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Objects;

/**
 * ExtensionAttribute ::= SEQUENCE { extension-attribute-type [0] IMPLICIT INTEGER (0..256),
 * extension-attribute-value [1] ANY DEFINED BY extension-attribute-type }
 */
public class ExtensionAttribute extends Asn1Type
{
    private static final long serialVersionUID = 55L;

    private static final String[] labels = { "extension_attribute_type", "extension_attribute_value" };

    static {
        setKey(KeyConstants.KEY);
    }

    public Asn1Integer extension_attribute_type;
    public Asn1OpenType extension_attribute_value;

    public ExtensionAttribute() {
        init();
    }

    public ExtensionAttribute(Asn1Integer extension_attribute_type, Asn1OpenType extension_attribute_value) {
        this.extension_attribute_type = extension_attribute_type;
        this.extension_attribute_value = extension_attribute_value;
    }

    /**
     * The long is wrapped without a range check; 257 is accepted here and rejected only when
     * encode runs.
     */
    public ExtensionAttribute(long extension_attribute_type, Asn1OpenType extension_attribute_value) {
        this.extension_attribute_type = new Asn1Integer(extension_attribute_type);
        this.extension_attribute_value = extension_attribute_value;
    }

    public void init() {
        extension_attribute_type = null;
        extension_attribute_value = null;
    }

    public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int implicitLength)
        throws Asn1Exception, IOException
    {
        int len = explicit ? matchTag(_b, Asn1Tag.SEQUENCE) : implicitLength;
        init();
        Asn1BerDecodeContext ctx = new Asn1BerDecodeContext(_b, len);
        IntHolder h = new IntHolder();

        if (!ctx.matchElemTag((short) 0x80, (short) 0, 0, h, true)) throw new Asn1MissingRequiredException(_b, labels[0]);
        extension_attribute_type = new Asn1Integer();
        extension_attribute_type.decode(_b, false, h.value);
        // The range is inclusive: 256 passes, while -1 or 257 throws with the offending value.
        if (extension_attribute_type.value < 0 || extension_attribute_type.value > 256)
            throw new Asn1ConsVioException(labels[0], extension_attribute_type.value);

        // The value tag is constructed (0x20) because [1] wraps a full inner tag, length and value
        // rather than replacing the inner tag.
        if (!ctx.matchElemTag((short) 0x80, (short) 0x20, 1, h, true)) throw new Asn1MissingRequiredException(_b, labels[1]);
        // start marks the first byte after the [1] header, so the open type's size can be checked
        // against that header's length.
        int start = _b.getByteCount();
        extension_attribute_value = new Asn1OpenType();
        // With explicit true the open type takes the inner element including its own tag and
        // length, so its content type need not be known.
        extension_attribute_value.decode(_b, true, 0);
        // A -9999 [1] length means the wrapper ends with an end-of-contents marker to consume.
        // Otherwise the inner element must fill the [1] contents exactly; for example, an inner
        // 12-byte element under a declared length of 14 throws.
        if (h.value == -9999) matchTag(_b, Asn1Tag.EOC);
        else if (_b.getByteCount() - start != h.value) throw new Asn1InvalidLengthException();

        // A further [0] or [1] after both fields is out of order and rejected.
        if (!ctx.expired()) {
            Asn1Tag tag = _b.peekTag();
            if (tag.equals((short) 0x80, (short) 0, 0) || tag.equals((short) 0x80, (short) 0x20, 1))
                throw new Asn1SeqOrderException();
        }
        if (explicit && len == -9999) matchTag(_b, Asn1Tag.EOC);
    }

    public int encode(Asn1BerEncodeBuffer _b, boolean explicit) throws Asn1Exception
    {
        // All required-field and range checks run before any bytes are written, so a failure here
        // adds nothing to the buffer.
        if (extension_attribute_value == null) throw new Asn1MissingRequiredException(labels[1]);
        if (extension_attribute_type == null) throw new Asn1MissingRequiredException(labels[0]);
        if (extension_attribute_type.value < 0 || extension_attribute_type.value > 256)
            throw new Asn1ConsVioException(labels[0], extension_attribute_type.value);
        int l = extension_attribute_value.encode(_b, true);
        // The value's length l is wrapped in constructed [1]; the type is then written in front of
        // it with primitive [0].
        int len = l + _b.encodeTagAndLength((short) 0x80, (short) 0x20, 1, l);
        l = extension_attribute_type.encode(_b, false);
        len += l + _b.encodeTagAndLength((short) 0x80, (short) 0, 0, l);
        if (explicit) len += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
        return len;
    }

    public boolean equals(Object o) {
        if (!(o instanceof ExtensionAttribute)) return false;
        ExtensionAttribute x = (ExtensionAttribute) o;
        return Objects.equals(extension_attribute_type, x.extension_attribute_type)
            && Objects.equals(extension_attribute_value, x.extension_attribute_value);
    }

    public int hashCode() {
        return Objects.hash(extension_attribute_type, extension_attribute_value);
    }

    public void print(PrintStream _ps, String name, int level)
    {
        indent(_ps, level);
        _ps.println(name + " {");
        if (extension_attribute_type != null) extension_attribute_type.print(_ps, labels[0], level + 1);
        if (extension_attribute_value != null) extension_attribute_value.print(_ps, labels[1], level + 1);
        indent(_ps, level);
        _ps.println("}");
    }
}
