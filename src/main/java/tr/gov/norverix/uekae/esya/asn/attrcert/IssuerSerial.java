/*
 * Models an ASN.1 SEQUENCE of an issuer GeneralNames, a serial INTEGER and an optional issuerUID
 * BIT STRING, and converts it to and from BER. decode clears the fields, then reads the three
 * elements in that fixed order within a context bounded by the content length, and rejects a known
 * tag found out of place. encode writes the fields in reverse and adds the SEQUENCE header last.
 * The public fields are the shared state, and issuer and serial must both be non-null before
 * encode.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BigInteger;
import com.objsys.asn1j.runtime.Asn1BitString;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.GeneralNames;

public class IssuerSerial extends Asn1Type
{

    public IssuerSerial()
    {
        init();
    }

    /**
     * Leaves issuerUID null, so encode omits the optional bit string.
     */
    public IssuerSerial(GeneralNames _issuer, Asn1BigInteger _serial)
    {
        issuer = _issuer;
        serial = _serial;
    }

    public IssuerSerial(GeneralNames _issuer, Asn1BigInteger _serial, Asn1BitString _issuerUID)
    {
        issuer = _issuer;
        serial = _serial;
        issuerUID = _issuerUID;
    }

    public void decode(Asn1BerDecodeBuffer _b, boolean _explicit, int _len)
        throws Asn1Exception, IOException
    {
        boolean _cb1;
        boolean _cb0;
        // When _explicit is set, the SEQUENCE tag and length are read here and _len becomes the
        // content length. Otherwise the caller must pass the content length.
        if(_explicit)
            try
            {
                _len = matchTag(_b, Asn1Tag.SEQUENCE);
            }
            catch(Asn1Exception _ex)
            {
                throw _ex;
            }
        // Clears every field first, so an issuerUID left from an earlier decode does not survive
        // when the new input has none.
        init();
        // The context limits matching to _len bytes, and expired() below reports when the sequence
        // content has been used up.
        Asn1BerDecodeContext _c = new Asn1BerDecodeContext(_b, _len);
        IntHolder _lene1 = new IntHolder();
        try
        {
            // Class 0, form 32 and number 16 is a constructed SEQUENCE, which is how GeneralNames
            // is encoded. If it is absent, a missing-required error is raised with a LABELS entry
            // as its name.
            if(_c.matchElemTag((short)0, (short)32, 16, _lene1, false))
            {
                issuer = new GeneralNames();
                issuer.decode(_b, true, _lene1.value);
            }
            else
                throw new Asn1MissingRequiredException(_b, LABELS[6]);
        }
        catch(Asn1Exception _ex)
        {
            try
            {
                throw _ex;
            }
            catch(Asn1Exception _ex1)
            {
                throw _ex1;
            }
        }
        try
        {
            if(_c.matchElemTag((short)0, (short)0, 2, _lene1, false))
            {
                serial = new Asn1BigInteger();
                serial.decode(_b, true, _lene1.value);
            }
            else
                throw new Asn1MissingRequiredException(_b, LABELS[7]);
        }
        catch(Asn1Exception _ex)
        {
            try
            {
                throw _ex;
            }
            catch(Asn1Exception _ex1)
            {
                throw _ex1;
            }
        }
        try
        {
            // There is no else branch because the BIT STRING is optional. issuerUID stays null
            // when the next tag is not 3.
            if(_c.matchElemTag((short)0, (short)0, 3, _lene1, false))
            {
                issuerUID = new Asn1BitString();
                issuerUID.decode(_b, true, _lene1.value);
            }
        }
        catch(Asn1Exception _ex)
        {
            throw _ex;
        }
        if(_c.expired())
            return;
        // Bytes remain in the sequence. A leftover SEQUENCE, INTEGER or BIT STRING tag means an
        // element is repeated or out of order, such as a second INTEGER after the serial, and it
        // raises Asn1SeqOrderException.
        Asn1Tag _tlv = _b.peekTag();
        try
        {
            if(_tlv.equals((short)0, (short)32, 16))
                throw new Asn1SeqOrderException();
            _cb0 = _tlv.equals((short)0, (short)0, 2);
            if(_cb0)
                throw new Asn1SeqOrderException();
            _cb1 = _tlv.equals((short)0, (short)0, 3);
            if(_cb1)
                throw new Asn1SeqOrderException();
        }
        catch(Asn1Exception _ex)
        {
            try
            {
                throw _ex;
            }
            catch(Asn1Exception _ex1)
            {
                throw _ex1;
            }
        }
    }

    public int encode(Asn1BerEncodeBuffer _b, boolean _explicit)
        throws Asn1Exception
    {
        // Fields are written from last to first, and the SEQUENCE header is added only once the
        // content length is known, so the buffer fills from back to front. For example, a 3-byte
        // serial encoding plus a 10-byte issuer encoding gives _vlen 13 before the header.
        int _vlen = 0;
        if(issuerUID != null)
            _vlen += issuerUID.encode(_b, true);
        if(serial != null)
            _vlen += serial.encode(_b, true);
        else
            try
            {
                throw new Asn1MissingRequiredException(LABELS[4]);
            }
            catch(Asn1Exception _ex)
            {
                throw _ex;
            }
        if(issuer != null)
            _vlen += issuer.encode(_b, true);
        else
            try
            {
                throw new Asn1MissingRequiredException(LABELS[5]);
            }
            catch(Asn1Exception _ex)
            {
                throw _ex;
            }
        // Without _explicit, only the content is written and its length returned, and the caller
        // adds the tag.
        if(_explicit)
            _vlen += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _vlen);
        return _vlen;
    }

    /**
     * Called by the no-argument constructor and at the start of decode.
     */
    public void init()
    {
        issuer = null;
        serial = null;
        issuerUID = null;
    }

    /**
     * Each present field is printed one level deeper under its own LABELS entry, and null fields
     * are skipped.
     */
    public void print(PrintStream _ps, String _label, int _level)
    {
        indent(_ps, _level);
        _ps.println((new StringBuilder()).append(_label).append(LABELS[2]).toString());
        if(issuer != null)
            issuer.print(_ps, LABELS[3], _level + 1);
        if(serial != null)
            serial.print(_ps, LABELS[1], _level + 1);
        if(issuerUID != null)
            issuerUID.print(_ps, LABELS[0], _level + 1);
        indent(_ps, _level);
        _ps.println("");
    }

    private static final long serialVersionUID = 55L;
    public GeneralNames issuer;
    public Asn1BigInteger serial;
    public Asn1BitString issuerUID;
    public static int checkFlag = 0;
    public static int CHECK_FLAG = 0;
    // element names, print suffix and missing-element messages
    private static final String LABELS[] = {
        "", "", "", "", "", "", "", ""
    };

    /**
     * Runs once when the class loads and passes AsnKeys.KEY to the inherited setKey.
     */
    static 
    {
        setKey(AsnKeys.KEY);
    }
}
