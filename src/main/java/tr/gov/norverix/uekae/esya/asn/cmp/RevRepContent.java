/*
 * Holds a revocation response as a SEQUENCE: a required status followed by an optional revCerts
 * under context tag [0] and optional crls under context tag [1]. encode writes crls, then
 * revCerts, then status into a buffer that fills backward, so the bytes come out as status,
 * revCerts, crls. decode resets all three fields through init and requires status first. It takes
 * each optional part only if its tag comes next, and it rejects a later repeat of any known tag.
 * print dumps whichever fields are set, one level below the header line.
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

@SuppressWarnings("all")
public class RevRepContent extends Asn1Type
{
  public RevRepContent()
  {
    init();
  }

  public RevRepContent(
      tr.gov.norverix.uekae.esya.asn.cmp.RevRepContent_status value0
      )
  {
    status = value0;
  }

  public RevRepContent(
      tr.gov.norverix.uekae.esya.asn.cmp.RevRepContent_status value0, 
      tr.gov.norverix.uekae.esya.asn.cmp.RevRepContent_revCerts value1, 
      tr.gov.norverix.uekae.esya.asn.cmp.RevRepContent_crls value2
      )
  {
    status = value0;
    revCerts = value1;
    crls = value2;
  }

  public int encode(Asn1BerEncodeBuffer _aBuf, boolean _explicit) 
    throws Asn1Exception 
  {
    int _aLen = 0;

    if (crls != null)
    {
      _aLen +=
        crls.encode(_aBuf, true);
    }

    if (revCerts != null)
    {
      _aLen +=
        revCerts.encode(_aBuf, true);
    }

    if (status != null)
    {
      _aLen +=
        status.encode(_aBuf, true);
    }
    else
    {
      // status is the only required component, and when it is null this throws after any crls or
      // revCerts bytes have already been written.
      throw new Asn1MissingRequiredException(messages[4]);
    }

    if (_explicit)
    {
      // The count includes the SEQUENCE header only when _explicit is true; a caller that passes
      // false must write its own tag around the content.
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

    // Resetting first means a reused object never keeps optional fields from an earlier decode
    // when the new input omits them.
    init();

    Asn1BerDecodeContext _aCtxt = new Asn1BerDecodeContext(_aBuf, _aLen);
    IntHolder _aRLen1 = new IntHolder();
    Asn1Tag _aTag = null;

    // The first element must be a universal constructed SEQUENCE, which is taken as status; any
    // other first tag fails as a missing required component.
    if (_aCtxt.matchElemTag(
      (short) 0,
      (short) 0x20,
      16,
      _aRLen1,
      false))
    {
            status = new RevRepContent_status();
      status.decode(_aBuf, true, _aRLen1.value);
    }
    else
    {
      throw new Asn1MissingRequiredException(
        _aBuf,
        messages[5]);
    }

    // Class 128 with form 0x20 is a constructed context-specific tag. Tag [0] selects revCerts
    // here, and decode is called with explicit true so that the component reads its own outer tag.
    if (_aCtxt.matchElemTag(
      (short) 128,
      (short) 0x20,
      0,
      _aRLen1,
      false))
    {
            revCerts = new RevRepContent_revCerts();
      revCerts.decode(_aBuf, true, _aRLen1.value);
    }

    // This is checked only after revCerts, so crls may appear with or without revCerts, but only
    // after it.
    if (_aCtxt.matchElemTag(
      (short) 128,
      (short) 0x20,
      1,
      _aRLen1,
      false))
    {
            crls = new RevRepContent_crls();
      crls.decode(_aBuf, true, _aRLen1.value);
    }

    // A known tag left after the accepted components means a duplicate or misplaced element. For
    // example, [1] followed by [0] passes the [0] check unmatched, decodes crls, and then leaves
    // the [0] to raise Asn1SeqOrderException.
    if (!_aCtxt.expired())
    {
      _aTag = _aBuf.peekTag();
      if (_aTag.equals(
        (short) 0, (short) 0x20, 16) ||
          _aTag.equals(
        (short) 128, (short) 0x20, 0) ||
        _aTag.equals(
        (short) 128, (short) 0x20, 1))
      {
        throw new Asn1SeqOrderException();
      }
    }
  }

  public void print(java.io.PrintStream _aOut, String _aTitle, int _aLevel) 
  {
    indent(_aOut, _aLevel);
    _aOut.println(_aTitle + messages[2]);

    if (status != null)
    {
      status.print(_aOut, messages[1], _aLevel + 1);
    }

    if (revCerts != null)
    {
      revCerts.print(_aOut, messages[3], _aLevel + 1);
    }

    if (crls != null)
    {
      crls.print(_aOut, messages[0], _aLevel + 1);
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
 /**4**/   unmask("".toCharArray()).intern(),
 /**5**/   unmask("".toCharArray()).intern()
    };

    // Stored strings are XOR-masked with a key that repeats every five characters
    private static String unmask(char[] chars)
    {
        for (int i = 0; i < chars.length; i++)
        {
            int k = i % 5;
            chars[i] = (char) (chars[i] ^ (k == 0 ? 39 : k == 1 ? 23 : k == 2 ? 74 : k == 3 ? 119 : 108));
        }
        return new String(chars);
    }

    static 
    {
        com.objsys.asn1j.runtime.Asn1Type.setKey(tr.gov.norverix.uekae.esya.asn.cmp.CmpKeys.key);

    }
  public void init()
  {
    status = null;
    revCerts = null;
    crls = null;
  }

  private static final long serialVersionUID = 55;
    public tr.gov.norverix.uekae.esya.asn.cmp.RevRepContent_crls crls;
    public tr.gov.norverix.uekae.esya.asn.cmp.RevRepContent_status status;
    public tr.gov.norverix.uekae.esya.asn.cmp.RevRepContent_revCerts revCerts;
}
