package tr.gov.norverix.uekae.esya.asn.pkcs12;

import com.objsys.asn1j.runtime.Asn1Integer;

import java.io.PrintStream;

/**
 * PFX_version
 * <pre>
 *  ::=   INTEGER
 {
 v3(3)
 }
 *
 * </pre>
 */
public class PFX_version extends Asn1Integer {


	private static final long serialVersionUID = 55L;

	/**
	 * Label printed before the value, stored XOR-masked.
	 */
	private final static String valueLabel = unmask("");

	static {
		setKey(RuntimeKey.KEY);
	}

	/**
	 * Version value v3.
	 */
	public static final int v3 = 3;

	/**
	 * Creates a new Asn1Integer.
	 */
	public PFX_version() {
		super();
	}

	/**
	 * Creates a new Asn1Integer from the specified values.
	 *
	 * @param v1 Value to assign to value.
	 */
	public PFX_version(long v1) {
		super(v1);
	}

	/**
	 * Removes the XOR mask from a label.
	 */
	private static String unmask(String s) {
		char[] cs = s.toCharArray();
		for (int i = 0; i < cs.length; i++) {
			int k;
			switch (i % 5) {
				case 0:
					k = 32;
					break;
				case 1:
					k = 45;
					break;
				case 2:
					k = 67;
					break;
				case 3:
					k = 17;
					break;
				default:
					k = 113;
					break;
			}
			cs[i] = (char) (cs[i] ^ k);
		}
		return new String(cs).intern();
	}

	/**
	 * Prints the Asn1Integer.
	 *
	 * @param pstream The stream to print to.
	 * @param tag     The name of the tag of this element.
	 * @param indent  The level of indenting to use.
	 */
	@Override
	public void print(PrintStream pstream, String tag, int indent) {
		indent(pstream, indent);
		pstream.println(tag + PFX_version.valueLabel + toString());
	}

}
