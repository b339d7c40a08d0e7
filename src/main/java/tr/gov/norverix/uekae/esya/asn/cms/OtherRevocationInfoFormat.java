/*
 * Encodes and decodes, in BER, a SEQUENCE of an object identifier followed by one value of any
 * type, kept as an open type, and prints it as an indented tree. decode reads the identifier, then
 * takes whatever complete element follows as the open value, then checks for stray trailing
 * identifiers and, in one length case, a closing end-of-contents tag. encode writes the value
 * first and then the identifier, before prepending the header. decode resets both fields through
 * init before reading.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OpenType;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class OtherRevocationInfoFormat extends Asn1Type
{

	/**
	 * Index use: 5 names the missing identifier in decode, 1 and 0 name the value and the
	 * identifier in encode, 2 is the print heading, and 3 and 4 label the two children.
	 */
	static private final String fieldLabels[];
	// labels are stored XOR-masked and unmasked at class load
	static 
	{
		// Six labels, unmasked with the same five-character cycling key; the outer if keeps a
		// zero-length source out of the do-while body.
		String s[] = new String[6];
		char ac[] = "".toCharArray();
		int i = ac.length;
		int j = 0;
		if (i > j) {
			do {
				ac[j] = (char) (ac[j] ^ "\177\027|\033$".charAt(j % 5));

				j++;
				if (i == 0)
					j = i;
			} while (i > j);
		}
		s[0] = new String(ac).intern();
		char ac2[] = "".toCharArray();
		i = ac2.length;
		j = 0;
		if (i > j) {
			do {
				ac2[j] = (char) (ac2[j] ^ "\177\027|\033$".charAt(j % 5));

				j++;
				if (i == 0)
					j = i;
			} while (i > j);
		}
		s[1] = new String(ac2).intern();
		char ac3[] = "".toCharArray();
		i = ac3.length;
		j = 0;
		if (i > j) {
			do {
				ac3[j] = (char) (ac3[j] ^ "\177\027|\033$".charAt(j % 5));

				j++;
				if (i == 0)
					j = i;
			} while (i > j);
		}
		s[2] = new String(ac3).intern();
		char ac4[] = "".toCharArray();
		i = ac4.length;
		j = 0;
		if (i > j) {
			do {
				ac4[j] = (char) (ac4[j] ^ "\177\027|\033$".charAt(j % 5));

				j++;
				if (i == 0)
					j = i;
			} while (i > j);
		}
		s[3] = new String(ac4).intern();
		char ac5[] = "".toCharArray();
		i = ac5.length;
		j = 0;
		if (i > j) {
			do {
				ac5[j] = (char) (ac5[j] ^ "\177\027|\033$".charAt(j % 5));

				j++;
				if (i == 0)
					j = i;
			} while (i > j);
		}
		s[4] = new String(ac5).intern();
		char ac6[] = "".toCharArray();
		i = ac6.length;
		j = 0;
		if (i > j) {
			do {
				ac6[j] = (char) (ac6[j] ^ "\177\027|\033$".charAt(j % 5));

				j++;
				if (i == 0)
					j = i;
			} while (i > j);
		}
		s[5] = new String(ac6).intern();
		fieldLabels = s;
	}

	/**
	 * Leaves both fields null; encode rejects the object until both are assigned.
	 */
	public OtherRevocationInfoFormat()
	{
		init();
	}

	public OtherRevocationInfoFormat(Asn1ObjectIdentifier asn1objectidentifier, Asn1OpenType asn1opentype)
	{
		otherRevInfoFormat = asn1objectidentifier;
		otherRevInfo = asn1opentype;
	}

	/**
	 * Builds the identifier from its arc values.
	 */
	public OtherRevocationInfoFormat(int ai[], Asn1OpenType asn1opentype)
	{
		otherRevInfoFormat = new Asn1ObjectIdentifier(ai);
		otherRevInfo = asn1opentype;
	}

	/**
	 * With flag true, the SEQUENCE tag is matched here and i becomes the content length; otherwise
	 * the caller supplies that length.
	 */
	public void decode(Asn1BerDecodeBuffer asn1berdecodebuffer, boolean flag, int i)
		throws Asn1Exception, IOException
	{
		int counter = CMSVersion.abortFlag;
		try
		{
			if (flag)
				i = super.matchTag(asn1berdecodebuffer, Asn1Tag.SEQUENCE);
		}
		catch (Asn1Exception _ex)
		{
			throw _ex;
		}
		init();
		Asn1BerDecodeContext _ctx = new Asn1BerDecodeContext(asn1berdecodebuffer, i);
		IntHolder lh = new IntHolder();
		try
		{
			// The identifier must be the first element, with tag universal primitive 6.
			if (!_ctx.matchElemTag((short)0, (short)0, 6, lh, false))
				throw new Asn1MissingRequiredException(asn1berdecodebuffer, fieldLabels[5]);
			otherRevInfoFormat = new Asn1ObjectIdentifier();
			otherRevInfoFormat.decode(asn1berdecodebuffer, true, lh.value);
			if (counter != 0)
				throw new Asn1MissingRequiredException(asn1berdecodebuffer, fieldLabels[5]);
		}
		catch (Asn1Exception _ex)
		{
			throw _ex;
		}
		try
		{
			// An open type has no fixed tag, so the only check is that bytes remain; this
			// missing-field error carries no label.
			if (_ctx.expired())
				throw new Asn1MissingRequiredException(asn1berdecodebuffer);
			otherRevInfo = new Asn1OpenType();
			otherRevInfo.decode(asn1berdecodebuffer, true, 0);
			if (counter != 0)
				throw new Asn1MissingRequiredException(asn1berdecodebuffer);
		}
		catch (Asn1Exception _ex)
		{
			throw _ex;
		}
		// Only a second identifier tag is treated as out of order, because any other tag could
		// belong to an open value.
		if (!_ctx.expired())
		{
			Asn1Tag _peekTag = asn1berdecodebuffer.peekTag();
			try
			{
				if (_peekTag.equals((short)0, (short)0, 6)) 
					throw new Asn1SeqOrderException();
			}
			catch (Asn1Exception _ex)
			{
				throw _ex;
			}
		}
		// This runs only when the outer tag was matched here and its length came back as -9999; an
		// end-of-contents tag must then follow, and matchTag throws if it does not.
		if (flag && i == -9999)
		{
			try
			{
				super.matchTag(asn1berdecodebuffer, Asn1Tag.EOC);
			}
			catch (Asn1Exception _ex)
			{
				throw _ex;
			}
		}
	}

	/**
	 * Returns the bytes written. For example, a 20-byte open value and a 7-byte identifier give
	 * 27, and with flag a two-byte SEQUENCE header makes 29.
	 */
	public int encode(Asn1BerEncodeBuffer asn1berencodebuffer, boolean flag)
		throws Asn1Exception
	{
		int counter = CMSVersion.abortFlag;
		int i = 0;
		if (otherRevInfo == null)
			throw new Asn1MissingRequiredException(fieldLabels[1]);
		i += otherRevInfo.encode(asn1berencodebuffer, true);
		if (counter != 0)
			throw new Asn1MissingRequiredException(fieldLabels[1]);
		if (otherRevInfoFormat == null)
			throw new Asn1MissingRequiredException(fieldLabels[0]);
		i += otherRevInfoFormat.encode(asn1berencodebuffer, true);
		if (counter != 0)
			throw new Asn1MissingRequiredException(fieldLabels[0]);
		if (flag)
			i += asn1berencodebuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, i);
		return i;
	}

	/**
	 * Nulls both fields; decode calls this so values from an earlier decode do not survive.
	 */
	public void init()
	{
		otherRevInfoFormat = null;
		otherRevInfo = null;
	}

	/**
	 * Prints the heading and the non-null children one level deeper, followed by a blank indented
	 * line.
	 */
	public void print(PrintStream printstream, String s, int i)
	{
		Asn1Type.indent(printstream, i);
		printstream.println((new StringBuilder()).append(s).append(fieldLabels[2]).toString());
		if (otherRevInfoFormat != null)
			otherRevInfoFormat.print(printstream, fieldLabels[3], i + 1);
		if (otherRevInfo != null)
			otherRevInfo.print(printstream, fieldLabels[4], i + 1);
		Asn1Type.indent(printstream, i);
		printstream.println("");
	}

	static 
	{
		setKey(CertificateKeys.key);
	}

	private static final long serialVersionUID = 55L;
	/**
	 * Names the format of otherRevInfo; it is encoded after the value but read before it.
	 */
	public Asn1ObjectIdentifier otherRevInfoFormat;
	/**
	 * Holds the encoded element exactly as read, so decode needs no knowledge of its inner type.
	 */
	public Asn1OpenType otherRevInfo;
}
