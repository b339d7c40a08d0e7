/*
 * Holds a list of UTF-8 strings as an Asn1UTF8String array and converts it to and from BER as a
 * SEQUENCE OF. explicit decides whether the SEQUENCE header is matched or written; without it the
 * caller passes the content length to decode and adds the header around encode's result. No size
 * bound is checked, so empty lists pass both ways. When CMPCertificate.loopGuard is true each loop
 * handles one string.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.Asn1UTF8String;

import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;

public class SuppLangTagsValue extends Asn1Type {

    private static final long serialVersionUID = 55L;
    /**
     * Null after the no-argument constructor; encode and getLength then throw
     * NullPointerException.
     */
    public Asn1UTF8String[] elements;

    static {
        setKey(CmpKeys.key);
    }

    public SuppLangTagsValue() {
        elements = null;
    }

    /**
     * Slots start null and must be filled before encode.
     */
    public SuppLangTagsValue(int nElts) {
        elements = new Asn1UTF8String[nElts];
    }

    public SuppLangTagsValue(Asn1UTF8String[] val) {
        this.elements = val;
    }

    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int explen) throws Asn1Exception, IOException {
        boolean flag = CMPCertificate.loopGuard;

        if (explicit) {
            try {
                // Without explicit, explen must be the content length the caller already read.
                explen = matchTag(buffer, Asn1Tag.SEQUENCE);
            } catch (Asn1Exception e) {
                throw e;
            }
        }
        LinkedList list = new LinkedList();
        // Decoding stops once the explen content bytes are consumed.
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, explen);

        while (!context.expired()) {
            Asn1UTF8String element = new Asn1UTF8String();
            // Passing true makes each string carry its own UTF8String tag.
            element.decode(buffer, true, 0);
            list.add(element);
            if (flag) {
                break;
            }
        }
        elements = new Asn1UTF8String[list.size()];
        list.toArray(elements);
    }

    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        boolean isOtther = CMPCertificate.loopGuard;

        // Written last to first because the encode buffer grows toward the front.
        int i = elements.length - 1;
        int len = 0;

        for (; i >= 0; i--) {
            len += elements[i].encode(buffer, true);
            if (isOtther) {
                break;
            }
        }
        // Example: strings encoded as 4 and 5 bytes each with tag and length give 9, or 11 with
        // the SEQUENCE header.
        return explicit ? len + buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len) : len;
    }

    /**
     * Returns number of elements.
     */

    public int getLength() {
        return elements.length;
    }

    /**
     * Names each string with a bracketed index, e.g. "tags[0]".
     */
    public void print(PrintStream out, String name, int level) {
        boolean temporary = CMPCertificate.loopGuard;

        if (elements != null) {
            int i = 0;

            do {
                if (i < elements.length) {
                    String elemName = name + "[" + i + "]";
                    elements[i].print(out, elemName, level);
                    i++;
                } else {
                    return;
                }
            } while (!temporary);
        }
    }

}
