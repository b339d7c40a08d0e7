/*
 * Encodes and decodes, in BER, a SEQUENCE of two required algorithm identifiers, owf then mac.
 * Both share the same universal constructed tag, so decode assigns them purely by order and throws
 * if either is absent. encode writes mac before owf, which leaves the encoded output in schema
 * order. decode clears both fields through init before reading.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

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

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

/**
 * DHBMParameter ::= SEQUENCE {
 *    owf                 AlgorithmIdentifier,
 *    mac                 AlgorithmIdentifier
 * }
 */
public class DHBMParameter
    extends Asn1Type
{
    private static final long serialVersionUID = 55L;

    /**
     * Required, like mac: encode and decode throw Asn1MissingRequiredException when either is
     * missing.
     */
    public AlgorithmIdentifier owf;
    public AlgorithmIdentifier mac;

    /**
     * For decoding: both fields stay null until decode sets them.
     */
    public DHBMParameter()
    {
        init();
    }

    public DHBMParameter(AlgorithmIdentifier owf, AlgorithmIdentifier mac)
    {
        this.owf = owf;
        this.mac = mac;
    }

    /**
     * explicit reads the outer SEQUENCE tag and takes its length; otherwise implicitLength is the
     * already-known content length.
     */
    public void decode(Asn1BerDecodeBuffer _bytes, boolean explicit, int implicitLength)
        throws Asn1Exception, IOException
    {
        if (explicit) {
            try {
                implicitLength = matchTag(_bytes, Asn1Tag.SEQUENCE);
            } catch (Asn1Exception ex) {
                throw ex;
            }
        }

        init();

        Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_bytes, implicitLength);
        IntHolder _lenHolder = new IntHolder();

        boolean _owfFound = false;
        try {
            // The first constructed SEQUENCE element is taken as owf; any other first tag leaves
            // it unfound and throws.
            if (_context.matchElemTag((short)0, (short)32, 16, _lenHolder, false)) {
                owf = new AlgorithmIdentifier();
                owf.decode(_bytes, true, _lenHolder.value);
                _owfFound = true;
            }

            if (_owfFound)
                ;
            else
                throw new Asn1MissingRequiredException(_bytes, _internalLabels[0]);
        } catch (Asn1Exception ex) {
            throw ex;
        }

        boolean _macFound = false;
        try {
            // The second constructed SEQUENCE element becomes mac, so a sequence with one
            // identifier fails here.
            if (_context.matchElemTag((short)0, (short)32, 16, _lenHolder, false)) {
                mac = new AlgorithmIdentifier();
                mac.decode(_bytes, true, _lenHolder.value);
                _macFound = true;
            }

            if (_macFound)
                ;
            else
                throw new Asn1MissingRequiredException(_bytes, _internalLabels[1]);
        } catch (Asn1Exception ex) {
            throw ex;
        }

        // A third SEQUENCE element left in the content raises a sequence-order error; leftover
        // elements with other tags are left unread.
        if (!_context.expired()) {
            Asn1Tag _tag = _bytes.peekTag();
            try {
                if (!_tag.equals((short)0, (short)32, 16))
                    ;
                else
                    throw new Asn1SeqOrderException();
            } catch (Asn1Exception ex) {
                throw ex;
            }
        }
    }

    /**
     * Returns bytes written, mac first then owf. Example: identifiers of 13 and 15 encoded bytes
     * give 28, and explicit adds 2 header bytes for 30. If mac is null, the exception comes before
     * owf is checked.
     */
    public int encode(Asn1BerEncodeBuffer _bytes, boolean explicit)
        throws Asn1Exception
    {
        int _sublen = 0;

        if (mac != null)
            _sublen += mac.encode(_bytes, true);
        else
            throw new Asn1MissingRequiredException(_internalLabels[6]);

        if (owf != null)
            _sublen += owf.encode(_bytes, true);
        else
            throw new Asn1MissingRequiredException(_internalLabels[5]);

        // Adds the outer SEQUENCE tag and length around the bytes already counted in _sublen.
        if (explicit)
            _sublen += _bytes.encodeTagAndLength(Asn1Tag.SEQUENCE, _sublen);

        return _sublen;
    }

    /**
     * Clears both fields so decode starts from nulls.
     */
    public void init() {
        owf = null;
        mac = null;
    }

    /**
     * Prints a header line, the non-null identifiers one level deeper, and a closing brace line at
     * the original depth.
     */
    public void print(PrintStream out, String label, int depth) {
        indent(out, depth);
        out.println(label + _internalLabels[3]);
        try {
            if (owf != null)
                owf.print(out, _internalLabels[2], depth + 1);
        } catch (Asn1MissingRequiredException ex) {
            throw ex;
        }
        try {
            if (mac != null)
                mac.print(out, _internalLabels[4], depth + 1);
        } catch (Asn1MissingRequiredException ex) {
            throw ex;
        }
        indent(out, depth);
        out.println("}");
    }

    // Labels are stored XOR-masked with a repeating five-character key.
    private static String decodeLabel(String s) {
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            int k;
            switch (i % 5) {
                case 0: k = 17; break;
                case 1: k = 11; break;
                case 2: k = 76; break;
                case 3: k = 55; break;
                default: k = 32; break;
            }
            cs[i] = (char) (cs[i] ^ k);
        }
        return new String(cs).intern();
    }

    private static final String _internalLabels[];

    static {
        // Created once when the class loads; decode, encode and print read labels from this array
        // by index.
        _internalLabels = (new String[] {
            decodeLabel(""), decodeLabel(""), decodeLabel(""), decodeLabel(""),
            decodeLabel(""), decodeLabel(""), decodeLabel("")
        });
        setKey(RuntimeKey.VALUE);
    }
}
