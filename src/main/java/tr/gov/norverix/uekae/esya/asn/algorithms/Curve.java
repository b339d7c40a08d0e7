/*
 * Holds a curve description and converts it to and from a BER SEQUENCE. It has two required OCTET
 * STRING coefficients, a and coefficientB, and an optional BIT STRING seed. encode writes seed,
 * then coefficientB, then a, because the buffer fills from the back; decode reads a, coefficientB
 * and then an optional seed inside a context limited to the content length. Both end in
 * Asn1MissingRequiredException unless _algorithmsValues.flowFlag is zero, and print takes its
 * header and seed name from labels built at class load.
 */
package tr.gov.norverix.uekae.esya.asn.algorithms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BitString;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public	class Curve	extends Asn1Type
{
	/**
	 * Two entries: the print header and the name shown for seed.
	 */
	private static final String[] labels;
	public Asn1OctetString a;
	public Asn1OctetString coefficientB;
	public Asn1BitString seed;

	/**
	 * All fields start null, so encode throws until a and coefficientB are set.
	 */
	public Curve()
	{
		init();
	}

	public Curve(Asn1OctetString coefficientA,
	 Asn1OctetString coefficientB, Asn1BitString seed)
	{
		this.a = coefficientA;
		this.coefficientB = coefficientB;
		this.seed = seed;
	}

	/**
	 * seed keeps its default null, so encode leaves it out.
	 */
	public Curve(Asn1OctetString coefficientA,
	 Asn1OctetString coefficientB)
	{
		this.a = coefficientA;
		this.coefficientB = coefficientB;
	}

	/**
	 * The byte arrays are wrapped in Asn1OctetString; seed is stored directly and may be null.
	 */
	public Curve(byte[] coefficientA, byte[] coefficientB, Asn1BitString seed)
	{
		this.a = new Asn1OctetString(coefficientA);
		this.coefficientB = new Asn1OctetString(coefficientB);
		this.seed = seed;
	}

	public Curve(byte[] coefficientA, byte[] coefficientB)
	{
		this.a = new Asn1OctetString(coefficientA);
		this.coefficientB = new Asn1OctetString(coefficientB);
	}

	public void init()
	{
		a = null;
		coefficientB = null;
		seed = null;
	}

	/**
	 * Returns the bytes written. For example, with a 32-byte a and coefficientB and no seed, each
	 * OCTET STRING costs 2 + 32 = 34 bytes, size becomes 68, and the explicit header 30 44 brings
	 * the result to 70.
	 */
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
	 throws Asn1Exception
	{
		int flag = _algorithmsValues.flowFlag;
		int size = 0;
		// seed is optional, so null adds nothing; it is encoded first because it appears last in
		// the output.
		if (seed != null)
			size += seed.encode(buffer, true);
		// A null coefficientB or a null a throws with an empty message, as does a nonzero flow
		// flag.
		if (coefficientB != null) {
			size += coefficientB.encode(buffer, true);
			if (flag == 0) {
				if (a != null) {
					size += a.encode(buffer, true);
					if (flag == 0) {
						if (explicit)
							size += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, size);
						return size;
					}
				}
				throw new Asn1MissingRequiredException(
				 "");
			}
		}
		throw new Asn1MissingRequiredException(
		 "");
	}

	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int len)
	 throws Asn1Exception, IOException
	{
		// With explicit true, len is replaced by the content length from the SEQUENCE header.
		int flag = _algorithmsValues.flowFlag;
		if (explicit)
			try {
				len = matchTag(buffer, Asn1Tag.SEQUENCE);
			} catch (Asn1Exception ex) {
				throw ex;
			}

		// Clearing the fields first stops a seed from an earlier decode from remaining when this
		// input has none.
		init();

		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
		IntHolder holder = new IntHolder();

		// universal primitive OCTET STRING
		if (context.matchElemTag((short) 0, (short) 0, 4, holder, false)) {
			try {
				a = new Asn1OctetString();
				a.decode(buffer, true, holder.value);
				// A nonzero flow flag stops decoding after each required coefficient.
				if (flag != 0)
					throw new Asn1MissingRequiredException(buffer, "");
			} catch (Asn1Exception ex) {
				throw ex;
			}
		}
		else {
			throw new Asn1MissingRequiredException(buffer, "");
		}
		if (context.matchElemTag((short) 0, (short) 0, 4, holder, false)) {
			try {
				coefficientB = new Asn1OctetString();
				coefficientB.decode(buffer, true, holder.value);
				if (flag != 0)
					throw new Asn1MissingRequiredException(buffer, "");
			} catch (Asn1Exception ex) {
				throw ex;
			}
		}
		else {
			throw new Asn1MissingRequiredException(buffer, "");
		}
		// optional universal primitive BIT STRING
		try {
			// A mismatch here is not an error, and seed stays null.
			if (context.matchElemTag((short) 0, (short) 0, 3, holder, false)) {
				seed = new Asn1BitString();
				seed.decode(buffer, true, holder.value);
			}
		} catch (Asn1Exception ex) {
			throw ex;
		}
		// A further OCTET STRING or BIT STRING means a repeated or misplaced part and throws
		// Asn1SeqOrderException; other trailing elements are not checked.
		if (!context.expired()) {
			try {
				Asn1Tag tag = buffer.peekTag();
				if (tag.equals((short) 0, (short) 0, 4))
					throw new Asn1SeqOrderException();
				if (tag.equals((short) 0, (short) 0, 3))
					throw new Asn1SeqOrderException();
			} catch (Asn1Exception ex) {
				throw ex;
			}
		}
	}

	/**
	 * Prints the labels[0] header, then each non-null field one level deeper (only seed gets a
	 * name, labels[1]), then a closing line.
	 */
	public void print(PrintStream out, String varName, int indent)
	{
		try {
			indent(out, indent);
			out.println(varName + labels[0]);
			if (a != null)
				a.print(out, "", indent + 1);
		}
		catch (Asn1MissingRequiredException ex) {
			throw ex;
		}
		try {
			if (coefficientB != null)
				coefficientB.print(out, "", indent + 1);
		}
		catch (Asn1MissingRequiredException ex) {
			throw ex;
		}
		try {
			if (seed != null)
				seed.print(out, labels[1], indent + 1);
		}
		catch (Asn1MissingRequiredException ex) {
			throw ex;
		}
		indent(out, indent);
		out.println("");
	}

	private static final long serialVersionUID = 55L;

	static {
		// Both entries are filled before labels is assigned, then setKey receives Keys.runtimeKey
		// once per class load.
		String[] strings = new String[2];
		// Each label is stored XOR-encoded with a five-character repeating key.
		char[] chars = "".toCharArray();
		int i = 0;
		if (i < chars.length) do {
			int k = i % 5;
			chars[i] = (char) (chars[i] ^ (k == 0 ? 49 : k == 1 ? 94 : k == 2 ? 110 : k == 3 ? 62 : 41));
			i++;
		} while (i < chars.length);
		strings[0] = new String(chars).intern();
		chars = "".toCharArray();
		i = 0;
		if (i < chars.length) do {
			int k = i % 5;
			chars[i] = (char) (chars[i] ^ (k == 0 ? 49 : k == 1 ? 94 : k == 2 ? 110 : k == 3 ? 62 : 41));
			i++;
		} while (i < chars.length);
		strings[1] = new String(chars).intern();
		labels = strings;
		setKey(Keys.runtimeKey);
	}

}
