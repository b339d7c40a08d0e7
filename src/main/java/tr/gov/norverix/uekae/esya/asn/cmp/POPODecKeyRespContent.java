/*
 * Holds a BER SEQUENCE OF INTEGER as an array of Asn1Integer values. decode takes the content
 * length from the outer tag or from the caller, then reads INTEGERs into a list until those bytes
 * are used up. encode writes the values back and prepends the SEQUENCE header, and print labels
 * them by index. All of these methods share the elements array, which must be non-null before
 * encode or getLength.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;

public class POPODecKeyRespContent extends Asn1Type {
    static {
        setKey(CmpKeys.KEY);
    }

    /**
     * Asn1Integer[]
     *
     * @asn1 SEQUENCE OF INTEGER
     */
    public Asn1Integer[] elements ;

    private static final long serialVersionUID = 55L;

    public POPODecKeyRespContent() {
        elements = null;
    }

    public POPODecKeyRespContent(Asn1Integer[] argElements) {
        elements = argElements;
    }

    /**
     * The slots start null and must be filled before encode or print reaches them.
     */
    public POPODecKeyRespContent(int n) {
        elements = new Asn1Integer[n];
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _decode,
            boolean explicit, int implicitLen)
        throws Asn1Exception, IOException
    {
        boolean flag = CMPCertificate.flag;
        int len;

        // With an explicit tag, matchTag checks for SEQUENCE and returns the content length;
        // otherwise the caller has already read the tag and passes the length in.
        if (explicit) {
            try {
                len = matchTag(_decode, Asn1Tag.SEQUENCE);
            }
            catch (Asn1Exception e) {
                throw e;
            }
        }
        else len = implicitLen;

        LinkedList list = new LinkedList();
        // The context limits reading to len bytes, so expired() turns true once they are consumed.
        // Empty content gives a zero-length array.
        Asn1BerDecodeContext con = new Asn1BerDecodeContext(_decode, len);

        while (!con.expired()) {
            Asn1Integer el = new Asn1Integer();
            el.decode(_decode, true, 0);
            list.add(el);
            if (flag) break;
        }
        elements = new Asn1Integer[list.size()];
        list.toArray(elements);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer _encode, boolean explicit)
        throws Asn1Exception
    {
        boolean flag = CMPCertificate.flag;
        int _enclen = 0;

        // The buffer fills from its end backward, so elements go in last to first to keep their
        // order. The SEQUENCE header, sized by the summed content length, is written after them.
        for (int i = elements.length - 1; i >= 0; i--) {
            _enclen += elements[i].encode(_encode, true);
            if (flag) break;
        }

        if (explicit)
            return (_enclen + _encode.encodeTagAndLength(Asn1Tag.SEQUENCE,
                                                         _enclen));
        else return _enclen;
    }

    @Override
    public void print(PrintStream _ps, String _label, int _level)
    {
        boolean flag = CMPCertificate.flag;

        if (elements != null)
            for (int i = 0; i < elements.length; i++) {
                String _nl = _label + "[" + i + "]";
                elements[i].print(_ps, _nl, _level);
                if (flag) break;
            }

    }

    @Override
    public int getLength() {
        // Returns the element count, not a byte length.
        return elements.length;
    }
}
