package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1Integer;

import java.io.PrintStream;

public class Version extends Asn1Integer {

    private static final long serialVersionUID = 55L;

    private static final String label = deobfuscate("");

    static {
        setKey(KeyConstants.key);
    }

    /**
     * Java <code>int</code> constant representing the ASN.1 "v1" number.
     * @see #value
     */
    public static final int v1 = 0;
    /**
     * Java <code>int</code> constant representing the ASN.1 "v2" number.
     * @see #value
     */
    public static final int v2 = 1;
    /**
     * Java <code>int</code> constant representing the ASN.1 "v3" number.
     * @see #value
     */
    public static final int v3 = 2;

    /**
     * XOR-decodes an obfuscated string literal with a rotating five-value mask.
     */
    private static String deobfuscate(String s) {
        char[] cs = s.toCharArray();
        int i = 0;
        if (i < cs.length) do {
            int k = i % 5;
            cs[i] = (char) (cs[i] ^ (k == 0 ? 90 : k == 1 ? 19 : k == 2 ? 93 : k == 3 ? 39 : 127));
            i++;
        } while (i < cs.length);
        return new String(cs).intern();
    }

    /**
     * Constructs an uninitialized ASN.1 Version.
     */
    public Version() {
        super();
    }

    /**
     * Constructs an ASN.1 Version from the specified Java <code>long</code> primitive.
     * 
     * @param value Java <code>long</code> value.
     */
    public Version(long value) {
        super(value);
    }

    /**
     * This method can be used to print the ASN.1 contents of this object to
     * the specified output stream for debugging purposes.
     * 
     * @param _p PrintStream to use for output.
     * @param _fname Field name to label output with.
     * @param indent Indentation level to use for printing the ASN.1 contents.
     */
    @Override
    public void print(PrintStream _p, String _fname, int indent) {
        indent(_p, indent);
        _p.println(_fname + label + toString());
    }
}
