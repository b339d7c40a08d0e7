package tr.gov.norverix.uekae.esya.asn.cmp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * ASN.1 specification for this class is
 * <p/>
 * <pre>
 * PKIStatusInfo ::= SEQUENCE {
 *     status      PKIStatus,
 *     statusString        PKIFreeText     OPTIONAL,
 *     failInfo    PKIFailureInfo  OPTIONAL }
 * </pre>
 */
public class PKIStatusInfo extends Asn1Type {

    private static final long serialVersionUID = 0x37L;

    /**
     * Entry 2 opens the printed block. Entries 0, 1 and 3 label status, statusString and failInfo.
     * Entries 4 and 5 name the missing status in the decode and encode errors.
     */
    private static final String[] messages = new String[]{
            unmask(")L<Tj)"),
            unmask(")L<Tj)k)Rv4_"),
            unmask("zC"),
            unmask("<Y4LV4^2"),
            unmask(")L<Tj)"),
            unmask(")L<Tj)")
    };

    static {
        setKey(CmpKeys.KEY);
    }

    public PKIStatus status;

    public PKIFreeText statusString;

    public PKIFailureInfo failInfo;

    /**
     * Constructor
     */
    public PKIStatusInfo() {
        init();
    }

    /**
     * The optional fields stay null, so encode omits them.
     */
    public PKIStatusInfo(long statusVal) {
        status = new PKIStatus(statusVal);
    }

    public PKIStatusInfo(long statusVal, PKIFreeText stVal,
                         PKIFailureInfo fiVal) {
        status = new PKIStatus(statusVal);
        statusString = stVal;
        failInfo = fiVal;
    }

    public PKIStatusInfo(PKIStatus stVal) {
        status = stVal;
    }

    public PKIStatusInfo(PKIStatus stVal, PKIFreeText stsVal,
                         PKIFailureInfo fiVal) {
        status = stVal;
        statusString = stsVal;
        failInfo = fiVal;
    }

    /**
     * BER decode struct of this class from a message using the
     * supplied decode buffer.
     *
     * @param buf      input message decode buffer.
     * @param explicit true if the SEQUENCE tag is present in the message.
     * @param len      provides the number of bytes of encoded data remaining in
     *                 the message when the tag is not decoded. If this length
     *                 value is set to zero in the case of indefinite length
     *                 encoding, then the end of encoded data for this class and
     *                 any constituent elements that are not primitive types is
     *                 determined by whether any bytes are left to decode in
     *                 the buffer.
     * @exception Asn1MissingRequiredException a required constituent
     *                            element is missing in the message.
     * @see PKIStatusInfo#encode
     */
    @Override
    public void decode(Asn1BerDecodeBuffer buf, boolean explicit,
                       int len)
            throws Asn1Exception, IOException {
        int seqLen;

        if (explicit) {
            try {
                seqLen = matchTag(buf, Asn1Tag.SEQUENCE);
            } catch (Asn1Exception ex) {
                throw ex;

            }
        } else {
            // Without the tag, the caller's len bounds the members, and zero means reading until
            // the buffer is exhausted.
            seqLen = len;
        }

        // initialize optional and default elements
        init();

        // set up decode context for set
        Asn1BerDecodeContext context =
                new Asn1BerDecodeContext(buf, seqLen);
        IntHolder lenHolder = new IntHolder();

        try {

            // status: universal INTEGER, required
            try {
                // Members are matched in schema order: INTEGER, then SEQUENCE, then BIT STRING. A
                // message that does not start with the status INTEGER fails here at once.
                if (context.matchElemTag((short) 0, (short) 0, 2,
                        lenHolder, false)) {

                    status = new PKIStatus();
                    status.decode(buf, true, lenHolder.value);

                } else {
                    throw new Asn1MissingRequiredException(buf,
                            messages[4]);
                }
            } catch (Asn1Exception ex) {
                throw ex;
            }

            // statusString: universal constructed SEQUENCE, optional
            try {
                // statusString is recognised only by the universal constructed SEQUENCE tag (class
                // 0, form 32, number 16).
                if (context.matchElemTag((short) 0, (short) 32, 16,
                        lenHolder, false)) {

                    statusString = new PKIFreeText();
                    statusString.decode(buf, true, lenHolder.value);
                }
            } catch (Asn1Exception ex) {
                throw ex;
            }

            // failInfo: universal BIT STRING, optional
            try {
                if (context.matchElemTag((short) 0, (short) 0, 3,
                        lenHolder, false)) {

                    failInfo = new PKIFailureInfo();
                    failInfo.decode(buf, true, lenHolder.value);
                }
            } catch (Asn1Exception ex) {
                throw ex;
            }

            // a known element left over means the elements were out of order
            if (!context.expired()) {
                // Content that remains and carries one of the three member tags is out of order or
                // repeated, for example a status after failInfo. Any other leftover tag is not
                // rejected here.
                Asn1Tag next = buf.peekTag();

                try {
                    if (next.equals((short) 0, (short) 0, 2) ||
                            next.equals((short) 0, (short) 32, 16) ||
                            next.equals((short) 0, (short) 0, 3)) {

                        throw new Asn1SeqOrderException();
                    }
                } catch (Asn1Exception ex) {
                    throw ex;
                }
            }
        } catch (Asn1Exception ex) {
            throw ex;
        }
    }

    /**
     * BER encode member elements of this class.  Encoding is done right to
     * left.
     *
     * @param buf      output message encode buffer.
     * @param explicit true to also encode the SEQUENCE tag.
     * @return number of bytes encoded into message.
     * @see PKIStatusInfo#decode
     */
    @Override
    public int encode(Asn1BerEncodeBuffer buf,
                      boolean explicit) throws Asn1Exception {
        int len = 0;

        // encode class fields/elements.

        if (failInfo != null) {
            // Members are written in reverse schema order because the buffer fills right to left.
            // Optional members that are null are left out.
            len += failInfo.encode(buf, true);
        }

        if (statusString != null) {
            len += statusString.encode(buf, true);
        }

        try {
            // status is required, so encoding fails when it is null. By then any optional members
            // have already been written to the buffer.
            if (status != null) {
                len += status.encode(buf, true);
            } else {
                throw new Asn1MissingRequiredException(messages[5]);
            }

        } catch (Asn1Exception ex) {
            throw ex;

        }

        // tag only when explicit tagging is requested
        if (explicit) {
            // Without explicit, only the members are written, and the caller supplies the
            // enclosing header.
            len += buf.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
        }

        // return number of bytes encoded
        return len;
    }

    /**
     * Initialize optional and default valued fields
     */
    public void init() {
        // decode calls this first, so optional members absent from a message end up null instead
        // of keeping values from an earlier decode.
        status = null;

        statusString = null;

        failInfo = null;
    }

    /**
     * Prints this object to stream.
     *
     * @param ps a print stream.
     */
    @Override
    public void print(PrintStream ps, String fieldName,
                      int indent) {
        indent(ps, indent);
        // Opens a block that the closing brace below ends. Members print one level deeper.
        ps.println(fieldName + messages[2]);

        if (status != null) {
            status.print(ps, messages[0], indent + 1);
        }

        if (statusString != null) {
            statusString.print(ps, messages[1], indent + 1);
        }

        if (failInfo != null) {
            failInfo.print(ps, messages[3], indent + 1);
        }

        indent(ps, indent);
        ps.println("}");
    }

    /**
     * Restores a masked string constant.
     */
    private static String unmask(String masked) {
        // Each character is XORed with one of five fixed values, chosen by position modulo 5.
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 90;
                    break;
                case 1:
                    mask = 56;
                    break;
                case 2:
                    mask = 93;
                    break;
                case 3:
                    mask = 32;
                    break;
                default:
                    mask = 31;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}
