/*
 * Represents an ECDSA signature as an ASN.1 SEQUENCE of two INTEGERs, r and s, that can be
 * BER-decoded, BER-encoded and printed. Decoding reads r, then s, within the sequence length, and
 * rejects a further INTEGER after them. Encoding writes s first, then r, and the SEQUENCE header
 * last, so the buffer is filled from its end. Both components are required, and a non-zero
 * _algorithmsValues.controlFlag makes both decoding and encoding throw a missing-required error.
 */
package tr.gov.norverix.uekae.esya.asn.algorithms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class ECDSA_Sig_Value extends Asn1Type {

    // Text printed after the variable name when printing this value
    private static final String NAME_SUFFIX;

    static {
        // Each character is XORed with one of five constants, chosen by its index modulo 5, before
        // the text is interned.
        char[] chars = "P%".toCharArray();
        int length = chars.length;
        for (int i = 0; length > i; ++i) {
            int keyIndex = i % 5;
            chars[i] = (char) (chars[i] ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 36 : 106 : 43 : 94 : 112));
        }
        NAME_SUFFIX = new String(chars).intern();
        setKey(RuntimeKey.key);
    }

    private static final long serialVersionUID = 55L;

    /**
     * Both fields stay null until they are set or decoded, and encode throws while either one is
     * null.
     */
    public Asn1Integer r;

    public Asn1Integer s;


            /**
             * Starts with both components null through init.
             */
            public ECDSA_Sig_Value ()
            {
                    init ();
            }


            public ECDSA_Sig_Value (long r, long s)
            {
                    this.r = new Asn1Integer(r);    
                    this.s = new Asn1Integer(s);
            }


            public ECDSA_Sig_Value (Asn1Integer r, Asn1Integer s)
            {
                    this.r = r;     this.s = s;
            }

    /**
     * 
     * @see Asn1Type#decode(Asn1BerDecodeBuffer, boolean, int)
     */
    @Override
    public void decode(Asn1BerDecodeBuffer __b,
            boolean __explicit,
            int __implTag)
	                throws Asn1Exception, IOException
{
int flag = _algorithmsValues.controlFlag;
int _seqOrSetLen;
Asn1Tag _tmpTag;
Asn1BerDecodeContext _context;
IntHolder _lenHolder = new IntHolder();
Asn1Exception _e;

{
// In explicit form the SEQUENCE tag is matched here and its length is read; otherwise the caller
// passes the content length in __implTag.
if (__explicit)  // Constructed form
{
    try {
	_seqOrSetLen = matchTag (__b, Asn1Tag.SEQUENCE);
    }
    catch (Asn1Exception _ae) {
	throw _ae;
    }
}
else
    _seqOrSetLen = __implTag;

// Clears both fields so that values from an earlier decode do not carry over.
init ();
// The context is bounded by the sequence length, so it knows where the contents end.
_context = new Asn1BerDecodeContext(__b, _seqOrSetLen);

{
    try {
	// Class 0, form 0, id 2 is the universal primitive INTEGER tag; r must come first or decoding
	// fails.
	if (_context.matchElemTag ((short)0, (short)0, 2, _lenHolder, false)) 
	{
	    r = new Asn1Integer ();
	    r.decode(__b, true, _lenHolder.value);
	    // Once r has been read, a non-zero control flag aborts decoding.
	    if (flag != 0)
		throw new Asn1MissingRequiredException (__b, "r");
	}
	else {
	    try {	
		throw new Asn1MissingRequiredException (__b, "r");
	    }
	    catch (Asn1Exception _je) {
		throw _je;
	    }
	}
    }
    catch (Asn1Exception _je) {
	_e = _je;
	throw _e;
    }
}

{
    try {
	if (_context.matchElemTag ((short)0, (short)0, 2, _lenHolder, false)) 
	{
	    s = new Asn1Integer ();
	    s.decode(__b, true, _lenHolder.value);
	    if (flag != 0)
		throw new Asn1MissingRequiredException (__b, "s");
	}
	else {
	    try {	
		throw new Asn1MissingRequiredException (__b, "s");
	    }
	    catch (Asn1Exception _je) {
		throw _je;
	    }
	}
    }
    catch (Asn1Exception _je) {
	_e = _je;
	throw _e;
    }
}

{
// Leftover content is checked only for a third INTEGER, which is out of order; other trailing
// elements are left unread.
if (!_context.expired ())
    {
    _tmpTag = __b.peekTag ();
    try {
        if (_tmpTag.equals ((short)0, (short)0, 2))
	    throw new Asn1SeqOrderException ();
    }
    catch (Asn1Exception _je) {
	_e = _je;
	throw _e;
    }
    }
}

}

return;
}

    @Override
    public int encode(Asn1BerEncodeBuffer __b, boolean __explicit) throws Asn1Exception {
        int flag = _algorithmsValues.controlFlag;
        int _realSeqSize = 0;
        int _totalSize = 0;
        // Encoding s before r is required because the buffer grows backwards, and a null s or a
        // non-zero flag throws before r is written.
        if (s != null && (_totalSize += s.encode(__b, true)) >= 0 && flag == 0)
        {
            if (r != null) {
                _totalSize += r.encode(__b, true);
               }
            if (r == null || flag != 0) {
                try {
                    throw new Asn1MissingRequiredException ("r");
                }
                catch (Asn1Exception _je) {
                    throw _je;
                }
            }
        } else {
           try {
            throw new Asn1MissingRequiredException ("s");
           }
           catch (Asn1Exception _je) {
            throw _je;
           }
        }
        _realSeqSize = _totalSize;
        // Only explicit encoding adds the header: for example, a 3-byte r and a 4-byte s give 7,
        // and a two-byte SEQUENCE header makes the return value 9.
        if (__explicit) _realSeqSize += __b.encodeTagAndLength(Asn1Tag.SEQUENCE, _realSeqSize);
        _totalSize = _realSeqSize;
        return _totalSize;
    }

    public void init ()
    {
        r = null;
        s = null;
    }

    @Override
    public void print(PrintStream p, String varName, int l) {
        try {
            indent (p, l);
            // Prints the name and suffix, then each non-null component one level deeper, and
            // closes with a brace at the original level.
            p.println(varName + NAME_SUFFIX);
            if (r != null)
                r.print(p, "r", l+1);
        } catch (Asn1MissingRequiredException _e) {
            throw _e;
        }
        
        try {
            if (s != null)
                s.print(p, "s", l+1);
        } catch (Asn1MissingRequiredException _e) {
            throw _e;
        }
        
        indent (p, l);
        p.println("}");
    }
}
