/*
 * Holds a SET OF SecurityCategory and converts it between BER bytes and the public elements array.
 * decode accepts elements in any order and keeps them in the order read. encode produces the DER
 * form: each element is first encoded into its own scratch buffer, the resulting byte strings are
 * sorted, and only then are they written to the output with an optional SET header.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1DerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.util.Arrays;
import java.util.LinkedList;

public class _SetOfSecurityCategory extends Asn1Type
{
	private static final long serialVersionUID = 55L;
	public SecurityCategory [] elements;

   public _SetOfSecurityCategory() {   }

   public _SetOfSecurityCategory (int size)
   {
     elements = new SecurityCategory [size];
   }

   public _SetOfSecurityCategory (SecurityCategory [] elements)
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
          // Here the outer tag must be SET, not SEQUENCE.
          expectedLength = matchTag (__b, Asn1Tag.SET);
        }
        catch (Asn1Exception e) {
          throw e;
        }
      }

      LinkedList __v = new LinkedList ();
      Asn1BerDecodeContext __c =
        new Asn1BerDecodeContext (__b, expectedLength);
      while (!__c.expired ()) {
        SecurityCategory __e = new SecurityCategory ();
        __e.decode (__b, true, 0);
        __v.add (__e);
      }
      elements = new SecurityCategory [__v.size ()];
      __v.toArray (elements);
	}

   public int encode (Asn1BerEncodeBuffer __b, boolean explicit)
     throws Asn1Exception
   {
     int len = 0, __seqlen;
       __seqlen = 0;
    // DER: encode each element separately so they can be sorted
    Asn1BerEncodeBuffer __b_ = new Asn1DerEncodeBuffer ();
    // One slot per element holds its complete tagged encoding; the scratch buffer is reset after
    // each copy so the next element's bytes are not mixed with earlier ones.
    Asn1OctetString __in [] = new Asn1OctetString [elements.length];
    for (int __i = elements.length-1; __i >= 0; __i--) {
      int __enclen = elements [__i].encode (__b_, true);
      __in [__i] = new Asn1OctetString (__b_.getMsgCopy ());
      __b_.reset ();
      __seqlen += __enclen;
    }

    // Sorting by encoded bytes gives the order DER requires for SET OF; the elements array itself
    // keeps its original order.
    Arrays.sort (__in);

    // encode
    for (int __i = elements.length-1; __i >= 0; __i--)
      __in [__i].encode (__b, false);

    // The sorted copies written above are exactly the bytes counted into __seqlen in the scratch
    // pass, so this header covers them all.
    if (explicit) {
      __seqlen += __b.encodeTagAndLength (Asn1Tag.SET, __seqlen);
    }
     len += __seqlen;
    return len;
   }

   public void print(java.io.PrintStream __out, String name, int __indent)
   {
    if (elements != null) {
      for (int __i=0; __i < elements.length; __i++) {
        // Prints in array order, not the sorted encoding order.
        elements[__i].print(__out, name+"["+__i+"]", __indent);
      }
    }
  }
}
