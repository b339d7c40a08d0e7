/*
 * Maps the DistributionPointName CHOICE to and from BER. It holds either a GeneralNames under
 * context tag [0] or a RelativeDistinguishedName under tag [1]. The inherited choiceID and element
 * record which option is set. decode reads the context tag itself to pick the option and then
 * checks the length. encode writes that same tag back from choiceID, and getElemName with print
 * report the chosen option.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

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

public class DistributionPointName extends Asn1Choice
{
  private static final long  serialVersionUID      = 55L;
  /**
   * choiceID takes these values through setElement; any other value makes encode throw and
   * getElemName fall back to label 0.
   */
  public static final byte _FULLNAME = 1;

  public static final byte _NAMERELATIVETOCRLISSUER = 2;

  public DistributionPointName()
  {
  }

  public DistributionPointName (byte type, Asn1Type val)
  {
    setElement (type, val);
  }

  /**
   * Filled by the static block: label 3 heads print output, 1 and 2 name the two options and 0 is
   * used when no option is set.
   */
  private static final String[] printLabels;
  static {
    String[] stringArrays = new String[4];
    int pos;
    int mod;

    // recover the print labels
    char[] chars0 = "".toCharArray();
    pos = 0;
    if (pos < chars0.length) do {
      mod = pos % 5;
      chars0[pos] = (char) (chars0[pos] ^ (mod == 0 ? 23 : mod == 1 ? 97 : mod == 2 ? 41 : mod == 3 ? 45 : 79));
      pos++;
    } while (pos < chars0.length);
    stringArrays[0] = new String(chars0).intern();

    char[] chars1 = "".toCharArray();
    pos = 0;
    if (pos < chars1.length) do {
      mod = pos % 5;
      chars1[pos] = (char) (chars1[pos] ^ (mod == 0 ? 23 : mod == 1 ? 97 : mod == 2 ? 41 : mod == 3 ? 45 : 79));
      pos++;
    } while (pos < chars1.length);
    stringArrays[1] = new String(chars1).intern();

    char[] chars2 = "".toCharArray();
    pos = 0;
    if (pos < chars2.length) do {
      mod = pos % 5;
      chars2[pos] = (char) (chars2[pos] ^ (mod == 0 ? 23 : mod == 1 ? 97 : mod == 2 ? 41 : mod == 3 ? 45 : 79));
      pos++;
    } while (pos < chars2.length);
    stringArrays[2] = new String(chars2).intern();

    char[] chars3 = "".toCharArray();
    pos = 0;
    if (pos < chars3.length) do {
      mod = pos % 5;
      chars3[pos] = (char) (chars3[pos] ^ (mod == 0 ? 23 : mod == 1 ? 97 : mod == 2 ? 41 : mod == 3 ? 45 : 79));
      pos++;
    } while (pos < chars3.length);
    stringArrays[3] = new String(chars3).intern();

    printLabels = stringArrays;
    setKey(ConstructedTypeKey.KEY);
  }

  public void decode
    (Asn1BerDecodeBuffer _b, boolean _explicit, int _tlen)
    throws Asn1Exception, IOException
  {
    // Reads the shared flag from AlgorithmIdentifier, so one setting governs checking in both
    // classes.
    boolean skipChecks = AlgorithmIdentifier.skipChecks;
    Asn1Tag _t = new Asn1Tag();
    int _expLen = 0, _decLen = 0;

    _decLen = 0;
    _b.mark(8);
    // The tag and length are always read from the buffer, whatever _explicit and _tlen say,
    // because the choice is told apart only by this tag; DistributionPoint's own [0] therefore
    // wraps this tag rather than replacing it.
    _expLen = _b.decodeTagAndLength (_t);
    _decLen = _b.getByteCount();

    try
      {
      choice:
        {
    // context-specific class (0x80), constructed form (0x20), tag [0]
    if (_t.equals (
          (short)0x80,
         (short)0x20, 0))
      {
        GeneralNames _x0 = new GeneralNames();
        {
          // The option body is decoded without its own tag, bounded by the length taken from the
          // context tag.
          _x0.decode(_b, false, _expLen);
          setElement (_FULLNAME, _x0);
        }
        if (!skipChecks) 
          break choice;
      }
    
    if (_t.equals (
          (short)0x80,
         (short)0x20, 1))
      {
        RelativeDistinguishedName _x0 = new RelativeDistinguishedName();
        {
          _x0.decode(_b, false, _expLen);
          setElement (_NAMERELATIVETOCRLISSUER, _x0);
        }
        if (!skipChecks) 
          break choice;
      }
    
        // Reached when the tag is neither [0] nor [1] constructed, for example a primitive [0].
        throw new Asn1InvalidChoiceOptionException (_b, _t);
        }
      }
    catch (Asn1Exception _e) {
      
       throw _e ;
       }

    // _decLen started at the byte count taken just after the tag header, so this gives only the
    // content bytes consumed.
    _decLen = _b.getByteCount() - _decLen;

    // Rejects content whose consumed size differs from the declared length, unless the length read
    // is -9999.
    if (_expLen != -9999 && _expLen != _decLen)
    {
      
      throw new Asn1InvalidLengthException();
    }

    return ;
  }

  public int encode
    (Asn1BerEncodeBuffer _b, boolean _explicit)
    throws Asn1Exception
  {
    boolean skipChecks = AlgorithmIdentifier.skipChecks;
    int _bytes = 0;
    int _len;
    
    // The cast in each case depends on setElement having stored the matching type for that
    // choiceID, as set_fullName and set_nameRelativeToCRLIssuer do.
    switch (choiceID) {
    case _FULLNAME:
      
       _len = ((GeneralNames) getElement()).encode(_b, false);
       // The context tag is written after the body because the buffer fills backwards; it always
       // goes out, regardless of _explicit.
       _bytes += _len + _b.encodeTagAndLength (
         (short)0x80,
       (short)0x20, 0, _len);
      
      if (!skipChecks) break;

    case _NAMERELATIVETOCRLISSUER:
      
       _len = ((RelativeDistinguishedName) getElement()).encode(_b, false);
       _bytes += _len + _b.encodeTagAndLength (
         (short)0x80,
       (short)0x20, 1, _len);
      
      if (!skipChecks) break;

    default:
      throw new Asn1InvalidChoiceOptionException();
    }
    
    return _bytes;
  }

  /**
   * Turns choiceID into a print label; an unset or unknown ID falls back to label 0 and does not
   * throw.
   */
  public String getElemName()
  {
    switch (choiceID) {
    case _FULLNAME:
      return printLabels[1];

    case _NAMERELATIVETOCRLISSUER:
      return printLabels[2];

    default:
      return printLabels[0];
    }
  }

  public void print (PrintStream _o, String _n, int _level)
  {
    indent(_o, _level); _o.println (_n + printLabels[3]);
    
    String elemName = getElemName();
    // A choice with no element prints only the heading and the closing blank line.
    if (element != null)
      {
        element.print(_o, elemName, _level + 1);
      }

    indent (_o, _level); _o.println ("");
  }
  public void set_fullName(GeneralNames val)
  {
    setElement (_FULLNAME, val);
  }

  public void set_nameRelativeToCRLIssuer(RelativeDistinguishedName val)
  {
    setElement (_NAMERELATIVETOCRLISSUER, val);
  }

}
