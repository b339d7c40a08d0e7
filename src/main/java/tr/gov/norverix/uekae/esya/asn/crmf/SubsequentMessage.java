/*
 * An INTEGER type with named values 0 and 1 and a one-line print that shows the variable name, a
 * label and the value.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

import com.objsys.asn1j.runtime.Asn1Integer;

import java.io.PrintStream;

public class SubsequentMessage extends Asn1Integer {

    /**
     * These are named values only; the stored integer is not checked against them here.
     */
    public static final int challengeResp = 1;
    public static final int encrCert = 0;
    private static final long serialVersionUID = 55L;
    private static final String label;

    public SubsequentMessage() {
    }

    public SubsequentMessage(long value) {
        super(value);
    }

    @Override
    public void print(PrintStream ps, String varName, int level) {
        indent(ps, level);
        // The value text comes from toString() of the inherited integer.
        ps.println(varName + label + toString());
    }

    static {
        // the label is decoded by XOR with a five-value key cycling over the character index
        char[] arrayOfChar = "".toCharArray();
        int length = arrayOfChar.length;
        int index = 0;
        if (length > index) {
            do {
                int keyIndex = index % 5;
                arrayOfChar[index] = (char) (arrayOfChar[index] ^ (keyIndex == 0 ? 76 : keyIndex == 1 ? 106 : keyIndex == 2 ? 67 : keyIndex == 3 ? 65 : 49));
                index++;
            } while (length > index);
        }
        // Set once when the class loads, before setKey runs.
        label = new String(arrayOfChar).intern();
        setKey(KeyRegistry.key);
    }
}
