/*
 * Holds the two required parts of an OCSP ResponseBytes SEQUENCE and converts them to and from
 * BER: an object identifier giving the response type, and an octet string carrying the response.
 * decode reads the SEQUENCE header if asked, then reads each element in schema order through a
 * decode context bounded by the sequence length. encode writes the elements in reverse order and
 * then puts the header in front. Both methods check the shared _ocspValues.forceFailure flag right
 * after the first element they handle. print writes the non-null fields with indentation.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

/**
 * Class for ASN.1 Naming (ResponseBytes)
 * of type Sequence
 *
 * <pre>
 *  ResponseBytes ::= SEQUENCE {
 *      responseType OBJECT IDENTIFIER,
 *      response OCTET STRING
 *  }
 * </pre>
 */

public class ResponseBytes extends Asn1Type {

    public Asn1ObjectIdentifier responseType;

    public Asn1OctetString response;


    /**
     * Both fields start null, so encode throws a missing-element exception until both are
     * assigned.
     */
    public ResponseBytes() {
        init();
    }

    public ResponseBytes(
            Asn1ObjectIdentifier arg_responseType,
            Asn1OctetString arg_response) {
        responseType = arg_responseType;
        response = arg_response;
    }

    /**
     * The OID arcs and raw bytes are wrapped in the runtime types.
     */
    public ResponseBytes(int[] arg_responseType, byte[] arg_response) {
        responseType = new Asn1ObjectIdentifier(arg_responseType);
        response = new Asn1OctetString(arg_response);
    }


    /**
     * When explicit is true, the SEQUENCE tag and length are read from buf; otherwise implicitLen
     * bounds the contents. A missing element, or a repeated one found after both are read, ends
     * the decode with an exception.
     */
    public void decode(
            Asn1BerDecodeBuffer buf, boolean explicit, int implicitLen)
            throws Asn1Exception, java.io.IOException {

        int seqLen = 0;
        boolean skipElmts = false;
        // when set, required elements are reported as missing
        boolean forceFailure = _ocspValues.forceFailure;

        if (explicit) {
            try {
                seqLen = matchTag(buf, Asn1Tag.SEQUENCE);
            } catch (Asn1Exception ex) {
                throw ex;
            }
        } else seqLen = implicitLen;

        // Both fields are cleared before reading, so values from an earlier decode are not kept if
        // this one fails part way.
        init();

        Asn1BerDecodeContext context =
                new Asn1BerDecodeContext(buf, seqLen);
        IntHolder lenHolder = new IntHolder();

        // Universal class, primitive form, tag number 6 is the OBJECT IDENTIFIER tag; on a match,
        // lenHolder receives the content length passed to decode.
        if (context.matchElemTag(
                (short) 0,
                (short) 0,
                6,
                lenHolder, false)) {
            try {
                responseType =
                        new Asn1ObjectIdentifier();

                responseType.decode(
                        buf, true, lenHolder.value);

            } catch (Asn1Exception ex) {
                throw ex;
            }
        } else {
            throw new Asn1MissingRequiredException(
                    buf, labels[3]);
        }
        if (forceFailure) {
            throw new Asn1MissingRequiredException(
                    buf, labels[3]);
        }

        // Tag number 4 is the universal OCTET STRING tag; it must follow the OID.
        if (context.matchElemTag(
                (short) 0,
                (short) 0,
                4,
                lenHolder, false)) {
            try {
                response =
                        new Asn1OctetString();

                response.decode(
                        buf, true, lenHolder.value);

            } catch (Asn1Exception ex) {
                throw ex;
            }
        } else {
            throw new Asn1MissingRequiredException(
                    buf, labels[4]);
        }

        // An expired context means the sequence length is used up, so no lookahead is needed.
        if (context.expired()) {
            skipElmts = true;
        }
        if (!skipElmts) {
            // A further element carrying either known tag is a repeat or is out of order, so it is
            // rejected; other tags are left unread.
            Asn1Tag lookahead = buf.peekTag();

            if (false
                    ||
                    lookahead.equals((short) 0, (short) 0, 6)
                    ||
                    lookahead.equals((short) 0, (short) 0, 4)
            )
                throw new Asn1SeqOrderException();

        }
    }

    /**
     * Elements are encoded in reverse schema order, response before responseType, and the SEQUENCE
     * header goes last. Example: an 11-byte responseType and a 100-byte response give 111; the
     * header 30 81 6F adds 3, so 114 is returned.
     */
    public int encode(Asn1BerEncodeBuffer buf, boolean explicit)
            throws Asn1Exception {

        int len;
        int totalLen = 0;
        // when set, required elements are reported as missing
        boolean forceFailure = _ocspValues.forceFailure;

        if (response != null) {
            len = response.encode(buf, true);
        } else {
            throw new Asn1MissingRequiredException(labels[6]);
        }
        if (forceFailure) {
            throw new Asn1MissingRequiredException(labels[6]);
        }
        totalLen += len; //response

        if (responseType != null) {
            len = responseType.encode(buf, true);
        } else {
            throw new Asn1MissingRequiredException(labels[5]);
        }
        totalLen += len; //responseType


        if (explicit) {
            totalLen += buf.encodeTagAndLength(Asn1Tag.SEQUENCE, totalLen);
        }

        return totalLen;
    }

    /**
     * Restores the empty state used by the no-argument constructor and by decode.
     */
    public void init() {
        responseType = null;
        response = null;
    }

    /**
     * Prints a header line at level and each present field one level deeper, then an indented
     * empty line; null fields are skipped.
     */
    public void print(
            java.io.PrintStream out, String varName, int level) {

        try {
            indent(out, level);
            out.println(varName + labels[1]);
            if (responseType != null)
                responseType.print(out, labels[0], level + 1);

        } catch (Asn1MissingRequiredException ex) {
            throw ex;
        }

        try {
            if (response != null)
                response.print(out, labels[2], level + 1);

        } catch (Asn1MissingRequiredException ex) {
            throw ex;
        }

        indent(out, level);
        out.println();
    }

    private static final long serialVersionUID = 55L;
    /**
     * Names used in print output and in missing-element exceptions, chosen by index; they are
     * built once when the class loads.
     */
    private static final String[] labels;

    static {
        labels = new String[]{
                unmask(""),
                unmask(""),
                unmask(""),
                unmask(""),
                unmask(""),
                unmask(""),
                unmask("")
        };
        setKey(RuntimeKey.key);
    }

    // Removes the XOR mask from an encoded label.
    private static String unmask(String masked) {
        // Each character is XORed with a key that cycles over five values by index modulo 5. For
        // example, index 7 gives 7 % 5 = 2 and mask 73. The result is interned.
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 7;
                    break;
                case 1:
                    mask = 121;
                    break;
                case 2:
                    mask = 73;
                    break;
                case 3:
                    mask = 32;
                    break;
                default:
                    mask = 59;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}

/* end class definition ResponseBytes */
