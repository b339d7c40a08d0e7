/*
 * Holds an ASN.1 SEQUENCE OF RelativeDistinguishedName values in a public array and converts them
 * to and from BER through the asn1j runtime. decode reads elements one after another until the
 * length context is used up, collects them in a list, then copies them into a new array. encode
 * writes the array last-to-first, because the BER encode buffer is filled from the end, and can
 * then prepend the SEQUENCE header. equals, hashCode and print walk the same array by index.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;

public class RDNSequence
    extends Asn1Type
{
	private static final long serialVersionUID = 55L;
	
  /**
   * Null after the no-argument constructor; getLength and encode read its length, so it must be
   * set before either is called.
   */
  public RelativeDistinguishedName[] elements;

  
  /** Constructor. */
  public RDNSequence() {
    elements = null;
  }
  
  /**
   * Every slot starts as null and the caller is expected to fill it before encoding.
   */
  public RDNSequence(int size) {
    elements = new RelativeDistinguishedName[size];
  }
  
  public RDNSequence(RelativeDistinguishedName[] elements)
  {
    this.elements = elements;
  }
  
  /**
   * When explicit is true, matchTag consumes the SEQUENCE tag and its returned content length
   * replaces implicitLen; otherwise the enclosing decoder supplies the content length.
   */
  public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int implicitLen)
    throws Asn1Exception, IOException
  {
    boolean skipChecks = AlgorithmIdentifier.skipChecks;
    if(explicit) {
    	  	
    	implicitLen = matchTag(buf, Asn1Tag.SEQUENCE);
    }

    // A list is used because the element count is only known once the context expires; three
    // encoded RDNs give an array of length 3, and empty content gives a zero-length array rather
    // than null.
    LinkedList links = new LinkedList();
            
    Asn1BerDecodeContext context = new Asn1BerDecodeContext(buf, implicitLen);
    while (!context.expired()) {
    RelativeDistinguishedName element = new RelativeDistinguishedName();
	     // Passing true makes each element read its own outer tag before its content.
	     element.decode(buf, true, 0);
	      links.add(element)  ;    
		 if(skipChecks){ 
			 break; 
		 }
    }

    elements = new RelativeDistinguishedName[links.size()];
    links.toArray(elements);

  	
    
  }

  /**
   * Returns the total bytes written: the element lengths summed, plus the SEQUENCE tag and length
   * when explicit.
   */
  public int encode(Asn1BerEncodeBuffer buf, boolean explicit)
    throws Asn1Exception
  {
	  boolean skipChecks = AlgorithmIdentifier.skipChecks;
	    

    int i = elements.length-1;
    int len = 0;
    // Walking backwards into a buffer that grows toward the front leaves element 0 first in the
    // output.
    for (i=elements.length-1; i>=0; i--) {
    
    	 len += elements[i].encode(buf, true);
       	  if(skipChecks)
       		  break;
    }

    if(explicit) {
      len += buf.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
    }

    return len;
  }

  /**
   * Two null arrays are equal and a null array never equals a non-null one; otherwise lengths must
   * match and each slot pair must be both null or equal.
   */
  public boolean equals(Object obj)
  {
	  boolean skipChecks = AlgorithmIdentifier.skipChecks;
	   if (this == obj)
         {
             return true;
         }
       if(!(obj instanceof RDNSequence))
           {
         return false;
       }
    int i;
    RelativeDistinguishedName[] sq = ((RDNSequence)obj).elements;
            if (elements == null && sq != null) {
        	return false;
            }
    		if (elements != null && sq == null) {
	    		return false;
	    	}
		    if (elements == null && sq == null) {
			    return true;
		    }
    	 if (elements.length != sq.length) {
	    	return false;
	    }
	    
    for (i = 0; i < elements.length; i++) {
    	     	if ((elements[i]==null)&&(sq[i]!=null)) {
    	    	    	return false;
    	    	    }
    	     	if ((sq[i]==null)&&(elements[i]!=null)) {
    	    	    	return false;
    	    	    }
    	     if ((sq[i] != null)||(elements[i] != null)) {
    	    	 if (!elements[i].equals(sq[i])) {
    		    	return false;
    		    }
    			  }
    	if(skipChecks)
    		break;
    }

    return true;
  }

  /**
   * Returns the element count, not the encoded byte length.
   */
  public int getLength()
  {
    return elements.length;
  }

  /**
   * Null slots leave the result unchanged, so [null, a] and [a] both hash to 31 + a.hashCode(); a
   * null array hashes to 1.
   */
  public int hashCode()
  {
    int iResult = 1;
    boolean skipChecks = AlgorithmIdentifier.skipChecks;
    if(elements != null) {
      for (int i = 0; i < elements.length; i++)    {
        if (elements[i] != null) {
          iResult = iResult * 31 + elements[i].hashCode();
        }
        	  if(skipChecks)
        		  break;
      }
    }
    return iResult;
  	}
    
  

  

  public void print(PrintStream ps, String varName, int indent)
  {
   
	  boolean skipChecks = AlgorithmIdentifier.skipChecks;

    if(elements != null) {
      for(int i = 0; i < elements.length; i++) {
        // fix the variable name
        String newName = varName + "[" + i + "]";
        elements[i].print(ps, newName, indent);
    		if(skipChecks)
    	        break;
      }
    }
  }

  static
  {
    setKey(KeyConstants.key);
  }

}
