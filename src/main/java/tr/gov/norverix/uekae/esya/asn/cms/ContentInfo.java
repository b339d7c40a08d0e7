/*
 * Maps a SEQUENCE of a required content-type identifier and an optional content wrapped in an
 * explicit [0] tag. decode requires the identifier, then unwraps [0] if it is present and checks
 * that the inner value filled exactly the wrapper's length. encode builds the same layout back to
 * front: the inner content first, then its [0] header, then the identifier, then the outer
 * SEQUENCE header.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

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

/** ContentInfo ::= SEQUENCE { contentType ContentType, content [0] EXPLICIT ANY DEFINED BY contentType OPTIONAL } */
public class ContentInfo extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        setKey(KeyConstants.key);
    }

    public Asn1ObjectIdentifier contentType;
    public Asn1OpenType content;

    public ContentInfo() {
        init();
    }

    public ContentInfo(Asn1ObjectIdentifier contentType, Asn1OpenType content) {
        this.contentType = contentType;
        this.content = content;
    }

    /**
     * Builds the identifier from its arcs, so for example {1, 2, 3} becomes the identifier 1.2.3.
     */
    public ContentInfo(int[] contentType, Asn1OpenType content) {
        this(new Asn1ObjectIdentifier(contentType), content);
    }

    public void init() {
        contentType = null;
        content = null;
    }

    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        int len = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
        IntHolder elemLen = new IntHolder();
        // Universal tag 6 (OBJECT IDENTIFIER) must come first; without it decoding stops with a
        // missing-field error.
        if (context.matchElemTag((short) 0, (short) 0, 6, elemLen, false)) {
            contentType = new Asn1ObjectIdentifier();
            contentType.decode(buffer, true, elemLen.value);
        } else throw new Asn1MissingRequiredException(buffer, "contentType");
        // Class 128 with form 32 is a constructed context-specific [0] tag. elemLen receives the
        // length of the wrapper, and the inner open type then reads its own tag inside it.
        if (context.matchElemTag((short) 128, (short) 32, 0, elemLen, true)) {
            int start = buffer.getByteCount();
            content = new Asn1OpenType();
            content.decode(buffer, true, elemLen.value);
            // For a -9999 wrapper length the [0] is closed by an EOC tag. Otherwise the bytes
            // consumed since start must equal the wrapper length: a [0] of length 10 whose inner
            // element spans only 8 bytes throws Asn1InvalidLengthException.
            if (elemLen.value == -9999) matchTag(buffer, Asn1Tag.EOC);
            else if (buffer.getByteCount() - start != elemLen.value) throw new Asn1InvalidLengthException();
        }
        // A second identifier or [0] tag after the parsed fields means a field repeated or
        // appeared out of order, which is reported as a sequence order error.
        if (!context.expired()) {
            Asn1Tag next = buffer.peekTag();
            if (next.equals((short) 0, (short) 0, 6) || next.equals((short) 128, (short) 32, 0))
                throw new Asn1SeqOrderException();
        }
        if (explicit && len == -9999) matchTag(buffer, Asn1Tag.EOC);
    }

    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int len = 0, n;
        // The inner value is written first, and its [0] header is then prepended using the inner
        // length n. For example, a 12-byte inner value gets a 2-byte header, adding 14 to len.
        if (content != null) {
            n = content.encode(buffer, true);
            len += n + buffer.encodeTagAndLength((short) 128, (short) 32, 0, n);
        }
        if (contentType == null) throw new Asn1MissingRequiredException("contentType");
        len += contentType.encode(buffer, true);
        if (explicit) len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
        return len;
    }

    public void print(PrintStream out, String name, int level) {
        indent(out, level);
        out.println(name + " {");
        if (contentType != null) contentType.print(out, "contentType", level + 1);
        if (content != null) content.print(out, "content", level + 1);
        indent(out, level);
        out.println("}");
    }
}
