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
 * AlgId ::= [UNIVERSAL 6] IMPLICIT OCTET STRING
 * </pre>
 *
 *     
 */
public class AlgId extends Asn1OctetString 
{

  static {
    setKey(CvcKeys.KEY);
  }
  private static final long serialVersionUID = 55L;
  /**
   * A tag value that can be used to identify values of this class.
   */
  public static final Asn1Tag TAG = new Asn1Tag((short)0, (short)0, 6);
  public AlgId () {
  }
  public AlgId (String value)
    throws Asn1ValueParseException
  {
    super (value);
  }
  public AlgId (byte[] value) {
    super (value);
  }
  public AlgId (byte[] value, int valueIndex, int encodedLen) {
    super (value, valueIndex, encodedLen);
  }
  public void decode (Asn1BerDecodeBuffer _b, boolean implicit, int explicitLen)
    throws Asn1Exception, IOException
  {
    // The universal 6 tag (the byte 0x06) is always matched here, whatever implicit says. Its
    // length bounds the octet decode, so the buffer must sit at the tag.
    int len = matchTag (_b, (short)0, (short)0, 6);
    super.decode (_b, false, len);
  }
  public int encode (Asn1BerEncodeBuffer _b, boolean _explicit)
    throws Asn1Exception
  {
    // Contents go first because their length sizes the prefix. _explicit has no effect, so the tag
    // is always written.
    int _etLen = super.encode (_b, false);
    _etLen += _b.encodeTagAndLength ((short)0, (short)0, 6, _etLen);
    return _etLen;
  }
}
