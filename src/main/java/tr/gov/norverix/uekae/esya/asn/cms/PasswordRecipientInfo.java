/*
 * Maps a four-field ASN.1 SEQUENCE to and from BER. The fields are a version INTEGER, an optional
 * key derivation AlgorithmIdentifier carried under implicit context tag [0], a key encryption
 * AlgorithmIdentifier, and the encrypted key as an OCTET STRING. decode reads the fields in that
 * order and skips the optional one when its tag is absent. encode writes them from last to first,
 * wrapping the optional field in its [0] tag only when it is set. Every field except
 * keyDerivationAlgorithm is required: a null one stops encoding, and an absent one stops decoding,
 * with Asn1MissingRequiredException.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

/** PasswordRecipientInfo ::= SEQUENCE { version, keyDerivationAlgorithm [0] IMPLICIT OPTIONAL, keyEncryptionAlgorithm, encryptedKey } */
public class PasswordRecipientInfo extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        setKey(KeyConstants.key);
    }

    /**
     * Decoded from a universal INTEGER, tag 2.
     */
    public CMSVersion version;
    /**
     * Optional: null means the [0] element was absent on decode, or should be left out on encode.
     */
    public AlgorithmIdentifier keyDerivationAlgorithm;
    public AlgorithmIdentifier keyEncryptionAlgorithm;
    public Asn1OctetString encryptedKey;

    public PasswordRecipientInfo() {
        init();
    }

    public PasswordRecipientInfo(CMSVersion version, AlgorithmIdentifier keyDerivationAlgorithm, AlgorithmIdentifier keyEncryptionAlgorithm, Asn1OctetString encryptedKey) {
        this.version = version;
        this.keyDerivationAlgorithm = keyDerivationAlgorithm;
        this.keyEncryptionAlgorithm = keyEncryptionAlgorithm;
        this.encryptedKey = encryptedKey;
    }

    public void init() {
        version = null;
        keyDerivationAlgorithm = null;
        keyEncryptionAlgorithm = null;
        encryptedKey = null;
    }

    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        int len = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
        IntHolder elemLen = new IntHolder();
        // Universal primitive tag 2 is INTEGER. The tag is left in place for CMSVersion's own
        // explicit decode.
        if (context.matchElemTag((short) 0, (short) 0, 2, elemLen, false)) {
            version = new CMSVersion();
            version.decode(buffer, true, elemLen.value);
        } else throw new Asn1MissingRequiredException(buffer, "version");
        // Here the last argument is true, so the [0] tag and length are consumed. The implicit tag
        // replaces the SEQUENCE tag, so AlgorithmIdentifier is decoded with explicit false and the
        // length in elemLen.
        if (context.matchElemTag((short) 128, (short) 32, 0, elemLen, true)) {
            // start marks the first content byte, so the bytes read can be checked against the
            // element length.
            int start = buffer.getByteCount();
            keyDerivationAlgorithm = new AlgorithmIdentifier();
            keyDerivationAlgorithm.decode(buffer, false, elemLen.value);
            // An indefinite [0] ends with an end-of-contents marker that must be consumed; a
            // definite one must use exactly its length. For example, [0] with length 13 must
            // advance the byte count by exactly 13 from start.
            if (elemLen.value == -9999) matchTag(buffer, Asn1Tag.EOC);
            else if (buffer.getByteCount() - start != elemLen.value) throw new Asn1InvalidLengthException();
        }
        // Whether or not the optional field was present, the SEQUENCE checked here is the key
        // encryption algorithm; the two algorithm fields are told apart only by the [0] tag.
        if (context.matchElemTag((short) 0, (short) 32, 16, elemLen, false)) {
            keyEncryptionAlgorithm = new AlgorithmIdentifier();
            keyEncryptionAlgorithm.decode(buffer, true, elemLen.value);
        } else throw new Asn1MissingRequiredException(buffer, "keyEncryptionAlgorithm");
        if (context.matchElemTag((short) 0, (short) 0, 4, elemLen, false)) {
            encryptedKey = new Asn1OctetString();
            encryptedKey.decode(buffer, true, elemLen.value);
        } else throw new Asn1MissingRequiredException(buffer, "encryptedKey");
        // Any of the four field tags after the last field means a repeated or misplaced element.
        if (!context.expired()) {
            Asn1Tag next = buffer.peekTag();
            if (next.equals((short) 0, (short) 0, 2) || next.equals((short) 128, (short) 32, 0) || next.equals((short) 0, (short) 32, 16) || next.equals((short) 0, (short) 0, 4))
                throw new Asn1SeqOrderException();
        }
        // An indefinite-length sequence is closed by an end-of-contents marker, consumed here.
        if (explicit && len == -9999) matchTag(buffer, Asn1Tag.EOC);
    }

    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int len = 0, n;
        // encryptedKey is the last field, so it is encoded first into the backward-filling buffer.
        if (encryptedKey == null) throw new Asn1MissingRequiredException("encryptedKey");
        len += encryptedKey.encode(buffer, true);
        if (keyEncryptionAlgorithm == null) throw new Asn1MissingRequiredException("keyEncryptionAlgorithm");
        len += keyEncryptionAlgorithm.encode(buffer, true);
        // The field is written without its own SEQUENCE tag and then given the constructed [0]
        // tag. n is kept so the header length covers only the contents; for example, 13 content
        // bytes gain a two-byte header, adding 15 to len.
        if (keyDerivationAlgorithm != null) {
            n = keyDerivationAlgorithm.encode(buffer, false);
            len += n + buffer.encodeTagAndLength((short) 128, (short) 32, 0, n);
        }
        // version is the first field, so it is encoded last, just before the outer header.
        if (version == null) throw new Asn1MissingRequiredException("version");
        len += version.encode(buffer, true);
        if (explicit) len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
        return len;
    }

    public void print(PrintStream out, String name, int level) {
        indent(out, level);
        out.println(name + " {");
        if (version != null) version.print(out, "version", level + 1);
        if (keyDerivationAlgorithm != null) keyDerivationAlgorithm.print(out, "keyDerivationAlgorithm", level + 1);
        if (keyEncryptionAlgorithm != null) keyEncryptionAlgorithm.print(out, "keyEncryptionAlgorithm", level + 1);
        if (encryptedKey != null) encryptedKey.print(out, "encryptedKey", level + 1);
        indent(out, level);
        out.println("}");
    }
}
