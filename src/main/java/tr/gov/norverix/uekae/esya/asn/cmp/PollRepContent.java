package tr.gov.norverix.uekae.esya.asn.cmp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;

/**
 * ASN.1 SEQUENCE OF <code>PollRepContent_element</code> values.
 */
public class PollRepContent extends Asn1Type {
    static {
        setKey(CmpKeys.KEY);
    }

    /**
     * PollRepContent_element[]
     *
     * @asn1 SEQUENCE OF SEQUENCE
     */
    public PollRepContent_element[] elements ;

    private static final long serialVersionUID = 55L;

    /**
     * Creates an empty <code>PollRepContent</code> object.
     *
     * @see #PollRepContent(PollRepContent_element[] elements)
     */
    public PollRepContent() {
        elements = null;
    }

    /**
     * Creates a <code>PollRepContent</code> object.
     *
     * @param elements Arrays of <code>PollRepContent_element</code>.
     *
     * @see #PollRepContent()
     */
    public PollRepContent(PollRepContent_element[] elements) {
        this.elements = elements;
    }

    /**
     * Creates a <code>PollRepContent</code> object.
     * The number of elements in the array is specifed by the <code>int n</code>,
     * but the elements should be initialized later.
     *
     * @param n The number of elements in the array of
     * <code>PollRepContent_element</code> objects.
     *
     * @see #PollRepContent(PollRepContent_element[] elements)
     * @see #PollRepContent()
     */
    public PollRepContent(int n) {
        // Every slot starts null and must be set before encode, which calls encode on each
        // element.
        elements = new PollRepContent_element[n];
    }

    /**
     * Decodes a BER encoded ASN.1 value and stores it in this object.
     *
     * @param _decode The Asn1BerDecodeBuffer containing the encoded data.
     * @param explicit The explicitly or implicitely setting for the tag.
     * @param implicitLen If the value is implicitely tagged, the value's length
     * is passed by this parameter. Otherwise it's insignificant.
     *
     * @exception Asn1Exception
     * @exception java.io.IOException
     */
    @Override
    public void decode(Asn1BerDecodeBuffer _decode,
            boolean explicit, int implicitLen)
        throws Asn1Exception, IOException
    {
        boolean flag = CMPCertificate.flag;
        int len;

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
        // The context stops the loop after len bytes, whether len came from the matched tag or
        // from implicitLen.
        Asn1BerDecodeContext con = new Asn1BerDecodeContext(_decode, len);

        while (!con.expired()) {
            PollRepContent_element el = new PollRepContent_element();
            // Each element carries its own SEQUENCE tag, so the length argument 0 is not used.
            el.decode(_decode, true, 0);
            list.add(el);
            // When CMPCertificate.flag is set, only the first element is decoded and any later
            // bytes in this body stay unread.
            if (flag) break;
        }
        // An empty body gives a zero-length array rather than null.
        elements = new PollRepContent_element[list.size()];
        list.toArray(elements);
    }

    /**
     * Encodes <code>this</code> into BER with the specified
     * options.
     *
     * @param _encode <code>Asn1BerEncodeBuffer</code> object to hold the encoded data.
     * @param explicit Whether to explicitely or implicitely set the tag.
     *
     * @exception Asn1Exception
     *
     * @see #decode( Asn1BerDecodeBuffer _decode, boolean explicit, int implicitLen) decode
     */
    @Override
    public int encode(Asn1BerEncodeBuffer _encode, boolean explicit)
        throws Asn1Exception
    {
        boolean flag = CMPCertificate.flag;
        int _enclen = 0;

        // The encode buffer is filled from the end, so elements are written last to first to
        // appear in order. A null array throws NullPointerException here.
        for (int i = elements.length - 1; i >= 0; i--) {
            _enclen += elements[i].encode(_encode, true);
            // When CMPCertificate.flag is set, only the last element is encoded.
            if (flag) break;
        }

        // For an empty array with explicit set, the two-byte header 30 00 is added, so 2 is
        // returned.
        if (explicit)
            return (_enclen + _encode.encodeTagAndLength(Asn1Tag.SEQUENCE,
                                                         _enclen));
        else return _enclen;
    }

    /**
     * Prints this ASN.1 value.
     *
     * @param _ps A stream to print the ASN.1 value.
     * @param _label The label or printing prefix which normally
     * is the type's identifier.
     * @param _level The indentation level used for nicer output.
     */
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
        // Throws NullPointerException when elements is null, as it is after the no-argument
        // constructor.
        return elements.length;
    }
}
