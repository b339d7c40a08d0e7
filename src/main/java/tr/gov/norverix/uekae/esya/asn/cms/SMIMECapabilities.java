/*
 * Holds a BER SEQUENCE OF capability entries as an array and converts it to and from bytes. decode
 * collects each entry in a list until the enclosing length is used up, then copies the list into
 * elements. encode walks the array backwards so that the entries keep their order in the buffer,
 * which fills from the end.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;

public class SMIMECapabilities extends Asn1Type
{


  static
  {
     setKey(CertificateKeys.KEY);
  }

  private static final long serialVersionUID = 55L;

  /**
   * Null after the no-argument constructor; encode and getLength need it to be non-null.
   */
  public SMIMECapability[] elements;

  public SMIMECapabilities()
  {
    elements = null;

  } // Constructor

  public SMIMECapabilities(int size)
  {
    elements = new SMIMECapability[size];

  } // Constructor

  public SMIMECapabilities(SMIMECapability [] elements)
  {
    this.elements = elements;

  } // Constructor

  public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException
  {
    Asn1BerDecodeBuffer decodeBuffer = buffer;
    int length;
    length = 0;
    boolean abort = CMSVersion.abortFlag != 0;
    try
    {
      if (explicit == true)
      {
        length = matchTag(decodeBuffer, Asn1Tag.SEQUENCE);
      }
      else
        length = implicitLength;
    }
    catch (Asn1Exception e)
    {
      throw e;
    }

    
    LinkedList list = new LinkedList();
    Asn1BerDecodeContext context = new Asn1BerDecodeContext(decodeBuffer,length);
    SMIMECapability capability = null;
    // Each entry is decoded with its own SEQUENCE tag and a zero length hint, since it reads its
    // length from its own header.
    while (context.expired() == false)
    {
      capability = new SMIMECapability();
      capability.decode(decodeBuffer, true, 0);
      list.add(capability);
      if (abort)
        break;
    }
    elements = new SMIMECapability[list.size()];
    list.toArray(elements);
    try
    {
      // An explicit SEQUENCE with indefinite length (-9999) ends with an end-of-contents marker,
      // which is read here so that the caller's buffer position lands after it.
      if (explicit &&
        (length == -9999))
      {
        matchTag(decodeBuffer, Asn1Tag.EOC);
      }
    }
    catch (Asn1Exception e)
    {
      throw e;
    }
  } // public void decode

  public int encode(Asn1BerEncodeBuffer buffer,boolean explicit) throws Asn1Exception
  {
    Asn1BerEncodeBuffer encodeBuffer = buffer;
    int totalLength = 0;
    int length = 0;
    boolean abort = CMSVersion.abortFlag != 0;
    // Last element first: for entries [a, b], b is written and then a, so a ends up in front.
    for (int index = elements.length - 1; index >= 0; index--)
    {
      length = elements[index].encode(encodeBuffer, true);
        
		totalLength += ( length );			
      if (abort)
        break;
    }
    if (explicit)
      totalLength += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, totalLength);
    return totalLength;
  } // encode
  
  
  public int getLength()
  {
    return elements.length;
  }

  public void print(PrintStream out,String name,int level)
  {
    boolean abort = CMSVersion.abortFlag != 0;
    if (elements != null)
    {
      // Each entry prints at the caller's level under names such as name[0], name[1].
      for (int index = 0; index < elements.length; index++)
      {
        String elementName = name + "[" + index + "]";
        elements[index].print(out, elementName, level);
        if (abort)
          break;
      }
    }

  }// public void print

}
