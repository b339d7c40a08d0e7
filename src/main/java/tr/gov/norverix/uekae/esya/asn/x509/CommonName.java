/*
 * Represents a PrintableString limited to 1 to 256 characters. decode reads the value first and
 * checks the length afterwards, while encode checks the length before writing anything. A value
 * outside the range fails with a constraint-violation exception in both directions.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1PrintableString;

import java.io.IOException;

public class CommonName extends Asn1PrintableString
{

	// Class constructors
	public CommonName ()
	{
	}

	/**
	 * The string is not length-checked here, so an empty or overlong value is only rejected when
	 * encode runs.
	 */
	public CommonName (
		String s)
	{
		super (s);
	}

	// BER Decoder
	// Decode stream into the ASN1 type
	public void decode (Asn1BerDecodeBuffer _b, boolean expTag, int tagLen)
		throws Asn1Exception, IOException
	{

		try {
			super.decode (_b, expTag, tagLen);

			// The check runs after the parent has already stored the decoded text, so on failure
			// this object still holds the rejected value. A length of 0 or 257 throws, while 1 or
			// 256 passes.
			if ((	getLength() < 1 ||
				getLength() > 256)) {
				throw new Asn1ConsVioException(messages[0], getLength());
			}
		} catch (Asn1Exception _p) {
			// Rethrows the exception unchanged, including the constraint violation raised inside
			// the try.
			throw _p;
		}
	}

	// DER Encoder
	// Encode ASN1 type into the stream
	public int encode (Asn1BerEncodeBuffer _b, boolean explicit)
			throws Asn1Exception
	{

		try {
			// Checking first means nothing is written to the buffer for an out-of-range value, so
			// the buffer is not left with a partial element.
			if ((	getLength() < 1 ||
				getLength() > 256)) {
				throw new Asn1ConsVioException(messages[1], getLength());
			}

			// Only reached for lengths 1 to 256, and it returns the parent's byte count.
			return super.encode (_b, explicit);
		} catch (Asn1Exception  _p) {
			throw _p;
		}
	}

	// Strings are stored XOR-masked with a repeating five-value pattern
	private static String deobfuscate (String s)
	{
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0: mask = 69; break;
				case 1: mask = 88; break;
				case 2: mask = 24; break;
				case 3: mask = 35; break;
				default: mask = 121; break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	private static final String messages[] = {
		deobfuscate(""),
		deobfuscate("")
	};

	static {
		setKey(tr.gov.norverix.uekae.esya.asn.x509.KeyConstants.key);
	}

	private static final long serialVersionUID = 55L ;

}
