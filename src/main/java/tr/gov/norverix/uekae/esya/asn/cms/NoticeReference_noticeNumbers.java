/*
 * Holds a SEQUENCE OF INTEGER as an array and converts it to and from BER, encoding each
 * Asn1Integer from last to first and decoding integers until the enclosing content length is used
 * up.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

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

public class NoticeReference_noticeNumbers extends Asn1Type {

    /**
     * Null after the no-argument constructor and full of null slots after the sized one; encode
     * and getLength need the array, and encode needs every slot filled.
     */
    public Asn1Integer[] elements;

    public NoticeReference_noticeNumbers() {
        elements = null;
    }

    public NoticeReference_noticeNumbers(int size) {
        elements = new Asn1Integer[size];
    }

    public NoticeReference_noticeNumbers(Asn1Integer[] elements) {
        this.elements = elements;
    }

    @Override
    public int encode(Asn1BerEncodeBuffer out, boolean explicit)
        throws Asn1Exception
    {
        int _dataLen = 0;

        /* SEQUENCE OF */

        for (int i = elements.length - 1; i >= 0; i--)
        {
            // Walking backwards matches the back-to-front buffer, so the encoded output lists
            // elements in array order.
            _dataLen += elements[i].encode(out, true);
        }
        if (explicit) {
            _dataLen += out.encodeTagAndLength(Asn1Tag.SEQUENCE, _dataLen);
        }

        return _dataLen;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer in, boolean explicit, int len)
        throws Asn1Exception, IOException
    {
        if (explicit) {
            len = matchTag(in, Asn1Tag.SEQUENCE);
        }
        LinkedList reverse = new LinkedList();
        /* SEQUENCE OF */

        Asn1Integer element;
        Asn1BerDecodeContext _context = new Asn1BerDecodeContext(in, len);

        // Each integer reads its own tag and length; content holding 3 then 7 yields elements [3,
        // 7], and empty content yields a zero-length array, not null.
        while (!_context.expired()) {
            element = new Asn1Integer();
            element.decode(in, true, 0);
            reverse.add(element);
        }

        this.elements = new Asn1Integer[reverse.size()];
        // The presized array is filled and returned, so list order is kept.
        elements = (Asn1Integer[])reverse.toArray(elements);

        return;
    }

    @Override
    public int getLength()
    {
        // Counts elements, not encoded bytes.
        return elements.length;
    }

    @Override
    public void print(PrintStream _out, String _tagName, int indent)
    {
            if (elements != null) {
            // Elements print at the caller's indent, named like tag[0], tag[1]; nothing prints
            // when elements is null.
            for (int i = 0; i < elements.length; i++) {
                String _fieldName = _tagName + "[" + i + "]";
                elements[i].print(_out, _fieldName, indent);
            }
        }
    }
    
    private static final long serialVersionUID = 55L;
    
    static
    {
        setKey(CertKeys.key);
    }
    

} /* ENDCLASS */
