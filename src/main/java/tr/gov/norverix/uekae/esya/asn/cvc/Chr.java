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
 * Chr ::= [APPLICATION 32] OCTET STRING
 * </pre>
 *
 *     
 */
public class Chr extends Asn1OctetString 
{

  static {
    setKey(CvcKeys.KEY);
  }
  private static final long serialVersionUID = 55L;
  /**
   * A tag value that can be used to identify values of this class.
   */
  public static final Asn1Tag TAG = new Asn1Tag((short)64, (short)0, 32);
  public Chr () {
  }
  public Chr (String value)
    throws Asn1ValueParseException
  {
    super (value);
  }
  public Chr (byte[] value) {
    super (value);
  }
  public Chr (byte[] value, int valueIndex, int encodedLen) {
    super (value, valueIndex, encodedLen);
  }
  public void decode (Asn1BerDecodeBuffer _b, boolean implicit, int explicitLen)
    throws Asn1Exception, IOException
  {
    // Tag [APPLICATION 32] takes two bytes, 0x5F 0x20, because numbers above 30 use the long form.
    // It is matched whatever implicit says.
    int len = matchTag (_b, (short)64, (short)0, 32);
    super.decode (_b, false, len);
  }
  public int encode (Asn1BerEncodeBuffer _b, boolean _explicit)
    throws Asn1Exception
  {
    // Contents go first because their length sizes the prefix, and the returned count includes
    // that prefix. _explicit has no effect.
    int _etLen = super.encode (_b, false);
    _etLen += _b.encodeTagAndLength ((short)64, (short)0, 32, _etLen);
    return _etLen;
  }
}
