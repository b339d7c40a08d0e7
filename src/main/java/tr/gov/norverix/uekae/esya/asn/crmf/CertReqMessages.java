/*
 * Holds a SEQUENCE OF CertReqMsg as a public array and converts it to and from BER through the
 * asn1j runtime. Decoding reads the SEQUENCE header when asked, then decodes CertReqMsg elements
 * until the enclosing length is used up, and rejects an empty result. Encoding writes the elements
 * from last to first into the backward-filled buffer and then prepends the header when asked. Both
 * directions require at least one element.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;

public class CertReqMessages
  extends Asn1Type
{
  private static final String messages[];
  private static final long serialVersionUID = 55L;
  /**
   * Null after the no-argument constructor; it must be set before encode or getLength, which read
   * its length directly.
   */
  public CertReqMsg[] elements;
  
  static
  {
    // XOR-decode the message strings with a repeating five-value key
    String as[] = new String[2];
    char ac[] = "".toCharArray();
    int l = ac.length;
    int k = 0;
    if(l > k) do
    {
      int m = k % 5;
      ac[k] ^= m != 0 ? (m != 1 ? (m != 2 ? (m != 3 ? 104 : 47) : 12) : 111) : 27;
      k++;
    } while(l > k);
    as[0] = new String(ac).intern();
    char ac1[] = "".toCharArray();
    l = ac1.length;
    k = 0;
    if(l > k) do
    {
      int m = k % 5;
      ac1[k] ^= m != 0 ? (m != 1 ? (m != 2 ? (m != 3 ? 104 : 47) : 12) : 111) : 27;
      k++;
    } while(l > k);
    as[1] = new String(ac1).intern();
    messages = as;
    setKey(KeyRegistry.key);
  }
  
  public CertReqMessages()
  {
    elements = null;
  }
  
  /**
   * Allocates i empty slots, each of which must be filled before encode calls encode on every
   * element.
   */
  public CertReqMessages(int i)
  {
    elements = new CertReqMsg[i];}

  
  /**
   * Stores the caller's array itself, so later changes to it show in this object.
   */
  public CertReqMessages(CertReqMsg certreqmsg[])
  {
    elements = certreqmsg;}

  
  /**
   * When flag is true, the SEQUENCE tag and length are read here and i is replaced by the decoded
   * length; when flag is false, the caller has already read them and i is the content length.
   */
  public void decode(Asn1BerDecodeBuffer asn1berdecodebuffer, boolean flag, int i)
    throws Asn1Exception, IOException
  {
    int j = CertId.breakFlag;
    if(flag)
      try
      {
        i = matchTag(asn1berdecodebuffer, Asn1Tag.SEQUENCE);
      }
      catch(Asn1Exception asn1exception)
      {
        throw asn1exception;
      }
    LinkedList linkedlist = new LinkedList();
    // The context bounds the loop to i bytes from the current position, so decoding stops at the
    // end of this SEQUENCE rather than at the end of the buffer.
    Asn1BerDecodeContext asn1berdecodecontext = new Asn1BerDecodeContext(asn1berdecodebuffer, i);
    do
    {
      if(asn1berdecodecontext.expired())
        break;
      CertReqMsg certreqmsg = new CertReqMsg();
      certreqmsg.decode(asn1berdecodebuffer, true, 0);
      linkedlist.add(certreqmsg);
    } while(j == 0);
    try
    {
      // Copying the list into an exact-size array keeps elements.length equal to the decoded
      // count; zero elements, as from a SEQUENCE of length 0, raise a constraint violation that
      // carries the count.
      elements = new CertReqMsg[linkedlist.size()];
      linkedlist.toArray(elements);
      if(elements.length < 1)
        throw new Asn1ConsVioException(messages[1], elements.length);
    }
    catch(Asn1Exception asn1exception1)
    {
      throw asn1exception1;
    }
  }
  
  public int encode(Asn1BerEncodeBuffer asn1berencodebuffer, boolean flag)
    throws Asn1Exception
  {
    int i = CertId.breakFlag;
    int k = 0;
    try
    {
      if(elements.length < 1)
        throw new Asn1ConsVioException(messages[0], elements.length);
    }
    catch(Asn1Exception asn1exception)
    {
      throw asn1exception;
    }
    // Walking down from the last index matches the back-to-front fill of the buffer, so the bytes
    // come out in array order; for example, elements of 20 and 30 bytes give k = 50 before the
    // header.
    int j = elements.length - 1;
    do
    {
      if(j < 0)
        break;
      k += elements[j].encode(asn1berencodebuffer, true);
      j--;
    } while(i == 0);
    if(flag)
      k += asn1berencodebuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, k);
    return k;
  }
  
  /**
   * Returns the element count, not a byte length.
   */
  public int getLength()
  {
    return elements.length;
  }
  
  public void print(PrintStream printstream, String s, int i)
  {
    int j = CertId.breakFlag;
    if(elements != null)
      for(int k = 0; k < elements.length; k++)
      {
        // Each element is printed under the caller's label followed by its index, at the same
        // indent level.
        String s1 = s + "" + k + "";
        elements[k].print(printstream, s1, i);
        if(j != 0)
          break;
      }

  }
}
