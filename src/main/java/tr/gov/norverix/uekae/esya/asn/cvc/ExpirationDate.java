/*
 * Holds an octet string carried under application tag 36 in primitive form, and requires its
 * content to be exactly 6 bytes. Decoding matches and strips that tag, reads the contents
 * implicitly and rejects any other length. Encoding checks the length first, then writes the
 * contents followed by the tag and length. The static initializers fill the message table used by
 * both length errors.
 */
package tr.gov.norverix.uekae.esya.asn.cvc;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1ValueParseException;

import java.io.IOException;

public class ExpirationDate extends Asn1OctetString{

   private static final long serialVersionUID = 0x00000037L;
   private static final String[] errorMessages = { "".intern(), "".intern() };


   public ExpirationDate () {
        super();
   }
   public ExpirationDate (String val) throws Asn1ValueParseException {
        super(val);
   }
   public ExpirationDate (byte[] value) {
        super(value);
   }
   public ExpirationDate (byte[] value, int offset, int len) {
        super(value, offset, len);
   }
   @Override
   public void decode(Asn1BerDecodeBuffer __b, boolean explicit, int implicitLen)
      throws Asn1Exception, java.io.IOException
   {
      // Class 64, form 0 and number 36 must match the next tag; the returned content length is
      // passed on, so the superclass reads the value without a tag of its own.
      implicitLen = matchTag (__b, (short) 64, (short) 0, 36);
      try {
         super.decode (__b, false, implicitLen);
         // A 5- or 7-byte value is rejected here, after it has already been read into this object.
         if (getLength() != 6) {
            throw new Asn1ConsVioException(errorMessages[1], getLength());
         }
      }
      catch (Asn1Exception e) {
         throw e;
      }
   }
    /* Encodes data elements */
   @Override
   public int encode (Asn1BerEncodeBuffer __b, boolean explicit)
      throws Asn1Exception
   {
       try {
         // This check runs before any byte reaches the buffer, so a wrong length leaves the buffer
         // unchanged.
         if (getLength() != 6) {
            throw new Asn1ConsVioException(errorMessages[0], getLength());
         }
      }
      catch (Asn1Exception e) {
         throw e;
      }
      int encodedLength = 0;
      // The BER encode buffer fills from the end, so the contents go in first and the tag and
      // length, sized from them, are placed in front.
      encodedLength = super.encode (__b, false);
      encodedLength += __b.encodeTagAndLength((short) 64, (short) 0, 36, encodedLength);
      return encodedLength;
   }
   public static final Asn1Tag TAG = new Asn1Tag ((short) 64, (short) 0, 36);

    // Each character is XOR-ed with a repeating five-value key
    static {
        char __cryptBuff[];
        try {
            __cryptBuff = "".toCharArray();
            for (int j = 0; j < __cryptBuff.length; j++) {
                int k = j % 5;
                __cryptBuff[j] = (char)(__cryptBuff[j] ^ (k == 0 ? 102 : k == 1 ? 3 : k == 2 ? 45 : k == 3 ? 50 : 104));
            }
            // Index 0 is the message raised by encode.
            errorMessages[0] = new String(__cryptBuff).intern();
        }
        finally {
            __cryptBuff = null;
        }
    }


    static {
        char __cryptBuff[];
        try {
            __cryptBuff = "".toCharArray();
            for (int j = 0; j < __cryptBuff.length; j++) {
                int k = j % 5;
                __cryptBuff[j] = (char)(__cryptBuff[j] ^ (k == 0 ? 102 : k == 1 ? 3 : k == 2 ? 45 : k == 3 ? 50 : 104));
            }
            // Index 1 is the message raised by decode.
            errorMessages[1] = new String(__cryptBuff).intern();
        }
        finally {
            __cryptBuff = null;
        }
    }

    static {
        setKey(RuntimeKey.key);
    }

}
