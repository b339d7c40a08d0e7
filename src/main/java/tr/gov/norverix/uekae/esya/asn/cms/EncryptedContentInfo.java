/*
 * Maps a SEQUENCE of a required content-type identifier, a required algorithm identifier, and
 * optional encrypted bytes under an implicit primitive [0] tag. decode requires the first two
 * fields in order, then reads [0] if present, checks that its length matches the bytes consumed,
 * and rejects any repeated or misplaced field tag. encode writes the three fields in reverse order
 * into the back-filled buffer and throws if either required field is null.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

/** EncryptedContentInfo ::= SEQUENCE { contentType, contentEncryptionAlgorithm, encryptedContent [0] IMPLICIT OPTIONAL } */
public class EncryptedContentInfo extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        setKey(KeyConstants.key);
    }

    public Asn1ObjectIdentifier contentType;
    public AlgorithmIdentifier contentEncryptionAlgorithm;
    public Asn1OctetString encryptedContent;

    public EncryptedContentInfo() {
        init();
    }

    public EncryptedContentInfo(Asn1ObjectIdentifier contentType, AlgorithmIdentifier contentEncryptionAlgorithm, Asn1OctetString encryptedContent) {
        this.contentType = contentType;
        this.contentEncryptionAlgorithm = contentEncryptionAlgorithm;
        this.encryptedContent = encryptedContent;
    }

    public void init() {
        contentType = null;
        contentEncryptionAlgorithm = null;
        encryptedContent = null;
    }

    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        int len = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
        IntHolder elemLen = new IntHolder();
        // Universal tag 6 (OBJECT IDENTIFIER) must come first; if it is absent, decoding stops
        // with a missing-field error.
        if (context.matchElemTag((short) 0, (short) 0, 6, elemLen, false)) {
            contentType = new Asn1ObjectIdentifier();
            contentType.decode(buffer, true, elemLen.value);
        } else throw new Asn1MissingRequiredException(buffer, "contentType");
        // The algorithm identifier must follow as a universal constructed SEQUENCE (class 0, form
        // 32, number 16).
        if (context.matchElemTag((short) 0, (short) 32, 16, elemLen, false)) {
            contentEncryptionAlgorithm = new AlgorithmIdentifier();
            contentEncryptionAlgorithm.decode(buffer, true, elemLen.value);
        } else throw new Asn1MissingRequiredException(buffer, "contentEncryptionAlgorithm");
        // Class 128 with form 0 is a primitive context-specific [0]. The [0] tag replaces the
        // octet string's own tag, so the octet string is decoded with explicit false, and elemLen
        // is the length of the encrypted bytes themselves.
        if (context.matchElemTag((short) 128, (short) 0, 0, elemLen, true)) {
            int start = buffer.getByteCount();
            encryptedContent = new Asn1OctetString();
            encryptedContent.decode(buffer, false, elemLen.value);
            // A -9999 length is closed by an EOC tag. Otherwise exactly elemLen bytes must have
            // been read: a [0] of length 16 that yields 15 bytes throws
            // Asn1InvalidLengthException.
            if (elemLen.value == -9999) matchTag(buffer, Asn1Tag.EOC);
            else if (buffer.getByteCount() - start != elemLen.value) throw new Asn1InvalidLengthException();
        }
        // Any of the three field tags seen again after parsing means a repeated or out-of-order
        // field, which is reported as a sequence order error.
        if (!context.expired()) {
            Asn1Tag next = buffer.peekTag();
            if (next.equals((short) 0, (short) 0, 6) || next.equals((short) 0, (short) 32, 16) || next.equals((short) 128, (short) 0, 0))
                throw new Asn1SeqOrderException();
        }
        if (explicit && len == -9999) matchTag(buffer, Asn1Tag.EOC);
    }

    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int len = 0, n;
        if (encryptedContent != null) {
            // Written untagged and then given the primitive [0] header: 16 encrypted bytes give n
            // = 16 and add 18 to len.
            n = encryptedContent.encode(buffer, false);
            len += n + buffer.encodeTagAndLength((short) 128, (short) 0, 0, n);
        }
        // Required fields are checked in reverse of their SEQUENCE order, because encoding runs
        // back to front. A missing algorithm is therefore reported before a missing content type,
        // and in either case the encrypted content has already been written to the buffer.
        if (contentEncryptionAlgorithm == null) throw new Asn1MissingRequiredException("contentEncryptionAlgorithm");
        len += contentEncryptionAlgorithm.encode(buffer, true);
        if (contentType == null) throw new Asn1MissingRequiredException("contentType");
        len += contentType.encode(buffer, true);
        if (explicit) len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
        return len;
    }

    public void print(PrintStream out, String name, int level) {
        indent(out, level);
        out.println(name + " {");
        if (contentType != null) contentType.print(out, "contentType", level + 1);
        if (contentEncryptionAlgorithm != null) contentEncryptionAlgorithm.print(out, "contentEncryptionAlgorithm", level + 1);
        if (encryptedContent != null) encryptedContent.print(out, "encryptedContent", level + 1);
        indent(out, level);
        out.println("}");
    }
}
