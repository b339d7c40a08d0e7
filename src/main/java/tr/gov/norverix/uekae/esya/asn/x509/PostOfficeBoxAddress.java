/*
 * Gives the PDSParameter structure its own type name. The constructors and both codec methods pass
 * their arguments unchanged to PDSParameter, so the encoded and decoded form is exactly the
 * parent's.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1PrintableString;
import com.objsys.asn1j.runtime.Asn1T61String;

import java.io.IOException;

/**
 * PostOfficeBoxAddress ::= PDSParameter
 */
public class PostOfficeBoxAddress extends PDSParameter
{
    static {
      // Uses the same key constant that PDSName registers in its static initializer.
      setKey(KeyConstants.KEY);
    }

    private static final long serialVersionUID = 55;

	public PostOfficeBoxAddress() {
	}

    public PostOfficeBoxAddress(Asn1PrintableString asn1printablestring, Asn1T61String asn1t61string) {
		super(asn1printablestring, asn1t61string);
	}

	public PostOfficeBoxAddress(String s, String s1) {
		super(s, s1);
	}

    /**
     * Passes the tag flag and length straight through, adding no checks of its own.
     */
    public void decode(Asn1BerDecodeBuffer asn1BerDecodeBuffer, boolean flag, int i) throws Asn1Exception, IOException
    {
      super.decode(asn1BerDecodeBuffer, flag, i);
    }

    public int encode(Asn1BerEncodeBuffer asn1BerEncodeBuffer, boolean flag) throws Asn1Exception
    {
      return super.encode(asn1BerEncodeBuffer, flag);
    }
}
