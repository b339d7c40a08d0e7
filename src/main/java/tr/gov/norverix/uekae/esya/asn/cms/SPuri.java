/*
 * Defines an IA5String subtype whose decode and encode pass the same tagging flag and length
 * straight to the base class, so it differs from the base only in its type and in the key it sets
 * once at class load.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1IA5String;

import java.io.IOException;

public class SPuri extends Asn1IA5String
{
  private static final long serialVersionUID = 55L;

  static
  {
    setKey(KeyConstants.KEY);
  }

  public SPuri()
  {
      super();
  }

  public SPuri(String value)
  {
      super(value);
  }

  public void decode(Asn1BerDecodeBuffer pBuffer, boolean explicititlyTagged, int elmtLen) throws Asn1Exception, IOException
  {
      super.decode(pBuffer, explicititlyTagged, elmtLen);
  } // decode

  public int encode(Asn1BerEncodeBuffer pBuffer, boolean explicitlyTag) throws Asn1Exception
  {
      return (super.encode(pBuffer, explicitlyTag));
  } // encode

}
