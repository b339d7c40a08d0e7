/*
 * Encodes and decodes, in BER, a SEQUENCE of an optional algorithm identifier followed by two
 * required octet strings, witness then challenge. decode reads the elements in schema order
 * through a length-bounded context, and tells the two octet strings apart only by their position.
 * encode writes the fields last to first, challenge, then witness, then owf, and adds up the byte
 * counts each call returns. init clears all three fields, and decode calls it before reading, so
 * an absent owf comes out null.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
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

/**
 * Challenge ::= SEQUENCE {
 *    owf                 AlgorithmIdentifier  OPTIONAL,
 *    witness             OCTET STRING,
 *    challenge           OCTET STRING
 * }
 */
public class Challenge
    extends Asn1Type
{
    private static final long serialVersionUID = 55L;

    /**
     * Optional: when null, encode leaves it out, and decode leaves it null if the input has no
     * leading constructed SEQUENCE element.
     */
    public AlgorithmIdentifier owf;
    /**
     * Required: encode throws Asn1MissingRequiredException when this or challenge is null.
     */
    public Asn1OctetString witness;
    public Asn1OctetString challenge;

    /**
     * Meant for decoding: every field starts null until decode fills it.
     */
    public Challenge()
    {
        init();
    }

    public Challenge(AlgorithmIdentifier owf, Asn1OctetString witness, Asn1OctetString challenge)
    {
        this.owf = owf;
        this.witness = witness;
        this.challenge = challenge;
    }

    /**
     * Wraps each byte array in a new Asn1OctetString.
     */
    public Challenge(AlgorithmIdentifier owf, byte[] witness, byte[] challenge)
    {
        this.owf = owf;
        this.witness = new Asn1OctetString(witness);
        this.challenge = new Asn1OctetString(challenge);
    }

    /**
     * Leaves owf null, so an encoding built from this object carries only the two octet strings.
     */
    public Challenge(Asn1OctetString witness, Asn1OctetString challenge)
    {
        this.witness = witness;
        this.challenge = challenge;
    }

    public Challenge(byte[] witness, byte[] challenge)
    {
        this.witness = new Asn1OctetString(witness);
        this.challenge = new Asn1OctetString(challenge);
    }

    /**
     * With explicit set, the outer SEQUENCE tag is read here and its length bounds the content;
     * otherwise the caller supplies the content length of an implicitly tagged value.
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

        // Clearing first ensures a reused object does not keep an owf from an earlier decode when
        // this input has none.
        init();

        // The context limits matching to implicitLength bytes, so expired() can later tell whether
        // sequence content is left over.
        Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_bytes, implicitLength);
        IntHolder _lenHolder = new IntHolder();

        try {
            // owf is recognised only by a universal constructed tag 16; if the first element has
            // any other tag, owf stays null and that element is tried as the witness.
            if (_context.matchElemTag((short)0, (short)32, 16, _lenHolder, false)) {
                owf = new AlgorithmIdentifier();
                owf.decode(_bytes, true, _lenHolder.value);
            }
        } catch (Asn1Exception ex) {
            throw ex;
        }

        boolean _witnessFound = false;
        try {
            // witness and challenge share universal tag 4, so the first OCTET STRING always
            // becomes witness.
            if (_context.matchElemTag((short)0, (short)0, 4, _lenHolder, false)) {
                witness = new Asn1OctetString();
                witness.decode(_bytes, true, _lenHolder.value);
                _witnessFound = true;
            }

            if (!_witnessFound)
                throw new Asn1MissingRequiredException(_bytes, _internalLabels[1]);

        } catch (Asn1Exception ex) {
            throw ex;
        }

        boolean _challengeFound = false;
        try {
            // The second OCTET STRING becomes challenge; if only one is present, this step throws.
            if (_context.matchElemTag((short)0, (short)0, 4, _lenHolder, false)) {
                challenge = new Asn1OctetString();
                challenge.decode(_bytes, true, _lenHolder.value);
                _challengeFound = true;
            }

            if (!_challengeFound)
                throw new Asn1MissingRequiredException(_bytes, _internalLabels[0]);

        } catch (Asn1Exception ex) {
            throw ex;
        }

        // Leftover content that starts with a SEQUENCE or OCTET STRING tag means elements are out
        // of order and raises an error; any other tag is left unread and decode returns normally.
        if (!_context.expired()) {
            Asn1Tag _tag = _bytes.peekTag();
            try {
                if (!_tag.equals((short)0, (short)32, 16) && !_tag.equals((short)0, (short)0, 4))
                    return;

                throw new Asn1SeqOrderException();
            } catch (Asn1Exception ex) {
                throw ex;
            }
        }
    }

    /**
     * Returns the number of bytes written; because fields are written in reverse schema order, the
     * buffer ends up holding owf, witness, challenge in order. Example: no owf, 20-byte witness
     * (2+20=22), 8-byte challenge (2+8=10) gives 32.
     */
    public int encode(Asn1BerEncodeBuffer _bytes, boolean explicit)
        throws Asn1Exception
    {
        int _sublen = 0;

        if (challenge != null)
            _sublen += challenge.encode(_bytes, true);
        else
            throw new Asn1MissingRequiredException(_internalLabels[3]);

        if (witness != null)
            _sublen += witness.encode(_bytes, true);
        else
            throw new Asn1MissingRequiredException(_internalLabels[2]);

        if (owf != null)
            _sublen += owf.encode(_bytes, true);

        // Wrapping in a SEQUENCE header adds a tag byte and a short-form length byte for 32,
        // giving 34 in total.
        if (explicit)
            _sublen += _bytes.encodeTagAndLength(Asn1Tag.SEQUENCE, _sublen);

        return _sublen;
    }

    /**
     * Resets every field to null, which decode relies on so absent fields read as null.
     */
    public void init() {
        owf = null;
        witness = null;
        challenge = null;
    }

    /**
     * Prints a header line, then each non-null field one level deeper; null fields are skipped, so
     * a missing required field does not make printing fail.
     */
    public void print(PrintStream out, String label, int depth) {
        indent(out, depth);
        out.println(label + _internalLabels[5]);

        try {
            if (owf != null)
                owf.print(out, _internalLabels[4], depth + 1);
        } catch (Asn1MissingRequiredException ex) {
            throw ex;
        }

        try {
            if (witness != null)
                witness.print(out, _internalLabels[6], depth + 1);
        } catch (Asn1MissingRequiredException ex) {
            throw ex;
        }

        try {
            if (challenge != null)
                challenge.print(out, _internalLabels[7], depth + 1);
        } catch (Asn1MissingRequiredException ex) {
            throw ex;
        }

        indent(out, depth);
        out.println("");
    }

    // Labels are stored XOR-masked with a repeating five-character key.
    private static String decodeLabel(String s) {
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            int k;
            switch (i % 5) {
                case 0: k = 12; break;
                case 1: k = 68; break;
                case 2: k = 94; break;
                case 3: k = 103; break;
                default: k = 62; break;
            }
            cs[i] = (char) (cs[i] ^ k);
        }
        return new String(cs).intern();
    }

    private static final String _internalLabels[];

    static {
        // Built once at class load; decode, encode and print pick exception and print labels from
        // this array by index.
        _internalLabels = (new String[] {
            decodeLabel(""), decodeLabel(""), decodeLabel(""), decodeLabel(""),
            decodeLabel(""), decodeLabel(""), decodeLabel(""), decodeLabel("")
        });
        setKey(RuntimeKey.VALUE);
    }
}
