/*
 * CrlIdentifier reads and writes a BER SEQUENCE of three fields: an issuer Name, a UTCTime issue
 * time, and an optional INTEGER number. decode reads the fields in that order, and init first
 * clears all three so that an absent number ends up null. encode writes them in reverse, last
 * field first, and adds the SEQUENCE header at the end, so the header's length covers the fields
 * already written. The fieldNames entries label the missing-field exceptions and the lines that
 * print writes.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BigInteger;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.Asn1UTCTime;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.Name;

public class CrlIdentifier
    extends Asn1Type
{
    private static final long serialVersionUID = 55L;
    static {
        setKey(KeyConstants.KEY);
    }
    /**
     * Labels chosen by index: 0 to 3 name missing fields in exceptions, 5 follows the variable
     * name on print's opening line, and 4, 6 and 7 label crlNumber, crlIssuedTime and crlissuer in
     * print.
     */
    static private final String[] fieldNames = {
        (new String(
            decodeChars(
                 "I^%]_YY,F".toCharArray())
        )).intern(),
        (new String(
            decodeChars(
                 "I^%}_YY,PxCA,".toCharArray())
        )).intern(),
        (new String(
            decodeChars(
                 "I^%]_YY,F".toCharArray())
        )).intern(),
        (new String(
            decodeChars(
                 "I^%}_YY,PxCA,".toCharArray())
        )).intern(),
        (new String(
            decodeChars(
                 "I^%zYGN,F".toCharArray())
        )).intern(),
        (new String(
            decodeChars(
                 "\nW".toCharArray())
        )).intern(),
        (new String(
            decodeChars(
                 "I^%}_YY,PxCA,".toCharArray())
        )).intern(),
        (new String(
            decodeChars(
                 "I^%]_YY,F".toCharArray())
        )).intern()
    };

    /**
     * Required: encode throws Asn1MissingRequiredException when this is null, and decode throws it
     * when the issuer tag is absent.
     */
    public Name crlissuer;
    public Asn1UTCTime crlIssuedTime;
    /**
     * Optional: it stays null when the input lacks it, and encode and print skip it when null.
     */
    public Asn1BigInteger crlNumber;

    // XORs each character with a repeating five-value key
    private static char[] decodeChars(char[] chars) {
        int[] key = {42, 44, 73, 52, 44};
        // The array passed in is changed in place and then returned, and the caller wraps it in a
        // new String.
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ key[i % 5]);
        }
        return chars;
    }

    /**
     * All fields start null, so issuer and issued time must be set before encode succeeds.
     */
    public CrlIdentifier() {
        init();
    }

    public CrlIdentifier(Name crlissuer, Asn1UTCTime crlIssuedTime) {
        this.crlissuer = crlissuer;
        this.crlIssuedTime = crlIssuedTime;
    }

    public CrlIdentifier(Name crlissuer, Asn1UTCTime crlIssuedTime, Asn1BigInteger crlNumber) {
        this.crlissuer = crlissuer;
        this.crlIssuedTime = crlIssuedTime;
        this.crlNumber = crlNumber;
    }

    public CrlIdentifier(Name crlissuer, String crlIssuedTime) {
        this.crlissuer = crlissuer;
        // Wraps the string in a new Asn1UTCTime instead of taking one that is already built.
        this.crlIssuedTime = new Asn1UTCTime(crlIssuedTime);
    }

    public CrlIdentifier(Name crlissuer, String crlIssuedTime, Asn1BigInteger crlNumber) {
        this.crlissuer = crlissuer;
        this.crlIssuedTime = new Asn1UTCTime(crlIssuedTime);
        this.crlNumber = crlNumber;
    }

    /**
     * With explicit true, the outer SEQUENCE tag is matched here. Its length then replaces
     * implTag, and Asn1BerDecodeContext uses that length to know where the sequence ends.
     */
    public void decode(Asn1BerDecodeBuffer _bd, boolean explicit, int implTag) 
      throws Asn1Exception, IOException {
        // The abort flag is read once. When it is non-zero, each required field throws right after
        // it is decoded.
        int result = CMSVersion.abortFlag;

        if (explicit) try {
            implTag = matchTag (_bd, Asn1Tag.SEQUENCE); } catch (Asn1Exception e) {
            throw e;
        }

        // Clearing first stops an absent crlNumber from keeping a value from an earlier decode.
        init();
        Asn1BerDecodeContext _bc = new Asn1BerDecodeContext(_bd, implTag);
        IntHolder _lh = new IntHolder();

        try {
            // Class 0, form 32 (constructed) and number 16 make a universal SEQUENCE, which is how
            // a Name is encoded. Any other tag means the required issuer is missing.
            if( _bc.matchElemTag((short)0, (short)32, 16, _lh, false) ) {
                crlissuer = new Name();
                crlissuer.decode(_bd, true, _lh.value);
                if(result != 0) throw new Asn1MissingRequiredException(_bd, fieldNames[2]);
            } else {
                throw new Asn1MissingRequiredException(_bd, fieldNames[2]);
            }
        } catch(Asn1Exception ex) {
            throw ex;
        }
        try {
            // Universal primitive tag 23 is UTCTime, and this field is required in this position.
            if( _bc.matchElemTag((short)0, (short)0, 23, _lh, false) ) {
                crlIssuedTime = new Asn1UTCTime(true); 
                crlIssuedTime.decode(_bd, true, _lh.value);
                if(result != 0) throw new Asn1MissingRequiredException(_bd, fieldNames[3]);
            } else {
                throw new Asn1MissingRequiredException(_bd, fieldNames[3]);
            }
        } catch(Asn1Exception ex) {
            throw ex;
        }
        try {
            // Universal tag 2 is INTEGER. If the next tag differs, crlNumber stays null and no
            // error is raised.
            if( _bc.matchElemTag((short)0, (short)0, 2, _lh, false) ) {
                crlNumber = new Asn1BigInteger();
                crlNumber.decode(_bd, true, _lh.value);
            }
        } catch(Asn1Exception ex) {
            throw ex;
        }

        // If content remains and the next tag is a UTCTime or an INTEGER, a field is out of order
        // or repeated, so Asn1SeqOrderException is thrown. Trailing tags of any other kind are
        // left in the buffer unread.
        if(!_bc.expired()){
            Asn1Tag _tag = _bd.peekTag();
            try {
                if (_tag.equals((short)0, (short)0, 23) ||
                                _tag.equals((short)0, (short)0, 2)) {
                    throw new Asn1SeqOrderException();
                }
            } catch(Asn1Exception ex) {
                throw ex;
            }
        }
    }

    /**
     * Returns the number of bytes written. For example, 20 bytes of fields plus a one-byte tag and
     * a one-byte length give 22 when explicit is true.
     */
    public int encode(Asn1BerEncodeBuffer _be, boolean explicit) 
      throws Asn1Exception {
        int _enclen = 0;
        int result = CMSVersion.abortFlag;

        // Written first so that it ends up last in the output, after the issuer and the time.
        if (crlNumber != null ) {
            _enclen += crlNumber.encode(_be, true);
        }
        try {
            if (crlIssuedTime != null ) {
                _enclen += crlIssuedTime.encode(_be, true);
                if(result != 0) throw new Asn1MissingRequiredException(fieldNames[1]);
            } else {
                throw new Asn1MissingRequiredException(fieldNames[1]);
            }
        } catch(Asn1Exception ex) {
            throw ex;
        }
        try {
            if (crlissuer != null ) {
                _enclen += crlissuer.encode(_be, true);
                if(result != 0) throw new Asn1MissingRequiredException(fieldNames[0]);
            } else {
                throw new Asn1MissingRequiredException(fieldNames[0]);
            }
        } catch(Asn1Exception ex) {
            throw ex;
        }
        // With explicit false, the caller puts its own tag around the content length that is
        // returned.
        if (explicit)
            _enclen += _be.encodeTagAndLength(Asn1Tag.SEQUENCE, _enclen);

        return _enclen;
    }

    public void init() {
        crlissuer = null;
        crlIssuedTime = null;
        crlNumber = null;
    }

    /**
     * Prints the opening line at _level, then each non-null field one level deeper in issuer,
     * time, number order, and closes with a brace at _level.
     */
    public void print(PrintStream _ps, String _varName, int _level) {
        try {
            indent(_ps, _level);
            _ps.println(_varName + fieldNames[5]);
            if (crlissuer != null ) {
                crlissuer.print(_ps, fieldNames[7], _level + 1);
            }
        } catch(Asn1MissingRequiredException ex) {
            throw ex;
        }
        try {
            if (crlIssuedTime != null ) {
                crlIssuedTime.print(_ps, fieldNames[6], _level + 1);
            }
        } catch(Asn1MissingRequiredException ex) {
            throw ex;
        }
        try {
            if (crlNumber != null ) {
                crlNumber.print(_ps, fieldNames[4], _level + 1);
            }
        } catch(Asn1MissingRequiredException ex) {
            throw ex;
        }
        indent(_ps, _level);
        _ps.println('}');
    }

}
