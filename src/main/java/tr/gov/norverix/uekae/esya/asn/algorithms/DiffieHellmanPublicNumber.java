/*
 * Represents a Diffie-Hellman public value as an ASN.1 INTEGER. Encoding and decoding pass
 * straight to Asn1Integer, and only print adds a label built at class load.
 */
package tr.gov.norverix.uekae.esya.asn.algorithms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;

import java.io.IOException;
import java.io.PrintStream;

public	class DiffieHellmanPublicNumber	extends Asn1Integer
{

	public DiffieHellmanPublicNumber()
	{
	}

	public DiffieHellmanPublicNumber(long value)
	{
		super(value);
	}

	/**
	 * Returns Asn1Integer's byte count unchanged; no tag of its own is added.
	 */
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
	 throws Asn1Exception
	{
		int size = super.encode(buffer, explicit);
		return size;
	}

	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int len)
	 throws Asn1Exception, IOException
	{
		super.decode(buffer, explicit, len);
	}

	/**
	 * Prints one line made of varName, the label and the integer's text form.
	 */
	public void print(PrintStream out, String varName, int indent)
	{
		indent(out, indent);
		out.println(varName + label + toString());
	}

	private static final long serialVersionUID = 55L;

	private static final String label;

	static {
		// The label is stored XOR-encoded with a five-character repeating key.
		char[] chars = "".toCharArray();
		int i = 0;
		if (i < chars.length) do {
			int k = i % 5;
			chars[i] = (char) (chars[i] ^ (k == 0 ? 10 : k == 1 ? 33 : k == 2 ? 99 : k == 3 ? 34 : 7));
			i++;
		} while (i < chars.length);
		label = (new String(chars)).intern();
		setKey(Keys.runtimeKey);
	}

}
