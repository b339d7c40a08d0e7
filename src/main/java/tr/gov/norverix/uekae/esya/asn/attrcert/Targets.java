/*
 * Holds a sequence of Target values and converts it to and from BER bytes through the ASN.1
 * runtime. decode fills the public elements array from a buffer, encode writes that array back,
 * and getLength and print read it, so elements must be set by a constructor or by decode before
 * encode or getLength runs.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.util.LinkedList;

public class Targets extends Asn1Type
{
	private static final long serialVersionUID = 55L;
	/**
	 * Null after the no-argument constructor; the int constructor gives only null slots, which
	 * must be filled before encode.
	 */
	public Target [] elements;

   public Targets() {   }

   public Targets (int size)
   {
     elements = new Target [size];
   }

   public Targets (Target [] elements)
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
          // matchTag reads the SEQUENCE tag and returns its content length, which bounds the loop
          // below; with explicit false the caller must pass that length.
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
        Target __e = new Target ();
        __e.decode (__b, true, 0);
        __v.add (__e);
      }
      elements = new Target [__v.size ()];
      __v.toArray (elements);
	}

   public int encode (Asn1BerEncodeBuffer __b, boolean explicit)
     throws Asn1Exception
   {
     int len = 0, __seqlen;
       __seqlen = 0;
    // Last to first, because the runtime buffer grows toward the front, so the bytes end up in
    // array order.
    for (int __i = elements.length-1; __i >= 0; __i--) {
      int __enclen = elements [__i].encode (__b, true);
      __seqlen += __enclen;
    }
    if (explicit) {
      // For example, elements of 5 and 7 bytes give 12, plus a one-byte tag and one-byte length,
      // so 14 is returned.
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
        elements[__i].print(__out, name+"["+__i+"]", __indent);
      }
    }
  }
}
