/*
 * Holds a SEQUENCE OF Extension with at least one element and no upper bound, converting it to and
 * from BER through the ASN1J runtime. Decoding reads elements until the content length is consumed
 * and then checks the count. Encoding checks the count, writes elements from last to first into
 * the front-filling buffer so they come out in array order, and adds the SEQUENCE header when
 * asked. equals, hashCode, getLength and print all work on the public elements array, and their
 * loops stop after one element when AlgorithmIdentifier.skipChecks is set.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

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
 * Class for Extensions ASN.1 SIZE (1..MAX) type.
 */

public class Extensions extends Asn1Type {
	/**
	 * Index 0 is the decode size error text and index 1 the encode one.
	 */
	private static final String[] messages;

    static {
        // Messages are stored XOR-masked and unmasked on class load.
        String[] masked = new String[]{"", ""};
        int[] mask = {30, 99, 19, 8, 59};
        messages = new String[masked.length];
        for (int n = 0; n < masked.length; n++) {
            char[] chars = masked[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                // Each char is XORed with the mask entry at its position modulo 5.
                chars[i] = (char) (chars[i] ^ mask[i % 5]);
            }
            messages[n] = new String(chars).intern();
        }
        setKey(KeyConstants.KEY);
    }

    public Extensions() {
        // elements stays null until decode or a caller assigns it.
        elements = null;
    }


    public Extensions(int n) {
        // Creates n null slots to be filled before encoding.
        elements = new Extension[n];
    }

    public Extensions(Extension[] values) {
        elements = values;
    }

    public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int implicitLen)
            throws Asn1Exception, IOException {
        boolean skip = AlgorithmIdentifier.skipChecks;
        int len = implicitLen;

        if (explicit) {
            try {
                // matchTag consumes the SEQUENCE tag and length and returns the content length to
                // read.
                len = matchTag(buf, (Asn1Tag.SEQUENCE));
            }
            catch (Asn1Exception ex) {
                throw ex;
            }

        }

        LinkedList headL = new LinkedList();

        // Elements are read until exactly len content bytes have been consumed.
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buf, len);

        for (; !context.expired(); ) {
            Extension element = null;

            element = new Extension();
            element.decode(buf, true, 0);


            headL.add(element);
            if (skip)
                break;
        }
        try {
            elements = new Extension[headL.size()];
            headL.toArray(elements);

            // An empty SEQUENCE fails here with count 0; there is no upper limit.
            if (elements.length < 1)
                throw new Asn1ConsVioException(messages[0], elements.length
                        );

        }
        catch (Asn1Exception ex) {
            throw ex;
        }
    }

    public int encode(Asn1BerEncodeBuffer buf, boolean explicit)
            throws Asn1Exception {
        boolean skip = AlgorithmIdentifier.skipChecks;
        int encodeLen = 0;

        try {
            // Checked before writing, so a failing call adds nothing to buf.
            if (elements.length < 1)
                throw new Asn1ConsVioException(messages[1], elements.length
                        );


        }
        catch (Asn1Exception ex) {
            throw ex;
        }

        // Unlike the sorted SET OF, order is kept: the last element is written first so the array
        // order survives in the prepended output.
        for (int i = elements.length - 1; i >= 0; i--) {
            encodeLen += elements[i].encode(buf, true);
            if (skip)
                break;
        }
        if (explicit) {
            // The header wraps the accumulated content, and its size joins the total.
            encodeLen += buf.encodeTagAndLength(Asn1Tag.SEQUENCE, encodeLen);
        }

        return encodeLen;
    }

    public boolean equals(Object obj) {
        boolean skip = AlgorithmIdentifier.skipChecks;
        if (this == obj) return (true);

        if (!(obj instanceof Extensions)) {
            return (false);
        }

        Extensions other = (Extensions)obj;

        Extension [] objElements = other.elements;

        if (this.elements == null && objElements != null) {
            return (false);
        }


        if (this.elements != null && objElements == null) {
            return (false);
        }


        if (this.elements == null && objElements == null) {
            return (true);
        }


        // Arrays of different lengths are unequal; otherwise elements are compared in order, and
        // null arrays equal only each other.
        if (this.elements.length != objElements.length) {
            return (false);
        }

        for (int i = 0; i < this.elements.length; i++) {
            if (this.elements[i] == null && objElements[i] != null ||
                    objElements[i] == null && this.elements[i] != null) {
                return (false);
            }

            if (objElements[i] != null || this.elements[i] != null) {
                if (this.elements[i].equals(objElements[i]) == false) {
                    return (false);
                }
            }
            if (skip)
                break;
        }

        return (true);
    }

    public int getLength() {
        // Returns the element count and needs elements to be non-null.
        return (elements.length);
    }


    public int hashCode() {
        boolean skip = AlgorithmIdentifier.skipChecks;
        int hashCode = 1;

        if (elements != null) {
            for (int i = 0; i < elements.length; i++) {
                if (elements[i] != null) {
                    // Null slots are skipped, so [null, e] and [e] hash the same: both give 31 +
                    // e.
                    hashCode = 31 * hashCode + elements[i].hashCode();
                }
                if (skip)
                    break;
            }

        }

        return (hashCode);
    }

    public void print(PrintStream ps, java.lang.String tag, int indent) {
        boolean skip = AlgorithmIdentifier.skipChecks;
        if (this.elements != null) {
            for (int i = 0; i < this.elements.length; i++) {
                // Each element prints under the tag plus its index, so tag "ext" gives "ext0",
                // "ext1".
                String elementTag = tag + "" + i + "";
                this.elements[i].print(ps, elementTag, indent);
                if (skip)
                    break;
            }
        }


    }

    public Extension [] elements;
    private static final long serialVersionUID = 55L;
}
