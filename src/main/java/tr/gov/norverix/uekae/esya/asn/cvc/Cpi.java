/*
 * Encodes and decodes a single-byte octet string tagged [APPLICATION 41] in BER. The size check
 * runs in both directions: decode reads the full content first and then rejects it, while encode
 * rejects the value before writing anything. Exception text comes from the messages table, which a
 * static initializer builds when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.cvc;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1ValueParseException;

import java.io.IOException;

/**
 * <p>This class represents the ASN.1 
 * <code>OCTET STRING</code> type.
 * </p>
 *
 * <br>ASN.1 Definition:<br>
 * <pre>
 * Cpi ::= [APPLICATION 41] OCTET STRING (SIZE(1))
 * </pre>
 *
 *     
 */
public class Cpi extends Asn1OctetString 
{

  static {
    setKey(CvcKeys.KEY);
  }
  private static final long serialVersionUID = 55L;
  /**
   * A tag value that can be used to identify values of this class.
   */
  public static final Asn1Tag TAG = new Asn1Tag((short)64, (short)0, 41);
  public Cpi () {
  }
  public Cpi (String value)
    throws Asn1ValueParseException
  {
    super (value);
  }
  public Cpi (byte[] value) {
    super (value);
  }
  public Cpi (byte[] value, int valueIndex, int encodedLen) {
    super (value, valueIndex, encodedLen);
  }
  public void decode (Asn1BerDecodeBuffer _b, boolean implicit, int explicitLen)
    throws Asn1Exception, IOException
  {
    // The tag is always matched here and the implicit and explicitLen arguments are ignored, so
    // the caller can never suppress the tag; the returned content length drives super.decode.
    int len = matchTag (_b, (short)64, (short)0, 41);
    try {
      super.decode (_b, false, len);
      {
        // The length is checked only after the content is consumed, so a two-byte value is read
        // fully and then rejected with 2 carried in the exception.
        int _strLen = getLength ();
        if (_strLen != 1) {
          throw new Asn1ConsVioException (
            messages[1],
            _strLen);
        }
      }
    }
    catch (Asn1Exception e) {
      throw e;
    }
  }
  public int encode (Asn1BerEncodeBuffer _b, boolean _explicit)
    throws Asn1Exception
  {
    {
      // Checking before super.encode means a wrong-length value leaves the buffer unchanged.
      int _strLen = getLength ();
      if (_strLen != 1) {
        throw new Asn1ConsVioException (
          messages[0],
          _strLen);
      }
    }
    // The encode buffer writes backwards, so the content goes first and the tag and length are
    // prepended; one content byte plus the two-byte tag 5F 29 and length 01 gives 4.
    int _etLen = super.encode (_b, false);
    _etLen += _b.encodeTagAndLength ((short)64, (short)0, 41, _etLen);
    return _etLen;
  }
  static private final String[] messages;
  static {
    // Each entry is built by XORing every character with a repeating five-character key; entry 0
    // is used by encode and entry 1 by decode.
    String[] s = new String[2];
    
    char[] c0 = "8,Zm{1.ZI6v".toCharArray();
    int cIndex00=c0.length;
    if (c0.length>0)
      for (int cindex0 = 0; cindex0 < cIndex00; cindex0++) {
        c0[cindex0] ^= (char)("_I.!\u001e".charAt(cindex0%5));
      }
    String obj00 = new String(c0);
    obj00=obj00.intern();
    s[0] =obj00 ;
    
    char[] c1 = "8,Zm{1.ZI6v".toCharArray();
    int cIndex01=c1.length;
    if (c1.length>0)
      for (int cindex1 = 0; cindex1 < cIndex01; cindex1++) {
        c1[cindex1] ^= (char)("_I.!\u001e".charAt(cindex1%5));
      }
    String obj01 = new String(c1);
    obj01=obj01.intern();
    s[1] =obj01 ;
    messages=s;
  }
}
