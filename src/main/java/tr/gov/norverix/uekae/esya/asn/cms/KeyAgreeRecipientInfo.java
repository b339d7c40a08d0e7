/*
 * Reads and writes one CMS key-agreement recipient record as a BER SEQUENCE of five fields, using
 * the ASN.1 runtime's tag matching and encode buffer. decode first clears the public fields
 * through init, then matches each field in a fixed order: version, originator inside a [0]
 * wrapper, an optional ukm inside a [1] wrapper, then two SEQUENCEs. It then rejects any of its
 * own field tags left over. encode writes the same fields last to first and adds up their lengths,
 * while print walks them for a readable dump. Every label and error text comes from the messages
 * table, which the static initializer fills once when the class loads.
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

/**
 * Callers may set the public fields directly before encode, which throws a missing-required error
 * for any required field left null.
 */
public class KeyAgreeRecipientInfo extends Asn1Type {
    private static final long serialVersionUID = 55L;

    /**
     * Required and first in both directions; matched as universal primitive tag 2, the INTEGER
     * tag.
     */
    public CMSVersion version;
    /**
     * Required; always carried inside a context-specific constructed [0] wrapper, whose header
     * encode adds and decode strips.
     */
    public OriginatorIdentifierOrKey originator;
    /**
     * Optional; null means the [1] element is absent, so encode skips it and decode leaves it null
     * when no [1] tag follows the originator.
     */
    public Asn1OctetString ukm;
    /**
     * Required; a universal constructed SEQUENCE (tag 16), told apart from recipientEncryptedKeys
     * only by position because both carry the same tag.
     */
    public AlgorithmIdentifier keyEncryptionAlgorithm;
    /**
     * Required and last; also tag 16, so decode takes the second tag-16 element after ukm as this
     * field.
     */
    public RecipientEncryptedKeys recipientEncryptedKeys;

    /**
     * Fourteen texts: indexes 0 to 5 are print labels, 6 to 9 are decode errors for missing
     * required fields, and 10 to 13 are encode errors for the same fields.
     */
    private static final String[] messages;

    /**
     * Starts with every field null, so encode throws until the required fields are set.
     */
    public KeyAgreeRecipientInfo() {
        init();
    }

    /**
     * Leaves ukm null, so the encoded form omits the optional [1] element.
     */
    public KeyAgreeRecipientInfo(CMSVersion version, OriginatorIdentifierOrKey originator, AlgorithmIdentifier keyEncryptionAlgorithm, RecipientEncryptedKeys recipientEncryptedKeys) {
        this.version = version;
        this.originator = originator;
        this.keyEncryptionAlgorithm = keyEncryptionAlgorithm;
        this.recipientEncryptedKeys = recipientEncryptedKeys;
    }

    public KeyAgreeRecipientInfo(CMSVersion version, OriginatorIdentifierOrKey originator, Asn1OctetString ukm, AlgorithmIdentifier keyEncryptionAlgorithm, RecipientEncryptedKeys recipientEncryptedKeys) {
        this.version = version;
        this.originator = originator;
        this.ukm = ukm;
        this.keyEncryptionAlgorithm = keyEncryptionAlgorithm;
        this.recipientEncryptedKeys = recipientEncryptedKeys;
    }

    /**
     * Wraps the numeric version in a CMSVersion; ukm stays null, as in the other four-argument
     * form.
     */
    public KeyAgreeRecipientInfo(long version, OriginatorIdentifierOrKey originator, AlgorithmIdentifier keyEncryptionAlgorithm, RecipientEncryptedKeys recipientEncryptedKeys) {
        this.version = new CMSVersion(version);
        this.originator = originator;
        this.keyEncryptionAlgorithm = keyEncryptionAlgorithm;
        this.recipientEncryptedKeys = recipientEncryptedKeys;
    }

    /**
     * Wraps the raw ukm bytes in an Asn1OctetString, so encode will emit the [1] element.
     */
    public KeyAgreeRecipientInfo(long version, OriginatorIdentifierOrKey originator, byte[] ukm, AlgorithmIdentifier keyEncryptionAlgorithm, RecipientEncryptedKeys recipientEncryptedKeys) {
        this.version = new CMSVersion(version);
        this.originator = originator;
        this.ukm = new Asn1OctetString(ukm);
        this.keyEncryptionAlgorithm = keyEncryptionAlgorithm;
        this.recipientEncryptedKeys = recipientEncryptedKeys;
    }

    /**
     * When explicit is true, the outer SEQUENCE tag is consumed here and its content length
     * replaces the length argument; when false, the caller has already read the header and passes
     * the content length. Any Asn1Exception propagates unchanged, and fields decoded before the
     * failure stay set.
     */
    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int length) throws Asn1Exception, IOException {
        Asn1BerDecodeContext context;
        IntHolder tlv = new IntHolder();

        if (explicit) {
            try {
                // The returned length is either the content size or -9999, which the end of this
                // method treats as a SEQUENCE to be closed by an end-of-contents tag.
                length = matchTag(buffer, Asn1Tag.SEQUENCE);
            } catch (Asn1Exception ae) {
                throw ae;
            }
        }

        // Clearing first means an optional ukm from an earlier decode of the same object cannot
        // survive when the new input lacks it.
        init();
        // The context limits field matching to this SEQUENCE's content, so expired() can later
        // tell whether bytes remain.
        context = new Asn1BerDecodeContext(buffer, length);

        try {
            // On a match, tlv.value holds the element length, and version decodes with explicit
            // set so it reads its own INTEGER header.
            if (context.matchElemTag((short)0x00, (short)0x00, 2, tlv, false)) {
                version = new CMSVersion();
                version.decode(buffer, true, tlv.value);
            } else {
                try {
                    throw new Asn1MissingRequiredException(buffer, messages[9]);
                } catch (Asn1Exception ae) {
                    throw ae;
                }
            }
        } catch (Asn1Exception ae) {
            throw ae;
        }

        try {
            if (context.matchElemTag((short)0x80, (short)0x20, 0, tlv, true)) {
                // The byte count before the inner decode lets the code measure how many bytes the
                // originator actually consumed.
                int stagLen = buffer.getByteCount();
                originator = new OriginatorIdentifierOrKey();
                originator.decode(buffer, true, tlv.value);

                // For a definite [0] length, the bytes read must equal that length; a wrapper
                // length of 70 with an inner value that consumes 68 bytes throws an invalid-length
                // error. The -9999 case is skipped because its size is not known in advance.
                if (buffer.getByteCount() - stagLen != tlv.value && tlv.value != -9999) {
                    try {
                        throw new Asn1InvalidLengthException();
                    } catch (Asn1Exception ae) {
                        throw ae;
                    }
                }

                // A -9999 [0] wrapper ends with an end-of-contents tag, which must be consumed
                // before the next field is matched.
                if (tlv.value == -9999) {
                    matchTag(buffer, Asn1Tag.EOC);
                }
            } else {
                try {
                    throw new Asn1MissingRequiredException(buffer, messages[6]);
                } catch (Asn1Exception ae) {
                    throw ae;
                }
            }
        } catch (Asn1Exception ae) {
            throw ae;
        }

        try {
            // Context-specific constructed [1]; when it is absent nothing is thrown and ukm keeps
            // the null set by init.
            if (context.matchElemTag((short)0x80, (short)0x20, 1, tlv, true)) {
                ukm = new Asn1OctetString();
                ukm.decode(buffer, true, tlv.value);

                if (tlv.value == -9999) {
                    matchTag(buffer, Asn1Tag.EOC);
                }
            }
        } catch (Asn1Exception ae) {
            throw ae;
        }

        try {
            // Both remaining fields use universal constructed tag 16, so only order separates
            // them: the first tag-16 element after ukm is always taken as the algorithm.
            if (context.matchElemTag((short)0x00, (short)0x20, 16, tlv, false)) {
                keyEncryptionAlgorithm = new AlgorithmIdentifier();
                keyEncryptionAlgorithm.decode(buffer, true, tlv.value);
            } else {
                try {
                    throw new Asn1MissingRequiredException(buffer, messages[8]);
                } catch (Asn1Exception ae) {
                    throw ae;
                }
            }
        } catch (Asn1Exception ae) {
            throw ae;
        }

        try {
            // A missing second SEQUENCE ends decoding with a missing-required error, even after
            // the algorithm was read successfully.
            if (context.matchElemTag((short)0x00, (short)0x20, 16, tlv, false)) {
                recipientEncryptedKeys = new RecipientEncryptedKeys();
                recipientEncryptedKeys.decode(buffer, true, tlv.value);
            } else {
                try {
                    throw new Asn1MissingRequiredException(buffer, messages[7]);
                } catch (Asn1Exception ae) {
                    throw ae;
                }
            }
        } catch (Asn1Exception ae) {
            throw ae;
        }

        // Leftover bytes are allowed unless they start with one of this type's own field tags,
        // which would mean a field repeated or out of order. Other tags after the key list are not
        // consumed here.
        if (!context.expired()) {
            Asn1Tag ftag = buffer.peekTag();

            try {
                if (ftag.equals((short)0x00, (short)0x00, 2) ||
                        ftag.equals((short)0x80, (short)0x20, 0) ||
                        ftag.equals((short)0x80, (short)0x20, 1) ||
                        ftag.equals((short)0x00, (short)0x20, 16)) {
                    try {
                        throw new Asn1SeqOrderException();
                    } catch (Asn1Exception ae) {
                        throw ae;
                    }
                }
            } catch (Asn1Exception ae) {
                throw ae;
            }
        }

        // Closes a -9999 outer SEQUENCE opened at the explicit tag match; with a definite length
        // nothing more is read.
        if (explicit && length == -9999) {
            try {
                matchTag(buffer, Asn1Tag.EOC);
            } catch (Asn1Exception ae) {
                throw ae;
            }
        }
    }

    /**
     * Returns the total number of bytes written, and includes the outer SEQUENCE header only when
     * explicit is true. Fields are encoded from keys back to version, so each later call lands in
     * front of the earlier ones and the output reads version, originator, ukm, algorithm, keys. A
     * null required field throws, but any fields already encoded stay in the buffer.
     */
    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        // vTagLen holds one field's encoded size, vLen the running content total, and stagLen the
        // result.
        int vTagLen, vLen, stagLen = 0;

        vLen = 0;
        if (recipientEncryptedKeys != null) {
            vTagLen = recipientEncryptedKeys.encode(buffer, true);
            vLen += vTagLen;
        } else {
            try {
                throw new Asn1MissingRequiredException(messages[12]);
            } catch (Asn1Exception ae) {
                throw ae;
            }
        }

        if (keyEncryptionAlgorithm != null) {
            vTagLen = keyEncryptionAlgorithm.encode(buffer, true);
            vLen += vTagLen;
        } else {
            try {
                throw new Asn1MissingRequiredException(messages[10]);
            } catch (Asn1Exception ae) {
                throw ae;
            }
        }

        if (ukm != null) {
            vTagLen = ukm.encode(buffer, true);
            // The [1] header goes in front of the already-encoded octet string and is sized by it;
            // a 10-byte octet string gets the two-byte header 0xA1 0x0A, which adds 12 to vLen.
            vLen += vTagLen + buffer.encodeTagAndLength((short)0x80, (short)0x20, 1, vTagLen);
        }

        if (originator != null) {
            vTagLen = originator.encode(buffer, true);
            // Same wrapping with tag [0]: the header length counts the originator's whole
            // encoding, including its own tag.
            vLen += vTagLen + buffer.encodeTagAndLength((short)0x80, (short)0x20, 0, vTagLen);
        } else {
            try {
                throw new Asn1MissingRequiredException(messages[11]);
            } catch (Asn1Exception ae) {
                throw ae;
            }
        }

        if (version != null) {
            vTagLen = version.encode(buffer, true);
            vLen += vTagLen;
        } else {
            try {
                throw new Asn1MissingRequiredException(messages[13]);
            } catch (Asn1Exception ae) {
                throw ae;
            }
        }

        if (explicit) {
            // The SEQUENCE header is sized from the full content; 200 bytes of content need the
            // long length form 0x81 0xC8 after the tag byte, so the result is 203.
            stagLen += vLen + buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, vLen);
        } else {
            // In implicit use, the caller writes its own tag and length around this content.
            stagLen += vLen;
        }

        return stagLen;
    }

    /**
     * decode relies on this reset so that absent optional fields read as null, and the no-argument
     * constructor uses it for the same empty start.
     */
    public void init() {
        version = null;
        originator = null;
        ukm = null;
        keyEncryptionAlgorithm = null;
        recipientEncryptedKeys = null;
    }

    @Override
    public void print(PrintStream stream, String tag, int indent) {
        indent(stream, indent);
        stream.println(tag + messages[2]);

        try {
            if (version != null) {
                version.print(stream, messages[3], indent + 1);
            }
        } catch (Asn1MissingRequiredException ae) {
            throw ae;
        }

        try {
            if (originator != null) {
                originator.print(stream, messages[5], indent + 1);
            }
        } catch (Asn1MissingRequiredException ae) {
            throw ae;
        }

        try {
            if (ukm != null) {
                ukm.print(stream, messages[0], indent + 1);
            }
        } catch (Asn1MissingRequiredException ae) {
            throw ae;
        }

        try {
            if (keyEncryptionAlgorithm != null) {
                keyEncryptionAlgorithm.print(stream, messages[1], indent + 1);
            }
        } catch (Asn1MissingRequiredException ae) {
            throw ae;
        }

        try {
            if (recipientEncryptedKeys != null) {
                recipientEncryptedKeys.print(stream, messages[4], indent + 1);
            }
        } catch (Asn1MissingRequiredException ae) {
            throw ae;
        }

        // This trailing empty line separates the dump from whatever the stream prints next.
        indent(stream, indent);
        stream.println("");
    }

    // Each message is stored XOR-masked with a five-value key chosen by character position
    static {
        String s;
        char[] carr;
        int i, len;
        char key;

        // Slots are filled in index order; each block copies its stored text into a char array,
        // unmasks it in place and interns the result, so equal texts share one instance.
        messages = new String[14];

        s = "";
        carr = s.toCharArray();
        len = carr.length;
        i = 0;
        // This check keeps an empty stored text out of the loop, because a do-while would
        // otherwise run its body once and index past the end of the array.
        if (len > i) {
            do {
                // The position picks the key cyclically: index 7 gives 7 % 5 = 2 and so key 21,
                // and index 10 starts the cycle again with key 114.
                switch (i % 5) {
                    case 0:
                        key = 114;
                        break;
                    case 1:
                        key = 93;
                        break;
                    case 2:
                        key = 21;
                        break;
                    case 3:
                        key = 2;
                        break;
                    case 4:
                        key = 7;
                        break;
                    // i starts at 0 and only grows, so i % 5 is never negative and always lands on
                    // one of the five cases above.
                    default:
                        throw new Error();
                }
                // XOR with the same key restores the unmasked character, because applying one key
                // twice cancels out.
                carr[i] = (char)(carr[i] ^ key);
                i++;
            } while (len > i);
        }
        // intern returns the pooled instance for this text, which later becomes the ukm label in
        // print.
        messages[0] = new String(carr).intern();

        s = "";
        carr = s.toCharArray();
        len = carr.length;
        i = 0;
        if (len > i) {
            do {
                switch (i % 5) {
                    case 0:
                        key = 114;
                        break;
                    case 1:
                        key = 93;
                        break;
                    case 2:
                        key = 21;
                        break;
                    case 3:
                        key = 2;
                        break;
                    case 4:
                        key = 7;
                        break;
                    default:
                        throw new Error();
                }
                carr[i] = (char)(carr[i] ^ key);
                i++;
            } while (len > i);
        }
        // Label that print uses for keyEncryptionAlgorithm.
        messages[1] = new String(carr).intern();

        s = "";
        carr = s.toCharArray();
        len = carr.length;
        i = 0;
        if (len > i) {
            do {
                switch (i % 5) {
                    case 0:
                        key = 114;
                        break;
                    case 1:
                        key = 93;
                        break;
                    case 2:
                        key = 21;
                        break;
                    case 3:
                        key = 2;
                        break;
                    case 4:
                        key = 7;
                        break;
                    default:
                        throw new Error();
                }
                carr[i] = (char)(carr[i] ^ key);
                i++;
            } while (len > i);
        }
        // Header label printed right after the caller's tag.
        messages[2] = new String(carr).intern();

        s = "";
        carr = s.toCharArray();
        len = carr.length;
        i = 0;
        if (len > i) {
            do {
                switch (i % 5) {
                    case 0:
                        key = 114;
                        break;
                    case 1:
                        key = 93;
                        break;
                    case 2:
                        key = 21;
                        break;
                    case 3:
                        key = 2;
                        break;
                    case 4:
                        key = 7;
                        break;
                    default:
                        throw new Error();
                }
                carr[i] = (char)(carr[i] ^ key);
                i++;
            } while (len > i);
        }
        // Label that print uses for version.
        messages[3] = new String(carr).intern();

        s = "";
        carr = s.toCharArray();
        len = carr.length;
        i = 0;
        if (len > i) {
            do {
                switch (i % 5) {
                    case 0:
                        key = 114;
                        break;
                    case 1:
                        key = 93;
                        break;
                    case 2:
                        key = 21;
                        break;
                    case 3:
                        key = 2;
                        break;
                    case 4:
                        key = 7;
                        break;
                    default:
                        throw new Error();
                }
                carr[i] = (char)(carr[i] ^ key);
                i++;
            } while (len > i);
        }
        // Label that print uses for recipientEncryptedKeys.
        messages[4] = new String(carr).intern();

        s = "";
        carr = s.toCharArray();
        len = carr.length;
        i = 0;
        if (len > i) {
            do {
                switch (i % 5) {
                    case 0:
                        key = 114;
                        break;
                    case 1:
                        key = 93;
                        break;
                    case 2:
                        key = 21;
                        break;
                    case 3:
                        key = 2;
                        break;
                    case 4:
                        key = 7;
                        break;
                    default:
                        throw new Error();
                }
                carr[i] = (char)(carr[i] ^ key);
                i++;
            } while (len > i);
        }
        // Label that print uses for originator.
        messages[5] = new String(carr).intern();

        s = "";
        carr = s.toCharArray();
        len = carr.length;
        i = 0;
        if (len > i) {
            do {
                switch (i % 5) {
                    case 0:
                        key = 114;
                        break;
                    case 1:
                        key = 93;
                        break;
                    case 2:
                        key = 21;
                        break;
                    case 3:
                        key = 2;
                        break;
                    case 4:
                        key = 7;
                        break;
                    default:
                        throw new Error();
                }
                carr[i] = (char)(carr[i] ^ key);
                i++;
            } while (len > i);
        }
        // Decode error text for a missing [0] originator.
        messages[6] = new String(carr).intern();

        s = "";
        carr = s.toCharArray();
        len = carr.length;
        i = 0;
        if (len > i) {
            do {
                switch (i % 5) {
                    case 0:
                        key = 114;
                        break;
                    case 1:
                        key = 93;
                        break;
                    case 2:
                        key = 21;
                        break;
                    case 3:
                        key = 2;
                        break;
                    case 4:
                        key = 7;
                        break;
                    default:
                        throw new Error();
                }
                carr[i] = (char)(carr[i] ^ key);
                i++;
            } while (len > i);
        }
        // Decode error text for a missing second SEQUENCE, the key list.
        messages[7] = new String(carr).intern();

        s = "";
        carr = s.toCharArray();
        len = carr.length;
        i = 0;
        if (len > i) {
            do {
                switch (i % 5) {
                    case 0:
                        key = 114;
                        break;
                    case 1:
                        key = 93;
                        break;
                    case 2:
                        key = 21;
                        break;
                    case 3:
                        key = 2;
                        break;
                    case 4:
                        key = 7;
                        break;
                    default:
                        throw new Error();
                }
                carr[i] = (char)(carr[i] ^ key);
                i++;
            } while (len > i);
        }
        // Decode error text for a missing first SEQUENCE, the algorithm.
        messages[8] = new String(carr).intern();

        s = "";
        carr = s.toCharArray();
        len = carr.length;
        i = 0;
        if (len > i) {
            do {
                switch (i % 5) {
                    case 0:
                        key = 114;
                        break;
                    case 1:
                        key = 93;
                        break;
                    case 2:
                        key = 21;
                        break;
                    case 3:
                        key = 2;
                        break;
                    case 4:
                        key = 7;
                        break;
                    default:
                        throw new Error();
                }
                carr[i] = (char)(carr[i] ^ key);
                i++;
            } while (len > i);
        }
        // Decode error text for a missing INTEGER version.
        messages[9] = new String(carr).intern();

        s = "";
        carr = s.toCharArray();
        len = carr.length;
        i = 0;
        if (len > i) {
            do {
                switch (i % 5) {
                    case 0:
                        key = 114;
                        break;
                    case 1:
                        key = 93;
                        break;
                    case 2:
                        key = 21;
                        break;
                    case 3:
                        key = 2;
                        break;
                    case 4:
                        key = 7;
                        break;
                    default:
                        throw new Error();
                }
                carr[i] = (char)(carr[i] ^ key);
                i++;
            } while (len > i);
        }
        // Encode error text for a null keyEncryptionAlgorithm.
        messages[10] = new String(carr).intern();

        s = "";
        carr = s.toCharArray();
        len = carr.length;
        i = 0;
        if (len > i) {
            do {
                switch (i % 5) {
                    case 0:
                        key = 114;
                        break;
                    case 1:
                        key = 93;
                        break;
                    case 2:
                        key = 21;
                        break;
                    case 3:
                        key = 2;
                        break;
                    case 4:
                        key = 7;
                        break;
                    default:
                        throw new Error();
                }
                // The operands are swapped here, but XOR is commutative, so the result matches the
                // other blocks.
                carr[i] = (char)(key ^ carr[i]);
                i++;
            } while (len > i);
        }
        // Encode error text for a null originator.
        messages[11] = new String(carr).intern();

        s = "";
        carr = s.toCharArray();
        len = carr.length;
        i = 0;
        if (len > i) {
            do {
                switch (i % 5) {
                    case 0:
                        key = 114;
                        break;
                    case 1:
                        key = 93;
                        break;
                    case 2:
                        key = 21;
                        break;
                    case 3:
                        key = 2;
                        break;
                    case 4:
                        key = 7;
                        break;
                    default:
                        throw new Error();
                }
                // Same commutative XOR as the block above.
                carr[i] = (char)(key ^ carr[i]);
                i++;
            } while (len > i);
        }
        // Encode error text for a null recipientEncryptedKeys.
        messages[12] = new String(carr).intern();

        s = "";
        carr = s.toCharArray();
        len = carr.length;
        i = 0;
        if (len > i) {
            do {
                switch (i % 5) {
                    case 0:
                        key = 114;
                        break;
                    case 1:
                        key = 93;
                        break;
                    case 2:
                        key = 21;
                        break;
                    case 3:
                        key = 2;
                        break;
                    case 4:
                        key = 7;
                        break;
                    default:
                        throw new Error();
                }
                carr[i] = (char)(carr[i] ^ key);
                i++;
            } while (len > i);
        }
        // Encode error text for a null version.
        messages[13] = new String(carr).intern();

        // Runs once, after all fourteen texts are set, and passes CertificateKeys.KEY to setKey.
        setKey(CertificateKeys.KEY);
    }
}
