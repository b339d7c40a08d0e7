/*
 * Represents a SEQUENCE OF INTEGER as an array of Asn1Integer and converts it to and from BER.
 * decode reads INTEGER elements until the content length is used up and replaces the array. encode
 * writes the elements last to first so that they appear in array order. equals, hashCode and print
 * walk the same array element by element.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

public class NoticeReference_noticeNumbers extends Asn1Type {
    public NoticeReference_noticeNumbers() {
        this.elements = null;
    }

    /**
     * The slots start as null and must all be filled before encode or print.
     */
    public NoticeReference_noticeNumbers(int size) {
        this.elements = new Asn1Integer[size];
    }

    public NoticeReference_noticeNumbers(Asn1Integer[] elements) {
        this.elements = elements;
    }

    /**
     * When implicit is false, explicitLength must be the content length already read by the
     * caller.
     */
    public void decode(Asn1BerDecodeBuffer decodeBuffer, boolean implicit, int explicitLength)
            throws Asn1Exception, java.io.IOException {
        boolean flag = AlgorithmIdentifier.skipChecks;
        int substrateLength;
        if (implicit == true)
            substrateLength = matchTag(decodeBuffer, Asn1Tag.SEQUENCE);
        else
            substrateLength = explicitLength;

        // The element count is unknown until the content ends, so elements are collected in a list
        // first; empty content produces a zero-length array.
        java.util.LinkedList<Asn1Integer> arrayList = new java.util.LinkedList<>();

        Asn1BerDecodeContext decodeContext = new Asn1BerDecodeContext(decodeBuffer, substrateLength);
        while (!decodeContext.expired()) {
            Asn1Integer element = new Asn1Integer();
            element.decode(decodeBuffer, true, 0);
            arrayList.add(element);

            if (flag)
                break;
        }

        this.elements = arrayList.toArray(new Asn1Integer[arrayList.size()]);
    }

    public int encode(Asn1BerEncodeBuffer encodeBuffer, boolean explicit) throws Asn1Exception {
        boolean flag = AlgorithmIdentifier.skipChecks;
        int valueLength = 0;
        // Elements go from last to first because the buffer fills back to front; for three
        // elements, element 2 is written first and element 0 ends up first in the output.
        int i = this.elements.length - 1;

        while (i >= 0) {
            // Passing true gives each element its own INTEGER tag and length.
            valueLength += (this.elements[i]).encode(encodeBuffer, true);

            i--;
            if (flag)
                break;
        }

        if (explicit) {
            valueLength += encodeBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, valueLength);
        }

        return valueLength;
    }

    /**
     * Two null arrays are equal, and so are matching null slots; otherwise both arrays need the
     * same length and pairwise equal elements.
     */
    public boolean equals(Object obj) {
        boolean flag = AlgorithmIdentifier.skipChecks;
        if (this == obj)
            return true;
        if (!(obj instanceof NoticeReference_noticeNumbers))
            return false;
        NoticeReference_noticeNumbers obj2 = (NoticeReference_noticeNumbers) obj;
        Asn1Integer[] that = obj2.elements;
        if (this.elements == null && that != null)
            return false;
        if (this.elements != null && that == null)
            return false;
        if (this.elements == null && that == null)
            return true;
        if (this.elements.length != that.length)
            return false;
        for (int i = 0; i < this.elements.length; i++) {
            if (this.elements[i] == null && that[i] != null)
                return false;
            if (that[i] == null && this.elements[i] != null)
                return false;
            if (!(that[i] == null && this.elements[i] == null)) {
                if (!(this.elements[i]).equals(that[i]))
                    return false;
            }

            if ((flag))
                break;
        }

        return true;
    }

    /**
     * Fails if elements is null, as after the no-argument constructor.
     */
    public int getLength() {
        return this.elements.length;
    }

    /**
     * A null array hashes to 1, and null slots are skipped, which keeps the result consistent with
     * equals.
     */
    public int hashCode() {
        boolean flag = AlgorithmIdentifier.skipChecks;
        int result = 1;
        if (this.elements == null)
            return result;
        for (int i = 0; i < this.elements.length; i++) {
            if (this.elements[i] != null)
                result = result * 31 + (this.elements[i]).hashCode();

            if ((flag))
                break;
        }

        return result;
    }

    public void print(java.io.PrintStream outputStream, java.lang.String typeName, int indent) {
        boolean flag = AlgorithmIdentifier.skipChecks;
        if (this.elements == null)
            return;
        for (int i = 0; i < this.elements.length; i++) {
            // Each element is labelled with its index, for example name[0], at the same indent.
            String subTypeName = new String(typeName + "[" + i + "]");
            this.elements[i].print(outputStream, subTypeName, indent);

            if (flag)
                break;
        }
    }

    /**
     * Replaced as a whole by decode.
     */
    public Asn1Integer[] elements;

    private static final long serialVersionUID = 55L;

    static {
        setKey(KeyHolder.KEY);
    }
}
