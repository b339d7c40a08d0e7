/*
 * Encodes and decodes a BER SEQUENCE that pairs a required OBJECT IDENTIFIER with an optional
 * value of any type held as an open type, and prints it as an indented tree. decode clears both
 * fields, requires the identifier first, and then takes whatever element follows as the value.
 * encode writes the value before the identifier because the encode buffer fills from its end, and
 * it refuses to run without an identifier.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OpenType;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class InfoTypeAndValue
  extends Asn1Type
{
  
  private static final long serialVersionUID = 55L;
  
  /**
   * Labels used by print (entries 0 to 2) and messages for the missing-identifier exceptions in
   * encode (entry 3) and decode (entry 4).
   */
  private static final String[] texts = {decodeText(""), decodeText(""), decodeText(""), decodeText(""), decodeText("")};
  
  static
  {
    setKey(CmpKeys.key);
  }
  
  public Asn1ObjectIdentifier infoType;
  
  public Asn1OpenType infoValue;
  
  // Stored texts are XOR-masked with a repeating five-value key.
  private static String decodeText(String masked)
  {
    int[] mask = {1, 9, 40, 26, 65};
    char[] chars = masked.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      chars[i] = (char) (chars[i] ^ mask[i % 5]);
    }
    return new String(chars).intern();
  }
  
  public InfoTypeAndValue()
  {
    init();
  }
  
  public InfoTypeAndValue(Asn1ObjectIdentifier infoType)
  {
    // The value stays null, so encode writes only the identifier.
    this.infoType = infoType;
  }
  
  public InfoTypeAndValue(Asn1ObjectIdentifier infoType, Asn1OpenType infoValue)
  {
    this.infoType = infoType;
    this.infoValue = infoValue;
  }
  
  public InfoTypeAndValue(int[] infoType)
  {
    // Builds the identifier from its arcs: for example, {1, 2, 3} gives the identifier 1.2.3.
    this.infoType = new Asn1ObjectIdentifier(infoType);
  }
  
  public InfoTypeAndValue(int[] infoType, Asn1OpenType infoValue)
  {
    this.infoType = new Asn1ObjectIdentifier(infoType);
    this.infoValue = infoValue;
  }
  
  public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int implicitLen)
    throws Asn1Exception, IOException
  {
    int len = implicitLen;
    try
    {
      if (explicit) {
        len = matchTag(buf, Asn1Tag.SEQUENCE);
      }
    }
    catch (Asn1Exception ex)
    {
      throw ex;
    }
    // Clearing first stops a value from an earlier decode from remaining when this input has none.
    init();
    Asn1BerDecodeContext explicitDecodeContext = new Asn1BerDecodeContext(buf, len);
    
    IntHolder elemLen = new IntHolder();
    try
    {
      // The identifier must be the first element, with universal tag number 6. The tag is peeked
      // and not consumed, so the child decode reads it again.
      if (!explicitDecodeContext.matchElemTag((short) 0, (short) 0, 6, elemLen, false)) {
        throw new Asn1MissingRequiredException(buf, texts[4]);
      }
      this.infoType = new Asn1ObjectIdentifier();
      this.infoType.decode(buf, true, elemLen.value);
      if (CMPCertificate.flag) {
        throw new Asn1MissingRequiredException(buf, texts[4]);
      }
    }
    catch (Asn1Exception ex)
    {
      throw ex;
    }
    
    try
    {
      // If any content remains, the next element becomes the value, whatever its tag.
      if (!explicitDecodeContext.expired())
      {
        this.infoValue = new Asn1OpenType();
        this.infoValue.decode(buf, true, 0);
      }
    }
    catch (Asn1Exception ex)
    {
      throw ex;
    }
    
    // Another OBJECT IDENTIFIER after the value counts as a component out of order and is
    // rejected. Other trailing elements are left unread.
    if (!explicitDecodeContext.expired())
    {
      Asn1Tag tag = buf.peekTag();
      try
      {
        if (tag.equals((short) 0, (short) 0, 6)) {
          throw new Asn1SeqOrderException();
        }
      }
      catch (Asn1Exception ex)
      {
        throw ex;
      }
    }
  }
  
  public int encode(Asn1BerEncodeBuffer buf, boolean explicit)
    throws Asn1Exception
  {
    int bytesEncoded = 0;
    // A 5-byte value and an 8-byte identifier give 13 content bytes. With explicit set, a 1-byte
    // tag and a 1-byte length bring the total to 15.
    if (this.infoValue != null) {
      bytesEncoded += this.infoValue.encode(buf, true);
    }
    if (this.infoType != null)
    {
      bytesEncoded += this.infoType.encode(buf, true);
      if (CMPCertificate.flag) {
        throw new Asn1MissingRequiredException(texts[3]);
      }
    }
    else
    {
      // A null identifier cannot be encoded because the component is required.
      throw new Asn1MissingRequiredException(texts[3]);
    }
    if (explicit)
    {
      int len = bytesEncoded;
      bytesEncoded += buf.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
    }
    return bytesEncoded;
  }
  
  public void init()
  {
    this.infoType = null;
    this.infoValue = null;
  }
  
  public void print(PrintStream out, String varName, int level)
  {
    // Prints the name with its label, then the identifier and value one level deeper, skipping any
    // that are null.
    indent(out, level);
    out.println(varName + texts[1]);
    if (this.infoType != null) {
      this.infoType.print(out, texts[2], level + 1);
    }
    if (this.infoValue != null) {
      this.infoValue.print(out, texts[0], level + 1);
    }
    indent(out, level);
    out.println("");
  }
}
