/*
 * Holds a SEQUENCE OF ESYAKartAnahtar as a plain array and converts it to and from BER. decode
 * reads entries into a list until the sequence content is used up, then copies them into elements;
 * encode writes them back out and print lists them. Each loop stops after one element whenever the
 * shared skipChecks flag on ESYASertifikaIptalTalep_islemTipi is true.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;

/**
* Asn yapisindan cevrilmistir.
* &lt;pre&gt;
* ESYAKartAnahtarlari ::= SEQUENCE OF ESYAKartAnahtar
* &lt;/pre&gt;
*/
public class ESYAKartAnahtarlari extends Asn1Type {

	private static final long serialVersionUID = 55L;
	
	/**
	 * Null after the no-argument constructor; encode and getLength dereference it without a check,
	 * so it must be set before they are called.
	 */
	public ESYAKartAnahtar[] elements;

  public ESYAKartAnahtarlari () {
    elements = null;
  }

  public ESYAKartAnahtarlari (int n) {
   elements = new ESYAKartAnahtar [n];
  }

  public ESYAKartAnahtarlari (ESYAKartAnahtar[] val) {
    elements = val;
  }

  public void decode(Asn1BerDecodeBuffer _dbuf,
                     boolean explicit,
                     int implicitLen)
    throws Asn1Exception, IOException {
    // Without an explicit tag the caller supplies the content length; with one, matchTag checks
    // for SEQUENCE and takes the length from the header.
    int len = implicitLen;
    boolean skipChecks = ESYASertifikaIptalTalep_islemTipi.skipChecks;

    if (explicit) {
      try {
        len = matchTag(_dbuf, Asn1Tag.SEQUENCE);
      }
      catch (Asn1Exception ex) {
        throw ex;
      }
    }

    LinkedList<ESYAKartAnahtar> _list = new LinkedList<ESYAKartAnahtar>();
    Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_dbuf, len);
    ESYAKartAnahtar _kv0;

    while (!_context.expired()) {
      _kv0 = new ESYAKartAnahtar ();
      _kv0.decode(_dbuf, true, 0);
      _list.add(_kv0);
      if (skipChecks) break;
    }

    // An empty sequence gives a zero-length array, not null.
    elements = new ESYAKartAnahtar[_list.size()];
    _list.toArray(elements);
  }

  public int encode(Asn1BerEncodeBuffer _ebuf, boolean explicit)
    throws Asn1Exception {
    int _bytes = 0;
    boolean skipChecks = ESYASertifikaIptalTalep_islemTipi.skipChecks;

    // Writes elements last to first and the tag after them, because the buffer is filled from its
    // end. For example, children of 10, 12 and 8 bytes give 30, and a SEQUENCE header adds 2 for a
    // total of 32.
    for (int i=elements.length-1; i >= 0; i-- ) {
      _bytes += elements[i].encode(_ebuf, true);
      if (skipChecks) break;
    }

    if (explicit) {
      _bytes += _ebuf.encodeTagAndLength(Asn1Tag.SEQUENCE, 
                                         _bytes);
    }
    return _bytes;
  }

  public int getLength() {
    return elements.length;
  }

  public void print(PrintStream _ps, String _fname, int _level) {
   boolean skipChecks = ESYASertifikaIptalTalep_islemTipi.skipChecks;
    String _s0;

    if (elements != null) {
      for (int i = 0; i < elements.length; i++) {
        _s0 = _fname + "[" + i + "]";
        elements[i].print(_ps, _s0, _level);
        if (skipChecks) break;
      }
    }
  }

  static {
    setKey (tr.gov.norverix.uekae.esya.asn.esya.KeyConstants.key);
  }

} // class ESYAKartAnahtarlari
