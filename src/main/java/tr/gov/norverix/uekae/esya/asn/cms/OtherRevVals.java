/*
 * Encodes and decodes, in BER, a SEQUENCE made of an object identifier followed by a nested
 * sequence of open-type values, and prints it as an indented tree. decode reads the identifier
 * (universal primitive tag 6) and then the constructed SEQUENCE (tag 16) that
 * OtherRevVals_otherRevVals parses. encode writes the same two fields last to first and then
 * prepends the outer tag and length. decode calls init before reading, and encode needs both
 * public fields set.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class OtherRevVals extends Asn1Type
{
	/**
	 * Index use: 6 and 5 name the missing field in decode, 4 and 3 in encode, 1 is the print
	 * heading, and 0 and 2 label the two children.
	 */
	static private final String fieldLabels[];
	// labels are stored XOR-masked and unmasked at class load
	static 
	{
		// Seven slots, each filled by the same loop; the mask key repeats every five characters,
		// so character 7 uses key character 2, and a zero-length source skips the loop.
		String s[] = new String[7];
		char ac[] = "".toCharArray();
		int j = ac.length;
		int i = 0;
		if (j > i) {
			for (;;) {
				ac[i] = (char) (ac[i] ^ "3\017Fy\025".charAt(i % 5));

				i++;
				if (j == 0) {
					i = j;
				}
				if (j <= i) {
					break;
				}
			}
		}
		s[0] = new String(ac).intern();
		char ac2[] = "".toCharArray();
		j = ac2.length;
		i = 0;
		if (j > i) {
			for (;;) {
				ac2[i] = (char) (ac2[i] ^ "3\017Fy\025".charAt(i % 5));

				i++;
				if (j == 0) {
					i = j;
				}
				if (j <= i) {
					break;
				}
			}
		}
		s[1] = new String(ac2).intern();
		char ac3[] = "".toCharArray();
		j = ac3.length;
		i = 0;
		if (j > i) {
			for (;;) {
				ac3[i] = (char) (ac3[i] ^ "3\017Fy\025".charAt(i % 5));

				i++;
				if (j == 0) {
					i = j;
				}
				if (j <= i) {
					break;
				}
			}
		}
		s[2] = new String(ac3).intern();
		char ac4[] = "".toCharArray();
		j = ac4.length;
		i = 0;
		if (j > i) {
			for (;;) {
				ac4[i] = (char) (ac4[i] ^ "3\017Fy\025".charAt(i % 5));

				i++;
				if (j == 0) {
					i = j;
				}
				if (j <= i) {
					break;
				}
			}
		}
		s[3] = new String(ac4).intern();
		char ac5[] = "".toCharArray();
		j = ac5.length;
		i = 0;
		if (j > i) {
			for (;;) {
				ac5[i] = (char) (ac5[i] ^ "3\017Fy\025".charAt(i % 5));

				i++;
				if (j == 0) {
					i = j;
				}
				if (j <= i) {
					break;
				}
			}
		}
		s[4] = new String(ac5).intern();
		char ac6[] = "".toCharArray();
		j = ac6.length;
		i = 0;
		if (j > i) {
			for (;;) {
				ac6[i] = (char) (ac6[i] ^ "3\017Fy\025".charAt(i % 5));

				i++;
				if (j == 0) {
					i = j;
				}
				if (j <= i) {
					break;
				}
			}
		}
		s[5] = new String(ac6).intern();
		char ac7[] = "".toCharArray();
		j = ac7.length;
		i = 0;
		if (j > i) {
			for (;;) {
				ac7[i] = (char) (ac7[i] ^ "3\017Fy\025".charAt(i % 5));

				i++;
				if (j == 0) {
					i = j;
				}
				if (j <= i) {
					break;
				}
			}
		}
		s[6] = new String(ac7).intern();
		fieldLabels = s;
	}

	/**
	 * Leaves both fields null, so encode throws Asn1MissingRequiredException until a caller
	 * assigns them.
	 */
	public OtherRevVals()
	{
		init();
	}

	/**
	 * Stores both arguments as given; neither is checked for null here.
	 */
	public OtherRevVals(Asn1ObjectIdentifier asn1objectidentifier, OtherRevVals_otherRevVals otherrevvals_otherrevvals)
	{
		otherRevValType = asn1objectidentifier;
		otherRevVals = otherrevvals_otherrevvals;
	}

	/**
	 * Builds the identifier from its arc values instead of taking a ready Asn1ObjectIdentifier.
	 */
	public OtherRevVals(int ai[], OtherRevVals_otherRevVals otherrevvals_otherrevvals)
	{
		otherRevValType = new Asn1ObjectIdentifier(ai);
		otherRevVals = otherrevvals_otherrevvals;
	}

	/**
	 * With flag true, the outer SEQUENCE tag is matched here and i becomes its content length;
	 * with flag false, the caller has already matched it and i must be that length. The decode
	 * context then limits reads to those i bytes.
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
		// Clears old values first, so a decode that fails partway leaves only the fields read
		// before the failure.
		init();
		Asn1BerDecodeContext _ctx = new Asn1BerDecodeContext(asn1berdecodebuffer, i);
		IntHolder lh = new IntHolder();
		try
		{
			// The identifier must come first; if the next tag is not universal primitive 6,
			// decoding stops with a missing-field error, and lh receives the element length for
			// the decode call.
			if (!_ctx.matchElemTag((short)0, (short)0, 6, lh, false))
				throw new Asn1MissingRequiredException(asn1berdecodebuffer, fieldLabels[6]);
			otherRevValType = new Asn1ObjectIdentifier();
			otherRevValType.decode(asn1berdecodebuffer, true, lh.value);
			if (counter != 0)
				throw new Asn1MissingRequiredException(asn1berdecodebuffer, fieldLabels[6]);
		}
		catch (Asn1Exception _ex)
		{
			throw _ex;
		}
		try
		{
			// The second element must be a constructed universal SEQUENCE (class 0, form 32, tag
			// 16).
			if (!_ctx.matchElemTag((short)0, (short)32, 16, lh, false))
				throw new Asn1MissingRequiredException(asn1berdecodebuffer, fieldLabels[5]);
			otherRevVals = new OtherRevVals_otherRevVals();
			otherRevVals.decode(asn1berdecodebuffer, true, lh.value);
			if (counter != 0)
				throw new Asn1MissingRequiredException(asn1berdecodebuffer, fieldLabels[5]);
		}
		catch (Asn1Exception _ex)
		{
			throw _ex;
		}
		// When bytes remain, another identifier or SEQUENCE tag means a repeated or misplaced
		// field and raises Asn1SeqOrderException; any other tag passes without an error.
		if (!_ctx.expired())
		{
			Asn1Tag _peekTag = asn1berdecodebuffer.peekTag();
			try
			{
				if (_peekTag.equals((short)0, (short)0, 6)  || _peekTag.equals((short)0, (short)32, 16))
					throw new Asn1SeqOrderException();
			}
			catch (Asn1Exception ex)
			{
				throw ex;
			}
		}
	}

	/**
	 * Returns the number of bytes written. Fields go in reverse because the header can only be
	 * sized after the content: if otherRevVals takes 10 bytes and the identifier 5, i is 15, and
	 * with flag a one-byte tag plus a one-byte short length makes 17.
	 */
	public int encode(Asn1BerEncodeBuffer asn1berencodebuffer, boolean flag)
		throws Asn1Exception
	{
		int counter = CMSVersion.abortFlag;
		if (otherRevVals == null)
			throw new Asn1MissingRequiredException(fieldLabels[3]);
		int i = otherRevVals.encode(asn1berencodebuffer, true) + 0;
		if (counter != 0)
			throw new Asn1MissingRequiredException(fieldLabels[3]);
		if (otherRevValType == null)
			throw new Asn1MissingRequiredException(fieldLabels[4]);
		i += otherRevValType.encode(asn1berencodebuffer, true);
		if (counter != 0)
			throw new Asn1MissingRequiredException(fieldLabels[4]);
		if (flag)
			i += asn1berencodebuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, i);
		return i;
	}

	/**
	 * Resets both fields to null; decode relies on this before reading.
	 */
	public void init()
	{
		otherRevValType = null;
		otherRevVals = null;
	}

	/**
	 * Prints the heading, then each non-null child one level deeper, then a blank indented line;
	 * null fields are skipped rather than printed.
	 */
	public void print(PrintStream printstream, String s, int i)
	{
		Asn1Type.indent(printstream, i);
		printstream.println((new StringBuilder()).append(s).append(fieldLabels[1]).toString());
		if (otherRevValType != null)
			otherRevValType.print(printstream, fieldLabels[0], i + 1);
		if (otherRevVals != null)
			otherRevVals.print(printstream, fieldLabels[2], i + 1);
		Asn1Type.indent(printstream, i);
		printstream.println("");
	}

	static 
	{
		setKey(KeyConstants.key);
	}

	private static final long serialVersionUID = 55L;
	/**
	 * Public and written directly by decode and callers; encode rejects it when null.
	 */
	public Asn1ObjectIdentifier otherRevValType;
	public OtherRevVals_otherRevVals otherRevVals;
}
