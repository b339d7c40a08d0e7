/*
 * Wraps a BER SEQUENCE OF PolicyInformation in a public array. decode reads tagged elements into a
 * list until the length given by the outer tag, or by the caller when implicit, is exhausted, then
 * copies the list into elements. encode emits the elements and optionally prepends the SEQUENCE
 * tag and length, and print prints each element under an indexed name. The shared static
 * CMSVersion.abortFlag, when nonzero, ends every loop early.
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

import tr.gov.norverix.uekae.esya.asn.x509.PolicyInformation;

public class _SeqOfPolicyInformation extends Asn1Type
{

	private static final long serialVersionUID = 55L;
	
	static { setKey(KeyConstants.key); }
	/**
	 * Left null by the default constructor; encode and getLength require it to be non-null.
	 */
	public PolicyInformation elements[];		
	public _SeqOfPolicyInformation() {
		elements = null;
	}
	
	public _SeqOfPolicyInformation(int size) {
		elements = new PolicyInformation[size];
	}
	public _SeqOfPolicyInformation(PolicyInformation[] values)
	{
		elements = values;
	}

	
	public void decode(Asn1BerDecodeBuffer __buf, boolean explicit, int implicitLength) throws Asn1Exception, IOException
	{
		int len;
		LinkedList list = null;
		PolicyInformation val = null;
		Asn1BerDecodeContext ctxt;
		if (explicit) {    
			len = matchTag(__buf, Asn1Tag.SEQUENCE);		
		}    	
		 else
		{
			// When implicit, the caller has already read the tag and passes the content length in.
			len = implicitLength;
		}
		list = new LinkedList();
		ctxt = new Asn1BerDecodeContext(__buf, len);
		// Ends when the bytes counted by len have been read; an empty sequence yields a
		// zero-length array.
		for(; !ctxt.expired();)
		{
			val = new PolicyInformation();
			val.decode(__buf, true, 0);
			list.add(val);
			if( CMSVersion.abortFlag != 0 ) break;
			
		}
		elements = new PolicyInformation[list.size()];
		list.toArray(elements);
	}

	public int encode(Asn1BerEncodeBuffer __buf, boolean explicit) throws Asn1Exception
	{
		// encode each element of SEQUENCE OF type, last-to-first
		int _aal_totalBytesEncoded = 0;
		
		for (int i = (elements.length - 1); i >= 0; i--)
		{		
			// Accumulates element byte counts so that the optional header records the exact
			// content length.
			_aal_totalBytesEncoded += elements[i].encode(__buf, true);
			if( CMSVersion.abortFlag != 0 ) break; 
		}


		// encode SEQUENCE tag and length
		if (explicit)
			_aal_totalBytesEncoded += __buf.encodeTagAndLength(Asn1Tag.SEQUENCE, _aal_totalBytesEncoded);

		return _aal_totalBytesEncoded;
	}

	/**
	 * Reports how many elements there are, not bytes.
	 */
	public int getLength() {
		return elements.length;
	} 

	public void print(PrintStream __out, String tagName, int indent)
	{
		if (elements != null) {
			for (int i = 0; i < elements.length; i++) {
				String name = tagName + "[" + i + "]";
				// Each element is named by tagName plus its index in brackets, for example "p[2]".
				elements[i].print(__out, name, indent);
				if( CMSVersion.abortFlag != 0 ) break; 
			} 
		} 
	}
}
