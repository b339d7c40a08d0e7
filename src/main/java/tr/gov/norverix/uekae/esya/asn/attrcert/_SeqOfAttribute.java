/*
 * Holds a sequence of X.509 Attribute values and moves it between BER bytes and the public
 * elements array. decode rebuilds the array from the buffer, while encode, getLength and print all
 * read it, so the array must exist before any of those three is used.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.util.LinkedList;

import tr.gov.norverix.uekae.esya.asn.x509.Attribute;

public class _SeqOfAttribute extends Asn1Type
{
	private static final long serialVersionUID = 55L;
	/**
	 * Set by the constructors or replaced whole by decode; a size-only constructor leaves null
	 * entries that encode cannot handle.
	 */
	public Attribute [] elements;

   public _SeqOfAttribute() {   }

   public _SeqOfAttribute (int size)
   {
     elements = new Attribute [size];
   }

   public _SeqOfAttribute (Attribute [] elements)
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
          // With explicit true the SEQUENCE tag is checked here and its length drives the loop;
          // otherwise the length argument must already hold the content size.
          expectedLength = matchTag (__b, Asn1Tag.SEQUENCE);
        }
        catch (Asn1Exception e) {
          throw e;
        }
      }

      LinkedList __v = new LinkedList ();
      Asn1BerDecodeContext __c =
        new Asn1BerDecodeContext (__b, expectedLength);
      // An empty body ends the loop at once and leaves a zero-length array rather than null.
      while (!__c.expired ()) {
        Attribute __e = new Attribute ();
        __e.decode (__b, true, 0);
        __v.add (__e);
      }
      elements = new Attribute [__v.size ()];
      __v.toArray (elements);
	}

   public int encode (Asn1BerEncodeBuffer __b, boolean explicit)
     throws Asn1Exception
   {
     int len = 0, __seqlen;
       __seqlen = 0;
    // Encoded from the end because the buffer is filled backwards; the running total is the
    // content length used for the header.
    for (int __i = elements.length-1; __i >= 0; __i--) {
      int __enclen = elements [__i].encode (__b, true);
      __seqlen += __enclen;
    }
    if (explicit) {
      __seqlen += __b.encodeTagAndLength (Asn1Tag.SEQUENCE, __seqlen);
    }
     len += __seqlen;
    return len;
   }

	public int getLength()
	{
		// Element count, not encoded size.
		return elements.length;
	}

   public void print(java.io.PrintStream __out, String name, int __indent)
   {
    if (elements != null) {
      for (int __i=0; __i < elements.length; __i++) {
        elements[__i].print(__out, name+"["+__i+"]", __indent);
      }
    }
  }
}
