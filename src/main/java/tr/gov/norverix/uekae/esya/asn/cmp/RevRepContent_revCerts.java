/*
 * Holds the revCerts list of a revocation response as an array of CertId values and converts it to
 * and from BER as a SEQUENCE OF, optionally wrapped in the context-specific constructed tag held
 * in TAG. decode matches the tags and then reads CertIds until the sequence content is used up.
 * encode writes the elements back to front, then the SEQUENCE header, then the outer header when
 * explicit is true. Both directions reject a list of fewer than one element with
 * Asn1ConsVioException, and when CMPCertificate.loopGuard is true the decode, encode and print
 * loops each stop after one element.
 */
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

import tr.gov.norverix.uekae.esya.asn.crmf.CertId;

public class RevRepContent_revCerts extends Asn1Type {

    private static final long serialVersionUID = 55L;
    private static final String[] errorMessages = new String[]{unscramble(""), unscramble("")};
    /**
     * Class 128 with form 32 is the context-specific constructed tag, here with number 0, that is
     * [0].
     */
    public static final Asn1Tag TAG = new Asn1Tag((short) 128, (short) 32, 0);

    /**
     * Items in wire order; the no-argument constructor leaves this null, in which case encode and
     * getLength throw NullPointerException and print prints nothing.
     */
    public CertId[] elements;

    public RevRepContent_revCerts() {
        elements = null;
    }

    /**
     * Creates nElts null slots, each of which must hold a CertId before encode, since encode calls
     * encode on every slot.
     */
    public RevRepContent_revCerts(int nElts) {
        elements = new CertId[nElts];
    }

    public RevRepContent_revCerts(CertId[] val) {
        this.elements = val;
    }

    static {
        setKey(CmpKeys.key);
    }

    // Strings are stored XOR-scrambled with a repeating five-value key.
    private static String unscramble(String scrambled) {
        char[] chars = scrambled.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int position = index % 5;
            chars[index] = (char) ((position == 0 ? 14 : position == 1 ? 112 : position == 2 ? 58 : position == 3 ? 38 : 62) ^ chars[index]);
        }
        return new String(chars).intern();
    }

    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int explen) throws Asn1Exception, IOException {
        boolean flag = CMPCertificate.loopGuard;

        // The outer [0] length is not kept, because the SEQUENCE length read next bounds the loop;
        // the explen argument is ignored in both cases.
        if (explicit) {
            try {
                matchTag(buffer, TAG);
            } catch (Asn1Exception e) {
                throw e;
            }
        }
        int seqlen = matchTag(buffer, Asn1Tag.SEQUENCE);
        LinkedList list = new LinkedList();
        // The context counts how many of the seqlen content bytes have been consumed, so the loop
        // ends exactly at the end of the SEQUENCE.
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, seqlen);

        while (!context.expired()) {
            CertId element = new CertId();
            // Passing true makes each CertId match its own tag.
            element.decode(buffer, true, 0);
            list.add(element);
            if (flag) {
                break;
            }
        }
        try {
            elements = new CertId[list.size()];
            list.toArray(elements);
            // Enforces a lower size bound of one: an empty SEQUENCE (length 0) yields a
            // zero-length array and is rejected.
            if (elements.length < 1) {
                throw new Asn1ConsVioException(errorMessages[0], elements.length);
            }
        } catch (Asn1Exception e) {
            throw e;
        }

    }

    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        boolean isOtther = CMPCertificate.loopGuard;

        try {
            // Same bound as decode, checked before anything is written, so an empty list leaves
            // the buffer untouched.
            if (elements.length < 1) {
                throw new Asn1ConsVioException(errorMessages[1], elements.length);
            }
        } catch (Asn1Exception e) {
            throw e;
        }
        // The encode buffer is filled from the end toward the front, so the last element goes
        // first and each header follows the content it measures. Example: CertIds of 20 and 30
        // bytes give len 50, the SEQUENCE header adds 2 (52), and with explicit the [0] header
        // adds 2 more for 54.
        int i = elements.length - 1;
        int len = 0;

        for (; i >= 0; i--) {
            len += elements[i].encode(buffer, true);
            if (isOtther) {
                break;
            }
        }
        len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);

        return explicit ? len + buffer.encodeTagAndLength(TAG, len) : len;
    }

    public int getLength() {
        return elements.length;
    }

    /**
     * Prints each element under name followed by its index with no separator, so name "revCerts"
     * gives "revCerts0", "revCerts1".
     */
    public void print(PrintStream out, String name, int level) {
        boolean temporary = CMPCertificate.loopGuard;

        if (elements != null) {
            int i = 0;

            do {
                if (i < elements.length) {
                    String elemName = name + i;
                    elements[i].print(out, elemName, level);
                    i++;
                } else {
                    return;
                }
            } while (!temporary);
        }
    }

}
