/*
 * Carries a required integer action and an optional list of publication entries, BER-encoded as a
 * SEQUENCE holding a universal INTEGER (tag 2) followed by a universal constructed SEQUENCE (tag
 * 16). decode requires the INTEGER first and throws Asn1MissingRequiredException without it. It
 * then reads pubInfos if that tag follows and rejects a leftover element with either tag. encode
 * writes pubInfos before action because the buffer fills backwards, and it throws when action is
 * null.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class PKIPublicationInfo extends Asn1Type
{
	private static final long serialVersionUID = 55L;
	/**
	 * Index 0 names the action in decode errors and index 1 names it in encode errors; indexes 2
	 * to 4 are print labels.
	 */
	private static final String[] strings;

	static
	{
		// XOR-decode the string table
		String[] decoded = new String[5];
		char[] chars = "".toCharArray();
		int length = chars.length;
		int index = 0;
		if (length > index) do
		{
			int k = index % 5;
			chars[index] = (char) (chars[index] ^ (k == 0 ? 6 : k == 1 ? 48 : k == 2 ? 95 : k == 3 ? 28 : 97));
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
			chars[index] = (char) (chars[index] ^ (k == 0 ? 6 : k == 1 ? 48 : k == 2 ? 95 : k == 3 ? 28 : 97));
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
			chars[index] = (char) (chars[index] ^ (k == 0 ? 6 : k == 1 ? 48 : k == 2 ? 95 : k == 3 ? 28 : 97));
			index++;
		}
		while (length > index);
		decoded[2] = new String(chars).intern();

		chars = "".toCharArray();
		length = chars.length;
		index = 0;
		if (length > index) do
		{
			int k = index % 5;
			chars[index] = (char) (chars[index] ^ (k == 0 ? 6 : k == 1 ? 48 : k == 2 ? 95 : k == 3 ? 28 : 97));
			index++;
		}
		while (length > index);
		decoded[3] = new String(chars).intern();

		chars = "".toCharArray();
		length = chars.length;
		index = 0;
		if (length > index) do
		{
			int k = index % 5;
			chars[index] = (char) (chars[index] ^ (k == 0 ? 6 : k == 1 ? 48 : k == 2 ? 95 : k == 3 ? 28 : 97));
			index++;
		}
		while (length > index);
		decoded[4] = new String(chars).intern();

		strings = decoded;

		setKey(KeyRegistry.key);
	}

	public PKIPublicationInfo_action action;
	public PKIPublicationInfo_pubInfos pubInfos;

	public PKIPublicationInfo()
	{
		init();
	}

	/**
	 * Wraps the long in a PKIPublicationInfo_action; pubInfos keeps its default of null, so it is
	 * omitted on encode.
	 */
	public PKIPublicationInfo(long action)
	{
		this.action = new PKIPublicationInfo_action(action);
	}

	public PKIPublicationInfo(long action, PKIPublicationInfo_pubInfos pubInfos)
	{
		this.action = new PKIPublicationInfo_action(action);

		this.pubInfos = pubInfos;
	}

	public PKIPublicationInfo(PKIPublicationInfo_action action)
	{
		this.action = action;
	}

	public PKIPublicationInfo(PKIPublicationInfo_action action, PKIPublicationInfo_pubInfos pubInfos)
	{
		this.action = action;
		this.pubInfos = pubInfos;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int length)
		throws Asn1Exception, IOException
	{
		try
		{
			if (explicit) length = matchTag(buffer, Asn1Tag.SEQUENCE);
		}
		catch (Asn1Exception e)
		{
			throw e;
		}

		// Resets both fields so that an absent pubInfos ends up null after decoding.
		init();

		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);

		IntHolder holder = new IntHolder();

		try{
	    // Class 0 with form 0 and number 2 is the universal primitive INTEGER; the action is
	    // decoded with explicit true and holder.value as the length.
	    if (context.matchElemTag((short) 0, (short) 0, 2, holder, false)) {
	      this.action = new PKIPublicationInfo_action();
	      this.action.decode(buffer, true, holder.value);
	      if (CertId.breakFlag != 0)
	        throw new Asn1MissingRequiredException(buffer, strings[0]);
	    }
	    else
	    {
				// The action is mandatory, so any other first tag, or none, throws an error naming
				// strings[0].
				try { throw new Asn1MissingRequiredException(buffer, strings[0]);} catch (Asn1Exception e) {throw e;}
	    }
		}catch (Asn1Exception e) {throw e;}
		try{
	    // Class 0 with form 32 and number 16 is a universal constructed SEQUENCE; when it does not
	    // match, pubInfos stays null.
	    if (context.matchElemTag((short) 0, (short) 32, 16, holder, false)) {
	      this.pubInfos = new PKIPublicationInfo_pubInfos();
	      this.pubInfos.decode(buffer, true, holder.value);
	    }
		}catch (Asn1Exception e) {throw e;}
	    // If bytes remain and the next tag is the INTEGER or SEQUENCE tag again, that is a repeat
	    // or out-of-order element, so this throws; other tags return.
	    if (!(context.expired())) {
				Asn1Tag tag = buffer.peekTag();
				if (!(tag.equals((short) 0, (short) 0, 2))) {
					if (!(tag.equals((short) 0, (short) 32, 16)))
						return;
				}
				try { throw new Asn1SeqOrderException(); } catch (Asn1Exception e) {throw e;}
	    }
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
		int i = 0;
		int j;

		if (this.pubInfos != null)
		{
			// Both members are encoded with explicit true, so j already includes their own tag and
			// length, and i adds only j.
			j = this.pubInfos.encode(buffer, true);
			i += j;
		}

		if (this.action != null)
		{
			j = this.action.encode(buffer, true);
			i += j;
			if (CertId.breakFlag != 0)
				throw new Asn1MissingRequiredException(strings[1]);
		}
		else {
			// A null action throws after any pubInfos bytes have been written, but before the
			// outer SEQUENCE header.
			try { throw new Asn1MissingRequiredException(strings[1]); } catch (Asn1Exception e) {throw e;}
		}

		j = explicit ? i + buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, i) : i;

		return j;
	}

	public void init() {
		this.action = null;
		this.pubInfos = null;
	}

	@Override
	public void print(PrintStream out, String name, int level) {
		indent(out, level);
		out.println(name + strings[4]);

		if (this.action != null)
			this.action.print(out, strings[3], level + 1);

		if (this.pubInfos != null)
			this.pubInfos.print(out, strings[2], level + 1);

		indent(out, level);
		out.println("");
	}
}
