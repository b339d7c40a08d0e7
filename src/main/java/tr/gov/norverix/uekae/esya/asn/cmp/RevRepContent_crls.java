/*
 * Wraps a non-empty array of CertificateList values as a SEQUENCE OF, optionally inside the
 * constructed context tag [1] held in TAG. encode writes the elements and the SEQUENCE header, and
 * it adds the [1] header only when explicit. decode mirrors this: it reads [1] only when explicit,
 * always reads the SEQUENCE header, and collects elements until that content is used up. Both
 * directions reject an empty list with Asn1ConsVioException.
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

import tr.gov.norverix.uekae.esya.asn.x509.CertificateList;

@SuppressWarnings("all")
public class RevRepContent_crls
    extends Asn1Type {

    public RevRepContent_crls() {
        elements = null;
    }

    public RevRepContent_crls(
        int size) {
        // Slots start out null, and each must be set before encode, which calls encode on every
        // element.
        elements = new CertificateList[size];
    }

    public RevRepContent_crls(
        CertificateList[] value) {
        elements = value;
    }

    public int encode(Asn1BerEncodeBuffer _aBuf, boolean _explicit)
        throws Asn1Exception {
        int _aLen = 0;

        try {
            // At least one element is required, so an empty array is refused before anything is
            // written.
            if (elements.length < 1) {
                throw new Asn1ConsVioException(
                    messages[0], elements.length);
            }
        } catch (Asn1Exception _aEx) {
            throw _aEx;
        }
        // Going from the last index down puts the elements in array order in the backward-filled
        // buffer; with three elements, index 2 is written first and ends up last.
        for (int i = elements.length - 1; i >= 0; i--) {
            {
                _aLen +=
                    elements[i].encode(_aBuf, true);
            }
        }
        // The SEQUENCE header is always written; only the outer [1] tag depends on _explicit.
        _aLen += _aBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, _aLen);
        if (_explicit) {
            _aLen += _aBuf.encodeTagAndLength(TAG, _aLen);
        }

        return _aLen;
    }

    public void decode(Asn1BerDecodeBuffer _aBuf, boolean _explicit, int implicitTagCode)
        throws Asn1Exception, IOException {
        if (_explicit) {
            // The [1] length is not kept; the SEQUENCE length read next bounds the element loop.
            matchTag(_aBuf, TAG);
        }

        // The element list always carries its own SEQUENCE tag
        int _aLen = matchTag(_aBuf, Asn1Tag.SEQUENCE);

        {
            LinkedList elemList = new LinkedList();

            Asn1BerDecodeContext _aCtxt = new Asn1BerDecodeContext(_aBuf, _aLen);

            // Each pass decodes one complete CertificateList, so two encoded lists give an array
            // of length 2.
            while (!_aCtxt.expired()) {
            CertificateList ne = new CertificateList();
                ne.decode(_aBuf, true, 0);

                elemList.add(ne);
            }
            try {
                // The decoded list replaces any earlier array, and a SEQUENCE with no lists fails
                // the size check.
                elements = new CertificateList[elemList.size()];
                elemList.toArray(elements);
                if (elements.length < 1) {
                    throw new Asn1ConsVioException(
                        messages[1], elements.length);
                }
            } catch (Asn1Exception _aEx) {
                throw _aEx;
            }
        }
    }

    public int getLength() {
        return elements.length;
    }

    public void print(PrintStream _aOut, String _aTitle, int _aLevel) {
        if (elements != null) {
            for (int i = 0; i < elements.length; i++) {
                // Every element prints at the caller's level, with a title built from _aTitle and
                // its index.
                elements[i].print(_aOut, _aTitle + "" + i + "", _aLevel);
            }
        }
    }
    
    private static final String[] messages =
    {
 /**0**/   unmask("".toCharArray()).intern(),
 /**1**/   unmask("".toCharArray()).intern()
    };

    // Stored strings are XOR-masked with a key that repeats every five characters
    private static String unmask(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int k = i % 5;
            chars[i] = (char) (chars[i] ^ (k == 0 ? 75 : k == 1 ? 87 : k == 2 ? 43 : k == 3 ? 97 : 45));
        }
        return new String(chars);
    }

    static 
    {
        com.objsys.asn1j.runtime.Asn1Type.setKey(tr.gov.norverix.uekae.esya.asn.cmp.CmpKeys.key);

    }
    public CertificateList[] elements;
    public static final Asn1Tag TAG = new Asn1Tag(
        (short) 128,
        (short) 0x20,
        1);
    private static final long serialVersionUID = 55;

}
