package tr.gov.norverix.uekae.esya.asn.cvc;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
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
 * Car ::= [APPLICATION 2] OCTET STRING
 * </pre>
 *
 *     
 */
public class Car extends Asn1OctetString 
{

  static {
    setKey(CvcKeys.KEY);
  }
  private static final long serialVersionUID = 55L;
  /**
   * A tag value that can be used to identify values of this class.
   */
  public static final Asn1Tag TAG = new Asn1Tag((short)64, (short)0, 2);
  public Car () {
  }
  public Car (String value)
    throws Asn1ValueParseException
  {
    super (value);
  }
  public Car (byte[] value) {
    super (value);
  }
  public Car (byte[] value, int valueIndex, int encodedLen) {
    super (value, valueIndex, encodedLen);
  }
  public void decode (Asn1BerDecodeBuffer _b, boolean implicit, int explicitLen)
    throws Asn1Exception, IOException
  {
    // Tag [APPLICATION 2], primitive, is the single byte 0x42 (0x40 | 2). It is matched whatever
    // implicit says, and its length bounds the contents.
    int len = matchTag (_b, (short)64, (short)0, 2);
    super.decode (_b, false, len);
  }
  public int encode (Asn1BerEncodeBuffer _b, boolean _explicit)
    throws Asn1Exception
  {
    // Contents go first because their length sizes the tag-and-length prefix. The returned count
    // covers both.
    int _etLen = super.encode (_b, false);
    _etLen += _b.encodeTagAndLength ((short)64, (short)0, 2, _etLen);
    return _etLen;
  }
}
