/*
 * Models an ASN.1 ENUMERATED whose only permitted values are 0, 1 and 2, each held as one shared
 * instance created in the static block. Callers get instances through the three accessors or
 * through valueOf, which maps an integer to the matching instance and rejects anything else. The
 * nested Decoder reads an enum value from a BER buffer and passes it through valueOf. encode
 * repeats the range check before handing off to the base class. The public static skipChecks flag
 * is declared here but is read by the decode, encode and print methods of ESYASDOHash and
 * ESYASertifikaIptalTalep_kartSeriNo, so setting it changes those classes process-wide.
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

public class ESYASertifikaIptalTalep_islemTipi extends Asn1Enumerated {
	/**
	 * Stateless adapter for the runtime's Asn1BerDecoder interface; one shared instance is kept in
	 * DECODER.
	 */
	public static class Decoder implements Asn1BerDecoder {
		@Override
		public Asn1Type decode(Asn1BerDecodeBuffer asn1BerDecodeBuffer, boolean explicit, int implicitTagLen)
			throws Asn1Exception, IOException {
			// decodeEnumValue reads the raw integer according to the explicit and implicit-length
			// arguments, and valueOf turns it into a shared instance or throws
			// Asn1InvalidEnumException, so an encoded 7 is rejected.
			return valueOf(asn1BerDecodeBuffer.decodeEnumValue(explicit, implicitTagLen));
		}
	}

	public static final int _ASKIYAAL = 0;
	public static final int _ASKIDANINDIR = 1;
	public static final int _IPTAL = 2;
	
	/**
	 * Mutable global with no synchronisation, and never read by this class itself.
	 */
	public static boolean skipChecks = false;

	private static final long serialVersionUID = 55L;
	private static final String strings[];

	/**
	 * Singletons handed out by the accessors; every instance returned by valueOf is one of these
	 * three, so such instances can be compared by reference.
	 */
	protected static final ESYASertifikaIptalTalep_islemTipi _askiyaAl;
	protected static final ESYASertifikaIptalTalep_islemTipi _askidanIndir;
	protected static final ESYASertifikaIptalTalep_islemTipi _iptal;

	public static final Decoder DECODER;

	/**
	 * The value is not range-checked here; encode checks it before writing.
	 */
	protected ESYASertifikaIptalTalep_islemTipi(int value) {
		super(value);
	}

	public static ESYASertifikaIptalTalep_islemTipi askidanIndir() {
		return _askidanIndir;
	}

	public static ESYASertifikaIptalTalep_islemTipi askiyaAl() {
		return _askiyaAl;
	}

	public static ESYASertifikaIptalTalep_islemTipi iptal() {
		return _iptal;
	}

	/**
	 * Maps 0, 1 and 2 to the matching singleton; any other integer, negatives included, throws
	 * Asn1InvalidEnumException carrying that integer.
	 */
	public static ESYASertifikaIptalTalep_islemTipi valueOf(int intValue) throws Asn1InvalidEnumException {
		switch (intValue) {
			case _ASKIYAAL :
				return askiyaAl();

			case _ASKIDANINDIR :
				return askidanIndir();

			case _IPTAL :
				return iptal();
		}

		throw new Asn1InvalidEnumException(intValue);
	}

	@Override
	public int encode(Asn1BerEncodeBuffer asn1BerEncodeBuffer, boolean explicit)
		throws Asn1Exception {
		try {
			// A value outside 0..2 is refused before any bytes are written to the buffer.
			if ((this.value != _ASKIYAAL) && (this.value != _ASKIDANINDIR)
				&& (this.value != _IPTAL)){
				throw new Asn1InvalidEnumException(this.value);
			}
		}
		catch (Asn1Exception __ex) {
			throw __ex;
		}

		return super.encode(asn1BerEncodeBuffer, explicit);
	}

	@Override
	public int getValue() {
		return value;
	}

	@Override
	public void print(PrintStream ps, String ident, int level) {
		indent(ps, level);
		// Prints a single line: the caller's label, a fixed label from the string table, then the
		// name from toString.
		ps.println(ident + strings[4] + toString());
	}

	@Override
	public String toString() {
		// Names are taken from the string table in the reverse order of the values: 0 maps to
		// index 2, 1 to index 1, 2 to index 0, and any other value to index 3.
		switch (value) {
			case _ASKIYAAL :
				return strings[2];

			case _ASKIDANINDIR :
				return strings[1];

			case _IPTAL :
				return strings[0];

			default :
				return strings[3];
			}
	} 

	static {
		// decodes the obfuscated string constants
		String values[] = new String[5];
		char temp[] = "".toCharArray();
		int offset = 0;
		int length = temp.length;
		int pos;
		if(length > offset) do
		{
			pos = offset % 5;
			temp[offset] = (char)(temp[offset] ^ (pos == 0 ? 55 : pos == 1 ? 32 : pos == 2 ? 107 : pos == 3 ? 60 : 40));
			offset++;
		}
		while(length > offset);
		
		values[0] = (new String(temp)).intern();
		char temp1[] = "".toCharArray();
		offset = 0;
		length = temp1.length;
		if(length > offset) do
		{
			pos = offset % 5;
			temp1[offset] = (char)(temp1[offset] ^ (pos == 0 ? 55 : pos == 1 ? 32 : pos == 2 ? 107 : pos == 3 ? 60 : 40));
			offset++;
		}
		while(length > offset);
		
		values[1] = (new String(temp1)).intern();
		char temp2[] = "".toCharArray();
		offset = 0;
		length = temp2.length;
		if(length > offset) do
		{
			pos = offset % 5;
			temp2[offset] = (char)(temp2[offset] ^ (pos == 0 ? 55 : pos == 1 ? 32 : pos == 2 ? 107 : pos == 3 ? 60 : 40));
			offset++;
		}
		while(length > offset);
		
		values[2] = (new String(temp2)).intern();
		char temp3[] = "".toCharArray();
		offset = 0;
		length = temp3.length;
		if(length > offset) do
		{
			pos = offset % 5;
			temp3[offset] = (char)(temp3[offset] ^ (pos == 0 ? 55 : pos == 1 ? 32 : pos == 2 ? 107 : pos == 3 ? 60 : 40));
			offset++;
		}
		while(length > offset);
		
		values[3] = (new String(temp3)).intern();
		char temp4[] = "".toCharArray();
		offset = 0;
		length = temp4.length;
		if(length > offset) do
		{
			pos = offset % 5;
			temp4[offset] = (char)(temp4[offset] ^ (pos == 0 ? 55 : pos == 1 ? 32 : pos == 2 ? 107 : pos == 3 ? 60 : 40));
			offset++;
		}
		while(length > offset);
		
		values[4] = (new String(temp4)).intern();
		// The singletons and DECODER are final and are assigned once, at class load, after the
		// string table is filled.
		strings = values;
		setKey(LicenseKey.KEY);
		_askiyaAl = new ESYASertifikaIptalTalep_islemTipi(_ASKIYAAL);
		_askidanIndir = new ESYASertifikaIptalTalep_islemTipi(_ASKIDANINDIR);
		_iptal = new ESYASertifikaIptalTalep_islemTipi(_IPTAL);
		DECODER = new Decoder();
	}
}
