/*
 * Holds the two ASN.1 INTEGERs r and s and converts them to and from a BER SEQUENCE with r first.
 * decode clears old values, requires both elements in order and rejects a third INTEGER. encode
 * writes s before r because the BER buffer is filled from the end. Both methods read the shared
 * _algorithmsValues.state once on entry and fail on a required element when it is non-zero.
 */
package tr.gov.norverix.uekae.esya.asn.algorithms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class Dss_Sig_Value extends Asn1Type {
	public Asn1Integer r;
	public Asn1Integer s;

	private static final long serialVersionUID = 55L;
	/**
	 * Restored by unmask at class load and printed after the field name in print.
	 */
	private final static String label;

	static
	{
		label = unmask("3\u0014");
		setKey(Keys.KEY);
	}

	// Reverses the per-character XOR masking of the string constant
	private static String unmask(String masked)
	{
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			// Each character is XORed with the key for its position, and XOR undoes itself, so the
			// same routine both masks and unmasks.
			chars[i] = (char) (chars[i] ^ maskAt(i));
		}
		return new String(chars).intern();
	}

	/**
	 * Picks the key by position modulo 5, so a two-character string uses only keys 19 and 111.
	 */
	private static int maskAt(int index)
	{
		switch (index % 5)
		{
			case 0: return 19;
			case 1: return 111;
			case 2: return 38;
			case 3: return 97;
			default: return 53;
		}
	}

	public Dss_Sig_Value()
	{
		init();
	}

	public Dss_Sig_Value(long r, long s)
	{
		this.r = new Asn1Integer(r);
		this.s = new Asn1Integer(s);
	}

	public Dss_Sig_Value(Asn1Integer r, Asn1Integer s)
	{
		this.r = r;
		this.s = s;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer per, boolean implicit, int explicitLen) throws Asn1Exception, IOException {
		try 
		{
			int state = _algorithmsValues.state;
			if (implicit)
			{
				try
				{
					// Consumes the SEQUENCE header; when implicit is false, the caller's
					// explicitLen bounds the elements instead.
					explicitLen = matchTag(per, Asn1Tag.SEQUENCE);
				}
				catch (Asn1Exception e)
				{
				    throw e;
				}
			}

			init();

			Asn1BerDecodeContext context = new Asn1BerDecodeContext(per, explicitLen);
			IntHolder lenHolder = new IntHolder();

			try
			{
				// r must be the first element and must be a universal INTEGER (class 0, primitive,
				// number 2), otherwise decoding stops as missing r.
				if (context.matchElemTag((short)0x00, (short)0x00, 2, lenHolder, false))
				{
					r = new Asn1Integer();
					r.decode(per, true, lenHolder.value);
					
					// a non-zero shared state makes the element count as missing
					if (state != 0) {
						throw new Asn1MissingRequiredException(per, "r");
					}
				}
				else
				{
					throw new Asn1MissingRequiredException(per, "r");
				}
			}
			catch (Asn1Exception e)
			{
			    throw e;
			}

			try
			{
				if (context.matchElemTag((short)0x00, (short)0x00, 2, lenHolder, false))
				{
					s = new Asn1Integer();
					s.decode(per, true, lenHolder.value);

					if (state != 0) {
						throw new Asn1MissingRequiredException(per, "s");
					}
				}
				else
				{
					throw new Asn1MissingRequiredException(per, "s");
				}
			}
			catch (Asn1Exception e)
			{
			    throw e;
			}

			// Leftover content that starts with a third INTEGER is reported as out of order; other
			// tags are not checked here.
			if (!context.expired())
			{
				Asn1Tag nextTag = per.peekTag();
				try
				{
					if ((nextTag.equals((short)0x00, (short)0x00, 2)))
						throw new Asn1SeqOrderException();
				}
				catch (Asn1Exception e)
				{
				    throw e;
				}
			}
		    
		} 
		catch (Asn1Exception ex) 
		{
			throw ex;
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer berEncBuf, boolean implicitTag) throws Asn1Exception {
		try
		{
			int state = _algorithmsValues.state;
			int encodingLength = 0;

			// s goes in first so that the finished bytes read r then s.
			if(s != null)
			{
				encodingLength += s.encode(berEncBuf,true);
				
				// a non-zero shared state makes the element count as missing
				if (state != 0) {
					throw new Asn1MissingRequiredException("s");
				}
			}
			else
			{
				throw new Asn1MissingRequiredException("s");
			}

			if(r != null)
			{
				encodingLength += r.encode(berEncBuf,true);
				
				if (state != 0) {
					throw new Asn1MissingRequiredException("r");
				}
			}
			else
			{
				throw new Asn1MissingRequiredException("r");
			}

			// With r and s each between 0 and 127, the content is 6 bytes and the SEQUENCE header
			// adds 2, giving 8.
			if (implicitTag)
			   encodingLength += berEncBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, encodingLength);

			return encodingLength;
		}
		catch (Asn1Exception ex)
		{
			throw ex;
		}
	}

	public void init()
	{
		r = null;
		s = null;
	}

	@Override
	public void print(PrintStream out, String fieldName, int level) 
	{
		try
		{
			indent(out, level);
			out.println(fieldName + label);
			// Null fields are skipped without error, since print does not enforce required
			// elements.
			if (r != null)
			{
				r.print(out, "r", level + 1);
			}
		}
		catch (Asn1MissingRequiredException e)
		{
		    throw e;
		}

		try
		{
			if (s != null)
			{
				s.print(out, "s", level + 1);
			}
		}
		catch (Asn1MissingRequiredException e)
		{
		    throw e;
		}

		indent(out, level);
		out.println("}");
	}
}
