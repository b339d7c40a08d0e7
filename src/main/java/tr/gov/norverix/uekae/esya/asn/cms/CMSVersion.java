/*
 * Holds a CMS version number as an ASN.1 INTEGER, with named constants for versions 0 to 5. Its
 * static int fields are shared across the package, and the aborted field is read by other encoders
 * to stop or fail their work when nonzero.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1Integer;

import java.io.PrintStream;

public class CMSVersion extends Asn1Integer
{
    /**
     * AuthAttributes and CRLListID check this; nonzero ends their loops early and makes CRLListID
     * throw a missing-component error.
     */
    public static int aborted;

    public static int abortFlag;

    public static int controlFlag;

    public static int checkState;

    private static final long serialVersionUID = 55L;

    public static final int v0 = 0;

    public static final int v1 = 1;

    public static final int v2 = 2;

    public static final int v3 = 3;

    public static final int v4 = 4;

    public static final int v5 = 5;

    private static String name;

    public CMSVersion() {}

    public CMSVersion(long value){
        super(value);
    }

    @Override
    public void print(PrintStream ps, String str, int indentLevel){
        indent(ps, indentLevel);
        // Prints str, the name unmasked at class load, then the integer value, all on one indented
        // line.
        ps.println(str + CMSVersion.name + toString());
    }

    // Restores a string masked with a repeating five-character XOR key
    private static String unmask(String text) {
        char[] chars = text.toCharArray();
        int i = 0;
        if (i < chars.length) do {
            int k = i % 5;
            chars[i] = (char) (chars[i] ^ (k == 0 ? 22 : k == 1 ? 124 : k == 2 ? 10 : k == 3 ? 46 : 36));
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

    static {
        String name = unmask("");
        CMSVersion.name = name;
        setKey(CertificateKeys.avalue);
    }
}
