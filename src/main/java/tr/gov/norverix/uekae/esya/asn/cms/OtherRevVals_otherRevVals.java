/*
 * Holds a SEQUENCE OF values, each kept as an open type, meaning a complete encoded element whose
 * content is not interpreted here. decode gathers elements until the content length is used up,
 * and encode writes them last to first so the output keeps array order.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1OpenType;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;

public class OtherRevVals_otherRevVals extends Asn1Type
{

	public OtherRevVals_otherRevVals()
	{
		elements = null;
	}

	/**
	 * Creates i null slots; encode and print fail on any slot left unassigned.
	 */
	public OtherRevVals_otherRevVals(int i)
	{
		elements = new Asn1OpenType[i];
	}

	public OtherRevVals_otherRevVals(Asn1OpenType aasn1opentype[])
	{
		elements = aasn1opentype;
	}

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
		// The element count is unknown until the content is consumed, so elements are collected in
		// a list first; an empty SEQUENCE yields a zero-length array, not null.
		LinkedList vec = new LinkedList();
		Asn1BerDecodeContext _ctx = new Asn1BerDecodeContext(asn1berdecodebuffer, i);
		while (!_ctx.expired()) 
		{
			Asn1OpenType asn1opentype = new Asn1OpenType();
			// Each pass reads one whole tagged element, so the loop ends exactly when the
			// context's byte budget is spent.
			asn1opentype.decode(asn1berdecodebuffer, true, 0);
			vec.add(asn1opentype);
			if (counter != 0)
				break;
		}
		elements = new Asn1OpenType[vec.size()];
		vec.toArray(elements);
	}

	public int encode(Asn1BerEncodeBuffer asn1berencodebuffer, boolean flag)
		throws Asn1Exception
	{
		int counter = CMSVersion.abortFlag;
		int i = 0;
		// Going from the last index to the first matches a buffer filled from its end, so
		// elements[0] ends up first in the output.
		for (int j = elements.length - 1; j >= 0; j--)
		{
			i += elements[j].encode(asn1berencodebuffer, true);
			if (counter != 0)
				break;
		}

		if (flag)
			i += asn1berencodebuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, i);
		return i;
	}

	/**
	 * Throws NullPointerException after the no-argument constructor, because elements is still
	 * null.
	 */
	public int getLength()
	{
		return elements.length;
	}

	public void print(PrintStream printstream, String s, int i)
	{
		int counter = CMSVersion.abortFlag;
		if (elements != null)
		{
			for (int j = 0; j < elements.length; j++)
			{
				// Each element gets the caller's label plus its index, e.g. "x" becomes "x[0]",
				// "x[1]", all at the same indent.
				String s1 = (new StringBuilder()).append(s).append("[").append(j).append("]").toString();
				elements[j].print(printstream, s1, i);
				if (counter != 0)
					break;
			}

		}
	}

	static 
	{
		setKey(KeyConstants.key);
	}

	private static final long serialVersionUID = 55L;
	public Asn1OpenType elements[];
}
