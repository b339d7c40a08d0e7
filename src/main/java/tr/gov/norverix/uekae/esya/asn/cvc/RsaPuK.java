/*
 * Holds an RSA public key as four BER-encoded octet-string fields (oid, algRef, modulus, exponent)
 * inside one application-class constructed element, and converts it to and from bytes. decode
 * reads the fields in a fixed order: optional oid, optional algRef, then the required modulus and
 * exponent. encode writes the fields from last to first and adds the outer tag after the content,
 * as a buffer filled from the end requires. Both methods read SelfDescCVC.guardFlag once at entry.
 * The label table built at class load names the fields in print output and in missing-field
 * errors.
 */
package tr.gov.norverix.uekae.esya.asn.cvc;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * Fields are public and may be set directly or through a constructor; encode only checks that
 * modulus and exponent are non-null.
 */
public class RsaPuK extends Asn1Type {

  private static final long serialVersionUID = 55L;
  /**
   * Nine labels by index: 5 is the print header, 3, 2, 4 and 6 name oid, algRef, modulus and
   * exponent when printed, 8 and 7 go into decode's missing-field errors, and 0 and 1 into
   * encode's.
   */
  private static final String[] fieldLabels;
  public static final Asn1Tag TAG;
  /**
   * Universal tag number 6 on the wire; optional, and skipped by encode when null.
   */
  public Asn1OctetString oid;
  /**
   * Context tag [0]; optional, and skipped by encode when null.
   */
  public Asn1OctetString algRef;
  /**
   * Context tag [1]; required by both decode and encode.
   */
  public Asn1OctetString modulus;
  /**
   * Context tag [2]; required by both decode and encode.
   */
  public Asn1OctetString exponent;

  static {

  // each label is stored XOR-masked and unmasked here
  String[] labels = new String[9];

  // Each of the nine blocks below unmasks one label in place: the character at position i is XORed
  // with one of five constants chosen by i % 5.
  char[] vals = "".toCharArray();
  int length = vals.length;
  int index = 0;
  if(length > index)
  {
     do
     {
        int next = index;
        // The inner loop runs exactly once per outer pass, because length is non-zero whenever it
        // is reached, so index advances by one each time.
        do
        {
           vals[index] = (char)(vals[index] ^
                (next % 5 != 0?
                next % 5 != 1?
                next % 5 != 2?
                next % 5 != 3?57:47:127:18:27));
           ++next;
        } while(length == 0);
        index = next;
     } while(length > index);
  }

  // The unmasked text is interned, so every RsaPuK shares one String instance per label.
  labels[0] = (new String(vals)).intern();

  vals = "".toCharArray();
  length = vals.length;
  index = 0;
  if(length > index)
  {
     do
     {
        int next = index;
        do
        {
           vals[index] = (char)(vals[index] ^
                (next % 5 != 0?
                next % 5 != 1?
                next % 5 != 2?
                next % 5 != 3?57:47:127:18:27));
           ++next;
        } while(length == 0);
        index = next;
     } while(length > index);
  }

  labels[1] = (new String(vals)).intern();

  vals = "".toCharArray();
  length = vals.length;
  index = 0;
  if(length > index)
  {
     do
     {
        int next = index;
        do
        {
           vals[index] = (char)(vals[index] ^
                (next % 5 != 0?
                next % 5 != 1?
                next % 5 != 2?
                next % 5 != 3?57:47:127:18:27));
           ++next;
        } while(length == 0);
        index = next;
     } while(length > index);
  }

  labels[2] = (new String(vals)).intern();

  vals = "".toCharArray();
  length = vals.length;
  index = 0;
  if(length > index)
  {
     do
     {
        int next = index;
        do
        {
           vals[index] = (char)(vals[index] ^
                (next % 5 != 0?
                next % 5 != 1?
                next % 5 != 2?
                next % 5 != 3?57:47:127:18:27));
           ++next;
        } while(length == 0);
        index = next;
     } while(length > index);
  }

  labels[3] = (new String(vals)).intern();

  vals = "".toCharArray();
  length = vals.length;
  index = 0;
  if(length > index)
  {
     do
     {
        int next = index;
        do
        {
           vals[index] = (char)(vals[index] ^
                (next % 5 != 0?
                next % 5 != 1?
                next % 5 != 2?
                next % 5 != 3?57:47:127:18:27));
           ++next;
        } while(length == 0);
        index = next;
     } while(length > index);
  }

  labels[4] = (new String(vals)).intern();

  vals = "".toCharArray();
  length = vals.length;
  index = 0;
  if(length > index)
  {
     do
     {
        int next = index;
        do
        {
           vals[index] = (char)(vals[index] ^
                (next % 5 != 0?
                next % 5 != 1?
                next % 5 != 2?
                next % 5 != 3?57:47:127:18:27));
           ++next;
        } while(length == 0);
        index = next;
     } while(length > index);
  }

  labels[5] = (new String(vals)).intern();

  vals = "".toCharArray();
  length = vals.length;
  index = 0;
  if(length > index)
  {
     do
     {
        int next = index;
        do
        {
           vals[index] = (char)(vals[index] ^
                (next % 5 != 0?
                next % 5 != 1?
                next % 5 != 2?
                next % 5 != 3?57:47:127:18:27));
           ++next;
        } while(length == 0);
        index = next;
     } while(length > index);
  }

  labels[6] = (new String(vals)).intern();

  vals = "".toCharArray();
  length = vals.length;
  index = 0;
  if(length > index)
  {
     do
     {
        int next = index;
        do
        {
           vals[index] = (char)(vals[index] ^
                (next % 5 != 0?
                next % 5 != 1?
                next % 5 != 2?
                next % 5 != 3?57:47:127:18:27));
           ++next;
        } while(length == 0);
        index = next;
     } while(length > index);
  }

  labels[7] = (new String(vals)).intern();

  vals = "".toCharArray();
  length = vals.length;
  index = 0;
  if(length > index)
  {
     do
     {
        int next = index;
        do
        {
           vals[index] = (char)(vals[index] ^
                (next % 5 != 0?
                next % 5 != 1?
                next % 5 != 2?
                next % 5 != 3?57:47:127:18:27));
           ++next;
        } while(length == 0);
        index = next;
     } while(length > index);
  }

  labels[8] = (new String(vals)).intern();

  fieldLabels = labels;
  // Class 64 (application) combined with form 32 (constructed) and tag number 73; this is the tag
  // that explicit encode writes and explicit decode expects.
  TAG = new Asn1Tag((short) 64, (short) 32, 73);
  // Runs once, after the labels and TAG are set, passing CvcKeys.key to setKey.
  setKey(CvcKeys.key);
  }

  /**
   * Leaves all four fields null, so the object must be filled before encode can succeed.
   */
  public RsaPuK() {
    this.init();
  }
  /**
   * oid and algRef stay null, so encode writes only the exponent and modulus elements.
   */
  public RsaPuK(Asn1OctetString modulus, Asn1OctetString exponent) {
    this.modulus = modulus;
    this.exponent = exponent;
  }

  public RsaPuK(Asn1OctetString oid, Asn1OctetString algRef, Asn1OctetString modulus, Asn1OctetString exponent) {
    this.oid = oid;
    this.algRef = algRef;
    this.modulus = modulus;
    this.exponent = exponent;
  }

  /**
   * Wraps each array in an Asn1OctetString; nothing is checked here, not even for null.
   */
  public RsaPuK(byte[] modulus, byte[] exponent) {
    this.modulus = new Asn1OctetString(modulus);
    this.exponent = new Asn1OctetString(exponent);
  }

  public RsaPuK(byte[] oid, byte[] algRef, byte[] modulus, byte[] exponent) {
    this.oid = new Asn1OctetString(oid);
    this.algRef = new Asn1OctetString(algRef);
    this.modulus = new Asn1OctetString(modulus);
    this.exponent = new Asn1OctetString(exponent);
  }

  @Override
  public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException
  {
     // a non-zero guard makes the required-field checks fail
     int guard = SelfDescCVC.guardFlag;
     // With an explicit tag, matchTag consumes the outer tag and length and returns the content
     // length, which replaces the caller's implicitLength.
     if(explicit)
     {
        try
        {
           implicitLength = this.matchTag(buffer, TAG);
        }
        catch(Asn1Exception e)
        {
           throw e;
        }
     }

     // Clears all fields so that optional fields absent from this input do not keep values from an
     // earlier decode on the same object.
     this.init();
     // The context limits element matching to the content length, so expired() later tells whether
     // content bytes remain.
     Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, implicitLength);
     IntHolder elemLength = new IntHolder();
     // Each matchElemTag call tests the next element's tag and, on a match, stores that element's
     // length in elemLength; the four calls must stay in this order.
     if(context.matchElemTag((short)0, (short)0, 6, elemLength, true))
     {
        int start = buffer.getByteCount();
        this.oid = new Asn1OctetString();
        this.oid.decode(buffer, false, elemLength.value);
        int consumed = buffer.getByteCount() - start;

        try
        {
           // The bytes actually consumed must equal the declared element length, unless the length
           // is -9999, which this code treats as open-ended; a mismatch throws.
           if(consumed != elemLength.value && elemLength.value != -9999)
           {
              throw new Asn1InvalidLengthException();
           }
        }
        catch(Asn1Exception e)
        {
           throw e;
        }
     }

     if(context.matchElemTag((short)128, (short)0, 0, elemLength, true))
     {
        int start = buffer.getByteCount();
        this.algRef = new Asn1OctetString();
        this.algRef.decode(buffer, false, elemLength.value);
        int consumed = buffer.getByteCount() - start;

        try
        {
           if(consumed != elemLength.value && elemLength.value != -9999)
           {
              throw new Asn1InvalidLengthException();
           }
        }
        catch(Asn1Exception e)
        {
           throw e;
        }
     }

     // A missing modulus ends decoding at once with label 8, before the exponent is examined.
     if(!context.matchElemTag((short)128, (short)0, 1, elemLength, true))
     {
        throw new Asn1MissingRequiredException(buffer, fieldLabels[8]);
     }
     else
     {
        int start = buffer.getByteCount();
        this.modulus = new Asn1OctetString();
        this.modulus.decode(buffer, false, elemLength.value);
        int count = buffer.getByteCount() - start;

        try
        {
           if(count != elemLength.value && elemLength.value != -9999)
           {
              throw new Asn1InvalidLengthException();
           }
        }
        catch(Asn1Exception e)
        {
           throw e;
        }
        if(guard != 0)
        {
           throw new Asn1MissingRequiredException(buffer, fieldLabels[8]);
        }
        // The exponent is looked for only after a modulus was found; a missing exponent throws
        // with label 7.
        if(!context.matchElemTag((short)128, (short)0, 2, elemLength, true))
        {
           throw new Asn1MissingRequiredException(buffer, fieldLabels[7]);
        }
        else
        {
          count = buffer.getByteCount();
           this.exponent = new Asn1OctetString();
           this.exponent.decode(buffer, false, elemLength.value);
          count = buffer.getByteCount() - count;

           try
           {
              if(count != elemLength.value && elemLength.value != -9999)
              {
                 throw new Asn1InvalidLengthException();
              }
           }
           catch(Asn1Exception e)
           {
              throw e;
           }
           if(guard != 0)
           {
              throw new Asn1MissingRequiredException(buffer, fieldLabels[7]);
           }
           // Remaining content is inspected only to reject a repeat of one of the four field tags;
           // any other tag is left unread in the buffer.
           if(!context.expired())
           {
              Asn1Tag nextTag = buffer.peekTag();

              try
              {
                 if(nextTag.equals((short)0, (short)0, 6) || nextTag.equals((short)128, (short)0, 0) || nextTag.equals((short)128, (short)0, 1) || nextTag.equals((short)128, (short)0, 2))
                 {
                    throw new Asn1SeqOrderException();
                 }
              }
              catch(Asn1Exception e)
              {
                 throw e;
              }

           }
        }
     }
     // An open-ended outer length (-9999) must be closed by an end-of-contents tag, which matchTag
     // consumes here.
     if(explicit && implicitLength == -9999)
     {
        try
        {
           this.matchTag(buffer, Asn1Tag.EOC);
        }
        catch(Asn1Exception e)
        {
           throw e;
        }
     }

  }

  /**
   * Returns the number of bytes written. Example: a 3-byte exponent adds 3 + 2 = 5 and a 256-byte
   * modulus adds 256 + 3 = 259, giving 264 with no oid or algRef. Explicit mode then adds a
   * two-byte tag and a three-byte long-form length, for 269.
   */
  @Override
  public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
          throws Asn1Exception {
    // a non-zero guard makes the required-field checks fail
    int guard = SelfDescCVC.guardFlag;
    int total = 0;
    int length;
    // The exponent is written first because it comes last in the encoding; a null exponent throws
    // with label 0.
    if(this.exponent != null)
    {
       length = this.exponent.encode(buffer, false);
       // encodeTagAndLength returns the header size it wrote, so each element adds its content
       // length plus its header length.
       total += length + buffer.encodeTagAndLength((short)128, (short)0, 2, length);
       if(guard != 0)
       {
          try
          {
             throw new Asn1MissingRequiredException(fieldLabels[0]);
          }
          catch(Asn1Exception e)
          {
             throw e;
          }
       }
       // A null modulus throws with label 1, and anything already written stays in the buffer.
       if(this.modulus != null)
       {
          length = this.modulus.encode(buffer, false);
          total += length + buffer.encodeTagAndLength((short)128, (short)0, 1, length);
          if(guard != 0)
          {
             try
             {
                throw new Asn1MissingRequiredException(fieldLabels[1]);
             }
             catch(Asn1Exception e)
             {
                throw e;
             }
          }
          if(this.algRef != null)
          {
             length = this.algRef.encode(buffer, false);
             total += length + buffer.encodeTagAndLength((short)128, (short)0, 0, length);
          }

          // oid goes last into the buffer, so it ends up first in the output, as decode expects.
          if(this.oid != null)
          {
             length = this.oid.encode(buffer, false);
             total += length + buffer.encodeTagAndLength((short)0, (short)0, 6, length);
          }

          // Only explicit mode wraps the content in TAG, using total as the outer length.
          return explicit?total + buffer.encodeTagAndLength(TAG, total):total;
       }
       else
       {
          try
          {
             throw new Asn1MissingRequiredException(fieldLabels[1]);
          }
          catch(Asn1Exception e)
          {
             throw e;
          }
       }
    }
    else
    {
       try
       {
          throw new Asn1MissingRequiredException(fieldLabels[0]);
        }
        catch(Asn1Exception e)
        {
           throw e;
        }
    }
  }


  /**
   * Used by the no-argument constructor and at the start of decode.
   */
  public void init() {
    this.oid = null;
    this.algRef = null;
    this.modulus = null;
    this.exponent = null;
  }

  /**
   * Writes a header line, then each non-null field one level deeper, then a closing line at the
   * original indent.
   */
  @Override
  public void print(PrintStream out, String name, int level) {
     indent(out, level);
     out.println(name + fieldLabels[5]);
     if(this.oid != null)
     {
        try
        {
           // A length error raised while printing a field is rethrown unchanged, so the rest of
           // the printout is skipped.
           this.oid.print(out, fieldLabels[3], level + 1);
        }
        catch(Asn1InvalidLengthException e)
        {
           throw e;
        }
     }
     if(this.algRef != null)
     {
        try
        {
           this.algRef.print(out, fieldLabels[2], level + 1);
        }
        catch(Asn1InvalidLengthException e)
        {
           throw e;
        }
     }

     if(this.modulus != null)
     {
        try
        {
           this.modulus.print(out, fieldLabels[4], level + 1);
        }
        catch(Asn1InvalidLengthException e)
        {
           throw e;
        }
     }

     if(this.exponent != null)
     {
        try
        {
           this.exponent.print(out, fieldLabels[6], level + 1);
        }
        catch(Asn1InvalidLengthException e)
        {
           throw e;
        }
     }

     // The closing line is an indented blank line that ends this element's block.
     indent(out, level);
     out.println("");
  }

}
