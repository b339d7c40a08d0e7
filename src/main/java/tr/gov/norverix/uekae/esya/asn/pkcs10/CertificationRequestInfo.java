/*
 * Holds the body of a PKCS#10 certification request (version, subject name, subject public key
 * info and [0]-tagged attributes) and converts it to and from BER. encode writes the parts back to
 * front and adds the SEQUENCE header last; decode reads them front to back inside a context
 * bounded by the sequence length, after init has cleared earlier values. Every part is required
 * both ways, and a missing one raises Asn1MissingRequiredException carrying an entry of the static
 * labels table, which print also uses for its headings. A nonzero Attributes.controlFlag, read
 * once when encode or decode starts, makes each stop with that exception after its first part.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs10;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.Name;
import tr.gov.norverix.uekae.esya.asn.x509.SubjectPublicKeyInfo;

/**
 *            CertificationRequestInfo ::= SEQUENCE {
 *                version       INTEGER,
 *                subject       Name,
 *                subjectPKInfo SubjectPublicKeyInfo,
 *                attributes    [0] IMPLICIT Attributes
 *                }
 */
public class CertificationRequestInfo extends Asn1Type {
    /**
     * Thirteen entries: indices 0 to 3 go into encode errors, 4 to 7 into decode errors, and 8 to
     * 12 are print headings.
     */
    private final static String[] labels;
    private final static long serialVersionUID = 55L;

    // Decodes the labels used in error messages and in print output.
    static {
        String[] strings = new String[13];
        char[] chars;
        int length;
        int index;
        int keyIndex;

        chars = "".toCharArray();
        length = chars.length;
        index = 0;
        // Each character is XORed with a key picked by its index mod 5: 31, 8, 1, 99, 124, then
        // repeating, so index 5 uses 31 again; the if guard skips the loop for an empty array.
        if (length > index) do {
            keyIndex = index % 5;
            chars[index] = (char) (chars[index] ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 124 : 99 : 1 : 8 : 31));
            index++;
        } while (length > index);
        strings[0] = new String(chars).intern();

        chars = "".toCharArray();
        length = chars.length;
        index = 0;
        if (length > index) do {
            keyIndex = index % 5;
            chars[index] = (char) (chars[index] ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 124 : 99 : 1 : 8 : 31));
            index++;
        } while (length > index);
        strings[1] = new String(chars).intern();

        chars = "".toCharArray();
        length = chars.length;
        index = 0;
        if (length > index) do {
            keyIndex = index % 5;
            chars[index] = (char) (chars[index] ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 124 : 99 : 1 : 8 : 31));
            index++;
        } while (length > index);
        strings[2] = new String(chars).intern();

        chars = "".toCharArray();
        length = chars.length;
        index = 0;
        if (length > index) do {
            keyIndex = index % 5;
            chars[index] = (char) (chars[index] ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 124 : 99 : 1 : 8 : 31));
            index++;
        } while (length > index);
        strings[3] = new String(chars).intern();

        chars = "".toCharArray();
        length = chars.length;
        index = 0;
        if (length > index) do {
            keyIndex = index % 5;
            chars[index] = (char) (chars[index] ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 124 : 99 : 1 : 8 : 31));
            index++;
        } while (length > index);
        strings[4] = new String(chars).intern();

        chars = "".toCharArray();
        length = chars.length;
        index = 0;
        if (length > index) do {
            keyIndex = index % 5;
            chars[index] = (char) (chars[index] ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 124 : 99 : 1 : 8 : 31));
            index++;
        } while (length > index);
        strings[5] = new String(chars).intern();

        chars = "".toCharArray();
        length = chars.length;
        index = 0;
        if (length > index) do {
            keyIndex = index % 5;
            chars[index] = (char) (chars[index] ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 124 : 99 : 1 : 8 : 31));
            index++;
        } while (length > index);
        strings[6] = new String(chars).intern();

        chars = "".toCharArray();
        length = chars.length;
        index = 0;
        if (length > index) do {
            keyIndex = index % 5;
            chars[index] = (char) (chars[index] ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 124 : 99 : 1 : 8 : 31));
            index++;
        } while (length > index);
        strings[7] = new String(chars).intern();

        chars = "".toCharArray();
        length = chars.length;
        index = 0;
        if (length > index) do {
            keyIndex = index % 5;
            // The operands are swapped compared with the other blocks, but XOR gives the same
            // result either way.
            chars[index] = (char) ((keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 124 : 99 : 1 : 8 : 31) ^ chars[index]);
            index++;
        } while (length > index);
        strings[8] = new String(chars).intern();

        chars = "".toCharArray();
        length = chars.length;
        index = 0;
        if (length > index) do {
            keyIndex = index % 5;
            chars[index] = (char) ((keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 124 : 99 : 1 : 8 : 31) ^ chars[index]);
            index++;
        } while (length > index);
        strings[9] = new String(chars).intern();

        chars = "".toCharArray();
        length = chars.length;
        index = 0;
        if (length > index) do {
            keyIndex = index % 5;
            chars[index] = (char) (chars[index] ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 124 : 99 : 1 : 8 : 31));
            index++;
        } while (length > index);
        strings[10] = new String(chars).intern();

        chars = "".toCharArray();
        length = chars.length;
        index = 0;
        if (length > index) do {
            keyIndex = index % 5;
            chars[index] = (char) (chars[index] ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 124 : 99 : 1 : 8 : 31));
            index++;
        } while (length > index);
        strings[11] = new String(chars).intern();

        chars = "".toCharArray();
        length = chars.length;
        index = 0;
        if (length > index) do {
            keyIndex = index % 5;
            chars[index] = (char) (chars[index] ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 124 : 99 : 1 : 8 : 31));
            index++;
        } while (length > index);
        strings[12] = new String(chars).intern();

        labels = strings;
        setKey(KeyConstants.key);
    }

    /**
     * All four fields are required by encode and decode; null means unset, and init sets all four
     * to null.
     */
    public Asn1Integer version;
    public Name subject;
    public SubjectPublicKeyInfo subjectPKInfo;
    public Attributes attributes;

    /**
     * Leaves every field null, so a value built this way cannot be encoded until all four are
     * assigned.
     */
    public CertificationRequestInfo() {
        init();
    }

    /**
     * Wraps the plain number in a new Asn1Integer; nulls for the other parts are accepted here and
     * only rejected later by encode.
     */
    public CertificationRequestInfo(long versionValue, Name subject, SubjectPublicKeyInfo subjectPKInfo, Attributes attributes) {
        version = new Asn1Integer(versionValue);
        this.subject = subject;
        this.subjectPKInfo = subjectPKInfo;
        this.attributes = attributes;
    }

    public CertificationRequestInfo(Asn1Integer version, Name subject, SubjectPublicKeyInfo subjectPKInfo, Attributes attributes) {
        this.version = version;
        this.subject = subject;
        this.subjectPKInfo = subjectPKInfo;
        this.attributes = attributes;
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        // Read once, so every later check in this call sees the same value.
        int flag = Attributes.controlFlag;
        int length = 0;
        if (attributes != null) {
            // Attributes are encoded with explicit false so that only their contents are written,
            // and the next line wraps them in the context-specific constructed [0] tag (class 128,
            // form 32, number 0).
            int attributesLength = attributes.encode(buffer, false);
            // The returned length counts contents plus header; for example, 10 content bytes get a
            // two-byte header, giving 12.
            length = attributesLength + buffer.encodeTagAndLength((short) 128, (short) 32, 0, attributesLength) + 0;
            if (flag != 0) {
                throw new Asn1MissingRequiredException(labels[3]);
            }

            // Checks come in reverse field order because the buffer is filled from the end, so
            // subjectPKInfo is written before subject and version.
            if (subjectPKInfo == null) {
                throw new Asn1MissingRequiredException(labels[2]);
            }

            length += subjectPKInfo.encode(buffer, true);
            if (flag != 0) {
                throw new Asn1MissingRequiredException(labels[2]);
            }

            if (subject == null) {
                throw new Asn1MissingRequiredException(labels[1]);
            }

            length += subject.encode(buffer, true);
            if (flag != 0) {
                throw new Asn1MissingRequiredException(labels[1]);
            }

            if (version == null) {
                throw new Asn1MissingRequiredException(labels[0]);
            }

            // Version goes in last, which places it first in the finished sequence.
            length += version.encode(buffer, true);
            if (flag != 0) {
                throw new Asn1MissingRequiredException(labels[0]);
            }

            // When explicit is false the caller supplies its own tag, and only the content length
            // is returned.
            if (explicit) {
                length += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, length);
            }

            return length;
        } else {
            // A null attributes field fails before anything is written, unlike the other parts,
            // which are checked after attributes have already been encoded.
            throw new Asn1MissingRequiredException(labels[3]);
        }
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int length) throws Asn1Exception, IOException {
        int flag = Attributes.controlFlag;
        // With explicit set, matchTag consumes the SEQUENCE tag and returns its content length,
        // which replaces the length passed in.
        if (explicit) {
            length = matchTag(buffer, Asn1Tag.SEQUENCE);
        }

        // Clears values from any earlier decode so a failed decode leaves no stale parts.
        init();
        // The context stops element matching at the end of this sequence's contents.
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
        IntHolder elemLength = new IntHolder();
        // Expects a universal primitive INTEGER (class 0, form 0, number 2).
        if (!context.matchElemTag((short) 0, (short) 0, 2, elemLength, false)) {
            throw new Asn1MissingRequiredException(buffer, labels[4]);
        } else {
            version = new Asn1Integer();
            version.decode(buffer, true, elemLength.value);
            if (flag != 0) {
                // Only this version branch bumps BaseASNWrapper.controlCounter before throwing.
                BaseASNWrapper.controlCounter++;
                throw new Asn1MissingRequiredException(buffer, labels[4]);
            }

            // Subject must be a universal constructed SEQUENCE (number 16); decode error labels
            // follow the order 4, 7, 5, 6, not field order.
            if (!context.matchElemTag((short) 0, (short) 32, 16, elemLength, false)) {
                throw new Asn1MissingRequiredException(buffer, labels[7]);
            }

            subject = new Name();
            subject.decode(buffer, true, elemLength.value);
            if (flag != 0) {
                throw new Asn1MissingRequiredException(buffer, labels[7]);
            }

            if (!context.matchElemTag((short) 0, (short) 32, 16, elemLength, false)) {
                throw new Asn1MissingRequiredException(buffer, labels[5]);
            }

            subjectPKInfo = new SubjectPublicKeyInfo();
            subjectPKInfo.decode(buffer, true, elemLength.value);
            if (flag != 0) {
                throw new Asn1MissingRequiredException(buffer, labels[5]);
            }

            // Attributes carry the [0] constructed tag in place of their own, so Attributes.decode
            // below is called with explicit false and the length taken from the [0] header.
            if (!context.matchElemTag((short) 128, (short) 32, 0, elemLength, true)) {
                throw new Asn1MissingRequiredException(buffer, labels[6]);
            }

            // Byte counts before and after let the code check that Attributes consumed exactly the
            // length the [0] header declared.
            int startCount = buffer.getByteCount();
            attributes = new Attributes();
            attributes.decode(buffer, false, elemLength.value);
            int decodedCount = buffer.getByteCount() - startCount;

            // -9999 marks an indefinite length
            if (decodedCount != elemLength.value && elemLength.value != -9999) {
                throw new Asn1InvalidLengthException();
            }

            if (flag != 0) {
                throw new Asn1MissingRequiredException(buffer, labels[6]);
            }

            // If bytes remain, a tag that repeats one of the four known fields means the elements
            // were out of order; other tags cause no exception here.
            if (!context.expired()) {
                Asn1Tag tag = buffer.peekTag();

                if (tag.equals((short) 0, (short) 0, 2)) {
                    throw new Asn1SeqOrderException();
                }

                if (tag.equals((short) 0, (short) 32, 16)) {
                    throw new Asn1SeqOrderException();
                }

                if (tag.equals((short) 128, (short) 32, 0)) {
                    throw new Asn1SeqOrderException();
                }
            }
        }
    }

    @Override
    public void print(PrintStream stream, String name, int level) {
        indent(stream, level);
        stream.println(name + labels[11]);
        if (version != null) {
            version.print(stream, labels[8], level + 1);
        }

        if (subject != null) {
            subject.print(stream, labels[9], level + 1);
        }

        if (subjectPKInfo != null) {
            subjectPKInfo.print(stream, labels[10], level + 1);
        }

        if (attributes != null) {
            attributes.print(stream, labels[12], level + 1);
        }

        indent(stream, level);
        stream.println("");
    }

    /**
     * Shared by the no-argument constructor and decode, which relies on it to start from an empty
     * state.
     */
    public void init() {
        version = null;
        subject = null;
        subjectPKInfo = null;
        attributes = null;
    }
}
