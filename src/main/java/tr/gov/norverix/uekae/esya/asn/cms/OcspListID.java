/*
 * Wraps one required component, a SEQUENCE of OCSP response identifiers, in an outer SEQUENCE and
 * converts it to and from BER. encode refuses a null ocspResponses and adds the outer header only
 * when explicit is true. decode clears the field through init and then demands a SEQUENCE tag as
 * the first element. print writes an indented tree.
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

public class OcspListID extends Asn1Type {

    /**
     * Required; encode throws Asn1MissingRequiredException when it is null, and decode throws the
     * same when the content does not start with a universal constructed tag 16.
     */
    public _SeqOfOcspResponsesID ocspResponses;

    public OcspListID() {init();}

    public OcspListID(_SeqOfOcspResponsesID ocspResponses) {
        this.ocspResponses = ocspResponses;
    }

    @Override
    public int encode(Asn1BerEncodeBuffer out, boolean explicit)
        throws Asn1Exception
    {
        int _dataLen = 0;

        /* SEQUENCE */

        /* ocspResponses */
        if (ocspResponses != null)
        {
            // Content is written first and the outer header after it, since the buffer fills from
            // its end; the returned count covers both when explicit is true.
            _dataLen += ocspResponses.encode(out, true);
        }
        else
        {
            throw new Asn1MissingRequiredException(messages[0]);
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
        // With explicit false, len must be the content length the caller already read.
        if (explicit) {
            len = matchTag(in, Asn1Tag.SEQUENCE);
        }
        /* SEQUENCE */

        init();
        // Bounds reading to len bytes so expired() marks the end of this SEQUENCE, including when
        // len covers no content at all.
        Asn1BerDecodeContext _context = new Asn1BerDecodeContext(in, len);
        IntHolder _lenHolder = new IntHolder();


        /* ocspResponses */
        if (_context.matchElemTag((short) 0, (short) 32, 16, _lenHolder, false))
        {
            ocspResponses = new _SeqOfOcspResponsesID();
            ocspResponses.decode(in, true, _lenHolder.value);
        } else {
            throw new Asn1MissingRequiredException(in, messages[1]);
        }

        /* handle element definitions/extensions */
        if (!_context.expired())
        {
            Asn1Tag _tag;
            _tag = in.peekTag();
            // A second SEQUENCE here is rejected as out of order; an element with another tag is
            // neither read nor rejected.
            if (_tag.equals((short) 0, (short) 32, 16)) {
                throw new Asn1SeqOrderException();
            }
        }
        return;
    }

    /**
     * Called by the default constructor and first thing in decode, so a value from an earlier
     * decode never survives a new one.
     */
    public void init()
    {
        ocspResponses = null;
    }

    @Override
    public void print(PrintStream _out, String _tagName, int indent)
    {
            // Prints the header at indent and the component one level deeper, skipping it when
            // null, then a blank line.
            indent(_out, indent);
        _out.println(_tagName + messages[3]);
        try {
            if (ocspResponses != null) {
                ocspResponses.print(_out, messages[2], indent + 1);
            }
        } catch (Asn1MissingRequiredException _e) {
            throw _e;
        }
        indent(_out, indent);
        _out.println("");
    }
    
    private static final long serialVersionUID = 55L;
        private static final java.lang.String[] messages = {
                                                  "".intern(),
                                                  "".intern(),
                                                  "".intern(),
                                                  "".intern()
                                                 };
        
        static
        {
            setKey(CertKeys.key);
        }
    

} /* ENDCLASS */
