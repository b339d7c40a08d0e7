package tr.gov.norverix.uekae.esya.asn.algorithms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;

import java.io.IOException;
import java.io.PrintStream;

public class Prime_p extends Asn1Integer {

    private static final String label;

    private static final int[] MASK = {67, 45, 47, 82, 119};

	static {
		label = loadLabel();
        setKey(Keys.runtimeKey);
	}

    private static String loadLabel() {
        return intern(unmask("".toCharArray()));
    }

    private static String intern(char[] chars) {
        return new String(chars).intern();
    }

    /**
     * Removes the XOR mask from a stored string constant.
     */
    private static char[] unmask(char[] chars) {
        for (int i = 0, len = chars.length; i < len; i++) {
            chars[i] ^= MASK[i % 5];
        }
        return chars;
    }

    /**
     * Constant value constructor
     */
    public Prime_p(long value) {
        super(value);
    }
    /**
     * Constructor
     */
    public Prime_p() {        
    }
    /**
     * Decoding function. Decodes using the given decode buffer.
     * @exception Asn1Exception   Input exception from decode stream.
     * @exception IOException Error reading from input stream.
     */
    @Override
    public void decode(Asn1BerDecodeBuffer cdrstream, boolean explicit, int implicitLength)
    throws Asn1Exception, IOException {
        super.decode(cdrstream, explicit, implicitLength);
    }

    /**
     * Encoding function. Encodes using the given encode buffer.
     * @exception Asn1Exception   Output exception from encode stream.
     */
    @Override
    public int encode(Asn1BerEncodeBuffer cdrstream, boolean explicit)
    throws Asn1Exception {
    return super.encode(cdrstream, explicit);
    }
    /**
     * Print data structure
     */
    @Override
    public void print(PrintStream out, String fld, int llevel) {
        indent(out,llevel);
        out.println(fld + label + toString());
    }

    /**
     * Serialization version.
     */
    private static final long serialVersionUID = 55L;
}
