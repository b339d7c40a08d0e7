/*
 * Encodes and decodes, in BER, a SEQUENCE holding a required PKIStatusInfo, an optional INTEGER
 * error code and an optional PKIFreeText of details, and prints it as an indented tree. decode
 * clears the three public fields with init, then reads the components in their fixed order from a
 * context bounded by the content length, so components missing from the input stay null. encode
 * walks the same components in reverse order, because the BER encode buffer fills from its end,
 * and adds the outer SEQUENCE header only when explicit is true.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class ErrorMsgContent
  extends Asn1Type
{
  
  private static final long serialVersionUID = 55L;
  
  /**
   * Labels used by print (entries 0 to 3) and messages for the missing-component exceptions thrown
   * by encode (entry 4) and decode (entry 5).
   */
  private static final String[] texts = {decodeText(""), decodeText(""), decodeText(""), decodeText(""), decodeText(""), decodeText(""), };
  
  static
  {
    setKey(CmpKeys.key);
  }
  
  public PKIStatusInfo pKIStatusInfo;
  
  public Asn1Integer errorCode;
  
  public PKIFreeText errorDetails;
  
  // Stored texts are XOR-masked with a repeating five-value key.
  private static String decodeText(String masked)
  {
    int[] mask = {60, 50, 91, 38, 51};
    char[] chars = masked.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      chars[i] = (char) (chars[i] ^ mask[i % 5]);
    }
    return new String(chars).intern();
  }
  
  public ErrorMsgContent()
  {
    init();
  }
  
  /**
   * Leaves errorCode and errorDetails null, so encode writes only the status component.
   */
  public ErrorMsgContent(PKIStatusInfo pKIStatusInfo)
  {
    this.pKIStatusInfo = pKIStatusInfo;
  }
  
  public ErrorMsgContent(PKIStatusInfo pKIStatusInfo, long errorCode, PKIFreeText errorDetails)
  {
    this.pKIStatusInfo = pKIStatusInfo;
    this.errorCode = new Asn1Integer(errorCode);
    this.errorDetails = errorDetails;
  }
  
  public ErrorMsgContent(PKIStatusInfo pKIStatusInfo, Asn1Integer errorCode, PKIFreeText errorDetails)
  {
    this.pKIStatusInfo = pKIStatusInfo;
    this.errorCode = errorCode;
    this.errorDetails = errorDetails;
  }
  
  public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int implicitLen)
    throws Asn1Exception, IOException
  {
    // When explicit is false, the caller has already read the SEQUENCE tag and passes its content
    // length here.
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
    // Clearing first stops values from an earlier decode from surviving in optional components
    // that this input omits.
    init();
    Asn1BerDecodeContext explicitDecodeContext = new Asn1BerDecodeContext(buf, len);
    
    IntHolder elemLen = new IntHolder();
    try
    {
      // The status must come first, as a universal constructed SEQUENCE (tag number 16). The final
      // false peeks at the tag without consuming it, so the child decode below reads the tag again
      // with explicit set to true.
      if (!explicitDecodeContext.matchElemTag((short) 0, (short) 32, 16, elemLen, false)) {
        throw new Asn1MissingRequiredException(buf, texts[5]);
      }
      this.pKIStatusInfo = new PKIStatusInfo();
      this.pKIStatusInfo.decode(buf, true, elemLen.value);
      if (CMPCertificate.flag) {
        throw new Asn1MissingRequiredException(buf, texts[5]);
      }
    }
    catch (Asn1Exception ex)
    {
      throw ex;
    }
    
    try
    {
      if (explicitDecodeContext.matchElemTag((short) 0, (short) 0, 2, elemLen, false))
      {
        this.errorCode = new Asn1Integer();
        this.errorCode.decode(buf, true, elemLen.value);
      }
    }
    catch (Asn1Exception ex)
    {
      throw ex;
    }
    
    try
    {
      // errorDetails also carries the SEQUENCE tag. The status has already been read, so a second
      // SEQUENCE at this point is taken as the details.
      if (explicitDecodeContext.matchElemTag((short) 0, (short) 32, 16, elemLen, false))
      {
        this.errorDetails = new PKIFreeText();
        this.errorDetails.decode(buf, true, elemLen.value);
      }
    }
    catch (Asn1Exception ex)
    {
      throw ex;
    }
    
    // Leftover content whose tag is SEQUENCE or INTEGER is a component out of order, such as an
    // INTEGER after the details, and is rejected. Other tags are left unread.
    if (!explicitDecodeContext.expired())
    {
      Asn1Tag tag = buf.peekTag();
      try
      {
        if ((tag.equals((short) 0, (short) 32, 16)) || (tag.equals((short) 0, (short) 0, 2))) {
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
    // Sizes add up from the last component back. With 20 bytes of details, a 3-byte code and a
    // 10-byte status, bytesEncoded reaches 33 before the header.
    if (this.errorDetails != null) {
      bytesEncoded += this.errorDetails.encode(buf, true);
    }
    if (this.errorCode != null) {
      bytesEncoded += this.errorCode.encode(buf, true);
    }
    if (this.pKIStatusInfo != null)
    {
      bytesEncoded += this.pKIStatusInfo.encode(buf, true);
      if (CMPCertificate.flag) {
        throw new Asn1MissingRequiredException(texts[4]);
      }
    }
    else
    {
      throw new Asn1MissingRequiredException(texts[4]);
    }
    // The header adds the tag and length octets for the summed content: 2 more bytes for 33
    // content bytes, giving 35.
    if (explicit)
    {
      int len = bytesEncoded;
      bytesEncoded += buf.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
    }
    return bytesEncoded;
  }
  
  public void init()
  {
    this.pKIStatusInfo = null;
    this.errorCode = null;
    this.errorDetails = null;
  }
  
  public void print(PrintStream out, String varName, int level)
  {
    // Prints the name with its label, then each present component one level deeper, skipping null
    // ones.
    indent(out, level);
    out.println(varName + texts[0]);
    if (this.pKIStatusInfo != null) {
      this.pKIStatusInfo.print(out, texts[2], level + 1);
    }
    if (this.errorCode != null) {
      this.errorCode.print(out, texts[1], level + 1);
    }
    if (this.errorDetails != null) {
      this.errorDetails.print(out, texts[3], level + 1);
    }
    indent(out, level);
    out.println("");
  }
}
