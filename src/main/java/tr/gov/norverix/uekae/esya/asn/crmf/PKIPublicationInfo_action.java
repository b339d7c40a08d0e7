/*
 * An ASN.1 INTEGER that inherits its encoding and decoding from Asn1Integer, with the values 0 and
 * 1 named dontPublish and pleasePublish; print writes one line made of the name, a label and the
 * value.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

import com.objsys.asn1j.runtime.Asn1Integer;

import java.io.PrintStream;

public class PKIPublicationInfo_action extends Asn1Integer
{
	private static final long serialVersionUID = 55L;
	private static final String label;
	/**
	 * Nothing in this class limits a value to these two constants; the constructor passes any long
	 * to super.
	 */
	public static final int dontPublish = 0;
	public static final int pleasePublish = 1;

	static
	{
		// XOR-decode the label
		char[] chars = "".toCharArray();
		int length = chars.length;
		int index = 0;
		if (length > index) do
		{
			int k = index % 5;
			chars[index] = (char) (chars[index] ^ (k == 0 ? 102 : k == 1 ? 75 : k == 2 ? 33 : k == 3 ? 60 : 32));
			index++;
		}
		while (length > index);
		label = new String(chars).intern();

		com.objsys.asn1j.runtime.Asn1Type.setKey(KeyRegistry.key);
	}

	public PKIPublicationInfo_action()
	{
	}

	public PKIPublicationInfo_action(long value)
	{
		super(value);
	}

	@Override
	public void print(PrintStream out, String name, int level)
	{
		indent(out, level);
		out.println(name + label + toString());
	}
}
