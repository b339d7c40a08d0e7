/*
 * Holds and BER-codes an ASN.1 SEQUENCE of an object identifier naming a certificate format,
 * followed by an open-type value that carries the certificate as raw encoded bytes. decode reads
 * the SEQUENCE header when explicit is set and clears both fields through init. It then reads the
 * identifier and the open-type element in that order, and rejects a second identifier after them.
 * encode writes the same two fields last to first into the back-filled encode buffer, adds the
 * SEQUENCE header on request and returns the byte count, while print writes an indented dump of
 * whichever fields are set.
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
 * OtherCertificateFormat
 *      
 *
 * OtherCertificateFormat ::=
 * SEQUENCE {
 *     otherCertFormat				OBJECT IDENTIFIER,
 *     otherCert					ANY DEFINED BY otherCertFormat
 * }
 *
 * Tag : [UNIVERSAL 16]
 * ------------------------------------------------------------------
 */
public class OtherCertificateFormat extends Asn1Type {
    /**
     * Default constructor for class: OtherCertificateFormat
     */
    public OtherCertificateFormat() {

        // Starts with both fields null; they must be assigned before encode, which refuses a null
        // field.
        init();
    }

    /**
     * Constructor from the field values of class: OtherCertificateFormat
     */
    public OtherCertificateFormat(Asn1ObjectIdentifier otherCertFormat,
            Asn1OpenType otherCert) {
        // Stores the given objects by reference without checking them; a null here surfaces only
        // later as a missing-required exception from encode.
        this.otherCertFormat = otherCertFormat;
        this.otherCert = otherCert;
    }

    /**
     * Initialize from a value
     */
    public OtherCertificateFormat(int[] initValue, Asn1OpenType otherCert) {
        // Builds the identifier from its arc numbers, so a four-element array gives a four-arc
        // identifier; the open type is kept as passed.
        otherCertFormat = new Asn1ObjectIdentifier(initValue);
        this.otherCert = otherCert;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer decodeBuffer, boolean explicit,
            int implictLen) throws Asn1Exception, IOException {
        // A non-zero CMSVersion.abortFlag makes each decoding step below end in a missing-required
        // exception, so decoding succeeds only while it is zero.
        int thisCon = CMSVersion.abortFlag;
        int implicitLen;
        Asn1BerDecodeContext CONTEXT;

        implicitLen = implictLen;
        // With explicit set, the SEQUENCE tag and length are read here and the content length
        // replaces the caller's value; otherwise the caller has already read the header and passes
        // the length in.
        if (explicit) {
            try {
                implicitLen = matchTag(decodeBuffer, Asn1Tag.SEQUENCE);
            } catch (Asn1Exception anEx) {
                throw anEx;
            }
        }

        // Clears the fields before anything is read, so a reused instance does not carry values
        // from an earlier decode.
        init();
        // The context bounds reading to the content length, so expired() reports when the SEQUENCE
        // content is used up.
        CONTEXT = new Asn1BerDecodeContext(decodeBuffer, implicitLen);

        IntHolder interHolder = new IntHolder();

        // The first element must carry universal primitive tag 6; the identifier is then decoded
        // with its own tag and length, and any other first element raises a missing-required
        // exception.
        try {
            // universal primitive tag 6: OBJECT IDENTIFIER
            if (CONTEXT.matchElemTag((short) 0, (short) 0,
                    6, interHolder, false)) {
                // decode item
                otherCertFormat = new Asn1ObjectIdentifier();
                // decode item
                otherCertFormat.decode(decodeBuffer, true, interHolder.value);
                if (thisCon != 0)
                    throw new Asn1MissingRequiredException(decodeBuffer,
                            labels[2]);
            } else {
                // required item
                throw new Asn1MissingRequiredException(decodeBuffer,
                        labels[2]);
            }
        } catch (Asn1Exception anEx) {
            throw anEx;
        }

        // Whatever element follows the identifier, of any tag, is taken whole as the open-type
        // value; an empty remainder means the required value is absent.
        try {
            // check if anything is left
            if (!CONTEXT.expired()) {
                // decode item
                otherCert = new Asn1OpenType();
                // decode item
                otherCert.decode(decodeBuffer, true, 0);
                if (thisCon != 0)
                    throw new Asn1MissingRequiredException(decodeBuffer);
            } else {
                // required item
                throw new Asn1MissingRequiredException(decodeBuffer);
            }
        } catch (Asn1Exception anEx) {
            throw anEx;
        }

        // all done, right?
        if (!CONTEXT.expired()) {
            Asn1Tag tmpTag = decodeBuffer.peekTag();

            if (tmpTag.equals((short) 0, (short) 0, 6)) {
                throw new Asn1SeqOrderException();
            }
        }

        // check for end-of-contents tag
        if (explicit && implicitLen == -9999) {
            try {
                matchTag(decodeBuffer, Asn1Tag.EOC);
            } catch (Asn1Exception anEx) {
                throw anEx;
            }
        }

        return;
    }

    @Override
    public int encode(Asn1BerEncodeBuffer encodeBuffer, boolean explicit)
            throws Asn1Exception {
        // As in decode, a non-zero CMSVersion.abortFlag turns each field step into a
        // missing-required exception.
        int thisCon = CMSVersion.abortFlag;
        int explicitLH = 0;
        int implicitLen = 0;

        // The encode buffer fills from the back, so the open type is written first and the
        // identifier lands before it in the output.
        if (otherCert == null) {
            // required item
            throw new Asn1MissingRequiredException(labels[0]);
        }
        explicitLH += otherCert.encode(encodeBuffer, true);
        if (thisCon != 0)
            throw new Asn1MissingRequiredException(labels[0]);
        if (otherCertFormat != null) {
            explicitLH += otherCertFormat.encode(encodeBuffer, true);
            if (thisCon != 0)
                throw new Asn1MissingRequiredException(labels[1]);
        } else {
            try {
                throw new Asn1MissingRequiredException(labels[1]);
            } catch (Asn1Exception anEx) {
                throw anEx;
            }
        }

        // store explicitLen bytes of element
        implicitLen = explicitLH;

        // explicit header
        if (explicit) {
            // Example: a 5-byte identifier encoding plus a 20-byte open type give 25 content
            // bytes; the header 30 19 adds 2, so 27 is returned.
            explicitLH += encodeBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE,
                    implicitLen);
        }

        return (explicitLH);
    }

    /**
     * Resets both fields to null; decode relies on this to start from an empty object.
     */
    public void init() {
        otherCertFormat = null;
        otherCert = null;
    }

    @Override
    public void print(PrintStream outBuff, String lTag, int lTagLen) {
        // indent the proper number of columns
        try {
            // Prints a header line at the current indent, then each set field one level deeper,
            // skipping null fields, and closes with an indented empty line.
            indent(outBuff, lTagLen);
            // and the content
            outBuff.println(lTag + labels[3]);
            if (otherCertFormat != null) {
                otherCertFormat.print(outBuff, labels[4], lTagLen + 1);
            }
        } catch (Asn1MissingRequiredException anEx) {
            throw anEx;
        }
        try {
            if (otherCert != null) {
                otherCert.print(outBuff, labels[5], lTagLen + 1);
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
    public Asn1ObjectIdentifier otherCertFormat;
    public Asn1OpenType otherCert;

    private static final long serialVersionUID = 55L;

    static {
        setKey(CertificateKeys.KEY);
    }
}
