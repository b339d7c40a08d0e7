package tr.gov.norverix.uekae.esya.asn.cmp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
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
 * POPODecKeyChallContent ::= SEQUENCE OF Challenge
 * </pre>
 */
public class POPODecKeyChallContent extends Asn1Type {

    private static final long serialVersionUID = 0x37L;

    static {
        // Runs once when the class is loaded.
        setKey(CmpKeys.KEY);
    }

    /**
     * Ordered list of elements.
     */
    public Challenge[] elements;

    /**
     * Constructor
     */
    public POPODecKeyChallContent() {
        elements = null;
    }

    /**
     * Constructor with size
     */
    public POPODecKeyChallContent(int size) {
        elements = new Challenge[size];
    }

    /**
     * Constructor
     */
    public POPODecKeyChallContent(Challenge[] elements) {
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
     * @see POPODecKeyChallContent#encode
     */
    @Override
    public void decode(Asn1BerDecodeBuffer buf, boolean explicit,
                       int len)
            throws Asn1Exception, IOException {

        if (explicit) {
            // The SEQUENCE tag is optional. Without it the caller's len bounds the challenges, and
            // zero means reading until the buffer has no bytes left.
            len = matchTag(buf, Asn1Tag.SEQUENCE);
        }

        LinkedList list = new LinkedList();

        // decode elements of ordered list.

        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buf, len);

        // There is no size constraint, so an empty SEQUENCE decodes to a zero-length array without
        // error.
        while (!context.expired()) {
            Challenge val;
            val = new Challenge();
            val.decode(buf, true, 0);
            list.add(val);
        }
        // Copy linked list to elements array.

        elements = new Challenge[list.size()];
        // Fills the new array in decode order.
        list.toArray(elements);
    }

    /**
     * BER encode member elements of this class.  Encoding is done right to
     * left.
     *
     * @param buf      output message encode buffer.
     * @param explicit true to also encode the SEQUENCE tag.
     * @return number of bytes encoded into message.
     * @see POPODecKeyChallContent#decode
     */
    @Override
    public int encode(Asn1BerEncodeBuffer buf,
                      boolean explicit) throws Asn1Exception {
        int len = 0;

        // encode elements (right to left) of ordered list.

        for (int i = elements.length - 1; i >= 0; i--) {
            // Challenges are written last-first because the buffer fills right to left. The output
            // keeps array order, and a zero-length array writes no element bytes.
            len += elements[i].encode(buf, true);
        }

        // tag only when explicit tagging is requested
        if (explicit) {
            // The SEQUENCE length covers only the challenge encodings. Without explicit, the
            // caller must supply the header.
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
        // This is the number of challenges, not a byte count.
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
                // Each element is printed at the caller's indent, labelled with its index, for
                // example "label[0]".
                elements[i].print(ps, elementLabel, indent);
            }
        }
    }
}
