package tr.gov.norverix.uekae.esya.asn.cmp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;

/**
 * ASN.1 specification for this class is
 * <p/>
 * <pre>
 * PKIMessages ::= SEQUENCE SIZE (1..MAX) OF PKIMessage
 * </pre>
 */
public class PKIMessages extends Asn1Type {

    private static final long serialVersionUID = 0x37L;

    /**
     * The first entry is the message for a size violation found by decode, the second for one
     * found by encode.
     */
    private static final String[] messages = new String[]{
            unmask("xYTZBsAB\u0019Kx[VCO"),
            unmask("xYTZBsAB\u0019Kx[VCO")
    };

    static {
        // Runs once when the class is loaded, before any instance can encode or decode.
        setKey(CmpKeys.KEY);
    }

    /**
     * Ordered list of elements.
     */
    public PKIMessage[] elements;

    /**
     * Constructor
     */
    public PKIMessages() {
        elements = null;
    }

    /**
     * Constructor with size
     */
    public PKIMessages(int size) {
        elements = new PKIMessage[size];
    }

    /**
     * Constructor
     */
    public PKIMessages(PKIMessage[] elements) {
        this.elements = elements;
    }

    /**
     * BER decode member elements of this class from a message using the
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
     * @exception Asn1ConsVioException the number of elements in the
     *                 decoded message is not valid for its size constraint
     * @see PKIMessages#encode
     */
    @Override
    public void decode(Asn1BerDecodeBuffer buf, boolean explicit,
                       int len)
            throws Asn1Exception, IOException {

        // Here the SEQUENCE tag is optional. Without it the caller's len bounds the elements, and
        // a zero len means decoding runs until the buffer has no bytes left.
        if (explicit) {
            try {
                len = matchTag(buf, Asn1Tag.SEQUENCE);
            } catch (Asn1Exception ex) {
                throw ex;

            }
        }

        LinkedList list = new LinkedList();

        // decode elements of ordered list.

        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buf, len);

        // Each message is decoded with its own tag. Zero messages fails the SIZE (1..MAX) check
        // below.
        while (!context.expired()) {
            PKIMessage val;
            val = new PKIMessage();
            val.decode(buf, true, 0);
            list.add(val);
        }
        // Copy linked list to elements array.

        try {
            // elements is replaced before the size check, so a failed decode still leaves a
            // zero-length array in the field.
            elements = new PKIMessage[list.size()];
            list.toArray(elements);

            // Enforce the minimum size constraint

            if (elements.length < 1) {
                throw new Asn1ConsVioException(messages[0],
                        elements.length);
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
     * @see PKIMessages#decode
     */
    @Override
    public int encode(Asn1BerEncodeBuffer buf,
                      boolean explicit) throws Asn1Exception {
        int len = 0;

        try {
            // Enforce the minimum size constraint

            if (elements.length < 1) {
                throw new Asn1ConsVioException(messages[1],
                        elements.length);
            }

            // encode elements (right to left) of ordered list.

            for (int i = elements.length - 1; i >= 0; i--) {
                // Elements are written last-first because the buffer fills right to left, so the
                // output keeps array order.
                len += elements[i].encode(buf, true);
            }
        } catch (Asn1Exception ex) {
            throw ex;

        }

        // tag only when explicit tagging is requested
        if (explicit) {
            // Without explicit, only the element encodings are written, and the caller must supply
            // the enclosing header.
            len += buf.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
        }

        return len;
    }

    /**
     * Get length of this ASN element.
     *
     * @return length of ASN element.
     */
    @Override
    public int getLength() {
        // This is the number of elements, not a byte count.
        return elements.length;
    }

    /**
     * Prints this object to stream.
     *
     * @param ps a print stream.
     */
    @Override
    public void print(PrintStream ps,
                      String label, int indent) {

        // print elements of object set type
        if (elements != null) {
            for (int i = 0; i < elements.length; i++) {
                String elementLabel = label + "[" + i + "]";
                elements[i].print(ps, elementLabel, indent);
            }
        }
    }

    /**
     * Restores a masked string constant.
     */
    private static String unmask(String masked) {
        // Each character is XORed with one of five fixed values, chosen by position modulo 5, so
        // applying it twice gives back the input.
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 29;
                    break;
                case 1:
                    mask = 53;
                    break;
                case 2:
                    mask = 49;
                    break;
                case 3:
                    mask = 55;
                    break;
                default:
                    mask = 39;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}
