/*
 * Holds an optional start and end time and converts them to and from BER as a SEQUENCE whose
 * members carry context-specific constructed tags 0 and 1. decode clears both fields through init,
 * reads each tagged Time that is present, checks the bytes consumed against the declared length,
 * and then rejects a leftover element with either tag as out of order. encode writes backwards
 * into the buffer, so notAfter is emitted before notBefore. print writes a header line, then each
 * present field one level deeper.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.Time;

public class OptionalValidity extends Asn1Type
{
	private static final long serialVersionUID = 55L;
	/**
	 * Labels for print: index 1 follows the header name, index 0 labels notBefore and index 2
	 * labels notAfter.
	 */
	private static final String[] strings;

	/**
	 * Runs once at class load, filling the label table and passing KeyRegistry.key to
	 * Asn1Type.setKey before any instance is used.
	 */
	static
	{
		// XOR-decode the string table
		String[] decoded = new String[3];
		char[] chars = "".toCharArray();
		int length = chars.length;
		int index = 0;
		// The guard keeps the do-while body from running on an empty array.
		if (length > index) do
		{
			// The XOR value cycles every five positions; for example, position 7 uses 75 because 7
			// % 5 is 2.
			int k = index % 5;
			chars[index] = (char) (chars[index] ^ (k == 0 ? 45 : k == 1 ? 20 : k == 2 ? 75 : k == 3 ? 98 : 42));
			index++;
		}
		while (length > index);
		decoded[0] = new String(chars).intern();

		chars = "".toCharArray();
		length = chars.length;
		index = 0;
		if (length > index) do
		{
			int k = index % 5;
			chars[index] = (char) (chars[index] ^ (k == 0 ? 45 : k == 1 ? 20 : k == 2 ? 75 : k == 3 ? 98 : 42));
			index++;
		}
		while (length > index);
		decoded[1] = new String(chars).intern();

		chars = "".toCharArray();
		length = chars.length;
		index = 0;
		if (length > index) do
		{
			int k = index % 5;
			chars[index] = (char) (chars[index] ^ (k == 0 ? 45 : k == 1 ? 20 : k == 2 ? 75 : k == 3 ? 98 : 42));
			index++;
		}
		while (length > index);
		decoded[2] = new String(chars).intern();
		strings = decoded;

		com.objsys.asn1j.runtime.Asn1Type.setKey(KeyRegistry.key);
	}

	/**
	 * A null field means the member is absent, and encode and print skip it.
	 */
	public Time notBefore;
	public Time notAfter;

	public OptionalValidity()
	{
		init();
	}

	/**
	 * Stores the references as given; either one may be null to leave that member out.
	 */
	public OptionalValidity(Time notBefore, Time notAfter)
	{
		this.notBefore = notBefore;
		this.notAfter = notAfter;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int length)
		throws Asn1Exception, IOException
	{
		try
		{
			// With explicit set, the outer SEQUENCE tag must be present and its length replaces
			// the caller's length.
			if (explicit) length = matchTag(buffer, Asn1Tag.SEQUENCE);
		}
		catch (Asn1Exception e)
		{
			throw e;
		}

		// Clearing first means that a member missing from the input stays null instead of keeping
		// a value from an earlier decode.
		init();

		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);

		IntHolder holder = new IntHolder();

    // Class 128 with form 32 is a context-specific constructed tag, here number 0; on a match,
    // holder receives the element's content length.
    if (context.matchElemTag((short) 128, (short) 32, 0, holder, true)) {
      int i = buffer.getByteCount();
      this.notBefore = new Time();
      // The Time is decoded with explicit false because the [0] tag has already been read, so
      // holder.value bounds its contents.
      this.notBefore.decode(buffer, false, holder.value);
      // If the declared length is 15 but the Time consumed 13 bytes, this throws, unless
      // holder.value is -9999.
      if (buffer.getByteCount() - i != holder.value)
      {
      	if (holder.value != -9999) {
					try { throw new Asn1InvalidLengthException();}catch (Asn1Exception e) {throw e;}
				}
      }
    }

    // Tag 1 is tried only after tag 0, so the input must keep the order notBefore, then notAfter.
    if (context.matchElemTag((short) 128, (short) 32, 1, holder, true)) {
      int j = buffer.getByteCount();
      this.notAfter = new Time();
      this.notAfter.decode(buffer, false, holder.value);
      if (buffer.getByteCount() - j != holder.value)
      {
      	if (holder.value != -9999) {
					try { throw new Asn1InvalidLengthException();}catch (Asn1Exception e) {throw e;}
				}
      }
    }

    // If bytes remain and the next tag is [0] or [1], the member is repeated or out of order, so
    // this throws; any other tag returns with those bytes left unread.
    if (!(context.expired())) {
			Asn1Tag tag = buffer.peekTag();
			if (!(tag.equals((short) 128, (short) 32, 0))) {
				if (!(tag.equals((short) 128, (short) 32, 1)))
					return;
			}
			try { throw new Asn1SeqOrderException(); } catch (Asn1Exception e) {throw e;}
    }
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
		int i = 0;
		int j;

		if (this.notAfter != null)
		{
			j = this.notAfter.encode(buffer, false);
			// i adds the content length and the header length; for example, 15 content bytes plus
			// a 2-byte header add 17.
			i += j + buffer.encodeTagAndLength((short) 128, (short) 32, 1, j);
		}

		if (this.notBefore != null)
		{
			j = this.notBefore.encode(buffer, false);
			i += j + buffer.encodeTagAndLength((short) 128, (short) 32, 0, j);
		}

		// The returned value counts every byte written, including the SEQUENCE header when
		// explicit is set.
		j = explicit ? i + buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, i) : i;

		return j;
	}

	public void init() {
		this.notBefore = null;
		this.notAfter = null;
	}

	@Override
	public void print(PrintStream out, String name, int level) {
		indent(out, level);
		out.println(name + strings[1]);

		if (this.notBefore != null)
			this.notBefore.print(out, strings[0], level + 1);

		if (this.notAfter != null)
			this.notAfter.print(out, strings[2], level + 1);

		indent(out, level);
		out.println("");
	}
}
