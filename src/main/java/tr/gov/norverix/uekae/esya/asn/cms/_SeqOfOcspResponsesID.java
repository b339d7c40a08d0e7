/*
 * Holds a SEQUENCE OF OcspResponsesID as a public array and converts it to and from BER. decode
 * reads elements until the enclosing length is used up and then replaces the array. encode writes
 * the elements back to front and adds a SEQUENCE header when asked. print walks the elements in
 * order. The elements array is the only state, and all of these methods share it.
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

/** SEQUENCE OF OcspResponsesID */
public class _SeqOfOcspResponsesID extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        setKey(KeyConstants.key);
    }

    public OcspResponsesID[] elements;

    public _SeqOfOcspResponsesID() {
        elements = null;
    }

    public _SeqOfOcspResponsesID(int numRecords) {
        elements = new OcspResponsesID[numRecords];
    }

    public _SeqOfOcspResponsesID(OcspResponsesID[] elements) {
        this.elements = elements;
    }

    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        // With explicit set, the SEQUENCE tag is still in the buffer and is read here for its
        // length; otherwise the caller has already read the tag and passes that length in.
        int len = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
        LinkedList<OcspResponsesID> list = new LinkedList<>();
        while (!context.expired()) {
            OcspResponsesID element = new OcspResponsesID();
            element.decode(buffer, true, 0);
            list.add(element);
        }
        // The array is replaced, not appended to, so a reused object keeps only this decode's
        // elements; an empty sequence yields an array of length 0.
        elements = list.toArray(new OcspResponsesID[list.size()]);
        // A length of -9999 marks the indefinite form, whose contents end with an end-of-contents
        // marker that must be read here.
        if (explicit && len == -9999) matchTag(buffer, Asn1Tag.EOC);
    }

    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int len = 0;
        // Elements go last to first because the encode buffer fills from its end. For example, two
        // elements of 10 and 12 bytes give 22, and the header 30 16 makes the return 24.
        for (int i = elements.length - 1; i >= 0; i--) len += elements[i].encode(buffer, true);
        if (explicit) len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
        return len;
    }

    public int getLength() {
        return elements.length;
    }

    public void print(PrintStream out, String name, int level) {
        if (elements == null) return;
        for (int i = 0; i < elements.length; i++) elements[i].print(out, name + "[" + i + "]", level);
    }
}
