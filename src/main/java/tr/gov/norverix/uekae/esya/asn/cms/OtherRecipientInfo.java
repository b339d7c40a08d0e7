/*
 * Models an ASN.1 SEQUENCE pairing an object identifier that names a recipient-information type
 * with an open-type value whose raw bytes that type defines. Decoding accepts an outer SEQUENCE
 * header when explicit is set and clears the object. It then requires the identifier first and
 * takes the next element as the value, rejecting an extra identifier after them. Encoding checks
 * both fields, writes them last to first into the back-filled buffer and optionally prefixes the
 * SEQUENCE header, while printing walks the set fields with one more level of indent.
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

/**
 * ------------------------------------------------------------------
 * OtherRecipientInfo
 *      
 *
 * OtherRecipientInfo ::=
 * SEQUENCE {
 *     oriType						OBJECT IDENTIFIER,
 *     oriValue						ANY DEFINED BY oriType
 * }
 *
 * Tag : [UNIVERSAL 16]
 * ------------------------------------------------------------------
 */
public class OtherRecipientInfo extends Asn1Type {
    /**
     * Default constructor for class: OtherRecipientInfo
     */
    public OtherRecipientInfo() {

        // Leaves oriType and oriValue null; both must be assigned before encode.
        init();
    }

    /**
     * Constructor from the field values of class: OtherRecipientInfo
     */
    public OtherRecipientInfo(Asn1ObjectIdentifier oriType,
            Asn1OpenType oriValue) {
        // Keeps the given references; neither is validated until encode runs.
        this.oriType = oriType;
        this.oriValue = oriValue;
    }

    /**
     * Initialize from a value
     */
    public OtherRecipientInfo(int[] initValue, Asn1OpenType oriValue) {
        // Creates the type identifier from an array of arc values, so three ints become a
        // three-arc identifier.
        oriType = new Asn1ObjectIdentifier(initValue);
        this.oriValue = oriValue;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer asn1BerDecodeBuffer,
            boolean explicit, int numBytes) throws Asn1Exception, IOException {
        // Decoding succeeds only while CMSVersion.abortFlag is zero; any other value makes each
        // field step throw a missing-required exception.
        int i = CMSVersion.abortFlag;
        int numBytes2 = numBytes;
        // numBytes2 becomes the content length of the SEQUENCE header read here, or stays the
        // caller's length when the header was already consumed.
        if (explicit) {
            try {
                numBytes2 = matchTag(asn1BerDecodeBuffer, Asn1Tag.SEQUENCE);
            } catch (Asn1Exception anEx) {
                throw anEx;
            }
        }

        // init runs before any field is read, so after a failed decode the object holds at most
        // the fields decoded so far.
        init();
        // Limits reading to numBytes2 content bytes so expired() tells when the SEQUENCE is
        // exhausted.
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(
                asn1BerDecodeBuffer, numBytes2);
        IntHolder interHolder = new IntHolder();

        // oriType is mandatory and must come first with universal tag 6; any other first tag, or
        // no element at all, raises a missing-required exception.
        try {
            // universal primitive tag 6: OBJECT IDENTIFIER
            if (context.matchElemTag((short) 0, (short) 0,
                    6, interHolder, false)) {
                // decode item
                oriType = new Asn1ObjectIdentifier();
                // decode item
                oriType.decode(asn1BerDecodeBuffer, true, interHolder.value);
                if (i != 0)
                    throw new Asn1MissingRequiredException(asn1BerDecodeBuffer,
                            labels[5]);
            } else {
                // required item
                throw new Asn1MissingRequiredException(asn1BerDecodeBuffer,
                        labels[5]);
            }
        } catch (Asn1Exception anEx) {
            throw anEx;
        }

        // The value takes the next complete element regardless of its tag, keeping its encoding as
        // raw bytes for the caller to interpret by oriType.
        try {
            // check if anything is left
            if (!context.expired()) {
                // decode item
                oriValue = new Asn1OpenType();
                // decode item
                oriValue.decode(asn1BerDecodeBuffer, true, 0);
                if (i != 0)
                    throw new Asn1MissingRequiredException(asn1BerDecodeBuffer);
            } else {
                // required item
                throw new Asn1MissingRequiredException(asn1BerDecodeBuffer);
            }
        } catch (Asn1Exception anEx) {
            throw anEx;
        }

        // all done, right?
        if (!context.expired()) {
            Asn1Tag tmpTag = asn1BerDecodeBuffer.peekTag();

            if (tmpTag.equals((short) 0, (short) 0, 6)) {
                throw new Asn1SeqOrderException();
            }
        }

        // check for end-of-contents tag
        if (explicit && numBytes2 == -9999) {
            try {
                matchTag(asn1BerDecodeBuffer, Asn1Tag.EOC);
            } catch (Asn1Exception anEx) {
                throw anEx;
            }
        }

        return;
    }

    @Override
    public int encode(Asn1BerEncodeBuffer asn1BerEncodeBuffer, boolean explicit)
            throws Asn1Exception {
        // A non-zero abort flag stops encoding after the first field with a missing-required
        // exception.
        int i = CMSVersion.abortFlag;
        int numBytes = 0;
        int encodedBytes = 0;

        // Fields go in reverse because the buffer grows toward the front: oriValue is written
        // first so oriType ends up ahead of it in the output.
        if (oriValue == null) {
            // required item
            throw new Asn1MissingRequiredException(labels[3]);
        }
        encodedBytes += oriValue.encode(asn1BerEncodeBuffer, true);
        if (i != 0)
            throw new Asn1MissingRequiredException(labels[3]);
        if (oriType != null) {
            encodedBytes += oriType.encode(asn1BerEncodeBuffer, true);
            if (i != 0)
                throw new Asn1MissingRequiredException(labels[4]);
        } else {
            // required item
            try {
                throw new Asn1MissingRequiredException(labels[4]);
            } catch (Asn1Exception anEx) {
                throw anEx;
            }
        }

        // store explicitLen bytes of element
        numBytes = encodedBytes;

        // explicit header
        if (explicit) {
            // For instance, a 9-byte oriType and a 15-byte oriValue give 24 content bytes; the
            // header 30 18 adds 2 and 26 is returned, while without explicit 24 is returned.
            numBytes += asn1BerEncodeBuffer.encodeTagAndLength(
                    Asn1Tag.SEQUENCE, encodedBytes);
        }

        // return total encoded bytes
        return (numBytes);
    }

    /**
     * Clears both fields; decode calls it so values from a previous decode are dropped.
     */
    public void init() {
        oriType = null;
        oriValue = null;
    }

    @Override
    public void print(PrintStream outBuff, String lTag, int lTagLen) {
        // indent the proper number of columns
        try {
            // One header line at lTagLen, then the identifier and the value each one column deeper
            // when present, then an indented blank line.
            indent(outBuff, lTagLen);
            // and the content
            outBuff.println(lTag + labels[1]);
            if (oriType != null) {
                oriType.print(outBuff, labels[2], lTagLen + 1);
            }
        } catch (Asn1MissingRequiredException anEx) {
            throw anEx;
        }
        try {
            if (oriValue != null) {
                oriValue.print(outBuff, labels[0], lTagLen + 1);
            }
        } catch (Asn1MissingRequiredException anEx) {
            throw anEx;
        }

        indent(outBuff, lTagLen);
        outBuff.println("");
    }

    private static final String[] labels = {
            "".intern(), "".intern(),
            "".intern(), "".intern(),
            "".intern(), "".intern() };
    public Asn1ObjectIdentifier oriType;
    public Asn1OpenType oriValue;

    private static final long serialVersionUID = 55L;

    static {
        setKey(CertificateKeys.KEY);
    }
}
