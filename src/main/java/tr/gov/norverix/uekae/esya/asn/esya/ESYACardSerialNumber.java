/*
 * Wraps the BER OCTET STRING type for a card serial number. The constructors, decode and encode
 * all pass straight through to the base class.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1ValueParseException;

import java.io.IOException;

/**
* Kartlarin serial no bilgisini iceren yapidir.
* &lt;pre&gt;
* ESYACardSerialNumber ::= OCTET STRING
* &lt;/pre&gt;
*/
public class ESYACardSerialNumber extends Asn1OctetString {
	
	private static final long serialVersionUID = 55L;

  /**
  * Constructor for ESYACardSerialNumber class.
  */
  public ESYACardSerialNumber () {
    super();
  }

  /**
  * Constructor for ESYACardSerialNumber class.
  */
  public ESYACardSerialNumber (String s) throws Asn1ValueParseException {
    // The base class parses the text form and can throw Asn1ValueParseException on input it
    // rejects.
    super(s);
  }

  /**
  * Constructor for ESYACardSerialNumber class.
  */
  public ESYACardSerialNumber (byte [] v) {
    super(v);
  }

  /**
  * Constructor for ESYACardSerialNumber class.
  */
  public ESYACardSerialNumber (byte [] v, int offset, int len) {
    super(v, offset, len);
  }

  public void decode(Asn1BerDecodeBuffer _dbuf,
                     boolean explicit,
                     int implicitLen)
    throws Asn1Exception, IOException {
    super.decode(_dbuf, explicit, implicitLen);
  }

  public int encode(Asn1BerEncodeBuffer _ebuf, boolean explicit)
    throws Asn1Exception {
    int _bytes = 0;

    // With explicit true the base class also writes the OCTET STRING tag and length, and the
    // returned count includes those header bytes.
    _bytes += super.encode(_ebuf, explicit);
    return _bytes;
  }

  static {
    // Runs once when the class loads and passes KeyConstants.key to setKey before any instance is
    // used.
    setKey (tr.gov.norverix.uekae.esya.asn.esya.KeyConstants.key);
  }

} // class ESYACardSerialNumber
