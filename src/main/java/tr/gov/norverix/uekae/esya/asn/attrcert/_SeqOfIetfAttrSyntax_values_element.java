/*
 * Holds a sequence of IetfAttrSyntax_values_element items and converts it between BER bytes and
 * the public elements array. decode reads elements until the sequence length is used up and stores
 * them in the order read; encode writes them back with an optional SEQUENCE header; print labels
 * each element with its index.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.util.LinkedList;

public class _SeqOfIetfAttrSyntax_values_element extends Asn1Type
{
	private static final long serialVersionUID = 55L;
	/**
	 * Must be non-null before encode or getLength.
	 */
	public IetfAttrSyntax_values_element [] elements;

   public _SeqOfIetfAttrSyntax_values_element() {   }

   public _SeqOfIetfAttrSyntax_values_element (int size)
   {
     elements = new IetfAttrSyntax_values_element [size];
   }

   public _SeqOfIetfAttrSyntax_values_element (IetfAttrSyntax_values_element [] elements)
   {
     this.elements = elements;
   }

	static {
			setKey(AsnKeys.key);
	}

   public void decode (Asn1BerDecodeBuffer __b, boolean explicit, int expectedLength)
     throws Asn1Exception, java.io.IOException
   {
      if (explicit) {
        try {
          // Checks for a SEQUENCE tag and takes the content length from it; a wrong tag throws
          // Asn1Exception to the caller.
          expectedLength = matchTag (__b, Asn1Tag.SEQUENCE);
        }
        catch (Asn1Exception e) {
          throw e;
        }
      }

      LinkedList __v = new LinkedList ();
      Asn1BerDecodeContext __c =
        new Asn1BerDecodeContext (__b, expectedLength);
      while (!__c.expired ()) {
        IetfAttrSyntax_values_element __e = new IetfAttrSyntax_values_element ();
        // Each element is decoded with its own tag (explicit true) and length 0, since that tag
        // supplies the element's length.
        __e.decode (__b, true, 0);
        __v.add (__e);
      }
      elements = new IetfAttrSyntax_values_element [__v.size ()];
      __v.toArray (elements);
	}

   public int encode (Asn1BerEncodeBuffer __b, boolean explicit)
     throws Asn1Exception
   {
     int len = 0, __seqlen;
       __seqlen = 0;
    // Reverse order matches the back-to-front buffer so output follows array order.
    for (int __i = elements.length-1; __i >= 0; __i--) {
      int __enclen = elements [__i].encode (__b, true);
      __seqlen += __enclen;
    }
    if (explicit) {
      // Returned length includes the header only here; with explicit false it is just the summed
      // element bytes.
      __seqlen += __b.encodeTagAndLength (Asn1Tag.SEQUENCE, __seqlen);
    }
     len += __seqlen;
    return len;
   }

	public int getLength()
	{
		return elements.length;
	}

   public void print(java.io.PrintStream __out, String name, int __indent)
   {
    if (elements != null) {
      for (int __i=0; __i < elements.length; __i++) {
        // Indexes are appended to the name, e.g. values[0], values[1]; a null array prints
        // nothing.
        elements[__i].print(__out, name+"["+__i+"]", __indent);
      }
    }
  }
}
