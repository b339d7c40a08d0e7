/*
 * Holds a SET OF ExtensionAttribute values whose count must lie between 1 and 256, and converts it
 * to and from BER/DER through the ASN1J runtime. Decoding reads elements until the content length
 * is used up, then checks the count. Encoding checks the count first, encodes each element on its
 * own, sorts those encodings and writes them out in ascending byte order as DER requires for a
 * set. The public elements array is the only instance state, and encode, equals, hashCode and
 * print all read it. Every element loop stops after its first pass when
 * AlgorithmIdentifier.skipChecks is set.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1DerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.LinkedList;

/**
 * Class for ExtensionAttributes ASN.1 SIZE (1..256) type.
 */

public class ExtensionAttributes extends Asn1Type {
	/**
	 * Size-violation texts: index 0 is reported by decode and index 1 by encode.
	 */
	private static final String[] messages;

    static {
        // Messages are stored XOR-masked and unmasked on class load.
        String[] masked = new String[]{"", ""};
        int[] mask = {24, 104, 46, 112, 45};
        messages = new String[masked.length];
        for (int n = 0; n < masked.length; n++) {
            char[] chars = masked[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                // Each char is XORed with the mask entry at its position modulo 5, so the sixth
                // char reuses the first mask value.
                chars[i] = (char) (chars[i] ^ mask[i % 5]);
            }
            messages[n] = new String(chars).intern();
        }
        setKey(KeyConstants.KEY);
    }

    public ExtensionAttributes() {
        // elements stays null until decode or a caller assigns it; equals and hashCode treat a
        // null array as its own state.
        elements = null;
    }


    public ExtensionAttributes(int n) {
        // Creates n null slots that the caller fills before encoding.
        elements = new ExtensionAttribute[n];
    }

    public ExtensionAttributes(ExtensionAttribute[] values) {
        elements = values;
    }

    public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int implicitLen)
            throws Asn1Exception, IOException {
        boolean skip = AlgorithmIdentifier.skipChecks;
        int len = implicitLen;

        if (explicit) {
            try {
                // With an explicit tag, matchTag consumes the SET tag and length and returns the
                // content length; otherwise the caller's implicitLen bounds the content.
                len = matchTag(buf, (Asn1Tag.SET));
            }
            catch (Asn1Exception ex) {
                throw ex;
            }

        }

        LinkedList headL = new LinkedList();

        // The context measures bytes read from buf against len, so the loop ends exactly at the
        // end of this SET's content.
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buf, len);

        for (; !context.expired(); ) {
            ExtensionAttribute element = null;

            element = new ExtensionAttribute();
            // Each element carries its own tag, so it is decoded explicitly with a zero implicit
            // length.
            element.decode(buf, true, 0);


            headL.add(element);
            if (skip)
                break;
        }
        try {
            elements = new ExtensionAttribute[headL.size()];
            headL.toArray(elements);

            // The count is checked only after all elements are read, so an empty SET or one with
            // 257 elements fails with the actual count in the exception.
            if (elements.length < 1 || elements.length > 256)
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
            // The size rule is enforced before any bytes are written, so a failing call leaves buf
            // untouched.
            if (elements.length < 1 || elements.length > 256)
                throw new Asn1ConsVioException(messages[1], elements.length
                        );


        }
        catch (Asn1Exception ex) {
            throw ex;
        }

        // DER Encoding requires a set-of encoding to sort the elements
        // in ascending order.
        Asn1BerEncodeBuffer derBuf = new Asn1DerEncodeBuffer();
        int i;

        // Create an array of the message copy for each component in the
        // set of type.

        Asn1OctetString [] elementOctetStrings = new Asn1OctetString[elements.length];

        // Each element is encoded alone into derBuf and copied out; encodeLen sums these lengths,
        // which match the bytes later written to buf.
        for (i = elements.length - 1; i >= 0; i--) {

            // Encode each element in this SET OF type.
            encodeLen += elements[i].encode(derBuf, true);
            elementOctetStrings[i] = new Asn1OctetString(derBuf.getMsgCopy());
            // Reset so the next element's copy holds only its own bytes.
            derBuf.reset();
            if (skip)
                break;
        }
        // Sorting compares the raw encodings, so an element starting 30 03 comes before one
        // starting 30 05.
        Arrays.sort(elementOctetStrings);

        // Now encode the message copies in ascending order for DER.
         for (i = elements.length - 1; i >= 0; i--) {
            // Encoding with explicit false writes only the stored bytes, with no OCTET STRING
            // header; going from the largest copy down matters because the buffer fills toward its
            // front, which leaves the output ascending.
            elementOctetStrings[i].encode(buf,false);
            if (skip)
                break;
        }
        if (explicit) {
            // The SET header is prepended around the content, and its own size is added to the
            // returned total.
            encodeLen += buf.encodeTagAndLength(Asn1Tag.SET, encodeLen);
        }

        return encodeLen;
    }

    public boolean equals(Object obj) {
        boolean skip = AlgorithmIdentifier.skipChecks;
        // Elements are compared in array order, so the same attributes in a different order are
        // unequal; two null arrays are equal.
        if (this == obj) return (true);

        if (!(obj instanceof ExtensionAttributes)) {
            return (false);
        }

        ExtensionAttributes other = (ExtensionAttributes)obj;

        ExtensionAttribute [] objElements = other.elements;

        if (elements == null && objElements != null) {
            return (false);
        }


        if (elements != null && objElements == null) {
            return (false);
        }


        if (elements == null && objElements == null) {
            return (true);
        }


        if (elements.length != objElements.length) {
            return (false);
        }

        for (int i = 0; i < elements.length; i++) {
            if (elements[i] == null && objElements[i] != null ||
                    objElements[i] == null && elements[i] != null) {
                return (false);
            }

            if (objElements[i] != null || elements[i] != null) {
                // Reached only when both slots are non-null, since the check above rejects a
                // single null.
                if (elements[i].equals(objElements[i]) == false) {
                    return (false);
                }
            }
            if (skip)
                break;
        }

        return (true);
    }



    public int hashCode() {
        boolean skip = AlgorithmIdentifier.skipChecks;
        // Starts at 1 and folds in each non-null element as 31*h + e; element hashes 7 then 2 give
        // (31+7)*31+2 = 1180.
        int hashCode = 1;

        if (elements != null) {
            for (int i = 0; i < elements.length; i++) {
                if (elements[i] != null) {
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
        if (elements != null) {
            for (int i = 0; i < elements.length; i++) {
                // Each element prints under the tag plus its index, so tag "attr" gives "attr0",
                // "attr1", all at the same indent.
                String elementTag = tag + "" + i + "";
                elements[i].print(ps, elementTag, indent);
                if (skip)
                    break;
            }
        }


    }

    /**
     * Public and directly assignable; encode reads its length before doing anything else.
     */
    public ExtensionAttribute [] elements;
    private static final long serialVersionUID = 55L;
}
