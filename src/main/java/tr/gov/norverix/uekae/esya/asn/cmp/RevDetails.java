/*
 * Holds one revocation request entry as a BER SEQUENCE: a required CertTemplate followed by
 * optional Extensions. encode writes the components last to first into a buffer that fills from
 * the end, then adds the SEQUENCE header when asked. decode reads them front to back after
 * clearing both fields through init. Both directions fail when certDetails is absent.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;

import tr.gov.norverix.uekae.esya.asn.crmf.CertTemplate;
import tr.gov.norverix.uekae.esya.asn.x509.Extensions;

@SuppressWarnings("all")
public class RevDetails extends Asn1Type
{
  public RevDetails()
  {
    init();
  }

  public RevDetails(
      CertTemplate value0
      )
  {
    certDetails = value0;
  }

  public RevDetails(
      CertTemplate value0, 
      tr.gov.norverix.uekae.esya.asn.x509.Extensions value1
      )
  {
    certDetails = value0;
    crlEntryDetails = value1;
  }

  public int encode(Asn1BerEncodeBuffer _aBuf, boolean _explicit) 
    throws Asn1Exception 
  {
    int _aLen = 0;

    // Extensions are written before the template because the buffer fills backward, so in the
    // output they follow certDetails, in the order decode expects.
    if (crlEntryDetails != null)
    {
      _aLen += crlEntryDetails.encode(_aBuf, true);
    }

    if (certDetails != null)
    {
      _aLen +=
        certDetails.encode(_aBuf, true);
    }
    else
    {
      // The template is required; when it is null, this throws after any extension bytes have
      // already gone into the buffer.
      throw new Asn1MissingRequiredException(messages[1]);
    }

    // With _explicit false the caller writes its own tag, so only the content length is counted;
    // otherwise the SEQUENCE tag and length bytes are added to the total.
    if (_explicit)
    {
      _aLen += _aBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, _aLen);
    }

    return _aLen;
  }

  public void decode(Asn1BerDecodeBuffer _aBuf, boolean _explicit, int implicitTagCode) 
    throws Asn1Exception, IOException 
  {
    int _aLen;

    if (_explicit)
    {
      _aLen = matchTag(_aBuf, Asn1Tag.SEQUENCE);
    }
    else
    {
      _aLen = implicitTagCode;
    }

    // Clearing first keeps a reused object from carrying an old crlEntryDetails into input that
    // lacks one.
    init();

    Asn1BerDecodeContext _aCtxt = new Asn1BerDecodeContext(_aBuf, _aLen);
    IntHolder _aRLen1 = new IntHolder();
    Asn1Tag _aTag = null;

    // Class 0, form 0x20 and tag 16 is a constructed universal SEQUENCE; the first one in the
    // content must be the template.
    if (_aCtxt.matchElemTag(
      (short) 0,
      (short) 0x20,
      16,
      _aRLen1,
      false))
    {
            certDetails = new CertTemplate();
      certDetails.decode(_aBuf, true, _aRLen1.value);
    }
    else
    {
      throw new Asn1MissingRequiredException(
        _aBuf,
        messages[0]);
    }

    // The extensions carry the same SEQUENCE tag, so only their position tells them apart: a
    // second SEQUENCE after the template becomes crlEntryDetails.
    if (_aCtxt.matchElemTag(
      (short) 0,
      (short) 0x20,
      16,
      _aRLen1,
      false))
    {
            crlEntryDetails = new tr.gov.norverix.uekae.esya.asn.x509.Extensions();
      crlEntryDetails.decode(_aBuf, true, _aRLen1.value);
    }

    // A further SEQUENCE here would be a third component with a known tag, so it is reported as
    // out of order; other trailing tags are not rejected here.
    if (!_aCtxt.expired())
    {
      _aTag = _aBuf.peekTag();
      if (_aTag.equals(
        (short) 0, (short) 0x20, 16))
      {
        throw new Asn1SeqOrderException();
      }
    }
  }

  public void print(java.io.PrintStream _aOut, String _aTitle, int _aLevel) 
  {
    indent(_aOut, _aLevel);
    _aOut.println(_aTitle + messages[4]);

    if (certDetails != null)
    {
      certDetails.print(_aOut, messages[3], _aLevel + 1);
    }

    if (crlEntryDetails != null)
    {
      crlEntryDetails.print(_aOut, messages[2], _aLevel + 1);
    }

    indent(_aOut, _aLevel);
    _aOut.println("");
  }
  
    private static final String[] messages =
    {
 /**0**/   unmask("".toCharArray()).intern(),
 /**1**/   unmask("".toCharArray()).intern(),
 /**2**/   unmask("".toCharArray()).intern(),
 /**3**/   unmask("".toCharArray()).intern(),
 /**4**/   unmask("".toCharArray()).intern()
    };

    // Stored strings are XOR-masked with a key that repeats every five characters
    private static String unmask(char[] chars)
    {
        for (int i = 0; i < chars.length; i++)
        {
            int k = i % 5;
            chars[i] = (char) (chars[i] ^ (k == 0 ? 15 : k == 1 ? 92 : k == 2 ? 8 : k == 3 ? 80 : 62));
        }
        return new String(chars);
    }

    static 
    {
        com.objsys.asn1j.runtime.Asn1Type.setKey(tr.gov.norverix.uekae.esya.asn.cmp.CmpKeys.key);

    }
  public void init()
  {
    certDetails = null;
    crlEntryDetails = null;
  }

  private static final long serialVersionUID = 55;
    public CertTemplate certDetails;
    public Extensions crlEntryDetails;
}
