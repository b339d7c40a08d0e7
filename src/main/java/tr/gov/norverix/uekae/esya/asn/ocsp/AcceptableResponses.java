/*
 * Holds a BER SEQUENCE OF object identifiers as a plain array. decode reads identifiers one after
 * another until the SEQUENCE contents are used up, gathering them in a list and then copying them
 * into elements. encode writes them from last to first and then adds the SEQUENCE tag and length
 * in front. getLength and print read elements directly.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;

public class AcceptableResponses extends Asn1Type
{
    private static final long serialVersionUID = 55L;
    static {
        // Set the key of this class
        setKey(OcspEmptyKey.emptyKey);

    }
    
    /**
     * Null after the no-argument constructor. encode and getLength dereference it, so it must be
     * set before they are called; print skips a null array.
     */
    public Asn1ObjectIdentifier[] elements;


    public AcceptableResponses()
    {
        elements = null;
    }

    public AcceptableResponses(int n)
    {
        elements = new Asn1ObjectIdentifier[n];
    }

    public AcceptableResponses(Asn1ObjectIdentifier[] elem_)
    {
        elements = elem_;
    }

    public void decode(Asn1BerDecodeBuffer _asn1br, boolean allowSkip, int _len0) 
        throws Asn1Exception, IOException
    {
        // When allowSkip is true, the SEQUENCE tag is read here and its length replaces _len0.
        // Otherwise _len0 must already be the length of the contents.
        if (allowSkip) {

            try {
                _len0 = matchTag(_asn1br, Asn1Tag.SEQUENCE);
            }
            catch (Asn1Exception _e) {
                throw _e;
            }
        }

        Asn1BerDecodeContext _ctxt_ = new Asn1BerDecodeContext(_asn1br, _len0);
        LinkedList _vec_ = new LinkedList();

        // The context tracks how many of the _len0 bytes remain. A SEQUENCE of length 0 therefore
        // gives a zero-length array, not null.
        while (!_ctxt_.expired()) {
            Asn1ObjectIdentifier _cur_ = new Asn1ObjectIdentifier();
            _cur_.decode(_asn1br, true, 0);

            _vec_.add(_cur_);
        }

        elements = new Asn1ObjectIdentifier[_vec_.size()];
        _vec_.toArray(elements);
    }

    public int encode(Asn1BerEncodeBuffer _asn1be, boolean allowSkip)
        throws Asn1Exception
    {
        int _total_ = 0;
        int _size_ = elements.length;

        // Encodes from the last index down to 0, and the header is added after the contents. This
        // relies on the buffer filling backwards, so the identifiers come out in array order.
        while (--_size_ >= 0)
            _total_ += elements[_size_].encode(_asn1be, true);

        if (allowSkip)
            _total_ += _asn1be.encodeTagAndLength(Asn1Tag.SEQUENCE, _total_);

        return _total_;
    }

    /**
     * Counts identifiers, not encoded bytes.
     */
    public int getLength()
    {
        return elements.length;
    }

    public void print(PrintStream _ps_, String _varName_, int _indent_)
    {
        if (elements != null)
        for (int _i_ = 0; _i_ < elements.length; ++_i_) {
            String _curName_ = _varName_ + "[" + _i_ + "]";
            elements[_i_].print(_ps_, _curName_, _indent_);
        }
    }

}
