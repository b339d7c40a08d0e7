/*
 * Holds the ASN.1 INTEGERs p, g and q, an optional INTEGER j and an optional ValidationParms, and
 * converts them to and from a BER SEQUENCE. decode first clears earlier values with init, then
 * reads the elements in the order p, g, q, j, validationParms. encode writes them in reverse
 * order, because the BER encode buffer is filled from the end. Both methods read the shared
 * _algorithmsValues.state once on entry and check it after each required element, and decode may
 * also advance that shared value for later calls.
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

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;

public class DomainParameters extends Asn1Type {
	public Asn1Integer p;
	public Asn1Integer g;
	public Asn1Integer q;
	public Asn1Integer j;
	public ValidationParms validationParms;

	private static final long serialVersionUID = 55L;
	/**
	 * Restored by unmask at class load: labels[1] is appended to the header line in print, and
	 * labels[0] is the field name passed to validationParms.
	 */
	private final static String[] labels;

	static
	{
		labels = new String[] {unmask("i.Sf(~;V`\"O.Mb?"), unmask("?4")};
		setKey(Keys.KEY);
	}

	// Reverses the per-character XOR masking of the string constants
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
	 * Cycles through five fixed keys by position, so index 7 gives 7 % 5 = 2 and therefore key 63,
	 * the same key as index 2.
	 */
	private static int maskAt(int index)
	{
		switch (index % 5)
		{
			case 0: return 31;
			case 1: return 79;
			case 2: return 63;
			case 3: return 15;
			default: return 76;
		}
	}

	public DomainParameters()
	{
		init();
	}

	/**
	 * The three-value constructors leave j and validationParms null, so encode writes only p, g
	 * and q.
	 */
	public DomainParameters(long p, long g, long q)
	{
		this.p = new Asn1Integer(p);
		this.g = new Asn1Integer(g);
		this.q = new Asn1Integer(q);
	}

	public DomainParameters(long p, long g, long q, long j, ValidationParms validationParms)
	{
		this.p = new Asn1Integer(p);
		this.g = new Asn1Integer(g);
		this.q = new Asn1Integer(q);
		this.j = new Asn1Integer(j);
		this.validationParms = validationParms;
	}

	public DomainParameters(Asn1Integer p, Asn1Integer g, Asn1Integer q)
	{
		this.p = p;
		this.g = g;
		this.q = q;
	}

	public DomainParameters(Asn1Integer p, Asn1Integer g, Asn1Integer q, Asn1Integer j, ValidationParms validationParms)
	{
		this.p = p;
		this.g = g;
		this.q = q;
		this.j = j;
		this.validationParms = validationParms;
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
					// Consumes the SEQUENCE tag and length, and the returned content length
					// replaces the caller's explicitLen.
					explicitLen = matchTag(per, Asn1Tag.SEQUENCE);
				}
				catch (Asn1Exception e)
				{
				    throw e;
				}
			}

			// Clears fields left by an earlier decode, so optional elements absent from this input
			// end up null.
			init();

			Asn1BerDecodeContext context = new Asn1BerDecodeContext(per, explicitLen);
			IntHolder lenHolder = new IntHolder();

			try
			{
				// Class 0, primitive form and number 2 match a universal INTEGER, so a missing or
				// differently tagged first element fails as missing p.
				if (context.matchElemTag((short)0x00, (short)0x00, 2, lenHolder, false))
				{
					p = new Asn1Integer();
					p.decode(per, true, lenHolder.value);
					
					// a non-zero shared state makes the element count as missing
					if (state != 0) {
						throw new Asn1MissingRequiredException(per, "p");
					}
				}
				else
				{
					throw new Asn1MissingRequiredException(per, "p");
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
					g = new Asn1Integer();
					g.decode(per, true, lenHolder.value);
					
					if (state != 0) {
						throw new Asn1MissingRequiredException(per, "g");
					}
				}
				else
				{
					throw new Asn1MissingRequiredException(per, "g");
				}
			}
			catch (Asn1Exception e)
			{
				{
				    throw e;
				}
			}

			try
			{
				if (context.matchElemTag((short)0x00, (short)0x00, 2, lenHolder, false))
				{
					q = new Asn1Integer();
					q.decode(per, true, lenHolder.value);
					
					if (state != 0) {
						throw new Asn1MissingRequiredException(per, "q");
					}
				}
				else
				{
					throw new Asn1MissingRequiredException(per, "q");
				}
			}
			catch (Asn1Exception e)
			{
				{
				    throw e;
				}
			}

			try
			{
				// j is optional: when the next tag is not an INTEGER nothing is read and j stays
				// null.
				if (context.matchElemTag((short)0x00, (short)0x00, 2, lenHolder, false))
				{
					j = new Asn1Integer();
					j.decode(per, true, lenHolder.value);
				}
			}
			catch (Asn1Exception e)
			{
				{
				    throw e;
				}
			}

			try
			{
				// Constructed form 0x20 with number 0x10 matches a SEQUENCE, the only encoding
				// accepted for validationParms.
				if (context.matchElemTag((short)0x00, (short)0x20, 0x10, lenHolder, false))
				{
					validationParms = new ValidationParms();
					validationParms.decode(per, true, lenHolder.value);
				}
			}
			catch (Asn1Exception e)
			{
				{
				    throw e;
				}
			}

			// Leftover content is rejected as out of order only when it starts with an INTEGER or
			// SEQUENCE tag, such as a second INTEGER after j; other tags pass this check.
			if (!context.expired())
			{
				Asn1Tag nextTag = per.peekTag();
		        try
				{
					if ((nextTag.equals((short)0x00, (short)0x00, 2)) || (nextTag.equals((short)0x00, (short)0x20, 0x10)))
						throw new Asn1SeqOrderException();
				}
				catch (Asn1Exception e)
				{
				    throw e;
				}
			}

			// The new value is computed from the snapshot taken on entry, not from the current
			// shared value.
			if (BaseASNWrapper.state != 0) {
				_algorithmsValues.state = state + 1;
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

			// Elements go in from last to first so the finished bytes read p, g, q, j,
			// validationParms, and optional elements that are null are skipped.
			if(validationParms != null)
			{
				encodingLength += validationParms.encode(berEncBuf,true);
			}

			if(j != null)
			{
				encodingLength += j.encode(berEncBuf,true);
			}

			if(q != null)
			{
				encodingLength += q.encode(berEncBuf,true);
				
				// a non-zero shared state makes the element count as missing
				if (state != 0) {
					throw new Asn1MissingRequiredException("q");
				}
			}
			else
			{
				throw new Asn1MissingRequiredException("q");
			}

			if(g != null)
			{
				encodingLength += g.encode(berEncBuf,true);
				
				if (state != 0) {
					throw new Asn1MissingRequiredException("g");
				}
			}
			else
			{
				throw new Asn1MissingRequiredException("g");
			}

			if(p != null)
			{
				encodingLength += p.encode(berEncBuf,true);
				
				if (state != 0) {
					throw new Asn1MissingRequiredException("p");
				}
			}
			else
			{
				throw new Asn1MissingRequiredException("p");
			}

			// The SEQUENCE header covers the summed content length: p, g and q each between 0 and
			// 127 encode in 3 bytes, giving 9, and the tag plus length add 2 for a total of 11.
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
		p = null;
		g = null;
		q = null;
		j = null;
		validationParms = null;
	}

	@Override
	public void print(PrintStream out, String fieldName, int level) 
	{
		try
		{
			indent(out, level);
			// Null fields are skipped rather than reported, so print works on a partly filled
			// value.
			out.println(fieldName + labels[1]);
			if (p != null)
			{
				p.print(out, "p", level + 1);
			}
		}
		catch (Asn1MissingRequiredException e)
		{
		    throw e;
		}

		try
		{
			if (g != null)
			{
				g.print(out, "g", level + 1);
			}
		}
		catch (Asn1MissingRequiredException e)
		{
		    throw e;
		}

		try
		{
			if (q != null)
			{
				q.print(out, "q", level + 1);
			}
		}
		catch (Asn1MissingRequiredException e)
		{
		    throw e;
		}

		try
		{
			if (j != null)
			{
				j.print(out, "j", level + 1);
			}
		}
		catch (Asn1MissingRequiredException e)
		{
		    throw e;
		}

		try
		{
			if (validationParms != null)
			{
				validationParms.print(out, labels[0], level + 1);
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
