/*
 * Reads and writes the CMS DigestedData structure in BER: a SEQUENCE of four required elements
 * (version, digest algorithm, encapsulated content and digest octet string). decode first clears
 * every field with init. It then matches each element's tag in a fixed order inside a context
 * bounded by the sequence content, and hands each element to its own decode. encode writes the
 * elements from digest back to version, adds their lengths, and prepends the SEQUENCE tag and
 * length when explicit. The static block fills a string table for error and print labels and calls
 * setKey once at class load, before any instance is used.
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

/**
 * The DigestedData type is defined as follows:
 * 
 * 
 * DigestedData ::= SEQUENCE {
 *          version CMSVersion,
 *          digestAlgorithm DigestAlgorithmIdentifier,
 *          encapContentInfo EncapsulatedContentInfo,
 *          digest Digest }
 * 
 * Digest ::= OCTET STRING
 * 
 */
public class DigestedData extends Asn1Type {
    private static final long serialVersionUID = 55L;
    /**
     * Filled once in the static block; entries 0 to 4 are print labels, 5 to 8 are encode error
     * messages and 9 to 12 are decode error messages.
     */
    private static final String[] decodedStrings;
    /**
     * All four public fields are required; null means absent, and encode throws on any null.
     */
    public CMSVersion version;
    public AlgorithmIdentifier digestAlgorithm;
    public EncapsulatedContentInfo encapContentInfo;
    public Asn1OctetString digest;

    static {
        // Thirteen entries, each built by passing its literal through decodeString.
        String[] strings = new String[13];
        strings[0] = decodeString("");
        strings[1] = decodeString("");
        strings[2] = decodeString("");
        strings[3] = decodeString("");
        strings[4] = decodeString("");
        strings[5] = decodeString("");
        strings[6] = decodeString("");
        strings[7] = decodeString("");
        strings[8] = decodeString("");
        strings[9] = decodeString("");
        strings[10] = decodeString("");
        strings[11] = decodeString("");
        strings[12] = decodeString("");
        decodedStrings = strings;
        // Called once at class load with CertificateKeys.key, after the string table is set.
        setKey(CertificateKeys.key);
    }

    /** XORs each character with a repeating five-value key and interns the result. */
    private static String decodeString(String encoded) {
        // toCharArray returns a fresh array, so changing chars leaves the argument untouched.
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        int index = 0;
        // The guard keeps the do-while from touching index 0 of an empty array, so empty input
        // comes back unchanged.
        if (length > index) {
            do {
                int key;
                // The value depends only on position: for example, index 7 gives 7 % 5 = 2, so
                // that character is combined with 11.
                switch (index % 5) {
                    case 0:
                        key = 27;
                        break;
                    case 1:
                        key = 17;
                        break;
                    case 2:
                        key = 11;
                        break;
                    case 3:
                        key = 47;
                        break;
                    default:
                        key = 28;
                        break;
                }
                chars[index] = (char) (chars[index] ^ key);
                index++;
            } while (length > index);
        }
        // intern returns the canonical instance, so equal results share one String object.
        return new String(chars).intern();
    }

    /**
     * Leaves every field null so the object can be filled by decode or by direct assignment.
     */
    public DigestedData() {
        this.init();
    }

    /**
     * Wraps the long in a CMSVersion and the bytes in an Asn1OctetString; the other two arguments
     * are stored as given.
     */
    public DigestedData(long version, AlgorithmIdentifier digestAlgorithm, EncapsulatedContentInfo encapContentInfo, byte[] digest) {
        this.version = new CMSVersion(version);
        this.digestAlgorithm = digestAlgorithm;
        this.encapContentInfo = encapContentInfo;
        this.digest = new Asn1OctetString(digest);
    }

    /**
     * Stores all four references as given, with no copying.
     */
    public DigestedData(CMSVersion version, AlgorithmIdentifier digestAlgorithm, EncapsulatedContentInfo encapContentInfo, Asn1OctetString digest) {
        this.version = version;
        this.digestAlgorithm = digestAlgorithm;
        this.encapContentInfo = encapContentInfo;
        this.digest = digest;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        // Read once at entry; a nonzero value makes every element check below throw, even after
        // its tag matched.
        int abortFlag = CMSVersion.abortFlag;
        if (explicit) {
            // Consumes the SEQUENCE tag and length and replaces implicitLength with the content
            // length; when not explicit, the caller's length is used.
            implicitLength = this.matchTag(buffer, Asn1Tag.SEQUENCE);
        }

        // Clearing first means a decode that fails partway does not leave values from an earlier
        // decode.
        this.init();
        // Bounds element matching to the sequence content, so that expired() below reports when
        // that content is used up.
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, implicitLength);
        IntHolder elemLength = new IntHolder();

        // The tag arguments are class, form and id: universal, primitive, 2 is INTEGER.
        boolean matched = context.matchElemTag((short) 0, (short) 0, 2, elemLength, false);
        if (matched) {
            this.version = new CMSVersion();
            this.version.decode(buffer, true, elemLength.value);
        }
        if (!matched || abortFlag != 0) {
            throw new Asn1MissingRequiredException(buffer, decodedStrings[9]);
        }

        // Universal, constructed, 16 is SEQUENCE; the next element has the same tag, so only
        // position tells the two apart.
        matched = context.matchElemTag((short) 0, (short) 32, 16, elemLength, false);
        if (matched) {
            this.digestAlgorithm = new AlgorithmIdentifier();
            this.digestAlgorithm.decode(buffer, true, elemLength.value);
        }
        if (!matched || abortFlag != 0) {
            throw new Asn1MissingRequiredException(buffer, decodedStrings[10]);
        }

        matched = context.matchElemTag((short) 0, (short) 32, 16, elemLength, false);
        if (matched) {
            this.encapContentInfo = new EncapsulatedContentInfo();
            this.encapContentInfo.decode(buffer, true, elemLength.value);
        }
        if (!matched || abortFlag != 0) {
            throw new Asn1MissingRequiredException(buffer, decodedStrings[12]);
        }

        // Universal, primitive, 4 is OCTET STRING.
        matched = context.matchElemTag((short) 0, (short) 0, 4, elemLength, false);
        if (matched) {
            this.digest = new Asn1OctetString();
            this.digest.decode(buffer, true, elemLength.value);
        }
        if (!matched || abortFlag != 0) {
            throw new Asn1MissingRequiredException(buffer, decodedStrings[11]);
        }

        // a known element tag remaining after all elements means they were out of order
        if (!context.expired()) {
            // peekTag looks at the next tag without consuming it; tags other than these three are
            // left unread without error.
            Asn1Tag tag = buffer.peekTag();
            if (tag.equals((short) 0, (short) 0, 2)
                    || tag.equals((short) 0, (short) 32, 16)
                    || tag.equals((short) 0, (short) 0, 4)) {
                throw new Asn1SeqOrderException();
            }
        }

        // indefinite-length encoding ends with an end-of-contents tag
        if (explicit && implicitLength == -9999) {
            // Consuming the end-of-contents marker leaves the buffer after this value.
            this.matchTag(buffer, Asn1Tag.EOC);
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        // Counts the bytes written; the returned total includes the outer tag and length only when
        // explicit.
        int length = 0;
        boolean encoded = false;
        int abortFlag = CMSVersion.abortFlag;
        // elements are written back to front
        if (this.digest != null) {
            // Passing true makes each element write its own tag.
            length += this.digest.encode(buffer, true);
            if (abortFlag == 0) {
                encoded = true;
            }
        }

        if (!encoded) {
            // A null field and a nonzero abortFlag both lead here.
            throw new Asn1MissingRequiredException(decodedStrings[6]);
        }

        encoded = false;
        if (this.encapContentInfo != null) {
            length += this.encapContentInfo.encode(buffer, true);
            if (abortFlag == 0) {
                encoded = true;
            }
        }

        if (!encoded) {
            throw new Asn1MissingRequiredException(decodedStrings[5]);
        }

        encoded = false;
        if (this.digestAlgorithm != null) {
            length += this.digestAlgorithm.encode(buffer, true);
            if (abortFlag == 0) {
                encoded = true;
            }
        }

        if (!encoded) {
            throw new Asn1MissingRequiredException(decodedStrings[7]);
        }

        encoded = false;
        if (this.version != null) {
            length += this.version.encode(buffer, true);
            if (abortFlag == 0) {
                encoded = true;
            }
        }

        if (!encoded) {
            throw new Asn1MissingRequiredException(decodedStrings[8]);
        }

        if (explicit) {
            // encodeTagAndLength returns the bytes it wrote; for example, elements totalling 40
            // bytes plus a 1-byte tag and a 1-byte length return 42.
            length += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, length);
        }

        return length;
    }

    /**
     * Public, and called by the no-argument constructor and at the start of decode.
     */
    public void init() {
        this.version = null;
        this.digestAlgorithm = null;
        this.encapContentInfo = null;
        this.digest = null;
    }

    @Override
    public void print(PrintStream stream, String name, int level) {
        indent(stream, level);
        // Prints a header line of the name plus table entry 2; children print one level deeper and
        // null fields are skipped.
        stream.println(name + decodedStrings[2]);
        if (this.version != null) {
            this.version.print(stream, decodedStrings[4], level + 1);
        }

        if (this.digestAlgorithm != null) {
            this.digestAlgorithm.print(stream, decodedStrings[0], level + 1);
        }

        if (this.encapContentInfo != null) {
            this.encapContentInfo.print(stream, decodedStrings[1], level + 1);
        }

        if (this.digest != null) {
            this.digest.print(stream, decodedStrings[3], level + 1);
        }

        indent(stream, level);
        // Closes the block at the header's indent.
        stream.println("");
    }
}
