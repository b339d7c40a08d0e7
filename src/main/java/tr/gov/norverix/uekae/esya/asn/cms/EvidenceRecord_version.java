/*
 * Holds the EvidenceRecord version INTEGER and inherits value storage and BER handling from
 * Asn1Integer, adding only a one-line print form. A static block builds the versionPrefix text
 * once at class load.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1Integer;

import java.io.PrintStream;

/**
 *   <pre>
 * EvidenceRecord_version ::= INTEGER { v1(1) }
 *
 *
 *   </pre>
 */
public class EvidenceRecord_version extends Asn1Integer {
    private static final long serialVersionUID = 55L;
    /**
     * Placed between aTag and the value by print.
     */
    private static final String versionPrefix;
    // XOR-decodes the string constant
    static {
        // Each character is XORed with 110, 53, 24, 26 or 102 according to its index mod 5; this
        // three-character input uses only the first three values.
        char[] className = "N\b8".toCharArray();
        int len = className.length;
        int pos = 0;
        int carry = 0;
        char prev;
        int idx;
        char curr;
        int v;
        if (len > 1 && len <= pos) {
            carry = 0;
        } else {
            do {
                idx = carry;
                while (true) {
                    curr = className[carry];
                    v = idx % 5;
                    switch (v) {
                    case 0:
                        prev = 110;
                        break;
                    case 1:
                        prev = 53;
                        break;
                    case 2:
                        prev = 24;
                        break;
                    case 3:
                        prev = 26;
                        break;
                    default:
                        prev = 102;
                    }
                    className[carry] = (char) (curr ^ prev);
                    ++idx;
                    if (len != 0) {
                        break;
                    }
                    carry = len;
                }
                carry = idx;
            } while(len > carry);
        }
        versionPrefix = (new String(className)).intern();
        setKey(RuntimeKey.KEY);
    }
    /**
     * The only named value of the INTEGER; the numeric constructors accept any long, not just this
     * one.
     */
    public static final int v1 = 1;
    public EvidenceRecord_version() {
    }
    /**
     * Passes aValue to the Asn1Integer constructor; no range check is made here.
     */
    public EvidenceRecord_version(long aValue) {
        super(aValue);
    }
    @Override
    public void print(PrintStream aStream, String aTag, int indentLevel){
      indent(aStream, indentLevel);
      // The output is a single line: the indent, then aTag, versionPrefix and the value's
      // toString() form.
      aStream.println(aTag+versionPrefix+toString());
    }
}
