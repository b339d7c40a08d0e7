/*
 * Defines an ASN.1 INTEGER whose named values are the constants below. Constructors pass any long
 * to the base class without checking it against those constants. print writes the name, a fixed
 * label and the value on a single line.
 */
package tr.gov.norverix.uekae.esya.asn.pkixtsp;

import com.objsys.asn1j.runtime.Asn1Integer;

import java.io.PrintStream;

public class PKIStatus extends Asn1Integer
{
	static
	{
    	setKey(RuntimeKey.KEY);
    }
	/**
	 * Named values 0 to 5 for the integer; the constructor accepts values outside this range too.
	 */
	public static final int granted = 0;
	public static final int grantedWithMods = 1;
	public static final int rejection = 2;
	public static final int waiting = 3;
	public static final int revocationWarning = 4;
	public static final int revocationNotification = 5;
	private static final long serialVersionUID = 55L;
	private static final String label;

    public PKIStatus()
    {
    }

	public PKIStatus(long value)
	{
    	super(value);
	}

	@Override
	public void print(PrintStream out, String name, int level)
	{
		indent(out, level);
		// Writes one line with no nested levels, because the value is a single integer.
		out.println((new StringBuilder()).append(name).append(label).append(toString()).toString());
	}

	static {
		// the label is stored XOR-scrambled with a repeating five-value key
		char chars[] = "".toCharArray();
		for (int k = 0, n = chars.length; k < n; k++) {
			int r = k % 5;
			int key = r == 0 ? 40 : r == 1 ? 83 : r == 2 ? 54 : r == 3 ? 106 : 35;
			chars[k] = (char) (chars[k] ^ key);
		}
		// Computed once at class load and shared by every print call.
		label = new String(chars).intern();
	}
}
