/*
 * Holds a SEQUENCE of a required object identifier followed by an optional value of any type, and
 * converts it to and from BER. decode requires the identifier first and takes any element that
 * remains as the open-type parameters. encode writes the parameters before the identifier because
 * the buffer fills from the end, then adds the SEQUENCE header when explicit is set. print dumps
 * both fields one level below a header line.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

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

public class SMIMECapability extends Asn1Type
{


  private static final long serialVersionUID = 55L;

  public Asn1ObjectIdentifier capabilityID;
  public Asn1OpenType parameters;

  private static final String labels[];

  static
  {
    // labels are stored scrambled; each char is XORed with a mask repeating every 5 chars
    String[] scrambled = { "", "", "", "", "" };
    labels = new String[scrambled.length];
    for (int i = 0; i < scrambled.length; i++)
    {
      char[] chars = scrambled[i].toCharArray();
      for (int j = 0; j < chars.length; j++)
      {
        int mask;
        switch (j % 5)
        {
          case 0:
            mask = 25;
            break;
          case 1:
            mask = 58;
            break;
          case 2:
            mask = 19;
            break;
          case 3:
            mask = 121;
            break;
          default:
            mask = 52;
            break;
        }
        chars[j] = (char) (chars[j] ^ mask);
      }
      labels[i] = new String(chars).intern();
    }
	  setKey(CertificateKeys.KEY);
  }

  public SMIMECapability()
  {
    init();
  } // Constructor

  /**
   * Leaves parameters null, so encode writes only the identifier.
   */
  public SMIMECapability(Asn1ObjectIdentifier capabilityID)
  {
    this.capabilityID = capabilityID;
  } // Constructor

  public SMIMECapability(Asn1ObjectIdentifier capabilityID,Asn1OpenType parameters)
  {
    this.capabilityID = capabilityID;
    this.parameters = parameters;
  } // Constructor

  /**
   * Builds the identifier from an array of arcs, so {1, 2, 3} gives the identifier 1.2.3.
   */
  public SMIMECapability(int [] oid)
  {
    capabilityID = new Asn1ObjectIdentifier(oid);
  } // Constructor

  public SMIMECapability(int [] oid,Asn1OpenType parameters)
  {
    capabilityID = new Asn1ObjectIdentifier(oid);
    this.parameters = parameters;
  } // Constructor

  public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException
  {
    Asn1BerDecodeBuffer decodeBuffer = buffer;
    int length = 0;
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

    init();
    {
      Asn1BerDecodeContext context = new Asn1BerDecodeContext(decodeBuffer, length);
      IntHolder elemLength = new IntHolder();

      // capabilityID
      if (context.matchElemTag((short)0, (short)0, 6, elemLength, false))
      {
        capabilityID = new Asn1ObjectIdentifier();
        capabilityID.decode(decodeBuffer, true, elemLength.value);
        if (CMSVersion.abortFlag != 0)
        {
          throw new Asn1MissingRequiredException(decodeBuffer, labels[1]);
        }
      }
      else
      {
        throw new Asn1MissingRequiredException(decodeBuffer, labels[1]);
      }
      // Any bytes left after the identifier are taken as parameters; an open type accepts whatever
      // tag comes next, so no tag is checked here.
      if (context.expired() == false)
      {
        // parameters
        parameters = new Asn1OpenType();
        parameters.decode(decodeBuffer, true, 0);
      } // if
      
      // Another identifier tag after the parameters means the elements are out of order.
      if (context.expired() == false)
      {
        Asn1Tag tag = decodeBuffer.peekTag();
        if (tag.equals((short)0, (short)0, 6))
        {
          throw new Asn1SeqOrderException();
        }
      }
      
      // With indefinite length (-9999), the end-of-contents marker is read so that the buffer is
      // positioned after this SEQUENCE.
      if (explicit &&
        (length == -9999))
      {
        matchTag(decodeBuffer, Asn1Tag.EOC);
      }
    }
  } // public void decode

  public int encode(Asn1BerEncodeBuffer buffer,boolean explicit) throws Asn1Exception
  {
    Asn1BerEncodeBuffer encodeBuffer =  buffer;
    int totalLength = 0;
    int length = 0;

    // Parameters are written first so that they end up after the identifier in the output; no
    // wrapper is added because each field writes its own tag.
    if (parameters != null)
    {
      length = parameters.encode(encodeBuffer, true);
        
		totalLength += ( length  );
			
    }
    // capabilityID is required, so a null value throws before any SEQUENCE header is written.
    if (capabilityID != null)
    {
      length = capabilityID.encode(encodeBuffer, true);
        
		totalLength += ( length );			
      if (CMSVersion.abortFlag != 0)
        throw new Asn1MissingRequiredException(labels[0]);
    }
    else
      throw new Asn1MissingRequiredException(labels[0]);

    if (explicit)
      totalLength += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, totalLength);
    return totalLength;
  } // encode

  /**
   * Resets both fields; decode calls it first so that absent parameters stay null.
   */
  public void init()
  {
    capabilityID = null;
    parameters = null;
  } 
      
  /**
   * Prints a header line, then each non-null field one level deeper, and ends with an indented
   * blank line.
   */
  public void print(PrintStream out,String name,int level)
  {

    indent(out,level);
    out.println(name + labels[4]);

    if (capabilityID != null) 
    {
      capabilityID.print(out, labels[2], level+1);
    }
    if (parameters != null) 
    {
      parameters.print(out, labels[3], level+1);
    } // parameters
    indent(out,level);
    out.println("");
  } // public void print

}
