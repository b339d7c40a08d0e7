/*
 * Reads and writes a four-field SEQUENCE: an INTEGER version, a recipient identifier CHOICE, an
 * algorithm SEQUENCE and an OCTET STRING holding the encrypted key. decode follows that order,
 * letting RecipientIdentifier pick its own alternative from whatever comes after the version, and
 * throws on any missing field. encode writes the fields in reverse because the buffer fills from
 * the end, and print dumps them indented.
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

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

/** KeyTransRecipientInfo ::= SEQUENCE { version, rid RecipientIdentifier, keyEncryptionAlgorithm, encryptedKey } */
public class KeyTransRecipientInfo extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        setKey(KeyConstants.key);
    }

    /**
     * Required; matched by universal tag 2.
     */
    public CMSVersion version;
    /**
     * Required; a CHOICE, so its tag is not checked here.
     */
    public RecipientIdentifier rid;
    /**
     * Required; matched by the SEQUENCE tag.
     */
    public AlgorithmIdentifier keyEncryptionAlgorithm;
    /**
     * Required; matched by universal tag 4.
     */
    public Asn1OctetString encryptedKey;

    public KeyTransRecipientInfo() {
        init();
    }

    public KeyTransRecipientInfo(CMSVersion version, RecipientIdentifier rid, AlgorithmIdentifier keyEncryptionAlgorithm, Asn1OctetString encryptedKey) {
        this.version = version;
        this.rid = rid;
        this.keyEncryptionAlgorithm = keyEncryptionAlgorithm;
        this.encryptedKey = encryptedKey;
    }

    public void init() {
        version = null;
        rid = null;
        keyEncryptionAlgorithm = null;
        encryptedKey = null;
    }

    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        int len = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
        // Clears fields before reading.
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
        IntHolder elemLen = new IntHolder();
        if (context.matchElemTag((short) 0, (short) 0, 2, elemLen, false)) {
            version = new CMSVersion();
            version.decode(buffer, true, elemLen.value);
        } else throw new Asn1MissingRequiredException(buffer, "version");
        // Any remaining element goes to RecipientIdentifier, which reads its own tag and picks an
        // alternative; only an empty remainder counts as missing.
        if (!context.expired()) {
            rid = new RecipientIdentifier();
            rid.decode(buffer, true, 0);
        } else throw new Asn1MissingRequiredException(buffer, "rid");
        // The CHOICE decode must leave the buffer at this SEQUENCE, or this field is reported
        // missing.
        if (context.matchElemTag((short) 0, (short) 32, 16, elemLen, false)) {
            keyEncryptionAlgorithm = new AlgorithmIdentifier();
            keyEncryptionAlgorithm.decode(buffer, true, elemLen.value);
        } else throw new Asn1MissingRequiredException(buffer, "keyEncryptionAlgorithm");
        if (context.matchElemTag((short) 0, (short) 0, 4, elemLen, false)) {
            encryptedKey = new Asn1OctetString();
            encryptedKey.decode(buffer, true, elemLen.value);
        } else throw new Asn1MissingRequiredException(buffer, "encryptedKey");
        // A trailing INTEGER, SEQUENCE or OCTET STRING after the key is an ordering error; the
        // tags of the CHOICE are not in this check.
        if (!context.expired()) {
            Asn1Tag next = buffer.peekTag();
            if (next.equals((short) 0, (short) 0, 2) || next.equals((short) 0, (short) 32, 16) || next.equals((short) 0, (short) 0, 4))
                throw new Asn1SeqOrderException();
        }
        // A length of -9999 is closed by an end-of-contents tag, read here.
        if (explicit && len == -9999) matchTag(buffer, Asn1Tag.EOC);
    }

    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int len = 0, n;
        // Fields go in reverse so the version ends up first.
        if (encryptedKey == null) throw new Asn1MissingRequiredException("encryptedKey");
        len += encryptedKey.encode(buffer, true);
        if (keyEncryptionAlgorithm == null) throw new Asn1MissingRequiredException("keyEncryptionAlgorithm");
        len += keyEncryptionAlgorithm.encode(buffer, true);
        if (rid == null) throw new Asn1MissingRequiredException("rid");
        // The CHOICE writes whichever alternative it holds, with that alternative's tag.
        len += rid.encode(buffer, true);
        if (version == null) throw new Asn1MissingRequiredException("version");
        len += version.encode(buffer, true);
        // The header counts toward the result, e.g. 3 + 30 + 15 + 128 = 176 content bytes plus a
        // 3-byte header returns 179.
        if (explicit) len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
        return len;
    }

    /**
     * Prints non-null fields in sequence order, one level deeper.
     */
    public void print(PrintStream out, String name, int level) {
        indent(out, level);
        out.println(name + " {");
        if (version != null) version.print(out, "version", level + 1);
        if (rid != null) rid.print(out, "rid", level + 1);
        if (keyEncryptionAlgorithm != null) keyEncryptionAlgorithm.print(out, "keyEncryptionAlgorithm", level + 1);
        if (encryptedKey != null) encryptedKey.print(out, "encryptedKey", level + 1);
        indent(out, level);
        out.println("}");
    }
}
