package tr.gov.norverix.uekae.esya.asn.esya;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1PrintableString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
* Asn yapisindan cevrilmistir.
* &lt;pre&gt;
* ESYAParametre ::= SEQUENCE {
*    paramName PrintableString,
*    paramValue OCTET STRING }
* &lt;/pre&gt;
*/
public class ESYAParametre extends Asn1Type {

	private static final long serialVersionUID = 55L;
	
	public Asn1PrintableString paramName;
	public Asn1OctetString paramValue;

  private static final String[] _familyCNames = {
    unmask ("VFh=\"pFv)*"),
    unmask ("VFh=\"hFw9"),
    unmask ("\u0006\\"),
    unmask ("VFh=\"hFw9"),
    unmask ("VFh=\"pFv)*"),
    unmask ("VFh=\"hFw9"),
    unmask ("VFh=\"pFv)*")
  };

  /**
  * Strings are stored XOR-masked with a repeating five-value key.
  */
  private static String unmask (String s) {
    char[] cs = s.toCharArray();
    for (int i = 0; i < cs.length; i++) {
      int k = i % 5;
      cs[i] = (char) (cs[i] ^ (k == 0 ? 38 : k == 1 ? 39 : k == 2 ? 26 : k == 3 ? 92 : 79));
    }
    return new String(cs).intern();
  }

  public ESYAParametre () {
    init();
  }

  public ESYAParametre (Asn1PrintableString paramName,
                          Asn1OctetString paramValue) {
    this.paramName = paramName;
    this.paramValue = paramValue;
  }

  public ESYAParametre (String paramName, byte[] paramValue) {
    this.paramName = new Asn1PrintableString (paramName);
    this.paramValue = new Asn1OctetString (paramValue);
  }

  public void decode(Asn1BerDecodeBuffer _dbuf,
                     boolean explicit,
                     int implicitLen)
    throws Asn1Exception, IOException {
    int len = implicitLen;
    boolean skipChecks = ESYASertifikaIptalTalep_islemTipi.skipChecks;
    Asn1Tag _tag0;

    if (explicit) {
      try {
        len = matchTag(_dbuf, Asn1Tag.SEQUENCE);
      }
      catch (Asn1Exception ex) {
        throw ex;
      }
    }

    init();
    Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_dbuf, len);
    IntHolder _lenHolder0 = new IntHolder ();

    try {
      if (_context.matchElemTag ((short)0, (short)0, 19, _lenHolder0, false) ) {
        paramName = new Asn1PrintableString ();
        paramName.decode (_dbuf, true, _lenHolder0.value);
        if (skipChecks)
          throw new Asn1MissingRequiredException (_dbuf, 
            _familyCNames[5]);
      }
      else
        throw new Asn1MissingRequiredException (_dbuf, 
          _familyCNames[5]);

      if (_context.matchElemTag ((short)0, (short)0, 4, _lenHolder0, false) ) {
        paramValue = new Asn1OctetString ();
        paramValue.decode (_dbuf, true, _lenHolder0.value);
        if (skipChecks)
          throw new Asn1MissingRequiredException (_dbuf, 
            _familyCNames[6]);
      }
      else
        throw new Asn1MissingRequiredException (_dbuf, 
          _familyCNames[6]);

      if (!_context.expired()) {
        _tag0 = _dbuf.peekTag ();
        if (_tag0.equals ((short)0, (short)0, 19) ||
            _tag0.equals ((short)0, (short)0, 4) )
          throw new Asn1SeqOrderException ();
      }
    }
    catch (Asn1Exception ex) {
      throw ex;
    }
  }

  public int encode(Asn1BerEncodeBuffer _ebuf, boolean explicit)
    throws Asn1Exception {
    int _bytes = 0;
    boolean skipChecks = ESYASertifikaIptalTalep_islemTipi.skipChecks;

    if (paramValue != null)
      _bytes += paramValue.encode(_ebuf, true);
    else
      try {
        throw new Asn1MissingRequiredException (_familyCNames[0]);
      }
      catch (Asn1Exception ex) {
        throw ex;
      }
    if (skipChecks) throw new Asn1MissingRequiredException (_familyCNames[0]);

    if (paramName != null)
      _bytes += paramName.encode(_ebuf, true);
    else
      try {
        throw new Asn1MissingRequiredException (_familyCNames[1]);
      }
      catch (Asn1Exception ex) {
        throw ex;
      }
    if (skipChecks) throw new Asn1MissingRequiredException (_familyCNames[1]);

    if (explicit) {
      _bytes += _ebuf.encodeTagAndLength(Asn1Tag.SEQUENCE, 
                                         _bytes);
    }
    return _bytes;
  }

  public void init() {
    paramName = null;
    paramValue = null;
  }

  public void print(PrintStream _ps, String _fname, int _level) {
    try {
      indent (_ps, _level);
      _ps.println (_fname + _familyCNames[2] );
      if (paramName != null)
        paramName.print (_ps, _familyCNames[3], _level + 1);
    }
    catch (Asn1MissingRequiredException ex) {
      throw ex;
    }
    try {
      if (paramValue != null)
        paramValue.print (_ps, _familyCNames[4], _level + 1);
    }
    catch (Asn1MissingRequiredException ex) {
      throw ex;
    }
    indent (_ps, _level);
    _ps.println ("}");
  }

  static {
    setKey (tr.gov.norverix.uekae.esya.asn.esya.KeyConstants.key);
  }

} // class ESYAParametre
