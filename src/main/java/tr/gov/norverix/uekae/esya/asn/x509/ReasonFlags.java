/*
 * Holds a BIT STRING of revocation reason flags and adds no fields of its own. Every constructor
 * passes its input to the inherited bit-string constructor and then sets trimZeroBits, so the
 * setting is the same however the value was built.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BitString;
import com.objsys.asn1j.runtime.Asn1ValueParseException;

import java.util.BitSet;

/**
 * ReasonFlags ::= BIT STRING { unused (0), keyCompromise (1), cACompromise (2), affiliationChanged (3),
 * superseded (4), cessationOfOperation (5), certificateHold (6), privilegeWithdrawn (7), aACompromise (8) }
 */
public class ReasonFlags extends Asn1BitString
{
    private static final long serialVersionUID = 55L;

    static {
        setKey(KeyHolder.key);
    }

    public ReasonFlags() {
        trimZeroBits = true;
    }

    public ReasonFlags(int numbits, byte[] data) {
        super(numbits, data);
        trimZeroBits = true;
    }

    /**
     * Counts every bit of the array, so 2 bytes give 16 bits, which covers positions 0 to 8 listed
     * above.
     */
    public ReasonFlags(byte[] data) {
        super(data.length * 8, data);
        trimZeroBits = true;
    }

    public ReasonFlags(boolean[] bits) {
        super(bits);
        trimZeroBits = true;
    }

    public ReasonFlags(String value) throws Asn1ValueParseException {
        super(value);
        trimZeroBits = true;
    }

    public ReasonFlags(BitSet bits) {
        super(bits);
        trimZeroBits = true;
    }
}
