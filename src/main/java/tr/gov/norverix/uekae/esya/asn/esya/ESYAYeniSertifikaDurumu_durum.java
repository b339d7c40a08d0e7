/*
 * Models an ASN.1 ENUMERATED that accepts only the values 0 and 1, each backed by one shared
 * instance. Callers get instances from askida, gecerli or valueOf, and the constructor is
 * protected. valueOf maps an integer to its shared instance and throws Asn1InvalidEnumException
 * for any other value. encode checks the value again before the runtime writes it. DECODER reads a
 * BER enumerated integer and resolves it through valueOf.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecoder;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Enumerated;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidEnumException;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class ESYAYeniSertifikaDurumu_durum extends Asn1Enumerated {

	public static final int _ASKIDA = 0;
	public static final int _GECERLI = 1;

	/**
	 * Labels for print and toString. toString uses index 0 for value 0, index 2 for value 1 and
	 * index 1 for any other value. print puts index 3 between the field name and the value text.
	 */
	private static final String[] names = { decode(""), decode(""),
			decode(""), decode(""), };

	static {
		setKey(KeyConstants.key);
	}

	// Strings are stored XOR-masked with a repeating five-value key
	private static String decode(String masked) {
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			// The mask depends only on the character's position modulo 5, so index 7 uses the same
			// mask as index 2.
			switch (i % 5) {
			case 0:
				mask = 71;
				break;
			case 1:
				mask = 35;
				break;
			case 2:
				mask = 3;
				break;
			case 3:
				mask = 112;
				break;
			default:
				mask = 99;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		// Interning returns the canonical pooled instance, so equal decoded labels are one shared
		// String object.
		return new String(chars).intern();
	}

	protected ESYAYeniSertifikaDurumu_durum(int value) {
		super(value); 
	}

	public static ESYAYeniSertifikaDurumu_durum askida() {
		return _askida; 
		}

	public static ESYAYeniSertifikaDurumu_durum gecerli() {
		return _gecerli; 
		}

	/**
	 * For example, valueOf(1) returns the same gecerli instance every time, while valueOf(2)
	 * throws.
	 */
	public static ESYAYeniSertifikaDurumu_durum valueOf(int val)
			throws Asn1InvalidEnumException {
		switch (val) {
		case _ASKIDA:
			return askida();
		case _GECERLI:
			return gecerli();
		}
		throw new Asn1InvalidEnumException(val);
	}

	public int encode(Asn1BerEncodeBuffer berBuf, boolean explicit)
			throws Asn1Exception {
		// Any value other than 0 or 1 is rejected before anything is written to the buffer.
		switch (value) {
		case _ASKIDA:
			break;
		case _GECERLI:
			break;
		default:
			throw new Asn1InvalidEnumException(value);
		}
		return super.encode(berBuf, explicit);
	}

	public void print(PrintStream ps, String fieldName, int indentLevel) {
		indent(ps, indentLevel);
		ps.println(fieldName + names[3] + toString());
	}

	public String toString() {
		switch (value) {
		case _ASKIDA:
			return names[0];
		case _GECERLI:
			return names[2];
		}
		return names[1];
	}

	private static final long serialVersionUID = (long) 55;
	/**
	 * These shared instances are set up with the other static fields in textual order.
	 */
	protected static final ESYAYeniSertifikaDurumu_durum _askida = new ESYAYeniSertifikaDurumu_durum(
			0);
	protected static final ESYAYeniSertifikaDurumu_durum _gecerli = new ESYAYeniSertifikaDurumu_durum(
			1);
	public static final Decoder DECODER = new Decoder();

	public static class Decoder implements Asn1BerDecoder {

		public Asn1Type decode(Asn1BerDecodeBuffer berBuf, boolean explicit,
				int implicitLen) throws Asn1Exception, IOException {
			// Known values come back as the shared instances, and an unknown value throws the same
			// exception as valueOf.
			return ESYAYeniSertifikaDurumu_durum.valueOf(berBuf.decodeEnumValue(
					explicit, implicitLen));
		}
	}

}
