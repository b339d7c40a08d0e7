/*
 * Reads and writes a five-field SEQUENCE in BER: an INTEGER version, an optional element under
 * context tag [0], a SET, a SEQUENCE and an optional element under [1], each handed to its own
 * type's decode and encode. decode takes them strictly in that order, failing on a missing
 * required field and checking the byte count of the two tagged optional fields, then rejects any
 * of the five tags found after the last field. encode walks the fields in reverse because the
 * buffer is filled from the end, and print dumps the non-null fields one level deeper.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/** EnvelopedData ::= SEQUENCE { version, originatorInfo [0] IMPLICIT OPTIONAL, recipientInfos, encryptedContentInfo, unprotectedAttrs [1] IMPLICIT OPTIONAL } */
public class EnvelopedData extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        setKey(KeyConstants.key);
    }

    /**
     * Required; matched by universal tag 2 and written last by encode so it comes out first.
     */
    public CMSVersion version;
    /**
     * Optional; stays null when the [0] tag is absent, and encode then writes nothing for it.
     */
    public OriginatorInfo originatorInfo;
    public RecipientInfos recipientInfos;
    public EncryptedContentInfo encryptedContentInfo;
    /**
     * Optional in the same way as originatorInfo, carried under context tag [1].
     */
    public UnprotectedAttributes unprotectedAttrs;

    public EnvelopedData() {
        init();
    }

    public EnvelopedData(CMSVersion version, OriginatorInfo originatorInfo, RecipientInfos recipientInfos, EncryptedContentInfo encryptedContentInfo, UnprotectedAttributes unprotectedAttrs) {
        this.version = version;
        this.originatorInfo = originatorInfo;
        this.recipientInfos = recipientInfos;
        this.encryptedContentInfo = encryptedContentInfo;
        this.unprotectedAttrs = unprotectedAttrs;
    }

    public void init() {
        version = null;
        originatorInfo = null;
        recipientInfos = null;
        encryptedContentInfo = null;
        unprotectedAttrs = null;
    }

    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        int len = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
        // Clearing first means an absent optional field reads as null rather than keeping an older
        // value.
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
        IntHolder elemLen = new IntHolder();
        if (context.matchElemTag((short) 0, (short) 0, 2, elemLen, false)) {
            version = new CMSVersion();
            version.decode(buffer, true, elemLen.value);
        } else throw new Asn1MissingRequiredException(buffer, "version");
        // The [0] tag replaces the type's own tag: its header has just been read, so the content
        // is decoded with explicit false and the length from that header.
        if (context.matchElemTag((short) 128, (short) 32, 0, elemLen, true)) {
            int start = buffer.getByteCount();
            originatorInfo = new OriginatorInfo();
            originatorInfo.decode(buffer, false, elemLen.value);
            // Bytes consumed must equal the declared length, e.g. a declared 40 with 38 consumed
            // fails; with -9999 an end-of-contents tag is read instead.
            if (elemLen.value == -9999) matchTag(buffer, Asn1Tag.EOC);
            else if (buffer.getByteCount() - start != elemLen.value) throw new Asn1InvalidLengthException();
        }
        // Constructed tag 17 is a SET; if it is not next, the field is missing even when the
        // optional [0] before it was skipped.
        if (context.matchElemTag((short) 0, (short) 32, 17, elemLen, false)) {
            recipientInfos = new RecipientInfos();
            recipientInfos.decode(buffer, true, elemLen.value);
        } else throw new Asn1MissingRequiredException(buffer, "recipientInfos");
        if (context.matchElemTag((short) 0, (short) 32, 16, elemLen, false)) {
            encryptedContentInfo = new EncryptedContentInfo();
            encryptedContentInfo.decode(buffer, true, elemLen.value);
        } else throw new Asn1MissingRequiredException(buffer, "encryptedContentInfo");
        // Handled like the [0] field, including the length and end-of-contents checks.
        if (context.matchElemTag((short) 128, (short) 32, 1, elemLen, true)) {
            int start = buffer.getByteCount();
            unprotectedAttrs = new UnprotectedAttributes();
            unprotectedAttrs.decode(buffer, false, elemLen.value);
            if (elemLen.value == -9999) matchTag(buffer, Asn1Tag.EOC);
            else if (buffer.getByteCount() - start != elemLen.value) throw new Asn1InvalidLengthException();
        }
        // One of the five field tags still waiting means a field was repeated or out of order;
        // other trailing tags are not checked here.
        if (!context.expired()) {
            Asn1Tag next = buffer.peekTag();
            if (next.equals((short) 0, (short) 0, 2) || next.equals((short) 128, (short) 32, 0) || next.equals((short) 0, (short) 32, 17) || next.equals((short) 0, (short) 32, 16) || next.equals((short) 128, (short) 32, 1))
                throw new Asn1SeqOrderException();
        }
        if (explicit && len == -9999) matchTag(buffer, Asn1Tag.EOC);
    }

    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int len = 0, n;
        // Encoded first because it is last in the sequence; n is its content length and the [1]
        // header goes in front, so 30 content bytes plus a 2-byte header add 32.
        if (unprotectedAttrs != null) {
            n = unprotectedAttrs.encode(buffer, false);
            len += n + buffer.encodeTagAndLength((short) 128, (short) 32, 1, n);
        }
        if (encryptedContentInfo == null) throw new Asn1MissingRequiredException("encryptedContentInfo");
        len += encryptedContentInfo.encode(buffer, true);
        if (recipientInfos == null) throw new Asn1MissingRequiredException("recipientInfos");
        len += recipientInfos.encode(buffer, true);
        // The optional [0] field follows the same pattern, written after the SET so it lands
        // before it.
        if (originatorInfo != null) {
            n = originatorInfo.encode(buffer, false);
            len += n + buffer.encodeTagAndLength((short) 128, (short) 32, 0, n);
        }
        // Written last so it ends up first, directly after the SEQUENCE header.
        if (version == null) throw new Asn1MissingRequiredException("version");
        len += version.encode(buffer, true);
        // The outer header covers every field written above; with explicit false the caller
        // supplies its own tag.
        if (explicit) len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
        return len;
    }

    /**
     * Fields print in sequence order, each one indent level deeper than the braces.
     */
    public void print(PrintStream out, String name, int level) {
        indent(out, level);
        out.println(name + " {");
        if (version != null) version.print(out, "version", level + 1);
        if (originatorInfo != null) originatorInfo.print(out, "originatorInfo", level + 1);
        if (recipientInfos != null) recipientInfos.print(out, "recipientInfos", level + 1);
        if (encryptedContentInfo != null) encryptedContentInfo.print(out, "encryptedContentInfo", level + 1);
        if (unprotectedAttrs != null) unprotectedAttrs.print(out, "unprotectedAttrs", level + 1);
        indent(out, level);
        out.println("}");
    }
}
