/*
 * Holds a BER SEQUENCE of three optional members, each wrapped in its own constructed
 * context-specific tag [0], [1] or [2], and converts it to and from bytes. decode resets the
 * fields through init, then reads the members in tag order and leaves absent ones null. encode
 * writes the non-null members back in reverse order, because the encode buffer fills from the end,
 * then adds the SEQUENCE header when asked. print dumps the same fields using the label table
 * built at class load.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class RevocationValues extends Asn1Type
{
  private static final long serialVersionUID = 55L;

  public _SeqOfCertificateList crlVals;
  public _SeqOfBasicOCSPResponse ocspVals;
  public OtherRevVals otherRevVals;

  /**
   * Print labels, filled once by the static block and interned; print and aE1Println pick entries
   * by index.
   */
  private static final String[] labels;

  static
  {
    // print labels are stored scrambled; each char is XORed with a mask repeating every 5 chars
    String[] scrambled = { "", "", "", "" };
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
            mask = 58;
            break;
          case 1:
            mask = 8;
            break;
          case 2:
          case 3:
            mask = 81;
            break;
          default:
            mask = 84;
            break;
        }
        chars[j] = (char) (chars[j] ^ mask);
      }
      labels[i] = new String(chars).intern();
    }
    setKey(KeyConstants.KEY);
  }

  public RevocationValues()
  {
    init();
  } // Constructor

  /**
   * Stores the given references as they are; any of them may be null, and encode then leaves that
   * member out.
   */
  public RevocationValues(_SeqOfCertificateList crlVals,
                          _SeqOfBasicOCSPResponse ocspVals,
                          OtherRevVals otherRevVals)
  {
    this.crlVals = crlVals;
    this.ocspVals = ocspVals;
    this.otherRevVals = otherRevVals;
  } // Constructor

  public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException
  {
    Asn1BerDecodeBuffer decodeBuffer = buffer;
    int length = 0;
    try
    {
      // With explicit set, the outer SEQUENCE tag is read here and its length is used; otherwise
      // the caller has already read a tag and passes the content length.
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

    // Clears the fields so that a reused object keeps no member from an earlier decode when that
    // member is absent this time.
    init();
    {
      // The context limits element matching to this SEQUENCE's length, so expired() turns true
      // once those bytes are used up.
      Asn1BerDecodeContext context = new Asn1BerDecodeContext(decodeBuffer, length);
      IntHolder elemLength = new IntHolder();

      // crlVals
      if (context.matchElemTag((short)128, (short)32, 0, elemLength, true))
      {
        int startCount = decodeBuffer.getByteCount();
        crlVals = new _SeqOfCertificateList();
        // Decoded with explicit true because the inner type carries its own tag inside the context
        // wrapper.
        crlVals.decode(decodeBuffer, true, elemLength.value);
        // The member must fill exactly the wrapper's length, so a 20-byte wrapper whose content
        // moves the byte count from 100 to 118 throws; -9999 is the indefinite-length value, for
        // which no count is checked.
        if ((decodeBuffer.getByteCount() - startCount) != elemLength.value && 
        		 elemLength.value != -9999)
          throw new Asn1InvalidLengthException();
      }

      // ocspVals
      if (context.matchElemTag((short)128, (short)32, 1, elemLength, true))
      {
        int startCount = decodeBuffer.getByteCount();
        ocspVals = new _SeqOfBasicOCSPResponse();
        ocspVals.decode(decodeBuffer, true, elemLength.value);
        if ((decodeBuffer.getByteCount() - startCount) != elemLength.value && 
       		 elemLength.value != -9999)
          throw new Asn1InvalidLengthException();
      }

      // otherRevVals
      if (context.matchElemTag((short)128, (short)32, 2, elemLength, true))
      {
        int startCount = decodeBuffer.getByteCount();
        otherRevVals = new OtherRevVals();
        otherRevVals.decode(decodeBuffer, true, elemLength.value);
        if ((decodeBuffer.getByteCount() - startCount) != elemLength.value && 
        		 elemLength.value != -9999)
          throw new Asn1InvalidLengthException();
      }

      // Bytes left over that start with tag [0] to [2] mean a member came after a later one, for
      // example [0] after [1], which the in-order matching above skipped, so this is reported as
      // an order error.
      if (context.expired() == false)
      {
        Asn1Tag tag = decodeBuffer.peekTag();
        if ((tag.equals((short)128, (short)32, 0)) || (tag.equals((short)128, (short)32, 1)) || (tag.equals((short)128, (short)32, 2)))
        {
          throw new Asn1SeqOrderException();
        }

      }
    }
  } // public void decode

  /**
   * Returns the number of bytes written; otherRevVals is written first and crlVals last so that
   * they appear as [0], [1], [2] in the output.
   */
  public int encode(Asn1BerEncodeBuffer buffer,boolean explicit) throws Asn1Exception
  {
    Asn1BerEncodeBuffer encodeBuffer =  buffer;
    int totalLength = 0;
    int length = 0;
	
    if (otherRevVals != null)
    {
      length = otherRevVals.encode(encodeBuffer, true);
        
		// Adds the content length plus the header bytes returned by encodeTagAndLength, so content
		// of 10 bytes with a 2-byte tag and length header adds 12.
		totalLength += ( length  + buffer.encodeTagAndLength((short)128, (short)32, 2, length));
			
    }
    if (ocspVals != null)
    {
      length = ocspVals.encode(encodeBuffer, true);
        
		totalLength += ( length  + buffer.encodeTagAndLength((short)128, (short)32, 1, length));
			
    }
    if (crlVals != null)
    {
      length = crlVals.encode(encodeBuffer, true);
        
		totalLength += ( length  + buffer.encodeTagAndLength((short)128, (short)32, 0, length));
			
    }
      
    // The SEQUENCE header covers everything written so far, so it has to come after all the
    // members.
    if (explicit)
      totalLength += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, totalLength);
    return totalLength;
  } // encode

  public void init()
  {
    crlVals = null;

    ocspVals = null;

    otherRevVals = null;

  } // public void init

  /**
   * Prints a header line, then each non-null member one level deeper, and ends with an indented
   * blank line.
   */
  public void print(PrintStream out,String name,int level)
  {
    indent(out,level);
    aE1Println(out, name);
    if (crlVals != null)
    {
      crlVals.print(out,labels[0],level+1);
    } // crlVals
    if (ocspVals != null)
    {
      ocspVals.print(out,labels[2],level+1);
    } // ocspVals
    if (otherRevVals != null)
    {
      otherRevVals.print(out,labels[3],level+1);
    } // otherRevVals

    indent(out,level);
    out.println("");

  } // public void print

  /**
   * Appends the header label to the name the caller gave.
   */
  private static void aE1Println(PrintStream out, String name)
  {
    out.println(name + labels[1]);
  }

}
