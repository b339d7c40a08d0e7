/*
 * Holds an ASN.1 CHOICE between a time-stamp ContentInfo and an EvidenceRecord, under the
 * context-specific constructed tags [0] and [1]. The setters or the two-argument constructor store
 * a choice number and an element in the inherited choice state. encode, getElemName and print then
 * switch on that number. decode reads one tag, fills this object with the matching alternative,
 * and checks that the bytes consumed equal the declared length.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

  public class LongTermValidation_poeValue
    extends Asn1Choice
  {
    /**
     * The switches below index this table: slot 0 when no alternative is set, 1 for the time
     * stamp, 2 for the evidence record, and 3 for the suffix that print writes after the variable
     * name.
     */
    private static final String[] elemNames;
    static
    {
      String [] elemStrings = {
      decodeName(""),
      decodeName(""),
      decodeName(""),
      decodeName("") };
      elemNames = elemStrings;
    }

    // Element names are stored XOR-masked with a repeating five-value pattern.
    private static String decodeName (String masked)
    {
      char[] arr = masked.toCharArray();
      for (int i = 0; i < arr.length; i++)
      {
        int mask;
        // The mask position restarts every five characters, so index 7 uses the same value as
        // index 2.
        switch (i % 5)
        {
          case 0: mask = 13; break;
          case 1: mask = 47; break;
          case 2: mask = 112; break;
          case 3: mask = 11; break;
          default: mask = 5; break;
        }
        arr[i] ^= mask;
      }
      return (new String(arr)).intern();
    }
    
    public static final byte _TIMESTAMP = 1;
  
    public static final byte _EVIDENCERECORD = 2;
    
  
    public LongTermValidation_poeValue ()
    {
      super();
    }
  
    public LongTermValidation_poeValue (byte whichChoice, Asn1Type element)
    {
      setElement(whichChoice, element);
    }
  
    public void set_timeStamp (ContentInfo value)
    {
      setElement(_TIMESTAMP, (Asn1Type)value);
    }
  
    public void set_evidenceRecord (EvidenceRecord value)
    {
      setElement(_EVIDENCERECORD, (Asn1Type)value);
    }
  
    private static final long serialVersionUID = 55L;
  
    static
    {
      setKey(KeyConstants.key);
    }
  
    public void decode (Asn1BerDecodeBuffer decoder, boolean explicit, int implicitLen)
      throws Asn1Exception, IOException
    {
      // The flag is read once on entry, and a matched alternative counts as decoded only when it
      // is zero.
      int	implicitOld = CMSVersion.abortFlag;
      boolean	whichChoiceDecoded = false;
      Asn1Tag	choiceIdTag = new Asn1Tag();
      int	contentLen = 0;
  
      decoder.mark(8);
      // Reads the outer tag and its length, and the content length is passed down as the implicit
      // length of the chosen type.
      contentLen = decoder.decodeTagAndLength(choiceIdTag);
      // The byte count after the header, used below to measure how much content the alternative
      // consumed.
      int startContentLen = decoder.getByteCount();
  
  
      // Tag [0] constructed is the time-stamp alternative, and the inner type is decoded with
      // explicit set, so its own tag is read too.
      if (choiceIdTag.equals((short) 0x80, (short) 0x20, 0))
      {
        ContentInfo v = new ContentInfo();
        v.decode(decoder, true, contentLen);
        setElement(_TIMESTAMP, (Asn1Type)v);
        whichChoiceDecoded = (0 == implicitOld);
      }
  
  
      // Tested only when the first branch did not succeed.
      if (whichChoiceDecoded == false)
      {
        if (choiceIdTag.equals((short) 0x80, (short) 0x20, 1))
        {
          EvidenceRecord v = new EvidenceRecord();
          v.decode(decoder, true, contentLen);
          setElement(_EVIDENCERECORD, (Asn1Type)v);
          whichChoiceDecoded = (0 == implicitOld);
        }
  
      }
  
      if (whichChoiceDecoded == false)
      {
        throw new Asn1InvalidChoiceOptionException(decoder, choiceIdTag);
    }
  
      int decodedLen = decoder.getByteCount()-startContentLen;
      // For example, a header declaring 40 bytes whose element consumed 38 fails here, and the
      // check is skipped when contentLen is -9999.
      if(contentLen != -9999 && contentLen!=decodedLen)
  		throw new Asn1InvalidLengthException();
    }
  
  	public int encode(Asn1BerEncodeBuffer reverseOs, boolean explicit)
    throws Asn1Exception
    {
      int	implicitOld = CMSVersion.abortFlag;
      int	implicitLenDynamic = 0;
  
      // The buffer is filled back to front, so the element's content goes in first and its tag and
      // length are then written in front of it.
      switch(choiceID) {
        case _TIMESTAMP:
        {
          int len = ((ContentInfo)getElement()).encode(reverseOs, true);
          // The result covers content and header: 40 content bytes, plus one byte for tag [0] and
          // one length byte, gives 42.
          implicitLenDynamic+= len + reverseOs.encodeTagAndLength ((short) 0x80, (short) 0x20, 0, len);

		if(0 == implicitOld) return implicitLenDynamic;
        }
    
        case _EVIDENCERECORD:
        {
          int len = ((EvidenceRecord)getElement()).encode(reverseOs, true);
          implicitLenDynamic+= len + reverseOs.encodeTagAndLength ((short) 0x80, (short) 0x20, 1, len);

		if(0 == implicitOld) return implicitLenDynamic;
        }
    
        default:
  		throw new Asn1InvalidChoiceOptionException();
        }
    }
  
    public String getElemName ()
    {
      try {
        switch (choiceID)
        {
          case _TIMESTAMP:
            return elemNames[1];
          case _EVIDENCERECORD:
            return elemNames[2];
          default:
            return elemNames[0];
        }
      } catch (Asn1InvalidChoiceOptionException he) {
        throw he;
      }
    }
    
    public void print (PrintStream ps, String varName, int indent)
    {
      try
      {
        indent(ps, indent);
        // Prints the variable name with the suffix, then the element one level deeper, labelled
        // with its alternative's name.
        ps.println(varName + elemNames[3]);
        if (element != null)
          element.print(ps, getElemName(), indent + 1);
      } catch (Asn1InvalidChoiceOptionException he) {
        throw he;
      }
      indent(ps, indent);ps.println("");
    }
  }
