/*
 * Holds a SEQUENCE made of a required list of certificate IDs followed by an optional list of
 * policy information, and converts it to and from BER through the ASN.1 runtime. decode clears
 * both fields, then reads certs and policies in that order from one bounded context. encode writes
 * them in reverse order because the encode buffer is filled back to front, then adds the SEQUENCE
 * header when explicit. labels supplies the names used in missing-field errors and in print
 * output.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * Fields are public and may be set directly; certs must be non-null before encode, while policies
 * may stay null to leave it out.
 */
public class OtherSigningCertificate
  extends Asn1Type
{
  private static final long serialVersionUID = 55L;
  public _SeqOfOtherCertID certs;
  public _SeqOfPolicyInformation policies;
  private static final String[] labels;
  
  /**
   * init leaves both fields null, so the object is ready for decode.
   */
  public OtherSigningCertificate() { init(); }
  
  /**
   * policies stays null here, so encode leaves that list out.
   */
  public OtherSigningCertificate(_SeqOfOtherCertID certs) {
    this.certs = certs;
  }
  
  public OtherSigningCertificate(_SeqOfOtherCertID certs, _SeqOfPolicyInformation policies)
  {
    this.certs = certs;
    this.policies = policies;
  }
  
  // Decodes the label strings with a repeating five-value XOR key
  static { String[] strings = new String[5];char[] chars1 = "".toCharArray();int i = chars1.length;int j = 0;
    if (i > j) do { chars1[j] = ((char)(chars1[j] ^ (j % 5 == 0 ? 64 : j % 5 == 1 ? 83 : j % 5 == 2 ? 16 : j % 5 == 3 ? 26 : 39))); j++;
    } while (i > j);
    strings[0] = new String(chars1).intern();char[] chars2 = "".toCharArray();i = chars2.length;j = 0;
    if (i > j) do { chars2[j] = ((char)(chars2[j] ^ (j % 5 == 0 ? 64 : j % 5 == 1 ? 83 : j % 5 == 2 ? 16 : j % 5 == 3 ? 26 : 39))); j++;
    } while (i > j);
    strings[1] = new String(chars2).intern();char[] chars3 = "".toCharArray();i = chars3.length;j = 0;
    if (i > j) do { chars3[j] = ((char)(chars3[j] ^ (j % 5 == 0 ? 64 : j % 5 == 1 ? 83 : j % 5 == 2 ? 16 : j % 5 == 3 ? 26 : 39))); j++;
    } while (i > j);
    strings[2] = new String(chars3).intern();char[] chars4 = "".toCharArray();i = chars4.length;j = 0;
    if (i > j) do { chars4[j] = ((char)(chars4[j] ^ (j % 5 == 0 ? 64 : j % 5 == 1 ? 83 : j % 5 == 2 ? 16 : j % 5 == 3 ? 26 : 39))); j++;
    } while (i > j);
    strings[3] = new String(chars4).intern();char[] chars5 = "".toCharArray();i = chars5.length;j = 0;
    if (i > j) do { chars5[j] = ((char)(chars5[j] ^ (j % 5 == 0 ? 64 : j % 5 == 1 ? 83 : j % 5 == 2 ? 16 : j % 5 == 3 ? 26 : 39))); j++;
    } while (i > j);
    strings[4] = new String(chars5).intern();labels = strings;
    setKey(LicenseKey.VALUE);
  }
  
  /**
   * When explicit, matchTag consumes the outer SEQUENCE tag, and the length it returns replaces
   * the length argument; otherwise the caller's length bounds the contents.
   */
  public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int length)
    throws Asn1Exception, IOException
  {
    IntHolder holder = new IntHolder();
    
    if (explicit) {
      try {
        length = matchTag(buffer, Asn1Tag.SEQUENCE);
      }
      catch (Asn1Exception e) {
        throw e;
      }
    }
    
    // Clearing after the tag check keeps a reused object from carrying values from an earlier
    // decode; if the tag check throws, the old values remain.
    init();
    
    // The context counts down the remaining content bytes, so matchElemTag and expired only see
    // this SEQUENCE's contents.
    Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
    try {
      // Tag (0, 32, 16) is universal, constructed, number 16, which is SEQUENCE. certs must come
      // first, and if it is absent the decode fails with a missing-required error naming
      // labels[4].
      if (context.matchElemTag((short)0, (short)32, 16, holder, false)) {
        this.certs = new _SeqOfOtherCertID();
        this.certs.decode(buffer, true, holder.value);
        if (CMSVersion.abortFlag != 0) {
          throw new Asn1MissingRequiredException(buffer, labels[4]);
        }
      }
      else {
        throw new Asn1MissingRequiredException(buffer, labels[4]);
      }
    } catch (Asn1Exception e) {
      throw e;
    }
    try {
      // policies is optional: if the contents are used up or the next tag is not a SEQUENCE, it
      // stays null from init.
      if (context.matchElemTag((short)0, (short)32, 16, holder, false)) {
        this.policies = new _SeqOfPolicyInformation();
        this.policies.decode(buffer, true, holder.value);
      }
    } catch (Asn1Exception e) {
      throw e;
    }
    // Leftover bytes that start with another SEQUENCE tag mean an element is out of place, so
    // decoding fails with a sequence-order error; leftovers under any other tag are let through.
    if (!context.expired()) {
      Asn1Tag tag = buffer.peekTag();
      try {
        if (tag.equals((short)0, (short)32, 16)) {
          throw new Asn1SeqOrderException();
        }
      }
      catch (Asn1Exception e) {
        throw e;
      }
    }
  }
  
  /**
   * Returns the total number of bytes written, including the header when explicit.
   */
  public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
    throws Asn1Exception
  {
    int i = 0;
    // policies is written first because the buffer grows toward the front, which places it after
    // certs in the output.
    if (this.policies != null) {
      i += this.policies.encode(buffer, true);
    }
    
    if (this.certs != null)
    {
      int j = this.certs.encode(buffer, true);
      i += j; try {
        if (CMSVersion.abortFlag != 0) {
          throw new Asn1MissingRequiredException(labels[0]);
        }
        // The header covers i, the sum of both lists; for example, 30 bytes of certs plus 10 of
        // policies gives a header for 40 content bytes and a return of 40 plus the header size.
        if (explicit) {
          j = buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, i);
          i += j;
        }
      } catch (Asn1Exception e) { throw e;
      }
    } else {
      // A null certs fails encoding even when policies is set.
      throw new Asn1MissingRequiredException(labels[0]);
    }
    
    return i;
  }
  
  public void init()
  {
    this.certs = null;
    this.policies = null;
  }
  
  /**
   * Prints name and labels[3], then each non-null field one level deeper, then an empty line at
   * the original indent.
   */
  public void print(PrintStream out, String name, int indentLevel)
  {
    indent(out, indentLevel);out.println(name + labels[3]);
    if (this.certs != null)
      this.certs.print(out, labels[1], indentLevel + 1);
    if (this.policies != null) {
      this.policies.print(out, labels[2], indentLevel + 1);
    }
    indent(out, indentLevel);out.println("");
  }
}
