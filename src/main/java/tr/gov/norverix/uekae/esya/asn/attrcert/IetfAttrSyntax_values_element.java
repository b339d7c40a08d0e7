/*
 * Holds one value of a three-way ASN.1 CHOICE (an OCTET STRING, an OBJECT IDENTIFIER or a
 * UTF8String) and converts it to and from BER. decode reads the next tag to pick the alternative,
 * rewinds, and lets that alternative's runtime type parse itself. encode dispatches on the stored
 * choiceID back to the same type. The constructor and set_ methods store the element together with
 * its choiceID, which encode and getElemName rely on.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.Asn1UTF8String;

import java.io.IOException;
import java.io.PrintStream;

public class IetfAttrSyntax_values_element extends Asn1Choice
{

    public IetfAttrSyntax_values_element()
    {    
    }

    /**
     * _which should be _OCTETS, _OID or _STRING and must match the runtime type of value, because
     * encode casts the element according to choiceID.
     */
    public IetfAttrSyntax_values_element(byte _which, Asn1Type value)
    {
        setElement(_which, value);
    }

    public void decode(Asn1BerDecodeBuffer _b, boolean _explicit, int _len)
        throws Asn1Exception, IOException
    {
        Asn1Tag _tlv = new Asn1Tag();
        int _vlen = 0;
        // -9999 is a sentinel for no decoded length; the final length check is skipped while
        // _anlen still holds it.
        int _anlen = -9999;
        _b.mark(8);
        try
        {
            _anlen = _b.decodeTagAndLength(_tlv);
            _vlen = _b.getByteCount();
            // Universal primitive tag 4 is OCTET STRING; 6 and 12 below are OBJECT IDENTIFIER and
            // UTF8String. For example, a header 0C 03 gives tag 12 and _anlen 3, and it selects
            // choice 3.
            if(_tlv.equals((short)0, (short)0, 4))
            {
                // Rewinds to the mark so that the alternative decodes its own tag and length,
                // since explicit is passed as true.
                _b.reset();
                Asn1OctetString _val = new Asn1OctetString();
                _val.decode(_b, true, _anlen);
                setElement(1, _val);
            }
            else if(_tlv.equals((short)0, (short)0, 6))
            {
                _b.reset();
                Asn1ObjectIdentifier _val = new Asn1ObjectIdentifier();
                _val.decode(_b, true, _anlen);
                setElement(2, _val);
            }
            else if(_tlv.equals((short)0, (short)0, 12))
            {
                _b.reset();
                Asn1UTF8String _val = new Asn1UTF8String();
                _val.decode(_b, true, _anlen);
                setElement(3, _val);
            }
            else
                throw new Asn1InvalidChoiceOptionException(_b, _tlv);
        }
        catch(Asn1Exception _ex)
        {
            throw _ex;
        }
        // The bytes the buffer counted since just after the header must equal the header's
        // announced length, or the element is rejected as malformed.
        _vlen = _b.getByteCount() - _vlen;
        if(_anlen != -9999 && _anlen != _vlen)
            throw new Asn1InvalidLengthException();
        else
            return;
    }

    public int encode(Asn1BerEncodeBuffer _b, boolean _explicit)
        throws Asn1Exception
    {
        int _vlen = 0;
        try
        {
            // _explicit is not used, because each alternative is written with its own universal
            // tag. Any choiceID other than 1, 2 or 3 raises Asn1InvalidChoiceOptionException.
            switch(choiceID)
            {
            case 1:
                _vlen += ((Asn1OctetString) getElement()).encode(_b, true);
                break;

            case 2:
                _vlen += ((Asn1ObjectIdentifier) getElement()).encode(_b, true);
                break;

            case 3:
                _vlen += ((Asn1UTF8String) getElement()).encode(_b, true);
                break;

            default:
                throw new Asn1InvalidChoiceOptionException();
            }
        }
        catch(Asn1Exception _ex)
        {
            throw _ex;
        }
        return _vlen;
    }

    public void set_octets(Asn1OctetString _value)
    {
        setElement(1, _value);
    }

    public void set_oid(Asn1ObjectIdentifier _value)
    {
        setElement(2, _value);
    }

    public void set_string(Asn1UTF8String _value)
    {
        setElement(3, _value);
    }

    /**
     * The LABELS index does not follow the choice number: 1 uses entry 2, 2 uses 1, 3 uses 4, and
     * any other choiceID falls back to entry 3.
     */
    public String getElemName()
    {
        switch(choiceID)
        {
        case 1:
            return LABELS[2];

        case 2:
            return LABELS[1];

        case 3:
            return LABELS[4];
        }
        return LABELS[3];
    }

    public void print(PrintStream _ps, String _label, int _level)
    {
        indent(_ps, _level);
        _ps.println((new StringBuilder()).append(_label).append(LABELS[0]).toString());
        if(element != null)
            element.print(_ps, getElemName(), _level + 1);
        indent(_ps, _level);
        _ps.println("");
    }

    public static final byte _OCTETS = 1;
    public static final byte _OID = 2;
    public static final byte _STRING = 3;
    private static final long serialVersionUID = 55L;
    // print suffix and element names
    private static final String LABELS[] = {
        "", "", "", "", ""
    };

    /**
     * Runs once when the class loads and passes AsnKeys.KEY to the inherited setKey.
     */
    static 
    {
        setKey(AsnKeys.KEY);
    }
}
