/*
 * Encodes and decodes a SET OF Attribute that must hold at least one element. Decoding reads
 * Attribute values one after another until the set's content is used up, then checks the count.
 * Encoding DER-encodes every element on its own, sorts the resulting byte strings and writes them
 * under one SET header. All three traversal methods read CMSVersion.aborted once at the start and
 * cut their loops short when it is nonzero.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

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

import tr.gov.norverix.uekae.esya.asn.x509.Attribute;

public class AuthAttributes extends Asn1Type
{
    private static final long serialVersionUID = 55L;

    /**
     * Set members; null until assigned or decoded, and encode needs a non-null array with at least
     * one entry.
     */
    public Attribute[] elements;

    private static String[] messages;

    public AuthAttributes() {
        elements = null;
    }

    public AuthAttributes(int n) {
        elements = new Attribute[n];
    }

    public AuthAttributes(Attribute[] elements) {
        this.elements = elements;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer decodeBuffer, boolean explicitTag, int implicitLength)
            throws Asn1Exception, IOException {
        // Read once, so a later change to CMSVersion.aborted does not affect this call; a nonzero
        // value stops the loop after its first element.
        int abortFlag = CMSVersion.aborted;
        int decodeLength = implicitLength;

        if (explicitTag) {
            try {
                decodeLength = matchTag(decodeBuffer, Asn1Tag.SET);
            } catch (Asn1Exception err) {
                throw err;
            }
        }

        LinkedList tmpVector = new LinkedList();

        // The context tracks how many of the decodeLength bytes remain, so the loop ends exactly
        // at the end of the set content.
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(decodeBuffer, decodeLength);

        while (!context.expired()) {
            Attribute tmpElem = new Attribute();
            tmpElem.decode(decodeBuffer, true, 0);

            tmpVector.add(tmpElem);

            if (abortFlag != 0) {
                break;
            }
        }

        try {
            elements = new Attribute[tmpVector.size()];
            tmpVector.toArray(elements);
            // An empty set breaks the one-or-more size rule and is rejected only after the array
            // has been built.
            if (elements.length < 1) {
                throw new Asn1ConsVioException(AuthAttributes.messages[1], elements.length);
            }
        } catch (Asn1Exception err) {
            throw err;
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer encodeBuffer, boolean explicitTag) throws Asn1Exception {
        int abortFlag = CMSVersion.aborted;
        int encodeLength = 0;

        try {
            if (elements.length < 1) {
                throw new Asn1ConsVioException(AuthAttributes.messages[0], elements.length);
            }
        } catch (Asn1Exception err) {
            throw err;
        }

        // Each element is encoded alone into a DER buffer so its full bytes can be captured and
        // compared, and reset clears the buffer for the next one. The summed lengths equal the
        // final content length because the octet strings are later written without their own tag.
        Asn1BerEncodeBuffer temp = new Asn1DerEncodeBuffer();
        Asn1OctetString[] temp_arr = new Asn1OctetString[elements.length];

        for (int i = elements.length - 1; i >= 0; i--) {
            encodeLength += elements[i].encode(temp, true);
            temp_arr[i] = new Asn1OctetString(temp.getMsgCopy());

            temp.reset();

            if (abortFlag != 0) {
                break;
            }
        }

        // DER requires the elements of a SET OF in sorted order
        Arrays.sort(temp_arr);

        // The encode buffer grows from the end toward the start, so writing the last sorted entry
        // first leaves the entries in ascending order in the output; this is also why the SET tag
        // and length are added after the content.
        for (int i = elements.length - 1; i >= 0; i--) {
            temp_arr[i].encode(encodeBuffer, false);

            if (abortFlag != 0) {
                break;
            }
        }
        if (explicitTag) {
            encodeLength += encodeBuffer.encodeTagAndLength(Asn1Tag.SET, encodeLength);
        }

        return encodeLength;
    }

    @Override
    public void print(PrintStream ps, String str, int indentLevel) {
        int abortFlag = CMSVersion.aborted;
        if (elements != null) {
            for (int i = 0; i < elements.length; i++) {
                // Each element is labelled by its index appended to str, so str "a" gives a0, a1
                // and so on.
                String elmName = str + "" + i + "";
                elements[i].print(ps, elmName, indentLevel);

                if (abortFlag != 0) {
                    break;
                }
            }
        }
    }

    // Restores a string masked with a repeating five-character XOR key
    private static String unmask(String text) {
        char[] chars = text.toCharArray();
        int i = 0;
        if (i < chars.length) do {
            // The key position cycles with the index: character 7 uses position 2 and character 10
            // uses position 0. Applying the same key twice gives back the input.
            int k = i % 5;
            chars[i] = (char) (chars[i] ^ (k == 0 ? 104 : k == 1 ? 105 : k == 2 ? 110 : k == 3 ? 84 : 15));
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

    static {
        // Built at class load; index 0 is the size error used by encode and index 1 the one used
        // by decode.
        String[] messages = {
            unmask(""),
            unmask("")
        };
        AuthAttributes.messages = messages;
        setKey(CipherKeysB.bvalue);
    }
}
