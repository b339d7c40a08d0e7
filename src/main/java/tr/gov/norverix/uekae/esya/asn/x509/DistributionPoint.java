/*
 * Maps a DistributionPoint SEQUENCE to and from BER, holding three optional fields that carry
 * context tags [0] constructed, [1] primitive and [2] constructed. decode clears the fields
 * through init, then reads each tag that is present, in ascending order, and hands its content to
 * the field type with the field's own tag suppressed. encode walks the fields in reverse and sums
 * the bytes written. equals, hashCode and print all treat a null field as absent.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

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

public class DistributionPoint extends Asn1Type
{
  private static final long  serialVersionUID      = 55L;

  /**
   * A null field means the element is absent, so decode leaves it null and encode writes nothing
   * for it.
   */
  public DistributionPointName distributionPoint;
  public ReasonFlags reasons;
  public GeneralNames cRLIssuer;

 /* initialize the Asn1Object */
  public DistributionPoint()
  {
    init();
  }

  /**
   * Stores the arguments directly without calling init; pass null for any element that should be
   * left out of the encoding.
   */
  public DistributionPoint
    (DistributionPointName distributionPoint_,
     ReasonFlags reasons_,
     GeneralNames cRLIssuer_)
  {
    distributionPoint = distributionPoint_;
    reasons = reasons_;
    cRLIssuer = cRLIssuer_;
  }

  /**
   * Filled once by the static block and read only by print: index 0 heads the block, and 3, 2 and
   * 1 label the three fields.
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
      chars0[pos] = (char) (chars0[pos] ^ (mod == 0 ? 9 : mod == 1 ? 10 : mod == 2 ? 89 : mod == 3 ? 67 : 127));
      pos++;
    } while (pos < chars0.length);
    stringArrays[0] = new String(chars0).intern();

    char[] chars1 = "".toCharArray();
    pos = 0;
    if (pos < chars1.length) do {
      mod = pos % 5;
      chars1[pos] = (char) (chars1[pos] ^ (mod == 0 ? 9 : mod == 1 ? 10 : mod == 2 ? 89 : mod == 3 ? 67 : 127));
      pos++;
    } while (pos < chars1.length);
    stringArrays[1] = new String(chars1).intern();

    char[] chars2 = "".toCharArray();
    pos = 0;
    if (pos < chars2.length) do {
      mod = pos % 5;
      chars2[pos] = (char) (chars2[pos] ^ (mod == 0 ? 9 : mod == 1 ? 10 : mod == 2 ? 89 : mod == 3 ? 67 : 127));
      pos++;
    } while (pos < chars2.length);
    stringArrays[2] = new String(chars2).intern();

    char[] chars3 = "".toCharArray();
    pos = 0;
    if (pos < chars3.length) do {
      mod = pos % 5;
      chars3[pos] = (char) (chars3[pos] ^ (mod == 0 ? 9 : mod == 1 ? 10 : mod == 2 ? 89 : mod == 3 ? 67 : 127));
      pos++;
    } while (pos < chars3.length);
    stringArrays[3] = new String(chars3).intern();

    printLabels = stringArrays;
    // Registers this class under the constructed-type key when the class is loaded.
    setKey(ConstructedTypeKey.KEY);
  }

  public void decode
    (Asn1BerDecodeBuffer _b, boolean _matchTag, int _tsize)
    throws Asn1Exception, IOException
  {
    int seqexplen, seqcomplen;

    // With _matchTag false the caller has already read the SEQUENCE tag and passes its length in
    // _tsize.
    if (_matchTag) {
      try {
        seqexplen = matchTag (_b, Asn1Tag.SEQUENCE);
      }
      catch (Asn1Exception _ex) {
        
        throw _ex;
      }
    } else {
      seqexplen = _tsize;
    }
    
    // Clears any fields left from an earlier decode, so a field missing from this input does not
    // keep a stale value.
    init();
    Asn1BerDecodeContext _c =
      new Asn1BerDecodeContext (_b, seqexplen);
    IntHolder _ih = new IntHolder();

    // context-specific class (0x80), constructed form (0x20), tag [0]
    if (_c.matchElemTag(
          (short)0x80,
         (short)0x20, 0, _ih, true)) {
      seqcomplen = _b.getByteCount();
      distributionPoint = new DistributionPointName();
      
      // Passing false tells the child not to read its own tag, since the context tag [0] stands in
      // for it; _ih.value bounds the content.
      distributionPoint.decode(_b, false, _ih.value);
    
      // Compares the bytes actually consumed with the length in the tag header and rejects a
      // mismatch, except when the length is -9999, for which the check is skipped.
      if (_b.getByteCount() - seqcomplen != _ih.value &&
           _ih.value != -9999)
      	try
        {
  	  throw new Asn1InvalidLengthException();
  	}
  	catch (Asn1Exception _ex)
  	{
  	  throw _ex;
      	}
    }
    
    // Tag [1] is matched in primitive form (0x0), unlike [0] and [2], which are constructed.
    if (_c.matchElemTag(
          (short)0x80,
         (short)0x0, 1, _ih, true)) {
      seqcomplen = _b.getByteCount();
      reasons = new ReasonFlags();
      
      reasons.decode(_b, false, _ih.value);
    
      if (_b.getByteCount() - seqcomplen != _ih.value &&
           _ih.value != -9999)
      	try
        {
  	  throw new Asn1InvalidLengthException();
  	}
  	catch (Asn1Exception _ex)
  	{
  	  throw _ex;
      	}
    }
    
    if (_c.matchElemTag(
          (short)0x80,
         (short)0x20, 2, _ih, true)) {
      seqcomplen = _b.getByteCount();
      cRLIssuer = new GeneralNames();
      
      cRLIssuer.decode(_b, false, _ih.value);
    
      if (_b.getByteCount() - seqcomplen != _ih.value &&
           _ih.value != -9999)
      	try
        {
  	  throw new Asn1InvalidLengthException();
  	}
  	catch (Asn1Exception _ex)
  	{
  	  throw _ex;
      	}
    }
    
    // When bytes remain in the sequence and the next tag is [0], [1] or [2], that element arrived
    // out of order or twice, for example [1] followed by [0], so the sequence is rejected.
    if (!_c.expired())
      try
      {
        Asn1Tag _tag = _b.peekTag();
        if (_tag.equals (
              (short)0x80,
                     (short)0x20, 0) ||
              _tag.equals (
              (short)0x80,
                     (short)0x0, 1) ||
              _tag.equals (
              (short)0x80,
                     (short)0x20, 2))
          throw new Asn1SeqOrderException();
      }
      catch (Asn1Exception _ex)
      {
         throw _ex ;
      }
      
    return;
  }

  public int encode
    (Asn1BerEncodeBuffer _b, boolean _explicit)
    throws Asn1Exception
  {
    int _bytes = 0;
    int _len;
    
    // The fields are written last to first because the encode buffer fills from its end, so the
    // output still reads [0], [1], [2].
    if (cRLIssuer != null)
      {
        
        _len = cRLIssuer.encode(_b, false);

        // The total counts content plus header: 2 content bytes for reasons plus a 2-byte tag and
        // length header adds 4 to _bytes.
        _bytes += _len + _b.encodeTagAndLength (
          (short)0x80,
         (short)0x20, 2, _len);
        
      }
    
    if (reasons != null)
      {
        
        _len = reasons.encode(_b, false);

        _bytes += _len + _b.encodeTagAndLength (
          (short)0x80,
         (short)0x0, 1, _len);
        
      }
    
    if (distributionPoint != null)
      {
        
        _len = distributionPoint.encode(_b, false);

        _bytes += _len + _b.encodeTagAndLength (
          (short)0x80,
         (short)0x20, 0, _len);
        
      }
    

    // The SEQUENCE header wraps everything written above, so it must come last; with _explicit
    // false the caller writes its own tag.
    if (_explicit)
      _bytes += _b.encodeTagAndLength (Asn1Tag.SEQUENCE, _bytes);

    return _bytes;
  }

  /**
   * Two nulls in the same field compare as equal, and a null on one side only makes the objects
   * differ.
   */
  public boolean equals (Object obj)
  {
    if (this == obj)
      return true;

    if (!(obj instanceof DistributionPoint))
      return false;

    DistributionPoint c = (DistributionPoint) obj;

    if (distributionPoint == null) {
      if (c.distributionPoint != null)
	return false;
    } else if (!distributionPoint.equals (c.distributionPoint))
					return false;

    if (reasons == null) {
      if (c.reasons != null)
	return false;
    } else if (!reasons.equals (c.reasons))
					return false;

    if (cRLIssuer == null) {
      if (c.cRLIssuer != null)
	return false;
    } else if (!cRLIssuer.equals (c.cRLIssuer))
					return false;

    return true;
  }

  /**
   * Null fields are skipped instead of mixed in as zero, which keeps equal objects at equal hashes
   * but lets distinct field sets collide.
   */
  public int hashCode ()
  {
    int result = 1;

    if (distributionPoint != null) {
      result = 31 * result + distributionPoint.hashCode ();
    }
    if (reasons != null) {
      result = 31 * result + reasons.hashCode ();
    }
    if (cRLIssuer != null) {
      result = 31 * result + cRLIssuer.hashCode ();
    }
    return result;
  }

  /**
   * Resets every field to absent; decode relies on this before reading.
   */
  public void init()
  {
    distributionPoint = null;
    reasons = null;
    cRLIssuer = null;
  }

  /**
   * Prints the heading at _level, each present field one level deeper, then a blank line at the
   * starting indent.
   */
  public void print(PrintStream _o, String _n, int _level)
  {
    indent(_o, _level); _o.println (_n + printLabels[0]);
    
    if (distributionPoint != null)
      {
        distributionPoint.print(_o, printLabels[3], _level + 1);
      }
    
    if (reasons != null)
      {
        reasons.print(_o, printLabels[2], _level + 1);
      }
    
    if (cRLIssuer != null)
      {
        cRLIssuer.print(_o, printLabels[1], _level + 1);
      }

    indent (_o, _level); _o.println ("");
  }


}
