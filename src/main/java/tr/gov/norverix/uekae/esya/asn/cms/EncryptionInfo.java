/*
 * Reads and writes a two-field SEQUENCE, an object identifier followed by a value of any type, in
 * BER through the ASN1J runtime. decode clears both fields with init, requires the identifier's
 * universal tag 6, then takes whatever element follows as a raw open type. encode writes the value
 * before the identifier because the buffer is filled from the end, so the identifier still comes
 * out first. print writes an indented text dump of the non-null fields.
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

/** EncryptionInfo ::= SEQUENCE { encryptionInfoType OBJECT IDENTIFIER, encryptionInfoValue ANY DEFINED BY encryptionInfoType } */
public class EncryptionInfo extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        setKey(KeyConstants.key);
    }

    /**
     * Only stored; decode and encode never look at it to decide how the value is read.
     */
    public Asn1ObjectIdentifier encryptionInfoType;
    /**
     * Holds the following element as read, without interpreting it; null until set or decoded.
     */
    public Asn1OpenType encryptionInfoValue;

    public EncryptionInfo() {
        init();
    }

    public EncryptionInfo(Asn1ObjectIdentifier encryptionInfoType, Asn1OpenType encryptionInfoValue) {
        this.encryptionInfoType = encryptionInfoType;
        this.encryptionInfoValue = encryptionInfoValue;
    }

    public void init() {
        encryptionInfoType = null;
        encryptionInfoValue = null;
    }

    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        // With explicit set, the SEQUENCE tag is read here and its length used; otherwise the
        // caller has already consumed an implicit tag and passes the content length.
        int len = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
        // Cleared first so fields from an earlier decode of this object never survive into this
        // one.
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
        IntHolder elemLen = new IntHolder();
        if (context.matchElemTag((short) 0, (short) 0, 6, elemLen, false)) {
            encryptionInfoType = new Asn1ObjectIdentifier();
            encryptionInfoType.decode(buffer, true, elemLen.value);
        } else throw new Asn1MissingRequiredException(buffer, "encryptionInfoType");
        // Any element left inside the sequence is taken as the value whatever its tag; only an
        // empty remainder counts as missing.
        if (!context.expired()) {
            encryptionInfoValue = new Asn1OpenType();
            encryptionInfoValue.decode(buffer, true, 0);
        } else throw new Asn1MissingRequiredException(buffer, "encryptionInfoValue");
        // A second object identifier after the value means the fields are out of order, so it
        // fails instead of being passed over.
        if (!context.expired()) {
            Asn1Tag next = buffer.peekTag();
            if (next.equals((short) 0, (short) 0, 6))
                throw new Asn1SeqOrderException();
        }
        // A length of -9999 goes with an end-of-contents tag closing the sequence, which is read
        // here so the buffer stops right after this element.
        if (explicit && len == -9999) matchTag(buffer, Asn1Tag.EOC);
    }

    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int len = 0, n;
        // Fields are written last to first: each encode puts its bytes in front of what is already
        // in the buffer.
        if (encryptionInfoValue == null) throw new Asn1MissingRequiredException("encryptionInfoValue");
        len += encryptionInfoValue.encode(buffer, true);
        if (encryptionInfoType == null) throw new Asn1MissingRequiredException("encryptionInfoType");
        len += encryptionInfoType.encode(buffer, true);
        // The header is added after the content so it lands in front; e.g. 11 identifier bytes
        // plus 20 value bytes plus a 2-byte header returns 33.
        if (explicit) len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
        return len;
    }

    public void print(PrintStream out, String name, int level) {
        indent(out, level);
        out.println(name + " {");
        if (encryptionInfoType != null) encryptionInfoType.print(out, "encryptionInfoType", level + 1);
        if (encryptionInfoValue != null) encryptionInfoValue.print(out, "encryptionInfoValue", level + 1);
        indent(out, level);
        out.println("}");
    }
}
