/*
 * An INTEGER type that SinglePubInfo uses for its required first element. It adds named values 0
 * to 3 and a one-line print that shows the variable name, a label and the number.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

import com.objsys.asn1j.runtime.Asn1Integer;

import java.io.PrintStream;

public class SinglePubInfo_pubMethod extends Asn1Integer {

    /**
     * These are named values only; nothing in this class limits the stored integer to them.
     */
    public static final int dontCare = 0;
    public static final int ldap = 3;
    public static final int x500 = 1;
    public static final int web = 2;
    private static final long serialVersionUID = 55L;
    private static final String label;

    public SinglePubInfo_pubMethod() {
    }

    public SinglePubInfo_pubMethod(long value) {
        super(value);
    }

    @Override
    public void print(PrintStream ps, String varName, int level) {
        indent(ps, level);
        // The number text comes from toString() of the inherited integer.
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
                arrayOfChar[index] = (char) (arrayOfChar[index] ^ (keyIndex == 0 ? 116 : keyIndex == 1 ? 114 : keyIndex == 2 ? 94 : keyIndex == 3 ? 82 : 6));
                index++;
            } while (length > index);
        }
        // Set once when the class loads, before setKey runs.
        label = new String(arrayOfChar).intern();
        setKey(KeyRegistry.key);
    }
}
