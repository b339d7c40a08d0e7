/*
 * Wraps a BER SEQUENCE of one or more AccessDescription values held in the public elements array.
 * Decoding reads an optional SEQUENCE header, then decodes AccessDescription entries until the
 * content length runs out, and refuses an empty list. Encoding writes the entries last to first
 * into a backward-filling buffer before adding the header. equals, hashCode and print all walk the
 * same array.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;

public class SubjectInfoAccessSyntax extends Asn1Type{

	public SubjectInfoAccessSyntax(){
		elements = null;
	}

	/**
	 * Creates length null slots; each must be set before encode, which encodes every entry.
	 */
	public SubjectInfoAccessSyntax(int length)
	{
		elements = new AccessDescription[length];
	}

	/**
	 * Stores the given array itself, so later changes the caller makes to it show through
	 * elements.
	 */
	public SubjectInfoAccessSyntax(AccessDescription[] values){
		elements = values;
	}

	/**
	 * When explicitTagging is false no header is read, and length must already be the content
	 * length; when it is true, length is taken from the matched SEQUENCE header.
	 */
	public void decode(Asn1BerDecodeBuffer per, boolean explicitTagging,int length)  throws Asn1Exception,IOException{
		boolean loopBreak = AlgorithmIdentifier.loopBreak;
		try{
			if (explicitTagging) {
				length = matchTag(per, Asn1Tag.SEQUENCE);
			}
		}
		catch(Asn1Exception e)
		{
			throw e;
		}
		java.util.List list = new LinkedList();
		// Decoding stops once length bytes have been consumed from per, not at the end of the
		// buffer.
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(per, length);

		for (; !context.expired();){
		AccessDescription values = new AccessDescription();
		// Passing true with length 0 lets each AccessDescription read its own header.
		values.decode(per,true,0);
		list.add(values);
		if (loopBreak) break;
	}
	try{
		elements =  new AccessDescription[list.size()];
		list.toArray(elements);
		// Size lower bound of one: a header with content length 0 leaves the list empty and
		// throws, with elements already holding the empty array.
		if(elements.length<1) throw new Asn1ConsVioException(errorMessages[0],elements.length);
	}
	catch(Asn1Exception e)
	{ throw e;}
	}

	public int encode(Asn1BerEncodeBuffer reverse, boolean explicitTagging)  throws Asn1Exception{
		boolean loopBreak = AlgorithmIdentifier.loopBreak;
		try
		{
			// Needs elements to be non-null and non-empty before anything is written.
			if(elements.length<1) throw new Asn1ConsVioException(errorMessages[1],elements.length);
		}
		catch(Asn1Exception e) { throw e;};
		int encodingLength = 0;
		for(int i = elements.length - 1; i >= 0; i--) {
			encodingLength += elements[i].encode(reverse,true);
			if (loopBreak) break;
		}

		// Tag and length are written after the contents so the length is known; three entries of
		// 20 bytes each give 60 content bytes, plus the header size, in the return value.
		if (explicitTagging) {
			encodingLength +=
				reverse.encodeTagAndLength(Asn1Tag.SEQUENCE, encodingLength);
		}

		return encodingLength;
	}

	public boolean equals(Object obj) {
		boolean loopBreak = AlgorithmIdentifier.loopBreak;
		if (this !=obj){
			try{
				if(!(obj instanceof SubjectInfoAccessSyntax)) return false;
			}
			catch(Asn1ConsVioException e)
			{ throw e;}
			AccessDescription[] otherElements = ((SubjectInfoAccessSyntax)obj).elements;
			try{
				if(this.elements == null && otherElements != null) return false;
			}
			catch(Asn1ConsVioException e)
			{
				try { throw e;}
				catch(Asn1ConsVioException f) {throw f;}
			}
			try{
				if(this.elements != null && otherElements == null) return false;
			}
			catch(Asn1ConsVioException e)
			{
				try { throw e;}
				catch(Asn1ConsVioException f) {throw f;}
			}
			try{
				if(this.elements == null && otherElements == null) return true;
			}
			catch(Asn1ConsVioException e)
			{
				try { throw e;}
				catch(Asn1ConsVioException f) {throw f;}
			}
			try{
				// Both arrays are non-null at this point because the null cases returned above.
				if(this.elements.length != otherElements.length) return false;
			}
			catch(Asn1ConsVioException e) { throw e;}
			for (int index = 0; index < this.elements.length; index++){
				try {
					if(this.elements[index] == null && otherElements[index] != null)return false;
				}
				catch(Asn1ConsVioException e)
				{
					try { throw e;}
					catch(Asn1ConsVioException f) {throw f;}
				}
				try {
					if(otherElements[index] == null && this.elements[index] != null)return false;
				}
				catch(Asn1ConsVioException e)
				{
					try { throw e;}
					catch(Asn1ConsVioException f) {throw f;}
				}
				try {
					if(!(otherElements[index] == null && this.elements[index] == null) && !(this.elements[index].equals(otherElements[index]))) return false;
				}
				catch(Asn1ConsVioException e)
				{
					throw e;
				}
				if (loopBreak == true) break;
			}
		}
		return true;
	}

	public int getLength() {
		return elements.length;
	}

	/**
	 * The same non-null entries in the same order give the same value, matching equals; null
	 * entries add nothing, so [null, a] and [a] hash alike.
	 */
	public int hashCode(){
		boolean loopBreak = AlgorithmIdentifier.loopBreak;
		int result = 1;
		if(elements == null) return result;
		for(int i =0;i<elements.length;i++){
			if(elements[i] != null) result = 31*result + elements[i].hashCode();
			if(loopBreak ==true ) break;
		}
		return result;
	}

	public void print(PrintStream out, String varName, int level){
		boolean loopBreak = AlgorithmIdentifier.loopBreak;
		if(elements != null)
		{
			for(int i=0;i<elements.length;i++){
				// Entry i is printed under varName followed by i, at the caller's level.
				java.lang.String its=varName + ""+i+"";
				elements[i].print(out,its,level);
				if(loopBreak == true) break;
			}
		}
	}

	public AccessDescription   elements[];

	private static final String[] errorMessages=getErrorMessages();
	private static final long serialVersionUID = 55L;
	private static final String[] getErrorMessages(){
		String[] errs=new String[2];
		errs[0]="";
		errs[1]="";
		return errs;
	}
	static {setKey(KeyHolder.key);};
}
