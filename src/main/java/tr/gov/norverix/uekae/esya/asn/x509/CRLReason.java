/*
 * Maps CRL reason codes to cached enumerated instances and checks, before anything is encoded,
 * that the held code is one of the defined reasons.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Enumerated;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidEnumException;
import com.objsys.asn1j.runtime.Asn1Tag;

import java.io.PrintStream;

/**
 * CRLReason ::= ENUMERATED { unspecified (0), keyCompromise (1), cACompromise (2), affiliationChanged (3),
 * superseded (4), cessationOfOperation (5), certificateHold (6), removeFromCRL (8), privilegeWithdrawn (9),
 * aACompromise (10) }
 */
public class CRLReason extends Asn1Enumerated
{
    private static final long serialVersionUID = 55L;

    public static final int _KEYCOMPROMISE = 1;

    /**
     * Universal tag 10, ENUMERATED.
     */
    public static final Asn1Tag TAG = new Asn1Tag((short) 0, (short) 0, 10);

    /**
     * Indexed by the code itself; slot 7 is null because no reason has value 7, which keeps each
     * index equal to its code.
     */
    private static final String[] labels = { "unspecified", "keyCompromise", "cACompromise", "affiliationChanged",
        "superseded", "cessationOfOperation", "certificateHold", null, "removeFromCRL", "privilegeWithdrawn",
        "aACompromise" };

    /**
     * One shared instance for each defined code, filled in the static block; slot 7 stays null.
     */
    private static final CRLReason[] values = new CRLReason[labels.length];

    static {
        for (int i = 0; i < labels.length; i++)
            if (labels[i] != null) values[i] = new CRLReason(i);
        setKey(KeyConstants.KEY);
    }

    protected CRLReason(int value) {
        super(value);
    }

    /**
     * valueOf(8) returns the removeFromCRL instance; 7, negative values and values of 11 or more
     * throw.
     */
    public static CRLReason valueOf(int value) throws Asn1InvalidEnumException
    {
        if (value < 0 || value >= values.length || values[value] == null)
            throw new Asn1InvalidEnumException(value);
        return values[value];
    }

    public int encode(Asn1BerEncodeBuffer _b, boolean explicit) throws Asn1Exception
    {
        // The inherited value field can hold any int, so it is checked against the defined codes
        // before anything is written.
        valueOf(value);
        return super.encode(_b, explicit);
    }

    public String toString()
    {
        // Unknown codes give UNDEFINED instead of throwing.
        return value >= 0 && value < labels.length && labels[value] != null ? labels[value] : "UNDEFINED";
    }

    public void print(PrintStream _ps, String name, int level)
    {
        indent(_ps, level);
        _ps.println(name + " = " + toString());
    }
}
