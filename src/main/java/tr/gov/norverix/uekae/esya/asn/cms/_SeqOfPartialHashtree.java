/*
 * Holds a BER SEQUENCE OF PartialHashtree values as a plain array. decode reads elements one at a
 * time until the sequence's length is used up, collects them in a list, and copies that list into
 * elements. encode writes them back with an optional SEQUENCE header, and print labels each
 * element by its index. A nonzero shared static CMSVersion.abortFlag stops each of these loops
 * after the current element.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;

public class _SeqOfPartialHashtree extends Asn1Type
{

	private static final long serialVersionUID = 55L;
	
	static { setKey(KeyConstants.key); }
	/**
	 * Null after the no-argument constructor; encode and getLength dereference it, so it must be
	 * assigned before either is called.
	 */
	public PartialHashtree elements[];		
	public _SeqOfPartialHashtree() {
		elements = null;
	}
	
	public _SeqOfPartialHashtree(int size) {
		elements = new PartialHashtree[size];
	}
	public _SeqOfPartialHashtree(PartialHashtree[] values)
	{
		elements = values;
	}

	
	public void decode(Asn1BerDecodeBuffer __buf, boolean explicit, int implicitLength) throws Asn1Exception, IOException
	{
		int len;
		// A list is used because the element count is unknown until the content has been read.
		LinkedList list = null;
		PartialHashtree val = null;
		Asn1BerDecodeContext ctxt;
		if (explicit) {    
			len = matchTag(__buf, Asn1Tag.SEQUENCE);		
		}    	
		 else
		{
			len = implicitLength;
		}
		list = new LinkedList();
		// The context measures consumption against len, so the loop ends at this sequence's
		// boundary, not at the end of the buffer.
		ctxt = new Asn1BerDecodeContext(__buf, len);
		for(; !ctxt.expired();)
		{
			val = new PartialHashtree();
			// Each element carries its own tag, so it is decoded explicitly with no implicit
			// length.
			val.decode(__buf, true, 0);
			list.add(val);
			if( CMSVersion.abortFlag != 0 ) break;
			
		}
		// In indefinite-length form, which the runtime reports as -9999, the contents close with
		// an end-of-contents marker that must be consumed here.
		if (explicit && len == -9999) {
			matchTag(__buf, Asn1Tag.EOC);
		}
		elements = new PartialHashtree[list.size()];
		list.toArray(elements);
	}

	public int encode(Asn1BerEncodeBuffer __buf, boolean explicit) throws Asn1Exception
	{
		// encode each element of SEQUENCE OF type, last-to-first
		int _aal_totalBytesEncoded = 0;
		
		for (int i = (elements.length - 1); i >= 0; i--)
		{		
			// The summed child sizes become the content length that the SEQUENCE header below must
			// carry.
			_aal_totalBytesEncoded += elements[i].encode(__buf, true);
			if( CMSVersion.abortFlag != 0 ) break; 
		}


		// encode SEQUENCE tag and length
		if (explicit)
			_aal_totalBytesEncoded += __buf.encodeTagAndLength(Asn1Tag.SEQUENCE, _aal_totalBytesEncoded);

		return _aal_totalBytesEncoded;
	}

	/**
	 * Returns the element count, not the encoded byte length.
	 */
	public int getLength() {
		return elements.length;
	} 

	public void print(PrintStream __out, String tagName, int indent)
	{
		if (elements != null) {
			for (int i = 0; i < elements.length; i++) {
				// For example, tagName "t" prints elements as "t[0]", "t[1]", and so on, all at
				// the same indent.
				String name = tagName + "[" + i + "]";
				elements[i].print(__out, name, indent);
				if( CMSVersion.abortFlag != 0 ) break; 
			} 
		} 
	}
}
