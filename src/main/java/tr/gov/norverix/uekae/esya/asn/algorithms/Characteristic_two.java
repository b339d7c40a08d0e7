/*
 * Holds a characteristic-two field description and converts it to and from a BER SEQUENCE. The
 * description has three parts: an INTEGER m, an OBJECT IDENTIFIER basis and open-type parameters.
 * encode writes the three parts in reverse order because the BER buffer fills from the back, then
 * adds the SEQUENCE header when explicit is true. decode reads the parts front to back inside a
 * context limited to the content length. Both methods read _algorithmsValues.flowFlag and finish
 * only while it is zero, and print and several exception messages take their text from the labels
 * the static block fills at class load.
 */
package tr.gov.norverix.uekae.esya.asn.algorithms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OpenType;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public	class Characteristic_two	extends Asn1Type
{
	/**
	 * Six texts used as print headers, field names and exception messages, filled once by the
	 * static initializer.
	 */
	private static final String[] labels;
	public Asn1Integer m;
	public Asn1ObjectIdentifier basis;
	public Asn1OpenType parameters;

	/**
	 * Leaves all three parts null, so encode throws until each one is set.
	 */
	public Characteristic_two()
	{
		init();
	}

	/**
	 * Stores the three references directly without validating them, so a null only shows up when
	 * encode runs.
	 */
	public Characteristic_two(Asn1Integer degree,
	 Asn1ObjectIdentifier basis, Asn1OpenType parameters)
	{
		this.m = degree;
		this.basis = basis;
		this.parameters = parameters;
	}

	/**
	 * Wraps a primitive degree and an OID arc array in runtime types; parameters is stored
	 * directly.
	 */
	public Characteristic_two(long degree,
	 int[] basis, Asn1OpenType parameters)
	{
		this.m = new Asn1Integer(degree);
		this.basis = new Asn1ObjectIdentifier(basis);
		this.parameters = parameters;
	}

	/**
	 * decode calls this before reading, so values from an earlier decode cannot mix with the new
	 * input.
	 */
	public void init()
	{
		m = null;
		basis = null;
		parameters = null;
	}

	/**
	 * Returns the number of bytes written. For example, if parameters adds 3 bytes, basis 9 and m
	 * 4 (163 encodes as 02 02 00 A3), size reaches 16 and the explicit SEQUENCE header 30 10 adds
	 * 2, returning 18.
	 */
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
	 throws Asn1Exception
	{
		int flag = _algorithmsValues.flowFlag;
		int size = 0;
		// Parts are encoded last to first because the buffer grows toward the front. A null
		// parameters throws with labels[4], a null basis with labels[5] and a null m with an empty
		// message; a nonzero flow flag ends in the same throws.
		if (parameters != null) {
			size += parameters.encode(buffer, true);
			if (flag == 0) {
				if (basis != null) {
					size += basis.encode(buffer, true);
					if (flag == 0) {
						if (m != null) {
							size += m.encode(buffer, true);
							if (flag == 0) {
								// With explicit false the caller supplies the outer tag, so only
								// the content length is returned.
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
				 labels[5]);
			}
		}
		throw new Asn1MissingRequiredException(
		 labels[4]);
	}

	/**
	 * len is the content length when explicit is false; with explicit true it is replaced by the
	 * length read from the SEQUENCE header.
	 */
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int len)
	 throws Asn1Exception, IOException
	{
		int flag = _algorithmsValues.flowFlag;
		if (explicit)
			try {
				len = matchTag(buffer, Asn1Tag.SEQUENCE);
			} catch (Asn1Exception ex) {
				throw ex;
			}

		init();

		// The context limits matching to len bytes, and holder receives each matched element's
		// length.
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
		IntHolder holder = new IntHolder();

		// universal primitive INTEGER
		if (context.matchElemTag((short) 0, (short) 0, 2, holder, false)) {
			try {
				m = new Asn1Integer();
				m.decode(buffer, true, holder.value);
				// A nonzero flow flag stops decoding after each part, as it stops encode.
				if (flag != 0)
					throw new Asn1MissingRequiredException(buffer, "");
			} catch (Asn1Exception ex) {
				throw ex;
			}
		}
		else {
			throw new Asn1MissingRequiredException(buffer, "");
		}
		// universal primitive OBJECT IDENTIFIER
		if (context.matchElemTag((short) 0, (short) 0, 6, holder, false)) {
			try {
				basis = new Asn1ObjectIdentifier();
				basis.decode(buffer, true, holder.value);
				if (flag != 0)
					throw new Asn1MissingRequiredException(buffer, labels[0]);
			} catch (Asn1Exception ex) {
				throw ex;
			}
		}
		else {
			throw new Asn1MissingRequiredException(buffer, labels[0]);
		}
		// parameters takes whatever element comes next, with any tag, but it must exist: an
		// exhausted context throws.
		if (!context.expired()) {
			try {
				parameters = new Asn1OpenType();
				parameters.decode(buffer, true, 0);
				if (flag != 0)
					throw new Asn1MissingRequiredException(buffer);
			} catch (Asn1Exception ex) {
				throw ex;
			}
		}
		else {
			throw new Asn1MissingRequiredException(buffer);
		}
		// Leftover content is rejected only when it starts with another INTEGER or OBJECT
		// IDENTIFIER, which means parts out of order; elements with other tags are left unread.
		if (!context.expired()) {
			try {
				Asn1Tag tag = buffer.peekTag();
				if (tag.equals((short) 0, (short) 0, 2))
					throw new Asn1SeqOrderException();
				if (tag.equals((short) 0, (short) 0, 6))
					throw new Asn1SeqOrderException();
			} catch (Asn1Exception ex) {
				throw ex;
			}
		}
	}

	/**
	 * Writes a header line with labels[2], then each non-null part one level deeper, then a
	 * closing line at the first indent. Null parts are skipped silently.
	 */
	public void print(PrintStream out, String varName, int indent)
	{
		try {
			indent(out, indent);
			out.println(varName + labels[2]);
			if (m != null)
				m.print(out, "", indent + 1);
		}
		catch (Asn1MissingRequiredException ex) {
			throw ex;
		}
		try {
			if (basis != null)
				basis.print(out, labels[1], indent + 1);
		}
		catch (Asn1MissingRequiredException ex) {
			throw ex;
		}
		try {
			if (parameters != null)
				parameters.print(out, labels[3], indent + 1);
		}
		catch (Asn1MissingRequiredException ex) {
			throw ex;
		}
		indent(out, indent);
		out.println("");
	}

	private static final long serialVersionUID = 55L;

	static {
		// All six entries are built before the array is published as labels, then setKey receives
		// Keys.runtimeKey once per class load.
		String[] strings = new String[6];
		// Each label is stored XOR-encoded with a five-character repeating key.
		char[] chars = "".toCharArray();
		int i = 0;
		if (i < chars.length) do {
			int k = i % 5;
			chars[i] = (char) (chars[i] ^ (k == 0 ? 16 : k == 1 ? 122 : k == 2 ? 25 : k == 3 ? 93 : 17));
			i++;
		} while (i < chars.length);
		strings[0] = new String(chars).intern();
		chars = "".toCharArray();
		i = 0;
		if (i < chars.length) do {
			int k = i % 5;
			chars[i] = (char) (chars[i] ^ (k == 0 ? 16 : k == 1 ? 122 : k == 2 ? 25 : k == 3 ? 93 : 17));
			i++;
		} while (i < chars.length);
		strings[1] = new String(chars).intern();
		chars = "".toCharArray();
		i = 0;
		if (i < chars.length) do {
			int k = i % 5;
			chars[i] = (char) (chars[i] ^ (k == 0 ? 16 : k == 1 ? 122 : k == 2 ? 25 : k == 3 ? 93 : 17));
			i++;
		} while (i < chars.length);
		strings[2] = new String(chars).intern();
		chars = "".toCharArray();
		i = 0;
		if (i < chars.length) do {
			int k = i % 5;
			chars[i] = (char) (chars[i] ^ (k == 0 ? 16 : k == 1 ? 122 : k == 2 ? 25 : k == 3 ? 93 : 17));
			i++;
		} while (i < chars.length);
		strings[3] = new String(chars).intern();
		chars = "".toCharArray();
		i = 0;
		if (i < chars.length) do {
			int k = i % 5;
			chars[i] = (char) (chars[i] ^ (k == 0 ? 16 : k == 1 ? 122 : k == 2 ? 25 : k == 3 ? 93 : 17));
			i++;
		} while (i < chars.length);
		strings[4] = new String(chars).intern();
		chars = "".toCharArray();
		i = 0;
		if (i < chars.length) do {
			int k = i % 5;
			chars[i] = (char) (chars[i] ^ (k == 0 ? 16 : k == 1 ? 122 : k == 2 ? 25 : k == 3 ? 93 : 17));
			i++;
		} while (i < chars.length);
		strings[5] = new String(chars).intern();
		labels = strings;
		setKey(Keys.runtimeKey);
	}

}
