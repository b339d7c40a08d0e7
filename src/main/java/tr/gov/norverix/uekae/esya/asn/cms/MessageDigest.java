/*
 * Wraps an ASN.1 OCTET STRING that carries message digest bytes. The constructors accept a whole
 * array, a slice given by offset and length, or a string form that the base class parses and may
 * reject with Asn1ValueParseException. The key is set through setKey once at class load, and
 * decode and encode only delegate to the octet-string base.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1ValueParseException;

import java.io.IOException;

  public class MessageDigest
  extends Asn1OctetString
  {
    public MessageDigest ()
    {
      super();
    }
    public MessageDigest (byte[] b)
    {
      super(b);
    }
    public MessageDigest (byte[] b, int offset, int len)
    {
      super(b, offset, len);
    }
    public MessageDigest (String s) throws Asn1ValueParseException
    {
      super(s);
    }
    private static final long serialVersionUID = 55L;
    static
    {
      setKey(CertificateKeys.key);
    }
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
