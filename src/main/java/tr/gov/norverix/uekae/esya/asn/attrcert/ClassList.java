/*
 * Gives a named BIT STRING type whose encoding, decoding and printing all come from Asn1BitString;
 * each constructor only forwards its argument to the matching superclass constructor.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.objsys.asn1j.runtime.Asn1BitString;
import com.objsys.asn1j.runtime.Asn1ValueParseException;

import java.util.BitSet;

public class ClassList extends Asn1BitString {
    private static final long serialVersionUID = 55L;

    static {
        setKey(AsnKeys.key);
    }

    public ClassList() {
    }

    public ClassList(int numbits, byte[] data) {
        super(numbits, data);
    }

    public ClassList(boolean[] bits) {
        super(bits);
    }

    public ClassList(String value) throws Asn1ValueParseException {
        super(value);
    }

    public ClassList(BitSet bits) {
        super(bits);
    }
}
