/*
 * Holds a BER SEQUENCE OF InfoTypeAndValue entries in the public elements array and converts it to
 * and from BER. decode reads entries until the bounded content is used up, gathers them in a list
 * and then copies them to an array. encode writes the array from the back, so entry 0 ends up
 * first in the output.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;

public class GenMsgContent
  extends Asn1Type
{
  
  private static final long serialVersionUID = 55L;
  
  static
  {
    setKey(CmpKeys.key);
  }
  
  /**
   * Null until a constructor or decode sets it. encode and getLength need it to be non-null.
   */
  public InfoTypeAndValue[] elements = null;
  
  public GenMsgContent() {}
  
  /**
   * Allocates numElements empty slots, which the caller must fill before encoding.
   */
  public GenMsgContent(int numElements)
  {
    this.elements = new InfoTypeAndValue[numElements];
  }
  
  public GenMsgContent(InfoTypeAndValue[] elements)
  {
    this.elements = elements;
  }
  
  public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int implicitLen)
    throws Asn1Exception, IOException
  {
    int len = implicitLen;
    boolean flag = CMPCertificate.flag;
    if (explicit) {
      try
      {
        len = matchTag(buf, Asn1Tag.SEQUENCE);
      }
      catch (Asn1Exception ex)
      {
        throw ex;
      }
    }
    LinkedList list = new LinkedList();
    Asn1BerDecodeContext explicitDecodeContext = new Asn1BerDecodeContext(buf, len);
    // A zero content length yields a zero-length array, not null.
    while (!explicitDecodeContext.expired())
    {
      InfoTypeAndValue element = new InfoTypeAndValue();
      // Each entry reads its own SEQUENCE tag and length, so no implicit length is passed.
      element.decode(buf, true, 0);
      list.add(element);
      if (flag) {
        break;
      }
    }
    this.elements = new InfoTypeAndValue[list.size()];
    list.toArray(this.elements);
  }
  
  public int encode(Asn1BerEncodeBuffer buf, boolean explicit)
    throws Asn1Exception
  {
    int bytesEncoded = 0;
    boolean flag = CMPCertificate.flag;
    for (int i = this.elements.length - 1; i >= 0; i--)
    {
      // Each entry's encoded size adds to the total: entries of 12 and 9 bytes give 21 bytes of
      // content before any outer header.
      bytesEncoded += this.elements[i].encode(buf, true);
      if (flag) {
        break;
      }
    }
    if (explicit)
    {
      int len = bytesEncoded;
      bytesEncoded += buf.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
    }
    return bytesEncoded;
  }
  
  public int getLength()
  {
    return this.elements.length;
  }
  
  public void print(PrintStream out, String varName, int level)
  {
    boolean flag = CMPCertificate.flag;
    int i = 0;
    if (this.elements != null) {
      do
      {
        if (i >= this.elements.length) {
          break;
        }
        // Entries print at the caller's level under indexed names such as name[0] and name[1].
        String elemIndex = varName + "[" + i + "]";
        this.elements[i].print(out, elemIndex, level);
        i++;
      } while (!flag);
    }
  }
}
