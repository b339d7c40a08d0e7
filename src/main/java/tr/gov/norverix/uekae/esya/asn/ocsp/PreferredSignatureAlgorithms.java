/*
 * Holds a SEQUENCE OF PreferredSignatureAlgorithm entries in the public elements array and
 * converts it to and from BER. decode reads entries one after another until the enclosing length
 * is used up, then stores them as a new array. encode walks the array from the end, so the
 * back-to-front buffer yields the entries in array order. getLength reports the number of entries,
 * not a byte count.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;

public class PreferredSignatureAlgorithms extends Asn1Type {

    /**
     * Leaves elements null, so it must be set before encode or getLength is called.
     */
    public PreferredSignatureAlgorithms() {
        elements = null;
    }

    /**
     * Every slot starts null and must be filled before encode.
     */
    public PreferredSignatureAlgorithms(int size) {
        elements = new PreferredSignatureAlgorithm[size];
    }

    public PreferredSignatureAlgorithms(PreferredSignatureAlgorithm[] values) {
        elements = values;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer decBuf, boolean explicit, int elemLen)
            throws Asn1Exception, IOException {
        LinkedList elemList = null;

        Asn1BerDecodeContext context = null;

        if (explicit) {
            try {
                elemLen = matchTag(decBuf, Asn1Tag.SEQUENCE);
            } catch (Asn1Exception e) {
                throw e;
            }
        }
        // Entries are gathered in a list because their count is known only once the content runs
        // out.
        elemList = new LinkedList();

        context = new Asn1BerDecodeContext(decBuf, elemLen);


        try {
            while (context.expired() == false) {

                PreferredSignatureAlgorithm elem = new PreferredSignatureAlgorithm();
                // Passing true with length 0 lets each entry read its own SEQUENCE tag and length.
                elem.decode(decBuf, true, 0);

                elemList.add(elem);


                // A set controlFlag stops the loop after the first entry.
                if (_ocspValues.controlFlag) break;
            }
        } catch (Asn1Exception e) {
            throw e;
        }

        // Empty content yields a zero-length array rather than null.
        PreferredSignatureAlgorithm[] ret = new PreferredSignatureAlgorithm[elemList.size()];
        elemList.toArray(ret);
        this.elements = ret;

    }

    @Override
    public int encode(Asn1BerEncodeBuffer encBuf, boolean explicit)
            throws Asn1Exception {
        int totalCount = 0;

        // Last element first: for entries A, B, C the buffer receives C, B, A, which reads back as
        // A, B, C.
        for (int i = elements.length - 1; i >= 0; i--) {
            //encode value
            int size = elements[i].encode(encBuf, true);

            totalCount += size;


            if (_ocspValues.controlFlag)

                break;
        }

        if (explicit) {
            totalCount += encBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, totalCount);
        }

        return totalCount;

    }

    @Override
    public void print(PrintStream out, String varName, int level) {

        if (elements != null) {
            for (int i = 0; i < elements.length; i++) {

                String elemName = varName + "[" + i + "]";
                // Each entry prints at the same level under the name varName[i].
                elements[i].print(out, elemName, level);


                if (_ocspValues.controlFlag)

                    break;
            }
        }
    }

    public PreferredSignatureAlgorithm[] elements;

    private static final long serialVersionUID = 55L;

    static {
        setKey(LicenseKey.EMPTY_KEY);
    }


    @Override
    public int getLength() {
        return elements.length;
    }

}
