/*
 * Holds a CMP status code as an ASN.1 INTEGER and names the seven defined codes 0 to 6 as
 * constants. Encoding and decoding come from the integer superclass. Only printing is added: it
 * writes the field name, a label restored from a masked constant at class load, and the integer's
 * text on one indented line.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.objsys.asn1j.runtime.Asn1Integer;

import java.io.PrintStream;

/**
 * ASN.1 specification for this class is
 * <p/>
 * <pre>
 * PKIStatus ::= INTEGER {
 *     accepted (0), grantedWithMods (1), rejection (2), waiting (3),
 *     revocationWarning (4), revocationNotification (5), keyUpdateWarning (6) }
 * </pre>
 */
public class PKIStatus extends Asn1Integer {

    private static final long serialVersionUID = 0x37L;

    private static final String title = unmask("@G\"");

    static {
        setKey(CmpKeys.KEY);
    }

    /**
     * Nothing in this class limits a value to these codes.
     */
    public static final int accepted = 0;
    public static final int grantedWithMods = 1;
    public static final int rejection = 2;
    public static final int waiting = 3;
    public static final int revocationWarning = 4;
    public static final int revocationNotification = 5;
    public static final int keyUpdateWarning = 6;

    /**
     * Constructor
     */
    public PKIStatus() {
    }

    /**
     * Constructor
     */
    public PKIStatus(long value) {
        super(value);
    }

    /**
     * Prints this object to stream.
     *
     * @param ps a print stream.
     */
    @Override
    public void print(PrintStream ps, String fieldName,
                      int indent) {
        indent(ps, indent);

        ps.println(fieldName + title + toString());
    }

    /**
     * Restores a masked string constant.
     */
    private static String unmask(String masked) {
        char[] chars = masked.toCharArray();
        // Each char is XORed with one of five fixed masks picked by its position modulo 5, so
        // index 7 takes the mask for 7 % 5 = 2. Applying the same pass twice gives back the input.
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 96;
                    break;
                case 1:
                    mask = 122;
                    break;
                case 2:
                    mask = 2;
                    break;
                case 3:
                    mask = 4;
                    break;
                default:
                    mask = 34;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        // Interning makes equal restored strings share one instance.
        return new String(chars).intern();
    }
}
