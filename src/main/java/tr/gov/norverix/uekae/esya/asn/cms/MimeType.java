/*
 * A UTF8String holding a MIME type name, with construction, BER decoding and encoding all handed
 * to the runtime's base class. The key is registered once at class load.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1UTF8String;

import java.io.IOException;

  public class MimeType
  extends Asn1UTF8String
  {
    public MimeType ()
    {
      super();
    }
    public MimeType (String s)
    {
      super(s);
    }
    private static final long serialVersionUID = 55L;
    static
    {
      setKey(KeyConstants.key);
    }
    /**
     * This override adds nothing, so the content and length checks are those of the base
     * UTF8String decoder.
     */
    public void decode (Asn1BerDecodeBuffer decoder, boolean explicit, int implicitLen)
    throws Asn1Exception, IOException
    {
      super.decode(decoder, explicit, implicitLen);
    }
  	public int encode(Asn1BerEncodeBuffer reverseOS, boolean explicit)
    throws Asn1Exception
    {
      return super.encode(reverseOS, explicit);
    }
  
  }
