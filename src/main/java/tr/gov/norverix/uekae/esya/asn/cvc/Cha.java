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
 * Cha ::= [APPLICATION 76] OCTET STRING
 * </pre>
 *
 *     
 */
public class Cha extends Asn1OctetString 
{

  static {
    setKey(CvcKeys.KEY);
  }
  private static final long serialVersionUID = 55L;
  /**
   * A tag value that can be used to identify values of this class.
   */
  public static final Asn1Tag TAG = new Asn1Tag((short)64, (short)0, 76);
  public Cha () {
  }
  public Cha (String value)
    throws Asn1ValueParseException
  {
    super (value);
  }
  public Cha (byte[] value) {
    super (value);
  }
  public Cha (byte[] value, int valueIndex, int encodedLen) {
    super (value, valueIndex, encodedLen);
  }
  public void decode (Asn1BerDecodeBuffer _b, boolean implicit, int explicitLen)
    throws Asn1Exception, IOException
  {
    // Number 76 is above 30, so the tag takes two bytes, 0x5F 0x4C. This is the primitive form;
    // Chat uses the same number in constructed form (0x7F 0x4C).
    int len = matchTag (_b, (short)64, (short)0, 76);
    super.decode (_b, false, len);
  }
  public int encode (Asn1BerEncodeBuffer _b, boolean _explicit)
    throws Asn1Exception
  {
    // The tag is always written, whatever _explicit says, and the contents go first.
    int _etLen = super.encode (_b, false);
    _etLen += _b.encodeTagAndLength ((short)64, (short)0, 76, _etLen);
    return _etLen;
  }
}
