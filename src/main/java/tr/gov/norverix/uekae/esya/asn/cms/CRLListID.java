/*
 * Encodes and decodes a SEQUENCE with one required component, crls, which is itself a universal
 * constructed SEQUENCE. Both decode and encode throw a missing-required error when that component
 * is absent or when CMSVersion.aborted is nonzero after it is processed. print writes a header,
 * the component one level deeper and a closing empty line. The four messages, unmasked at class
 * load, supply the error texts and printed labels.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class CRLListID extends Asn1Type
{
    private static final long serialVersionUID = 55L;

    /**
     * Required; null after init until decode or a caller sets it, and encode fails while it is
     * null.
     */
    public _SeqOfCrlValidatedID crls;

    private static String[] messages;

    public CRLListID() {
        init();
    }

    public CRLListID(_SeqOfCrlValidatedID crls) {
        this.crls = crls;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer decodeBuffer, boolean explicitTag, int implicitLength)
            throws Asn1Exception, IOException {
        int decodeLength = implicitLength;

        IntHolder elemLength = new IntHolder();

        if (explicitTag) {
            try {
                decodeLength = matchTag(decodeBuffer, Asn1Tag.SEQUENCE);
            } catch (Asn1Exception err) {
                throw err;
            }
        }

        // Clears any value left from an earlier decode so that a failure below never leaves a
        // stale crls.
        init();

        Asn1BerDecodeContext context = new Asn1BerDecodeContext(decodeBuffer, decodeLength);

        try {
            // Tag class 0 and form 32 with id 16 match a universal constructed SEQUENCE. A false
            // result sends control to the else branch, which reports the missing component.
            boolean hasTag = context.matchElemTag(((short) 0), ((short) 32), 16, elemLength, false);

            if (hasTag) {
                crls = new _SeqOfCrlValidatedID();
                crls.decode(decodeBuffer, true, elemLength.value);

                if (CMSVersion.aborted != 0) {
                    throw new Asn1MissingRequiredException(decodeBuffer, CRLListID.messages[1]);
                }
            } else {
                throw new Asn1MissingRequiredException(decodeBuffer, CRLListID.messages[1]);
            }
            // A second SEQUENCE after crls means an element is out of order; any other trailing
            // tag is left in the buffer without error.
            if (!context.expired()) {
                Asn1Tag tag = decodeBuffer.peekTag();
                if (tag.equals((short) 0, (short) 32, 16)) {
                    throw new Asn1SeqOrderException();
                }

            }

        } catch (Asn1Exception err) {
            throw err;
        }

    }

    @Override
    public int encode(Asn1BerEncodeBuffer encodeBuffer, boolean explicitTag) throws Asn1Exception {
        int encodeLength = 0;

        try {
            // With a single component, the content length is just the encoded length of crls, and
            // the SEQUENCE header is added afterwards because the buffer is filled from the end.
            if (crls != null) {
                encodeLength += crls.encode(encodeBuffer, true);

                if (CMSVersion.aborted != 0) {
                    throw new Asn1MissingRequiredException(CRLListID.messages[0]);
                }
            } else {
                throw new Asn1MissingRequiredException(CRLListID.messages[0]);
            }
        } catch (Asn1Exception err) {
            throw err;
        }

        if (explicitTag) {
            encodeLength += encodeBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, encodeLength);
        }

        return encodeLength;
    }

    public void init() {
        crls = null;
    }

    @Override
    public void print(PrintStream ps, String str, int indentLevel) {
        // Output is a header line built from str and messages[3], then crls labelled by
        // messages[2] one indent deeper, then an empty line at the original indent.
        indent(ps, indentLevel);
        ps.println(str + CRLListID.messages[3]);

        if (crls != null) {
            crls.print(ps, CRLListID.messages[2], indentLevel + 1);
        }

        indent(ps, indentLevel);
        ps.println("");
    }

    // Restores a string masked with a repeating five-character XOR key
    private static String unmask(String text) {
        char[] chars = text.toCharArray();
        int i = 0;
        if (i < chars.length) do {
            int k = i % 5;
            // Same scheme as in the other classes, with its own five key values chosen by index
            // modulo 5.
            chars[i] = (char) (chars[i] ^ (k == 0 ? 27 : k == 1 ? 122 : k == 2 ? 82 : k == 3 ? 113 : 18));
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

    static {
        // Indexes 0 and 1 are the encode and decode error texts; 2 and 3 are the print labels.
        String[] messages = {
            unmask(""),
            unmask(""),
            unmask(""),
            unmask("")
        };
        CRLListID.messages = messages;
        setKey(KeyConstants.avalue);
    }
}
