/*
 * Restricts a PrintableString to 1 to 16 characters, checking the length after the parent decodes
 * a value and before the parent encodes one. A value outside that range raises
 * Asn1ConsVioException carrying the offending length.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1PrintableString;

import java.io.IOException;

/**
 * PDSName ::= PrintableString (SIZE (1..16))
 */
public class PDSName extends Asn1PrintableString {

    /**
     * Index 0 is the message for decode failures and index 1 is the message for encode failures.
     */
    private static final String[] errorMessages;

    private static final long serialVersionUID = 55;

    static {
      setKey(KeyConstants.KEY);

      // XOR key cycled over the characters of the obfuscated strings
      char[] key = { 106, 13, 20, 73, 52 };
      char[] ac = "".toCharArray();
      int i = ac.length;
      for (int j = 0; i > j; j++) {
        ac[j] = (char) (ac[j] ^ key[j % key.length]);
      }

      errorMessages = new String[] { new String(ac).intern(), new String(ac).intern() };
    }

    public PDSName() {
		super();
	}

	public PDSName(String s) {
		super(s);
	}

    @Override
    public void decode(Asn1BerDecodeBuffer asn1BerDecodeBuffer, boolean flag, int i) throws Asn1Exception, IOException {
      super.decode(asn1BerDecodeBuffer, flag, i);

      // The check runs after super.decode so getLength() reflects the decoded value. A
      // 17-character name is read fully and then rejected.
      if (getLength() < 1 || getLength() > 16) {
        throw new Asn1ConsVioException(errorMessages[0], getLength());
      }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer asn1BerEncodeBuffer, boolean flag) throws Asn1Exception {
      // The check comes before super.encode, so an empty or over-long value writes nothing to the
      // buffer.
      if (getLength() < 1 || getLength() > 16) {
        throw new Asn1ConsVioException(errorMessages[1], getLength());
      }
      return super.encode(asn1BerEncodeBuffer, flag);
    }
}
