/*
 * Models a BER SEQUENCE of four required fields in fixed order: an AlgorithmIdentifier, two octet
 * strings and a big integer. decode clears the fields with init, then matches each field's tag in
 * turn and fails at the first one that is absent. encode writes the fields back to front and adds
 * the SEQUENCE header last. The names used in error messages and printed output come from a masked
 * string table built once when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BigInteger;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class CertID extends Asn1Type
{
    private static final long serialVersionUID = 55L;
    static {
        // Set the key of this class
        setKey(OcspEmptyKey.emptyKey);
    }
    
    /**
     * All four fields are required. decode throws if any is absent, and encode throws if any is
     * null.
     */
    public AlgorithmIdentifier hashAlgorithm;
    public Asn1OctetString issuerNameHash;
    public Asn1OctetString issuerKeyHash;
    public Asn1BigInteger serialNumber;

    
    /**
     * Thirteen entries built once at class load by decodeName. decode, encode and print select
     * them by index as the field names in exceptions and as printed labels.
     */
    private static final String[] elementNames = {
        decodeName(""),
        decodeName(""),
        decodeName(""),
        decodeName(""),
        decodeName(""),
        decodeName(""),
        decodeName(""),
        decodeName(""),
        decodeName(""),
        decodeName(""),
        decodeName(""),
        decodeName(""),
        decodeName("")
    };

    // Element names are stored XOR-masked with a repeating five-value pattern
    private static String decodeName(String masked)
    {
        // Each character is XORed with one of five fixed values chosen by its position modulo 5.
        // For example, the character at index 7 gives k = 2 and uses the third value. The result
        // is interned.
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int k = i % 5;
            chars[i] = (char) (chars[i] ^ (k == 0 ? 12 : k == 1 ? 36 : k == 2 ? 83 : k == 3 ? 72 : 29));
        }
        return new String(chars).intern();
    }

    /**
     * Starts with all four fields null, so encode throws until each one is assigned.
     */
    public CertID()
    {
        init();
    }

    public CertID(
            AlgorithmIdentifier hashAlgorithm_,
            Asn1OctetString issuerNameHash_,
            Asn1OctetString issuerKeyHash_,
            Asn1BigInteger serialNumber_)
    {
        hashAlgorithm = hashAlgorithm_;
        issuerNameHash = issuerNameHash_;
        issuerKeyHash = issuerKeyHash_;
        serialNumber = serialNumber_;
    }

    /**
     * Wraps the raw hash bytes in new Asn1OctetString objects. The other constructor stores the
     * objects it is given.
     */
    public CertID(
            AlgorithmIdentifier hashAlgorithm_,
            byte[] issuerNameHash_,
            byte[] issuerKeyHash_,
            Asn1BigInteger serialNumber_)
    {
        hashAlgorithm = hashAlgorithm_;
        issuerNameHash = new Asn1OctetString(issuerNameHash_);
        issuerKeyHash = new Asn1OctetString(issuerKeyHash_);
        serialNumber = serialNumber_;
    }

    public void decode(Asn1BerDecodeBuffer _asn1br, boolean allowSkip, int _len1) 
        throws Asn1Exception, IOException
    {
        if (allowSkip) {
            try {
                _len1 = matchTag(_asn1br, Asn1Tag.SEQUENCE);
            }
            catch (Asn1Exception _e) {
                throw _e;
            }
        }

        // Clears earlier values, so a decode that throws partway leaves the fields it did not
        // reach null.
        init();
        Asn1BerDecodeContext _ctxt_ = new Asn1BerDecodeContext(_asn1br, _len1);

        IntHolder _lenh_ = new IntHolder();

        try {
            // Checks the next tag for universal class, constructed form and number 16, which is
            // SEQUENCE. On a match, the contents length goes into _lenh_ for the field's own
            // decode; on a mismatch, the required field counts as missing.
            if (_ctxt_.matchElemTag((short) 0, (short) 32, 16,
                _lenh_, false)) {
                hashAlgorithm = new AlgorithmIdentifier();
                hashAlgorithm.decode(_asn1br, true, _lenh_.value);
            }
            else {
                throw new Asn1MissingRequiredException(_asn1br,
                    elementNames[5]
                );
            }
        }
        catch (Asn1Exception _e) {
            throw _e;
        }
        
        try {
            // Both hashes carry primitive tag 4, OCTET STRING. Only their order tells them apart:
            // the first match becomes issuerNameHash and the second becomes issuerKeyHash.
            if (_ctxt_.matchElemTag((short) 0, (short) 0, 4,
                _lenh_, false)) {
                issuerNameHash = new Asn1OctetString();
                issuerNameHash.decode(_asn1br, true, _lenh_.value);
            }
            else {
                throw new Asn1MissingRequiredException(_asn1br,
                    elementNames[4]
                );
            }
        }
        catch (Asn1Exception _e) {
            throw _e;
        }

        try {
            if (_ctxt_.matchElemTag((short) 0, (short) 0, 4,
                _lenh_, false)) {
                issuerKeyHash = new Asn1OctetString();
                issuerKeyHash.decode(_asn1br, true, _lenh_.value);
            }
            else {
                throw new Asn1MissingRequiredException(_asn1br,
                    elementNames[7]
                );
            }
        }
        catch (Asn1Exception _e) {
            throw _e;
        }

        try {
            // Tag number 2 is INTEGER. Once it is read, all four fields are set.
            if (_ctxt_.matchElemTag((short) 0, (short) 0, 2,
                _lenh_, false)) {
                serialNumber = new Asn1BigInteger();
                serialNumber.decode(_asn1br, true, _lenh_.value);
            }
            else {
                throw new Asn1MissingRequiredException(_asn1br,
                    elementNames[6]
                );
            }
        }
        catch (Asn1Exception _e) {
            throw _e;
        }

        // Bytes left after the four fields are allowed. If the next tag repeats one of the field
        // tags, a field appeared again or out of order, and Asn1SeqOrderException is raised. Any
        // other tag ends decoding without being read.
        if (!(_ctxt_.expired())) {
            Asn1Tag _lastTag_ = _asn1br.peekTag();
            if ((_lastTag_.equals((short) 0, (short) 32, 16)) ||
                  (_lastTag_.equals((short) 0, (short) 0, 4)) ||
                  (_lastTag_.equals((short) 0, (short) 0, 2)))
                try {
                    throw new Asn1SeqOrderException();
                }
                catch (Asn1Exception _e) {
                    throw _e;
                }
        }
    }

    public int encode(Asn1BerEncodeBuffer _asn1be, boolean allowSkip)
        throws Asn1Exception
    {
        // Fields are encoded in reverse of their decode order, serialNumber first and
        // hashAlgorithm last, then the SEQUENCE header. This matches a buffer that fills
        // backwards. A null field throws Asn1MissingRequiredException after the fields before it
        // have already been written to the buffer.
        int _total_ = 0;

        if (serialNumber != null)
            _total_ += serialNumber.encode(_asn1be, true);
        else
            try {
                throw new Asn1MissingRequiredException(elementNames[1]);
            }
            catch (Asn1Exception _e) {
                throw _e;
            }

        if (issuerKeyHash != null)
            _total_ += issuerKeyHash.encode(_asn1be, true);
        else
            try {
                throw new Asn1MissingRequiredException(elementNames[3]);
            }
            catch (Asn1Exception _e) {
                throw _e;
            }

        if (issuerNameHash != null)
            _total_ += issuerNameHash.encode(_asn1be, true);
        else
            try {
                throw new Asn1MissingRequiredException(elementNames[2]);
            }
            catch (Asn1Exception _e) {
                throw _e;
            }

        if (hashAlgorithm != null)
            _total_ += hashAlgorithm.encode(_asn1be, true);
        else
            try {
                throw new Asn1MissingRequiredException(elementNames[0]);
            }
            catch (Asn1Exception _e) {
                throw _e;
            }

        if (allowSkip)
            _total_ += _asn1be.encodeTagAndLength(Asn1Tag.SEQUENCE, _total_);

        return _total_;
    }

    /**
     * Called by the no-argument constructor and at the start of each decode.
     */
    public void init()
    {
        hashAlgorithm =null;
        issuerNameHash = null;
        issuerKeyHash = null;
        serialNumber = null;
    }

    /**
     * Prints a header line, then each non-null field one indent level deeper, then a closing line
     * at the outer indent. Null fields are skipped silently.
     */
    public void print(PrintStream _ps_, String _varName_, int _indent_)
    {
        try {
            indent(_ps_, _indent_);
            _ps_.println(_varName_ + elementNames[10]);

            if (hashAlgorithm != null)
                hashAlgorithm.print(_ps_, elementNames[9], _indent_ + 1);
        }
        catch (Asn1MissingRequiredException _mre_) {
            throw _mre_;
        }

        try {
            if (issuerNameHash != null)
                issuerNameHash.print(_ps_, elementNames[11], _indent_ + 1);
        }
        catch (Asn1MissingRequiredException _mre_) {
            throw _mre_;
        }

        try {
            if (issuerKeyHash != null)
                issuerKeyHash.print(_ps_, elementNames[12], _indent_ + 1);
        }
        catch (Asn1MissingRequiredException _mre_) {
            throw _mre_;
        }

        try {
            if (serialNumber != null)
                serialNumber.print(_ps_, elementNames[8], _indent_ + 1);
        }
        catch (Asn1MissingRequiredException _mre_) {
            throw _mre_;
        }

        indent(_ps_, _indent_);
        _ps_.println("");
    }

}
