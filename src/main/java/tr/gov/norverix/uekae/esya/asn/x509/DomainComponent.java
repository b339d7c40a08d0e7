/*
 * Holds one IA5String value whose BER encoding and decoding are handed unchanged to the library
 * base class. The static block registers the class under the string-type key when it loads.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1IA5String;

import java.io.IOException;

public class DomainComponent extends Asn1IA5String
{
  private static final long  serialVersionUID      = 55L;

  static {
    setKey(StringTypeKey.KEY);
  }

  public DomainComponent ()
  {
  }

  public DomainComponent (String val)
  {
    super (val);
  }

  /**
   * Adds nothing to the base decode; _explicit controls whether the tag is matched as well.
   */
  public void decode
    (Asn1BerDecodeBuffer _b, boolean _explicit, int _tlen)
    throws Asn1Exception, IOException
  {
    super.decode (_b, _explicit, _tlen);
  }

  public int encode
    (Asn1BerEncodeBuffer _b, boolean _explicit)
    throws Asn1Exception
  {
    return super.encode (_b, _explicit);
  }
}
