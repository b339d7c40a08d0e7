package tr.gov.norverix.uekae.esya.asn.cvc;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * <p>This class represents the ASN.1 
 * <code>SEQUENCE</code> type.
 * </p>
 *
 * <br>ASN.1 Definition:<br>
 * <pre>
 * Chat ::= [APPLICATION 76]  SEQUENCE {
 *           algId AlgId,
 *           discretionaryDO [APPLICATION 19] OCTET STRING (SIZE(1))
 *        }
 * </pre>
 *
 *     
 */
public class Chat extends Asn1Type 
{

  static {
    setKey(CvcKeys.KEY);
  }
  private static final long serialVersionUID = 55L;
  /**
   * A tag value that can be used to identify values of this class.
   */
  public static final Asn1Tag TAG = new Asn1Tag((short)64, (short)32, 76);
  public Chat () {
    init ();
  }
  public Chat (Asn1OctetString _algId, Asn1OctetString _discretionaryDO) {
    algId = _algId;
    discretionaryDO = _discretionaryDO;
  }
  public Chat (byte[] _algId, byte[] _discretionaryDO) {
    algId = new Asn1OctetString (_algId);
    discretionaryDO = new Asn1OctetString (_discretionaryDO);
  }
  public void decode (Asn1BerDecodeBuffer _b, boolean implicit, int explicitLen)
    throws Asn1Exception, IOException
  {
    int len = explicitLen;
    if (implicit) {
      try {
        len = matchTag (_b, TAG);
      }
      catch (Asn1Exception e) {
        throw e;
      }
    }
    init ();
    Asn1BerDecodeContext _bc = new Asn1BerDecodeContext (_b, len);
    IntHolder _il = new IntHolder ();
    if (_bc.matchElemTag ((short)0, (short)0, 6, _il, true)) {
      int _bcLen = _b.getByteCount ();
      algId = new Asn1OctetString ();
      algId.decode (_b, false, _il.value);      {
        int _decLen = _b.getByteCount () - _bcLen;
        if ((_decLen != _il.value) && (_il.value != -9999))
          throw new Asn1InvalidLengthException ();
      }
    } else {
      throw new Asn1MissingRequiredException (_b, messages[5]); 
    }
    if (_bc.matchElemTag ((short)64, (short)0, 19, _il, true)) {
      int _bcLen = _b.getByteCount ();
      try {
discretionaryDO = new Asn1OctetString ();
        discretionaryDO.decode (_b, false, _il.value);
        {
          int _strLen = discretionaryDO.getLength ();
          if (_strLen != 1) {
            throw new Asn1ConsVioException (
              messages[4],
              _strLen);
          }
        }      }
      catch (Asn1Exception e) {
        throw e;
      }
      {
        int _decLen = _b.getByteCount () - _bcLen;
        if ((_decLen != _il.value) && (_il.value != -9999))
          throw new Asn1InvalidLengthException ();
      }
    } else {
      throw new Asn1MissingRequiredException (_b, messages[3]); 
    }
    if (!_bc.expired ()) {
      Asn1Tag _t = _b.peekTag ();
      if ((_t.equals ((short)0, (short)0, 6)) ||
          (_t.equals ((short)64, (short)0, 19)))
        throw new Asn1SeqOrderException ();
    }
    if (implicit && len == -9999) {
      try {
        matchTag (_b, Asn1Tag.EOC);
      }
      catch (Asn1Exception e) {
        throw e;
      }
    }
  }
  public int encode (Asn1BerEncodeBuffer _b, boolean _explicit)
    throws Asn1Exception
  {
    int _encLen = 0;
    if (discretionaryDO != null) {
      {
        int _strLen = discretionaryDO.getLength ();
        if (_strLen != 1) {
          throw new Asn1ConsVioException (
            messages[0],
            _strLen);
        }
      }
      int _ecLen = discretionaryDO.encode (_b, false);
      _ecLen += _b.encodeTagAndLength ((short)64, (short)0, 19, _ecLen);
      _encLen += _ecLen;
    } else {
      throw new Asn1MissingRequiredException (
        messages[2]);
    }
    if (algId != null) {
      int _ecLen = algId.encode (_b, false);
      _ecLen += _b.encodeTagAndLength ((short)0, (short)0, 6, _ecLen);
      _encLen += _ecLen;
    } else {
      throw new Asn1MissingRequiredException (
        messages[1]);
    }
    if (_explicit)
      _encLen += _b.encodeTagAndLength (TAG, _encLen);
    return _encLen;
  }
  public void init () {
    algId = null;
    discretionaryDO = null;
  }
  public void print (PrintStream _ps, String _label, int _level) {
    try {
      indent (_ps, _level);
      _ps.println (_label + messages[7]);
      if (algId != null) {
        algId.print (_ps, messages[8], _level + 1);
      }
    }
    catch (Asn1InvalidLengthException e) {
      throw e;
    }
    try {
      if (discretionaryDO != null) {
        discretionaryDO.print (_ps, messages[6], _level + 1);
      }
    }
    catch (Asn1InvalidLengthException e) {
      throw e;
    }
    indent (_ps, _level);
    _ps.println ("}");
  }
  public Asn1OctetString algId;
  public Asn1OctetString discretionaryDO;
  static private final String[] messages;
  static {
    String[] s = new String[9];
    
    char[] c0 = "\bmA}Z\tp[qF\rvKZgBcWjd\tjUj@D-".toCharArray();
    int cIndex00=c0.length;
    if (c0.length>0)
      for (int cindex0 = 0; cindex0 < cIndex00; cindex0++) {
        c0[cindex0] ^= (char)("l\u00042\u001e(".charAt(cindex0%5));
      }
    String obj00 = new String(c0);
    obj00=obj00.intern();
    s[0] =obj00 ;
    
    char[] c1 = "\rhUWL".toCharArray();
    int cIndex01=c1.length;
    if (c1.length>0)
      for (int cindex1 = 0; cindex1 < cIndex01; cindex1++) {
        c1[cindex1] ^= (char)("l\u00042\u001e(".charAt(cindex1%5));
      }
    String obj01 = new String(c1);
    obj01=obj01.intern();
    s[1] =obj01 ;
    
    char[] c2 = "\bmA}Z\tp[qF\rvKZg".toCharArray();
    int cIndex02=c2.length;
    if (c2.length>0)
      for (int cindex2 = 0; cindex2 < cIndex02; cindex2++) {
        c2[cindex2] ^= (char)("l\u00042\u001e(".charAt(cindex2%5));
      }
    String obj02 = new String(c2);
    obj02=obj02.intern();
    s[2] =obj02 ;
    
    char[] c3 = "\bmA}Z\tp[qF\rvKZg".toCharArray();
    int cIndex03=c3.length;
    if (c3.length>0)
      for (int cindex3 = 0; cindex3 < cIndex03; cindex3++) {
        c3[cindex3] ^= (char)("l\u00042\u001e(".charAt(cindex3%5));
      }
    String obj03 = new String(c3);
    obj03=obj03.intern();
    s[3] =obj03 ;
    
    char[] c4 = "\bmA}Z\tp[qF\rvKZgBcWjd\tjUj@D-".toCharArray();
    int cIndex04=c4.length;
    if (c4.length>0)
      for (int cindex4 = 0; cindex4 < cIndex04; cindex4++) {
        c4[cindex4] ^= (char)("l\u00042\u001e(".charAt(cindex4%5));
      }
    String obj04 = new String(c4);
    obj04=obj04.intern();
    s[4] =obj04 ;
    
    char[] c5 = "\rhUWL".toCharArray();
    int cIndex05=c5.length;
    if (c5.length>0)
      for (int cindex5 = 0; cindex5 < cIndex05; cindex5++) {
        c5[cindex5] ^= (char)("l\u00042\u001e(".charAt(cindex5%5));
      }
    String obj05 = new String(c5);
    obj05=obj05.intern();
    s[5] =obj05 ;
    
    char[] c6 = "\bmA}Z\tp[qF\rvKZg".toCharArray();
    int cIndex06=c6.length;
    if (c6.length>0)
      for (int cindex6 = 0; cindex6 < cIndex06; cindex6++) {
        c6[cindex6] ^= (char)("l\u00042\u001e(".charAt(cindex6%5));
      }
    String obj06 = new String(c6);
    obj06=obj06.intern();
    s[6] =obj06 ;
    
    char[] c7 = "L\u007f".toCharArray();
    int cIndex07=c7.length;
    if (c7.length>0)
      for (int cindex7 = 0; cindex7 < cIndex07; cindex7++) {
        c7[cindex7] ^= (char)("l\u00042\u001e(".charAt(cindex7%5));
      }
    String obj07 = new String(c7);
    obj07=obj07.intern();
    s[7] =obj07 ;
    
    char[] c8 = "\rhUWL".toCharArray();
    int cIndex08=c8.length;
    if (c8.length>0)
      for (int cindex8 = 0; cindex8 < cIndex08; cindex8++) {
        c8[cindex8] ^= (char)("l\u00042\u001e(".charAt(cindex8%5));
      }
    String obj08 = new String(c8);
    obj08=obj08.intern();
    s[8] =obj08 ;
    messages=s;
  }
}
