/*
 * Holds a SEQUENCE OF Attribute values for claimed attributes and converts it to and from BER.
 * decode collects the attributes into the public elements array, and encode, getLength and print
 * use that array. Encoding runs backwards through the array before adding the optional SEQUENCE
 * tag and length.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;

import tr.gov.norverix.uekae.esya.asn.x509.Attribute;

public class ClaimedAttributes extends Asn1Type {
    private static final long serialVersionUID = 55L;
    /**
     * Null after the no-argument constructor. encode and getLength require a non-null array, and
     * print returns with no output while it is null.
     */
    public Attribute[] elements;

    static {
        setKey(KeyConstants.key);
    }

    public ClaimedAttributes() {
        elements = null;
    }

    public ClaimedAttributes(int i) {
        elements = new Attribute[i];
    }

    public ClaimedAttributes(Attribute aattribute[]) {
        elements = aattribute;
    }

    public void decode(Asn1BerDecodeBuffer asn1berdecodebuffer, boolean flag,
                       int i) throws Asn1Exception, IOException {
        int abortFlag = CMSVersion.abortFlag;
        if (flag)
            i = matchTag(asn1berdecodebuffer, Asn1Tag.SEQUENCE);
        LinkedList linkedlist = new LinkedList();
        Asn1BerDecodeContext asn1berdecodecontext = new Asn1BerDecodeContext(
                asn1berdecodebuffer, i);
        do {
            if (asn1berdecodecontext.expired())
                break;
            Attribute attribute = new Attribute();
            // The attribute reads its own tag, so 0 is given as the length.
            attribute.decode(asn1berdecodebuffer, true, 0);
            linkedlist.add(attribute);
            // More than one attribute is read only when CMSVersion.abortFlag is zero.
            if (abortFlag != 0)
                break;
        } while (true);
        // A sequence with no attributes yields a zero-length array.
        elements = new Attribute[linkedlist.size()];
        linkedlist.toArray(elements);
    }

    public int encode(Asn1BerEncodeBuffer asn1berencodebuffer, boolean flag)
            throws Asn1Exception {
        int abortFlag = CMSVersion.abortFlag;
        int length = 0;
        // Reverse order suits the buffer, which is built from the back. Attributes [0..2] are
        // written as [2], [1], [0].
        for (int k = elements.length - 1; k >= 0; k--) {
            length += elements[k].encode(asn1berencodebuffer, true);
            if (abortFlag != 0)
                break;
        }

        if (flag)
            length += asn1berencodebuffer
                    .encodeTagAndLength(Asn1Tag.SEQUENCE, length);
        return length;
    }

    public int getLength() {
        return elements.length;
    }

    public void print(PrintStream printstream, String s, int i) {
        int abortFlag = CMSVersion.abortFlag;
        if (elements == null)
            return;
        int k = 0;
        do {
            if (k >= elements.length)
                break;
            // Under prefix "attrs", entry 0 prints as "attrs[0]".
            String s1 = (new StringBuilder()).append(s).append("[").append(k)
                    .append("]").toString();
            elements[k].print(printstream, s1, i);
            k++;
            if (abortFlag != 0)
                break;
        } while (true);
    }
}
