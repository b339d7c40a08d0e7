/*
 * Holds a required status integer plus optional free text and failure bits as an ASN.1 SEQUENCE.
 * decode reads them strictly in the order status INTEGER, PKIFreeText SEQUENCE, PKIFailureInfo BIT
 * STRING; a missing status throws, while a missing optional field stays null. encode writes
 * failInfo, then statusString, then status, the reverse of decode order, because the encode buffer
 * fills backwards. It reads the shared MessageImprint.bypassChecks flag.
 */
package tr.gov.norverix.uekae.esya.asn.pkixtsp;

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

import tr.gov.norverix.uekae.esya.asn.cmp.PKIFreeText;

public class PKIStatusInfo extends Asn1Type
{
	static
	{
    	setKey(RuntimeKey.KEY);
    }

	public PKIStatus status;
	public PKIFreeText statusString;
	public PKIFailureInfo failInfo;
	private static final long serialVersionUID = 55L;
    private static final String fieldNames[];

    public PKIStatusInfo()
    {
    	init();
    }

	/**
	 * Leaves statusString and failInfo null, so encode omits them.
	 */
	public PKIStatusInfo(long value)
	{
    	status = new PKIStatus(value);
	}

	public PKIStatusInfo(long value, PKIFreeText statusString, PKIFailureInfo failInfo)
	{
    	status = new PKIStatus(value);
    	this.statusString = statusString;
    	this.failInfo = failInfo;
	}

	public PKIStatusInfo(PKIStatus status)
	{
    	this.status = status;
	}

	public PKIStatusInfo(PKIStatus status, PKIFreeText statusString, PKIFailureInfo failInfo)
	{
    	this.status = status;
    	this.statusString = statusString;
    	this.failInfo = failInfo;
	}

    @Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int length)
    	throws Asn1Exception, IOException
    {
    	IntHolder elemLength = new IntHolder();
    	if(explicit)
			try
			{
				length = matchTag(buffer, Asn1Tag.SEQUENCE);
			}
			catch(Asn1Exception e)
			{
				throw e;
			}
		init();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
		try
		{
			// Universal primitive tag 2 (INTEGER); the status must come first.
			if(context.matchElemTag((short) 0, (short) 0, 2, elemLength, false))
			{
				status = new PKIStatus();
				status.decode(buffer, true, elemLength.value);
				if(MessageImprint.bypassChecks)
					throw new Asn1MissingRequiredException(buffer, fieldNames[4]);
			} else
			{
				throw new Asn1MissingRequiredException(buffer, fieldNames[4]);
			}
		}
		catch(Asn1Exception e)
		{
			throw e;
		}
		try
		{
			// When the next tag is not a constructed SEQUENCE, the field stays null and decoding
			// moves on without error.
			boolean hasStatusString = context.matchElemTag((short) 0, (short) 32, 16, elemLength, false);
			if(hasStatusString)
			{
				statusString = new PKIFreeText();
				statusString.decode(buffer, true, elemLength.value);
			}
		}
		catch(Asn1Exception e)
		{
			throw e;
		}
		try
		{
			// Universal primitive tag 3 (BIT STRING), the last optional element.
			boolean hasFailInfo = context.matchElemTag((short) 0, (short) 0, 3, elemLength, false);
			if(hasFailInfo)
			{
				failInfo = new PKIFailureInfo();
				failInfo.decode(buffer, true, elemLength.value);
			}
		}
		catch(Asn1Exception e)
		{
			throw e;
		}
		// Example: if failInfo appears before statusString, the statusString match fails, failInfo
		// is decoded, and then the leftover SEQUENCE tag is found here and Asn1SeqOrderException
		// is thrown.
		if(!context.expired())
		{
			Asn1Tag tag = buffer.peekTag();
			// a repeated element tag after the last element means the sequence is out of order
			if(tag.equals((short) 0, (short) 0, 2)
					|| tag.equals((short) 0, (short) 32, 16)
					|| tag.equals((short) 0, (short) 0, 3))
				throw new Asn1SeqOrderException();
		}
	}

    @Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
		   throws Asn1Exception
	{
		int length = 0;
		// Optional fields are written only when they are present.
		if(failInfo != null)
			length += failInfo.encode(buffer, true);
		if(statusString != null)
			length += statusString.encode(buffer, true);
		if(status != null)
		{
			length += status.encode(buffer, true);
			if(MessageImprint.bypassChecks)
				throw new Asn1MissingRequiredException(fieldNames[5]);
		} else
		{
			throw new Asn1MissingRequiredException(fieldNames[5]);
		}
		// The header length covers all present fields, so omitted optional fields add no bytes.
		if(explicit)
			length += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, length);
		return length;
	}

	public void init()
	{
		status = null;
		statusString = null;
		failInfo = null;
	}

	@Override
	public void print(PrintStream out, String name, int level)
	{
		// Each field present is printed one level deeper, in decode order.
		indent(out, level);
		out.println((new StringBuilder()).append(name).append(fieldNames[3]).toString());
		if(status != null)
			status.print(out, fieldNames[1], level + 1);
		if(statusString != null)
			statusString.print(out, fieldNames[0], level + 1);
		if(failInfo != null)
			failInfo.print(out, fieldNames[2], level + 1);
		indent(out, level);
		out.println("");
	}

	// Strings are stored XOR-scrambled with a repeating five-value key
	private static String unscramble(String s)
	{
		char chars[] = s.toCharArray();
		for (int k = 0; k < chars.length; k++) {
			int r = k % 5;
			int key = r == 0 ? 40 : r == 1 ? 26 : r == 2 ? 10 : r == 3 ? 22 : 59;
			chars[k] = (char) (chars[k] ^ key);
		}
		return new String(chars).intern();
	}

	static {
		// Filled once at class load; this class has its own key table, distinct from
		// MessageImprint's.
		fieldNames = new String[6];
		fieldNames[0] = unscramble("");
		fieldNames[1] = unscramble("");
		fieldNames[2] = unscramble("");
		fieldNames[3] = unscramble("");
		fieldNames[4] = unscramble("");
		fieldNames[5] = unscramble("");
	}
}
