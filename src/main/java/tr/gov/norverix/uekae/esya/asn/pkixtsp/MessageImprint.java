/*
 * Represents a hash algorithm identifier paired with a hash value as an ASN.1 SEQUENCE, and
 * converts it to and from BER. decode reads the algorithm (a constructed SEQUENCE) first and the
 * OCTET STRING second, and raises Asn1MissingRequiredException if either is absent. encode writes
 * the same two fields in the reverse order because the BER encode buffer is filled from its end
 * backwards, then optionally adds the SEQUENCE header. The static bypassChecks flag is also read
 * by PKIStatusInfo.
 */
package tr.gov.norverix.uekae.esya.asn.pkixtsp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class MessageImprint extends Asn1Type
{
	static
	{
    	setKey(RuntimeKey.KEY);
	}

	/**
	 * Public and static, so one assignment changes decode and encode for every MessageImprint and
	 * PKIStatusInfo in the JVM.
	 */
	public static boolean bypassChecks = false;
	public AlgorithmIdentifier hashAlgorithm;
	public Asn1OctetString hashedMessage;
	private static final long serialVersionUID = 55L;
    /**
     * Labels used as the field name in Asn1MissingRequiredException and in print output; decode
     * and encode use different indices for the same field (1 and 2 for the algorithm, 0 and 3 for
     * the hash).
     */
    private static final String fieldNames[];

    public MessageImprint()
    {
    	init();
    }

	/**
	 * Stores the references as given without null checks, so a null argument surfaces only when
	 * encode throws Asn1MissingRequiredException.
	 */
	public MessageImprint(AlgorithmIdentifier hashAlgorithm, Asn1OctetString hashedMessage)
	{
		this.hashAlgorithm = hashAlgorithm;
		this.hashedMessage = hashedMessage;
	}

	public MessageImprint(AlgorithmIdentifier hashAlgorithm, byte hash[])
	{
    	this.hashAlgorithm = hashAlgorithm;
    	hashedMessage = new Asn1OctetString(hash);
	}

    @Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int length)
    	throws Asn1Exception, IOException
    {
    	IntHolder elemLength = new IntHolder();
    	// With explicit set, matchTag consumes the SEQUENCE tag and length and its content length
    	// replaces the caller's value; otherwise the caller has already read the header and passes
    	// the content length.
    	if(explicit)
			try
			{
				length = matchTag(buffer, Asn1Tag.SEQUENCE);
			}
			catch(Asn1Exception e)
			{
				throw e;
			}
		// Clearing first means that if a later step throws, the object holds no fields left over
		// from an earlier decode.
		init();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
		try
		{
			// Universal class, constructed form, tag 16 (SEQUENCE); the final false leaves the tag
			// unread, so the child decode runs with explicit true and reads its own tag and
			// length.
			if(context.matchElemTag((short) 0, (short) 32, 16, elemLength, false))
			{
				hashAlgorithm = new AlgorithmIdentifier();
				hashAlgorithm.decode(buffer, true, elemLength.value);
				if(bypassChecks)
					throw new Asn1MissingRequiredException(buffer, fieldNames[1]);
			} else
			{
				throw new Asn1MissingRequiredException(buffer, fieldNames[1]);
			}
		}
		catch(Asn1Exception e)
		{
			throw e;
		}
		try
		{
			// Universal primitive tag 4 (OCTET STRING), required just like the algorithm.
			if(context.matchElemTag((short) 0, (short) 0, 4, elemLength, false))
			{
				hashedMessage = new Asn1OctetString();
				hashedMessage.decode(buffer, true, elemLength.value);
				if(bypassChecks)
					throw new Asn1MissingRequiredException(buffer, fieldNames[0]);
			} else
			{
				throw new Asn1MissingRequiredException(buffer, fieldNames[0]);
			}
		}
		catch(Asn1Exception e)
		{
			throw e;
		}
		// Content bytes left after both fields are only rejected when they begin with one of this
		// sequence's own element tags.
		if(!context.expired())
		{
			Asn1Tag tag = buffer.peekTag();
			// a repeated element tag after the last element means the sequence is out of order
			if(tag.equals((short) 0, (short) 32, 16) || tag.equals((short) 0, (short) 0, 4))
				throw new Asn1SeqOrderException();
		}
	}

    @Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
		   throws Asn1Exception
	{
		boolean checkFlag = bypassChecks;
		int length = 0;
		if(hashedMessage != null)
		{
			length += hashedMessage.encode(buffer, true);
			if(checkFlag)
				throw new Asn1MissingRequiredException(fieldNames[3]);
			if(hashAlgorithm != null)
			{
				length += hashAlgorithm.encode(buffer, true);
				if(checkFlag)
					throw new Asn1MissingRequiredException(fieldNames[2]);
			} else
			{
				throw new Asn1MissingRequiredException(fieldNames[2]);
			}
		} else
		{
			throw new Asn1MissingRequiredException(fieldNames[3]);
		}
		// length so far covers only the content; for example a 15-byte algorithm plus a 34-byte
		// octet string gives 49, and the two-byte header brings the returned total to 51.
		if(explicit)
			length += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, length);
		return length;
	}

	public void init()
	{
		hashAlgorithm = null;
		hashedMessage = null;
	}

	/**
	 * Prints the name with a label, then each present field one level deeper, then a blank
	 * indented line; null fields are skipped.
	 */
	@Override
	public void print(PrintStream out, String name, int level)
	{
		indent(out, level);
		out.println((new StringBuilder()).append(name).append(fieldNames[5]).toString());
		if(hashAlgorithm != null)
			hashAlgorithm.print(out, fieldNames[4], level + 1);
		if(hashedMessage != null)
			hashedMessage.print(out, fieldNames[6], level + 1);
		indent(out, level);
		out.println("");
	}

	// Strings are stored XOR-scrambled with a repeating five-value key
	private static String unscramble(String s)
	{
		char chars[] = s.toCharArray();
		for (int k = 0; k < chars.length; k++) {
			int r = k % 5;
			int key = r == 0 ? 29 : r == 1 ? 87 : r == 2 ? 125 : r == 3 ? 59 : 25;
			chars[k] = (char) (chars[k] ^ key);
		}
		return new String(chars).intern();
	}

	static {
		// Filled once at class load, before any instance method can read the array.
		fieldNames = new String[7];
		fieldNames[0] = unscramble("");
		fieldNames[1] = unscramble("");
		fieldNames[2] = unscramble("");
		fieldNames[3] = unscramble("");
		fieldNames[4] = unscramble("");
		fieldNames[5] = unscramble("");
		fieldNames[6] = unscramble("");
	}
}
