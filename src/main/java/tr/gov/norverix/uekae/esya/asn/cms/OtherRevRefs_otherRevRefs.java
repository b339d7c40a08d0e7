/*
 * Holds an ASN.1 SEQUENCE OF open-type elements in a public array, each element kept as its raw
 * encoded bytes. Decoding reads the SEQUENCE header when explicit is set, then takes complete
 * elements until the content runs out and stores them in order. Encoding writes the array last to
 * first into the back-filled buffer and adds the header on request. getLength reports the element
 * count, and print lists each element under its index.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1OpenType;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;

/**
 * ------------------------------------------------------------------
 * OtherRevRefs_otherRevRefs
 *	Sequence container type encapsulating Sequence of: 
 * OtherRevRefs_otherRevRefs ::=
 * SEQUENCE OF
 * ANY
 * Tag : [UNIVERSAL 16]
 * ------------------------------------------------------------------
 */
public class OtherRevRefs_otherRevRefs extends Asn1Type {
    /**
     * Constructor for OtherRevRefs_otherRevRefs
     */
    public OtherRevRefs_otherRevRefs() {
        // With no array, print writes nothing, while encode and getLength need elements set first.
        this.elements = null;
    }

    public OtherRevRefs_otherRevRefs(int num) {
        // Allocates num empty slots; every slot must be filled before encode or print, since both
        // call each element.
        elements = new Asn1OpenType[num];
    }

    public OtherRevRefs_otherRevRefs(Asn1OpenType[] elements) {
        this.elements = elements;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer asn1BerDecodeBuffer,
            boolean explicit, int numBytes) throws Asn1Exception, IOException {
        int i = CMSVersion.abortFlag;
        int numBytes2 = numBytes;
        if (explicit) {
            try {
                numBytes2 = matchTag(asn1BerDecodeBuffer, Asn1Tag.SEQUENCE);
            } catch (Asn1Exception anEx) {
                throw anEx;
            }
        }

        // Elements are gathered in a list because their count is known only once the content is
        // used up; content holding two elements yields an array of length 2, and empty content an
        // array of length 0.
        LinkedList v = new LinkedList();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(
                asn1BerDecodeBuffer, numBytes2);
        while (!context.expired()) {
            Asn1OpenType el = new Asn1OpenType();
            el.decode(asn1BerDecodeBuffer, true, 0);
            v.add(el);
            // A non-zero CMSVersion.abortFlag ends the loop after the element just decoded.
            if (i != 0)
                break;
        }
        elements = new Asn1OpenType[v.size()];
        v.toArray(elements);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer asn1BerEncodeBuffer, boolean explicit)
            throws Asn1Exception {
        int i = CMSVersion.abortFlag;
        int numBytes = 0;
        // Walking from the last index keeps the output in array order; elements of 3 and 5 bytes
        // give 8 content bytes, and with the header 30 08 the method returns 10.
        for (int idx = elements.length - 1; 0 <= idx; idx--) {
            numBytes += elements[idx].encode(asn1BerEncodeBuffer, true);
            if (i != 0)
                break;
        }
        if (explicit) {
            numBytes += asn1BerEncodeBuffer.encodeTagAndLength(
                    Asn1Tag.SEQUENCE, numBytes);
        }
        return (numBytes);
    }

    @Override
    public int getLength() {
        // Counts elements, not encoded bytes.
        return (elements.length);
    }

    @Override
    public void print(PrintStream outBuff, String lTag, int lTagLen) {
        int i = CMSVersion.abortFlag;
        if (elements != null) {
            int idx = 0;
            while (idx < elements.length) {
                // Each element is labelled by appending its index to lTag, such as lTag[0], and
                // all elements share the same indent.
                String itemTag = lTag + "[" + idx + "]";
                elements[idx].print(outBuff, itemTag, lTagLen);
                if (i != 0)
                    break;
                idx++;
            }
        }
    }

    // members
    public Asn1OpenType[] elements;

    private static final long serialVersionUID = 55L;

    static {
        setKey(KeyConstants.KEY);
    }
}
