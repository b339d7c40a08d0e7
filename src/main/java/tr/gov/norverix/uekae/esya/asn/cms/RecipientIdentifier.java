/*
 * Holds a CHOICE between an IssuerAndSerialNumber, sent as a SEQUENCE, and a subject key
 * identifier, sent as an octet string under implicit context tag [0]. decode looks at the first
 * tag to pick the alternative, then checks that the bytes read match the length. encode writes the
 * chosen element and, for the key identifier, its context tag. choiceID, set through setElement or
 * the two setters, selects the branch in encode, getElemName and print.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class RecipientIdentifier extends Asn1Choice
{
  private static final long serialVersionUID = 55L;
  /**
   * These are the choiceID values that encode and getElemName switch on.
   */
  public static final byte _ISSUERANDSERIALNUMBER = 1;
  public static final byte _SUBJECTKEYIDENTIFIER = 2;
  private static final String[] labels;
  
  public RecipientIdentifier() {}
  
  /**
   * choice must be 1 or 2 with an element of the matching type, because encode casts getElement()
   * by choiceID.
   */
  public RecipientIdentifier(byte choice, Asn1Type element) {
    setElement(choice, element);
  }
  
  // Decodes the label strings with a repeating five-value XOR key
  static { String[] strings = new String[4];char[] chars1 = "".toCharArray();int i = chars1.length;int j = 0;
    if (i > j) do { chars1[j] = ((char)(chars1[j] ^ (j % 5 == 0 ? 5 : j % 5 == 1 ? 32 : j % 5 == 2 ? 14 : j % 5 == 3 ? 39 : 107))); j++;
    } while (i > j);
    strings[0] = new String(chars1).intern();char[] chars2 = "".toCharArray();i = chars2.length;j = 0;
    if (i > j) do { chars2[j] = ((char)(chars2[j] ^ (j % 5 == 0 ? 5 : j % 5 == 1 ? 32 : j % 5 == 2 ? 14 : j % 5 == 3 ? 39 : 107))); j++;
    } while (i > j);
    strings[1] = new String(chars2).intern();char[] chars3 = "".toCharArray();i = chars3.length;j = 0;
    if (i > j) do { chars3[j] = ((char)(chars3[j] ^ (j % 5 == 0 ? 5 : j % 5 == 1 ? 32 : j % 5 == 2 ? 14 : j % 5 == 3 ? 39 : 107))); j++;
    } while (i > j);
    strings[2] = new String(chars3).intern();char[] chars4 = "".toCharArray();i = chars4.length;j = 0;
    if (i > j) do { chars4[j] = ((char)(chars4[j] ^ (j % 5 == 0 ? 5 : j % 5 == 1 ? 32 : j % 5 == 2 ? 14 : j % 5 == 3 ? 39 : 107))); j++;
    } while (i > j);
    strings[3] = new String(chars4).intern();labels = strings;
    setKey(RuntimeLicenseKey.VALUE);
  }
  
  public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int length)
    throws Asn1Exception, IOException
  {
    int i = CMSVersion.abortFlag;
    Asn1Tag tag = new Asn1Tag();
    
    // The mark lets the SEQUENCE branch rewind to before the tag, so IssuerAndSerialNumber can
    // read its own tag and length.
    buffer.mark(8);
    length = buffer.decodeTagAndLength(tag);
    // j is the byte count just after the header; the length check below measures from here.
    int j = buffer.getByteCount();
    
    // Tag (0, 32, 16) is universal constructed SEQUENCE, which selects the issuer-and-serial
    // alternative.
    if (tag.equals((short)0, (short)32, 16)) { buffer.reset();
      IssuerAndSerialNumber number = new IssuerAndSerialNumber();
      try {
        number.decode(buffer, true, length);
        setElement(1, number);
        if (i != 0) {
          throw new Asn1InvalidChoiceOptionException(buffer, tag);
        }
      } catch (Asn1Exception e) { throw e; }
    } else {
      try {
        // (128, 0, 0) is context-specific, primitive, number 0. Its header is already consumed, so
        // the octet string decodes its contents only (explicit false) over length bytes.
        if (tag.equals((short)128, (short)0, 0)) {
          Asn1OctetString octets = new Asn1OctetString();
          octets.decode(buffer, false, length);
          setElement(2, octets);
          if (i != 0) {
            throw new Asn1InvalidChoiceOptionException(buffer, tag);
          }
        } else {
          // Any other tag matches neither alternative and fails the decode.
          throw new Asn1InvalidChoiceOptionException(buffer, tag);
        }
      } catch (Asn1Exception e) { throw e; }
    }
    // k counts the bytes read since j; a definite length that differs from k raises an
    // invalid-length error, while -9999, the indefinite form, skips the check.
    int k = buffer.getByteCount() - j;
    if ((length != -9999) && (length != k))
      try {
        throw new Asn1InvalidLengthException(); } catch (Asn1Exception e) { throw e;
      }
  }
  
  /**
   * Ignores explicit, since a CHOICE has no wrapper of its own; the result is the number of bytes
   * written.
   */
  public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
    throws Asn1Exception
  {
    int i = CMSVersion.abortFlag;int j = 0;
    
    switch (this.choiceID) {
    // The issuer-and-serial element writes its own SEQUENCE header (explicit true).
    case 1: 
      j += ((IssuerAndSerialNumber)getElement()).encode(buffer, true); if (i == 0)
        break;
    case 2: 
      // Only the contents are written first, then the [0] header sized from them; a 20-byte key
      // identifier gives k = 20, plus 1 tag byte and 1 length byte, so j = 22.
      int k = ((Asn1OctetString)getElement()).encode(buffer, false);
      j += k + buffer.encodeTagAndLength((short)128, (short)0, 0, k); if (i == 0)
        break;
    // A choiceID other than 1 or 2, including an unset choice, raises an invalid-choice error.
    default: 
      throw new Asn1InvalidChoiceOptionException();
    }
    return j;
  }
  
  /**
   * Maps choice 2 to labels[0] and choice 1 to labels[1]; any other value gives labels[2].
   */
  public String getElemName()
  {
    String str = null;
    switch (this.choiceID) {
    case 1: 
      str = labels[1];
      break;
    case 2: 
      str = labels[0];
      break;
    default: 
      str = labels[2];
    }
    return str;
  }
  
  /**
   * Prints name and labels[3], then the chosen element one level deeper under its getElemName
   * label; an unset element prints only the outer lines.
   */
  public void print(PrintStream out, String name, int indentLevel)
  {
    indent(out, indentLevel);out.println(name + labels[3]);
    if (this.element != null) {
      this.element.print(out, getElemName(), indentLevel + 1);
    }
    indent(out, indentLevel);out.println("");
  }
  
  /**
   * Both setters replace any earlier choice, because setElement stores one element with its choice
   * number.
   */
  public void set_issuerAndSerialNumber(IssuerAndSerialNumber number) {
    setElement(1, number);
  }
  
  public void set_subjectKeyIdentifier(Asn1OctetString keyIdentifier) {
    setElement(2, keyIdentifier);
  }
}
