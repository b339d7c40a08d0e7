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
 * SEQUENCE SIZE (1..MAX) OF CMPCertificate, wrapped in the
 * context-specific constructed tag [1].
 */
public class PKIMessage_extraCerts extends Asn1Type {

    private static final long serialVersionUID = 0x37L;

    /**
     * The first entry is the message for a size violation found by decode, the second for one
     * found by encode. Both are restored once, when the class loads.
     */
    private static final String[] messages = new String[]{
            unmask("f[+;:mC=x3fY)\"7"),
            unmask("f[+;:mC=x3fY)\"7")
    };

    /**
     * ASN tag definition for explicit members of this base class type
     */
    public static final Asn1Tag TAG =
            new Asn1Tag((short) 128, (short) 32, 1);

    static {
        // Runs once when the class is loaded, before any instance can encode or decode.
        setKey(CmpKeys.KEY);
    }

    /**
     * Ordered list of elements.
     */
    public CMPCertificate[] elements;

    /**
     * Constructor
     */
    public PKIMessage_extraCerts() {
        elements = null;
    }

    /**
     * Constructor with size
     */
    public PKIMessage_extraCerts(int size) {
        elements = new CMPCertificate[size];
    }

    /**
     * Constructor
     */
    public PKIMessage_extraCerts(CMPCertificate[] elements) {
        this.elements = elements;
    }

    /**
     * BER decode member elements of this class from a message using the
     * supplied decode buffer.
     *
     * @param buf      input message decode buffer.
     * @param explicit true if the outer tag [1] is present in the message.
     * @param len      not used; the length is taken from the SEQUENCE tag.
     * @exception Asn1ConsVioException the number of elements in the
     *                 decoded message is not valid for its size constraint
     * @see PKIMessage_extraCerts#encode
     */
    @Override
    public void decode(Asn1BerDecodeBuffer buf, boolean explicit,
                       int len)
            throws Asn1Exception, IOException {
        int seqLen;

        if (explicit) {
            try {
                matchTag(buf, TAG);
            } catch (Asn1Exception ex) {
                throw ex;

            }
        }

        // The SEQUENCE tag is matched whether or not explicit is set, so the caller's len is never
        // used. The element loop is bounded by the SEQUENCE content length.
        seqLen = matchTag(buf, Asn1Tag.SEQUENCE);

        LinkedList list = new LinkedList();

        // decode elements of ordered list.

        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buf, seqLen);

        // Each certificate is decoded with its own tag until the SEQUENCE content is used up. An
        // empty SEQUENCE leaves the list empty and fails the size check below.
        while (!context.expired()) {
            CMPCertificate val;
            val = new CMPCertificate();
            val.decode(buf, true, 0);
            list.add(val);
        }
        // Copy linked list to elements array.

        try {
            // elements is replaced before the size check, so a decode that fails here still leaves
            // a zero-length array in the field.
            elements = new CMPCertificate[list.size()];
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
     * @param explicit true to also encode the outer tag [1].
     * @return number of bytes encoded into message.
     * @see PKIMessage_extraCerts#decode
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
                // Elements are written last-first because the encode buffer fills right to left,
                // so the output still reads in array order. With three certificates, index 2 is
                // written first and ends up last.
                len += elements[i].encode(buf, true);
            }
        } catch (Asn1Exception ex) {
            throw ex;

        }

        // The SEQUENCE header is always written, and only the [1] wrapper depends on explicit. The
        // [1] length also covers the SEQUENCE header. For example, 300 bytes of certificates plus
        // a 4-byte SEQUENCE header gives [1] a length of 304.
        len += buf.encodeTagAndLength(Asn1Tag.SEQUENCE, len);

        // outer tag only when explicit tagging is requested
        if (explicit) {
            len += buf.encodeTagAndLength(TAG, len);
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
        // Each character is XORed with one of five fixed values, chosen by its position modulo 5,
        // so positions 0, 5, 10 and so on share a value. Applying the same XOR twice gives back
        // the input.
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 3;
                    break;
                case 1:
                    mask = 55;
                    break;
                case 2:
                    mask = 78;
                    break;
                case 3:
                    mask = 86;
                    break;
                default:
                    mask = 95;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}
