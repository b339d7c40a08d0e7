/*
 * Maps an ASN.1 SEQUENCE of a key agreement recipient identifier and an encrypted key OCTET STRING
 * to and from BER. The identifier's type reads its own tag, so decode takes it whenever content
 * remains and checks only the second field's tag. encode writes the key first and the identifier
 * after it, because the buffer fills backward. Both fields are required; init clears them at the
 * start of decode, and print dumps those present.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/** RecipientEncryptedKey ::= SEQUENCE { rid KeyAgreeRecipientIdentifier, encryptedKey EncryptedKey } */
public class RecipientEncryptedKey extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        setKey(KeyConstants.key);
    }

    /**
     * Decoded by KeyAgreeRecipientIdentifier itself, with no tag test here.
     */
    public KeyAgreeRecipientIdentifier rid;
    public Asn1OctetString encryptedKey;

    public RecipientEncryptedKey() {
        init();
    }

    public RecipientEncryptedKey(KeyAgreeRecipientIdentifier rid, Asn1OctetString encryptedKey) {
        this.rid = rid;
        this.encryptedKey = encryptedKey;
    }

    public void init() {
        rid = null;
        encryptedKey = null;
    }

    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        // Explicit decoding matches the SEQUENCE tag; otherwise the caller's length is used. A
        // value of -9999 marks the indefinite form.
        int len = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
        IntHolder elemLen = new IntHolder();
        // An empty sequence has no identifier and is rejected.
        if (!context.expired()) {
            rid = new KeyAgreeRecipientIdentifier();
            rid.decode(buffer, true, 0);
        } else throw new Asn1MissingRequiredException(buffer, "rid");
        // Universal primitive tag 4 is OCTET STRING. The tag is left in place for the explicit
        // nested decode.
        if (context.matchElemTag((short) 0, (short) 0, 4, elemLen, false)) {
            encryptedKey = new Asn1OctetString();
            encryptedKey.decode(buffer, true, elemLen.value);
        } else throw new Asn1MissingRequiredException(buffer, "encryptedKey");
        // A second OCTET STRING after the key is treated as a repeated field.
        if (!context.expired()) {
            Asn1Tag next = buffer.peekTag();
            if (next.equals((short) 0, (short) 0, 4))
                throw new Asn1SeqOrderException();
        }
        // An indefinite-length sequence has its end-of-contents marker consumed here.
        if (explicit && len == -9999) matchTag(buffer, Asn1Tag.EOC);
    }

    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int len = 0, n;
        // The key is encoded before rid because fields go from last to first into the
        // backward-filling buffer.
        if (encryptedKey == null) throw new Asn1MissingRequiredException("encryptedKey");
        len += encryptedKey.encode(buffer, true);
        if (rid == null) throw new Asn1MissingRequiredException("rid");
        len += rid.encode(buffer, true);
        if (explicit) len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
        return len;
    }

    public void print(PrintStream out, String name, int level) {
        indent(out, level);
        out.println(name + " {");
        if (rid != null) rid.print(out, "rid", level + 1);
        if (encryptedKey != null) encryptedKey.print(out, "encryptedKey", level + 1);
        indent(out, level);
        out.println("}");
    }
}
