/*
 * Represents an ASN.1 SEQUENCE of three required INTEGER components, k1, k2 and k3, and converts
 * it to and from BER with the asn1j runtime. decode consumes the SEQUENCE, clears the fields, then
 * reads the three INTEGERs strictly in the order k1, k2, k3, and rejects a missing or extra one.
 * encode writes them back in reverse order and wraps them in a SEQUENCE header when explicit
 * tagging is asked for. print writes an indented dump. Its labels come from a static table that is
 * built once when the class loads.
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

public class Pentanomial extends Asn1Type {

    private static final String[] messages;

    /**
     * Five values that unmask applies in turn: character i is XORed with MASK[i % 5], so positions
     * 0 and 5 use the same entry.
     */
    private static final int[] MASK = {111, 87, 50, 98, 37};

	static {
        // The table is filled before any instance exists; decode, encode and print index it by
        // fixed positions 0 to 9, so it must hold at least ten entries.
        messages = loadMessages();
        setKey(Keys.runtimeKey);
	}

    private static String[] loadMessages() {
        // Ten slots, each filled from a masked literal; interning makes equal texts share one
        // String instance.
        String[] arrs = new String[10];
        arrs[0] = intern(unmask("".toCharArray()));
        arrs[1] = intern(unmask("".toCharArray()));
        arrs[2] = intern(unmask("".toCharArray()));
        arrs[3] = intern(unmask("".toCharArray()));
        arrs[4] = intern(unmask("".toCharArray()));
        arrs[5] = intern(unmask("".toCharArray()));
        arrs[6] = intern(unmask("".toCharArray()));
        arrs[7] = intern(unmask("".toCharArray()));
        arrs[8] = intern(unmask("".toCharArray()));
        arrs[9] = intern(unmask("".toCharArray()));
        return arrs;
    }

    private static String intern(char[] chars) {
        return new String(chars).intern();
    }

    /**
     * Removes the XOR mask from a stored string constant.
     */
    private static char[] unmask(char[] chars) {
        for (int i = 0, len = chars.length; i < len; i++) {
            // XOR is its own inverse, so running unmask twice with the same MASK gives back the
            // input; the array is changed in place and then returned.
            chars[i] ^= MASK[i % 5];
        }
        return chars;
    }

    public Asn1Integer k1;
    public Asn1Integer k2;
    public Asn1Integer k3;
    /**
     * Absolute constructor
     */
    public Pentanomial(long k1,
               long k2,
               long k3) {
        // Each long is wrapped in a new Asn1Integer, so this form always gives a value with all
        // three components set.
        this.k1 = new Asn1Integer(k1);
        this.k2 = new Asn1Integer(k2);
        this.k3 = new Asn1Integer(k3);
    }
    /**
     * Constructor
     */
    public Pentanomial(Asn1Integer k1,
               Asn1Integer k2,
               Asn1Integer k3) {
        // The given objects are stored by reference, not copied; a null argument makes encode
        // throw Asn1MissingRequiredException for that component.
        this.k1 = k1;
        this.k2 = k2;
        this.k3 = k3;
    }
    /**
     * Constructor
     */
    public Pentanomial() {
        // Leaves all three components null; they must be set, or filled by decode, before encode
        // is called.
        init();    
    }
    /**
     * Decoding function. Decodes using the given decode buffer.
     * @exception Asn1Exception   Input exception from decode stream.
     * @exception IOException Error reading from input stream.
     */
    @Override
    public void decode(Asn1BerDecodeBuffer cdrstream, boolean explicit, int implicitLength)
    throws Asn1Exception, IOException {
        boolean b1, b2, b3;
        // Read once, so the checks after each of the three elements all see the same value.
        int flag = _algorithmsValues.controlFlag;
        if (explicit) {
            try {
                // With explicit tagging the outer SEQUENCE tag is consumed here and its length
                // replaces implicitLength; otherwise the caller's length bounds the contents.
                implicitLength = matchTag(cdrstream, Asn1Tag.SEQUENCE);
            } catch (Asn1Exception ae){
                throw ae;
            }
        }
        // Clearing first means a failed decode leaves only the components read so far, never
        // values from an earlier decode.
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(cdrstream, implicitLength);
        IntHolder holder = new IntHolder();
        try {
            // (0,0,2) is the universal, primitive INTEGER tag; the matched element's length is
            // left in holder.value for the decode call, and a missing or different tag means k1 is
            // absent, which is an error because every component is required.
            b1 = context.matchElemTag((short)0, (short)0, 2, holder, false);
            if (b1) {
                k1 = new Asn1Integer();
                k1.decode(cdrstream,
                                true,
                                (int)holder.value);
                if (flag != 0) {
                    throw new Asn1MissingRequiredException(cdrstream, messages[1]);
                }
            } else {
                throw new Asn1MissingRequiredException(cdrstream, messages[1]);
            }
        } catch(Asn1Exception e) {
            throw e;
        }

        try {
            b2 = context.matchElemTag((short)0, (short)0, 2, holder, false);
            if (b2) {
                k2 = new Asn1Integer();
                k2.decode(cdrstream,
                                true,
                                (int)holder.value);
                if (flag != 0) {
                    throw new Asn1MissingRequiredException(cdrstream, messages[2]);
                }
            } else {
                throw new Asn1MissingRequiredException(cdrstream, messages[2]);
            }
        } catch(Asn1Exception e) {
            throw e;
        }

        try {
            // The components are matched strictly as k1, k2, k3, so a reordered encoding fails at
            // the first mismatch.
            b3 = context.matchElemTag((short)0, (short)0, 2, holder, false);
            if (b3) {
                k3 = new Asn1Integer();
                k3.decode(cdrstream,
                                true,
                                (int)holder.value);
                if (flag != 0) {
                    throw new Asn1MissingRequiredException(cdrstream, messages[0]);
                }
            } else {
                throw new Asn1MissingRequiredException(cdrstream, messages[0]);
            }
        } catch(Asn1Exception e) {
            throw e;
        }
        // If bytes remain in the SEQUENCE, a fourth INTEGER means an extra or misplaced component
        // and is rejected; any other trailing tag is left unread.
        if (!context.expired()) {
            Asn1Tag tag = cdrstream.peekTag();
            try {
                if (tag.equals((short)0, (short)0, 2)) {
                    throw new Asn1SeqOrderException();
                }
            } catch(Asn1Exception e) {
                throw e;
            }
        }

    }

    /**
     * Encoding function. Encodes using the given encode buffer.
     * @exception Asn1Exception   Output exception from encode stream.
     */
    @Override
    public int encode(Asn1BerEncodeBuffer cdrstream, boolean explicit)
    throws Asn1Exception {
        int flag = _algorithmsValues.controlFlag;
        int total = 0;
        // Components are written k3, k2, k1 because the encode buffer is filled from its end, so
        // k1 comes first in the output.
        if (k3 != null) {
            total += k3.encode(cdrstream, true);
        } else {
            throw new Asn1MissingRequiredException(messages[7]);

        }

        if (flag != 0) {
            throw new Asn1MissingRequiredException(messages[7]);
        }
        if (k2 != null) {
            total += k2.encode(cdrstream, true);
        } else {
        throw new Asn1MissingRequiredException(messages[9]);

        }

        if (flag != 0) {
            throw new Asn1MissingRequiredException(messages[9]);
        }
        if (k1 != null) {
            total += k1.encode(cdrstream, true);
        } else {
        throw new Asn1MissingRequiredException(messages[8]);

        }

        if (flag != 0) {
            throw new Asn1MissingRequiredException(messages[8]);
        }

        if (explicit) {
            // Example: k1=2, k2=3 and k3=5 each encode as 3 bytes (tag, length 1, one value byte),
            // giving total 9; the SEQUENCE tag and one-byte length add 2, so 11 is returned.
            total += cdrstream.encodeTagAndLength(Asn1Tag.SEQUENCE, total);
        }
        return total;
    }
    /**
     * Initialize SEQUENCE elements.
     */
    public void init() {
        // Called by the no-argument constructor and at the start of decode.
        k1 = null;
        k2 = null;
        k3 = null;
    }
    /**
     * Print data structure
     */
    @Override
    public void print(PrintStream out, String fld, int llevel) {
        indent(out,llevel);
        // Prints the header line, then each non-null component one level deeper, then a closing
        // brace at the original indent; null components are skipped without notice.
        out.println(fld + messages[4]);
        try {
            if (k1 != null)
                k1.print(out, messages[6], llevel +1);
        } catch (Asn1MissingRequiredException ex) {
            throw ex;
        }

        try {
            if (k2 != null)
                k2.print(out, messages[3], llevel +1);
        } catch (Asn1MissingRequiredException ex) {
            throw ex;
        }

        try {
            if (k3 != null)
                k3.print(out, messages[5], llevel +1);
        } catch (Asn1MissingRequiredException ex) {
            throw ex;
        }

        indent(out,llevel);
        out.println("}");
    }

    /**
     * Serialization version.
     */
    private static final long serialVersionUID = 55L;
}
