/*
 * Models an ASN.1 CHOICE of five character-string types: UTF8String, PrintableString,
 * TeletexString, UniversalString and BMPString. Every alternative is held to a length of 1 to 128.
 * Decoding peeks at the BER tag to pick an alternative, rewinds, and lets that string type decode
 * itself. Encoding dispatches on the stored choice ID. The shared errorMessages array supplies
 * constraint messages, element names and the print header suffix, and it is filled once at class
 * load. The flag read from AlgorithmIdentifier.skipChecks decides whether a matched alternative
 * ends processing.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BMPString;
import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1PrintableString;
import com.objsys.asn1j.runtime.Asn1T61String;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.Asn1UTF8String;
import com.objsys.asn1j.runtime.Asn1UniversalString;

import java.io.IOException;
import java.io.PrintStream;

/**
 * The choiceID and element fields used below are not declared in this class; they come from
 * Asn1Choice and hold the selected alternative.
 */
public class X520CountrySerialUTF8liUcubeName extends Asn1Choice {

	/**
	 * These IDs are the same literals passed to setElement and used as the encode switch cases: 1
	 * UTF8, 2 Printable, 3 Teletex, 4 Universal, 5 BMP.
	 */
	public static final byte _BMPSTRING = 5;
	public static final byte _PRINTABLESTRING = 2;
	public static final byte _TELETEXSTRING = 3;
	public static final byte _UNIVERSALSTRING = 4;
	public static final byte _UTF8STRING = 1;
	/**
	 * Slots 0 to 4 hold decode constraint messages, slots 5 to 10 hold element names, slots 11 to
	 * 15 hold encode constraint messages, and slot 16 holds the print header suffix.
	 */
	private static final String[] errorMessages;
	private static final long serialVersionUID = 55L;

	static {
		// A size of 17 covers every index from 0 to 16 that the methods below read.
		String aCh[] = new String[17];
		String sbmp = "";
		char bmpCh[] = sbmp.toCharArray();
		int i = 0;
		while (i < bmpCh.length) {
			// The key is chosen by character position modulo 5, so the five keys repeat in a
			// cycle; for example, index 7 gives 7 % 5 = 2 and uses 0x5e.
			switch (i % 5) {
			case 0:
				bmpCh[i] = (char) (bmpCh[i] ^ 0x7d);
				break;
			case 1:
				bmpCh[i] = (char) (bmpCh[i] ^ 0x70);
				break;
			case 2:
				bmpCh[i] = (char) (bmpCh[i] ^ 0x5e);
				break;
			case 3:
				bmpCh[i] = (char) (bmpCh[i] ^ 0x14);
				break;
			default:
				bmpCh[i] = (char) (bmpCh[i] ^ 0x25);
				break;
			}
			i++;
		}
		sbmp = new String(bmpCh);
		// Each block repeats the same transform and writes one slot. The slots are filled out of
		// order, but each index from 0 to 16 is written exactly once across the seventeen blocks.
		aCh[5] = sbmp.intern();
		sbmp = "";
		bmpCh = sbmp.toCharArray();
		i = 0;
		while (i < bmpCh.length) {
			switch (i % 5) {
			case 0:
				bmpCh[i] = (char) (bmpCh[i] ^ 0x7d);
				break;
			case 1:
				bmpCh[i] = (char) (bmpCh[i] ^ 0x70);
				break;
			case 2:
				bmpCh[i] = (char) (bmpCh[i] ^ 0x5e);
				break;
			case 3:
				bmpCh[i] = (char) (bmpCh[i] ^ 0x14);
				break;
			default:
				bmpCh[i] = (char) (bmpCh[i] ^ 0x25);
				break;
			}
			i++;
		}
		sbmp = new String(bmpCh);
		aCh[13] = sbmp.intern();
		sbmp = "";
		bmpCh = sbmp.toCharArray();
		i = 0;
		while (i < bmpCh.length) {
			switch (i % 5) {
			case 0:
				bmpCh[i] = (char) (bmpCh[i] ^ 0x7d);
				break;
			case 1:
				bmpCh[i] = (char) (bmpCh[i] ^ 0x70);
				break;
			case 2:
				bmpCh[i] = (char) (bmpCh[i] ^ 0x5e);
				break;
			case 3:
				bmpCh[i] = (char) (bmpCh[i] ^ 0x14);
				break;
			default:
				bmpCh[i] = (char) (bmpCh[i] ^ 0x25);
				break;
			}
			i++;
		}
		sbmp = new String(bmpCh);
		aCh[16] = sbmp.intern();
		sbmp = "";
		bmpCh = sbmp.toCharArray();
		i = 0;
		while (i < bmpCh.length) {
			switch (i % 5) {
			case 0:
				bmpCh[i] = (char) (bmpCh[i] ^ 0x7d);
				break;
			case 1:
				bmpCh[i] = (char) (bmpCh[i] ^ 0x70);
				break;
			case 2:
				bmpCh[i] = (char) (bmpCh[i] ^ 0x5e);
				break;
			case 3:
				bmpCh[i] = (char) (bmpCh[i] ^ 0x14);
				break;
			default:
				bmpCh[i] = (char) (bmpCh[i] ^ 0x25);
				break;
			}
			i++;
		}
		sbmp = new String(bmpCh);
		aCh[3] = sbmp.intern();
		sbmp = "";
		bmpCh = sbmp.toCharArray();
		i = 0;
		while (i < bmpCh.length) {
			switch (i % 5) {
			case 0:
				bmpCh[i] = (char) (bmpCh[i] ^ 0x7d);
				break;
			case 1:
				bmpCh[i] = (char) (bmpCh[i] ^ 0x70);
				break;
			case 2:
				bmpCh[i] = (char) (bmpCh[i] ^ 0x5e);
				break;
			case 3:
				bmpCh[i] = (char) (bmpCh[i] ^ 0x14);
				break;
			default:
				bmpCh[i] = (char) (bmpCh[i] ^ 0x25);
				break;
			}
			i++;
		}
		sbmp = new String(bmpCh);
		aCh[11] = sbmp.intern();
		sbmp = "";
		bmpCh = sbmp.toCharArray();
		i = 0;
		while (i < bmpCh.length) {
			switch (i % 5) {
			case 0:
				bmpCh[i] = (char) (bmpCh[i] ^ 0x7d);
				break;
			case 1:
				bmpCh[i] = (char) (bmpCh[i] ^ 0x70);
				break;
			case 2:
				bmpCh[i] = (char) (bmpCh[i] ^ 0x5e);
				break;
			case 3:
				bmpCh[i] = (char) (bmpCh[i] ^ 0x14);
				break;
			default:
				bmpCh[i] = (char) (bmpCh[i] ^ 0x25);
				break;
			}
			i++;
		}
		sbmp = new String(bmpCh);
		aCh[1] = sbmp.intern();
		sbmp = "";
		bmpCh = sbmp.toCharArray();
		i = 0;
		while (i < bmpCh.length) {
			switch (i % 5) {
			case 0:
				bmpCh[i] = (char) (bmpCh[i] ^ 0x7d);
				break;
			case 1:
				bmpCh[i] = (char) (bmpCh[i] ^ 0x70);
				break;
			case 2:
				bmpCh[i] = (char) (bmpCh[i] ^ 0x5e);
				break;
			case 3:
				bmpCh[i] = (char) (bmpCh[i] ^ 0x14);
				break;
			default:
				bmpCh[i] = (char) (bmpCh[i] ^ 0x25);
				break;
			}
			i++;
		}
		sbmp = new String(bmpCh);
		aCh[12] = sbmp.intern();
		sbmp = "";
		bmpCh = sbmp.toCharArray();
		i = 0;
		while (i < bmpCh.length) {
			switch (i % 5) {
			case 0:
				bmpCh[i] = (char) (bmpCh[i] ^ 0x7d);
				break;
			case 1:
				bmpCh[i] = (char) (bmpCh[i] ^ 0x70);
				break;
			case 2:
				bmpCh[i] = (char) (bmpCh[i] ^ 0x5e);
				break;
			case 3:
				bmpCh[i] = (char) (bmpCh[i] ^ 0x14);
				break;
			default:
				bmpCh[i] = (char) (bmpCh[i] ^ 0x25);
				break;
			}
			i++;
		}
		sbmp = new String(bmpCh);
		aCh[2] = sbmp.intern();
		sbmp = "";
		bmpCh = sbmp.toCharArray();
		i = 0;
		while (i < bmpCh.length) {
			switch (i % 5) {
			case 0:
				bmpCh[i] = (char) (bmpCh[i] ^ 0x7d);
				break;
			case 1:
				bmpCh[i] = (char) (bmpCh[i] ^ 0x70);
				break;
			case 2:
				bmpCh[i] = (char) (bmpCh[i] ^ 0x5e);
				break;
			case 3:
				bmpCh[i] = (char) (bmpCh[i] ^ 0x14);
				break;
			default:
				bmpCh[i] = (char) (bmpCh[i] ^ 0x25);
				break;
			}
			i++;
		}
		sbmp = new String(bmpCh);
		aCh[15] = sbmp.intern();
		sbmp = "";
		bmpCh = sbmp.toCharArray();
		i = 0;
		while (i < bmpCh.length) {
			switch (i % 5) {
			case 0:
				bmpCh[i] = (char) (bmpCh[i] ^ 0x7d);
				break;
			case 1:
				bmpCh[i] = (char) (bmpCh[i] ^ 0x70);
				break;
			case 2:
				bmpCh[i] = (char) (bmpCh[i] ^ 0x5e);
				break;
			case 3:
				bmpCh[i] = (char) (bmpCh[i] ^ 0x14);
				break;
			default:
				bmpCh[i] = (char) (bmpCh[i] ^ 0x25);
				break;
			}
			i++;
		}
		sbmp = new String(bmpCh);
		aCh[14] = sbmp.intern();
		sbmp = "";
		bmpCh = sbmp.toCharArray();
		i = 0;
		while (i < bmpCh.length) {
			switch (i % 5) {
			case 0:
				bmpCh[i] = (char) (bmpCh[i] ^ 0x7d);
				break;
			case 1:
				bmpCh[i] = (char) (bmpCh[i] ^ 0x70);
				break;
			case 2:
				bmpCh[i] = (char) (bmpCh[i] ^ 0x5e);
				break;
			case 3:
				bmpCh[i] = (char) (bmpCh[i] ^ 0x14);
				break;
			default:
				bmpCh[i] = (char) (bmpCh[i] ^ 0x25);
				break;
			}
			i++;
		}
		sbmp = new String(bmpCh);
		aCh[9] = sbmp.intern();
		sbmp = "";
		bmpCh = sbmp.toCharArray();
		i = 0;
		while (i < bmpCh.length) {
			switch (i % 5) {
			case 0:
				bmpCh[i] = (char) (bmpCh[i] ^ 0x7d);
				break;
			case 1:
				bmpCh[i] = (char) (bmpCh[i] ^ 0x70);
				break;
			case 2:
				bmpCh[i] = (char) (bmpCh[i] ^ 0x5e);
				break;
			case 3:
				bmpCh[i] = (char) (bmpCh[i] ^ 0x14);
				break;
			default:
				bmpCh[i] = (char) (bmpCh[i] ^ 0x25);
				break;
			}
			i++;
		}
		sbmp = new String(bmpCh);
		aCh[6] = sbmp.intern();
		sbmp = "";
		bmpCh = sbmp.toCharArray();
		i = 0;
		while (i < bmpCh.length) {
			switch (i % 5) {
			case 0:
				bmpCh[i] = (char) (bmpCh[i] ^ 0x7d);
				break;
			case 1:
				bmpCh[i] = (char) (bmpCh[i] ^ 0x70);
				break;
			case 2:
				bmpCh[i] = (char) (bmpCh[i] ^ 0x5e);
				break;
			case 3:
				bmpCh[i] = (char) (bmpCh[i] ^ 0x14);
				break;
			default:
				bmpCh[i] = (char) (bmpCh[i] ^ 0x25);
				break;
			}
			i++;
		}
		sbmp = new String(bmpCh);
		aCh[7] = sbmp.intern();
		sbmp = "";
		bmpCh = sbmp.toCharArray();
		i = 0;
		while (i < bmpCh.length) {
			switch (i % 5) {
			case 0:
				bmpCh[i] = (char) (bmpCh[i] ^ 0x7d);
				break;
			case 1:
				bmpCh[i] = (char) (bmpCh[i] ^ 0x70);
				break;
			case 2:
				bmpCh[i] = (char) (bmpCh[i] ^ 0x5e);
				break;
			case 3:
				bmpCh[i] = (char) (bmpCh[i] ^ 0x14);
				break;
			default:
				bmpCh[i] = (char) (bmpCh[i] ^ 0x25);
				break;
			}
			i++;
		}
		sbmp = new String(bmpCh);
		aCh[10] = sbmp.intern();
		sbmp = "";
		bmpCh = sbmp.toCharArray();
		i = 0;
		while (i < bmpCh.length) {
			switch (i % 5) {
			case 0:
				bmpCh[i] = (char) (bmpCh[i] ^ 0x7d);
				break;
			case 1:
				bmpCh[i] = (char) (bmpCh[i] ^ 0x70);
				break;
			case 2:
				bmpCh[i] = (char) (bmpCh[i] ^ 0x5e);
				break;
			case 3:
				bmpCh[i] = (char) (bmpCh[i] ^ 0x14);
				break;
			default:
				bmpCh[i] = (char) (bmpCh[i] ^ 0x25);
				break;
			}
			i++;
		}
		sbmp = new String(bmpCh);
		aCh[0] = sbmp.intern();
		sbmp = "";
		bmpCh = sbmp.toCharArray();
		i = 0;
		while (i < bmpCh.length) {
			switch (i % 5) {
			case 0:
				bmpCh[i] = (char) (bmpCh[i] ^ 0x7d);
				break;
			case 1:
				bmpCh[i] = (char) (bmpCh[i] ^ 0x70);
				break;
			case 2:
				bmpCh[i] = (char) (bmpCh[i] ^ 0x5e);
				break;
			case 3:
				bmpCh[i] = (char) (bmpCh[i] ^ 0x14);
				break;
			default:
				bmpCh[i] = (char) (bmpCh[i] ^ 0x25);
				break;
			}
			i++;
		}
		sbmp = new String(bmpCh);
		aCh[8] = sbmp.intern();
		sbmp = "";
		bmpCh = sbmp.toCharArray();
		i = 0;
		while (i < bmpCh.length) {
			switch (i % 5) {
			case 0:
				bmpCh[i] = (char) (bmpCh[i] ^ 0x7d);
				break;
			case 1:
				bmpCh[i] = (char) (bmpCh[i] ^ 0x70);
				break;
			case 2:
				bmpCh[i] = (char) (bmpCh[i] ^ 0x5e);
				break;
			case 3:
				bmpCh[i] = (char) (bmpCh[i] ^ 0x14);
				break;
			default:
				bmpCh[i] = (char) (bmpCh[i] ^ 0x25);
				break;
			}
			i++;
		}
		sbmp = new String(bmpCh);
		aCh[4] = sbmp.intern();
		// The field is assigned only after every slot is set, so no method can see a partly filled
		// array.
		errorMessages = aCh;
		// Runs once per class load, after errorMessages is in place.
		setKey(RuntimeKey.VALUE);
	}

	/**
	 * No alternative is selected yet; call a set_ method or decode before encode, or encode
	 * reaches its final throw.
	 */
	public X520CountrySerialUTF8liUcubeName() {
	}

	/**
	 * The element's class must match choiceID, because encode casts getElement() to the string
	 * type for that ID.
	 */
	public X520CountrySerialUTF8liUcubeName(byte choiceID, Asn1Type element) {
		setElement(choiceID, element);
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit,
			int implLen) throws Asn1Exception, IOException {
		// The flag is read once into a local, so one decode call sees a single value even if the
		// static changes meanwhile.
		boolean ASN1C_CONSTRAINT_CHECK = AlgorithmIdentifier.skipChecks;
		Asn1Tag tag = new Asn1Tag();
		// The mark lets reset() rewind to before the tag, so the chosen string type rereads its
		// own tag and length with explicit set to true.
		buffer.mark(8);
		int len = buffer.decodeTagAndLength(tag);
		// The position is taken after the header has been read; it is compared with the end
		// position to check the declared length.
		int start = buffer.getByteCount();
		// when the flag is set, decoding goes on to the next tag test
		decoding: {
			// Class 0 and form 0 mean a universal, primitive tag. The numbers 12, 19, 20, 28 and
			// 30 are the standard universal tags for UTF8String, PrintableString, TeletexString,
			// UniversalString and BMPString.
			if (tag.equals((short) 0, (short) 0, 12)) {
				buffer.reset();
				Asn1UTF8String v = new Asn1UTF8String();
				v.decode(buffer, true, len);
				// The size constraint is checked on the decoded value; a length of 0 or 129 throws
				// with the offending length attached.
				if (v.getLength() < 1 || v.getLength() > 128) {
					throw new Asn1ConsVioException(errorMessages[3],
							v.getLength());
				}
				setElement((byte) 1, v);
				if (!ASN1C_CONSTRAINT_CHECK) {
					break decoding;
				}
			}
			if (tag.equals((short) 0, (short) 0, 19)) {
				buffer.reset();
				Asn1PrintableString v = new Asn1PrintableString();
				v.decode(buffer, true, len);
				if (v.getLength() < 1 || v.getLength() > 128) {
					throw new Asn1ConsVioException(errorMessages[2],
							v.getLength());
				}
				setElement((byte) 2, v);
				if (!ASN1C_CONSTRAINT_CHECK) {
					break decoding;
				}
			}
			if (tag.equals((short) 0, (short) 0, 20)) {
				buffer.reset();
				Asn1T61String v = new Asn1T61String();
				v.decode(buffer, true, len);
				if (v.getLength() < 1 || v.getLength() > 128) {
					throw new Asn1ConsVioException(errorMessages[0],
							v.getLength());
				}
				setElement((byte) 3, v);
				if (!ASN1C_CONSTRAINT_CHECK) {
					break decoding;
				}
			}
			if (tag.equals((short) 0, (short) 0, 28)) {
				buffer.reset();
				Asn1UniversalString v = new Asn1UniversalString();
				v.decode(buffer, true, len);
				if (v.getLength() < 1 || v.getLength() > 128) {
					throw new Asn1ConsVioException(errorMessages[4],
							v.getLength());
				}
				setElement((byte) 4, v);
				if (!ASN1C_CONSTRAINT_CHECK) {
					break decoding;
				}
			}
			if (tag.equals((short) 0, (short) 0, 30)) {
				buffer.reset();
				Asn1BMPString v = new Asn1BMPString();
				v.decode(buffer, true, len);
				if (v.getLength() < 1 || v.getLength() > 128) {
					throw new Asn1ConsVioException(errorMessages[1],
							v.getLength());
				}
				setElement((byte) 5, v);
				if (!ASN1C_CONSTRAINT_CHECK) {
					break decoding;
				}
			}
			// A tag matching none of the five, such as IA5String's tag 22, ends here.
			throw new Asn1InvalidChoiceOptionException(buffer, tag);
		}
		int consumed = buffer.getByteCount() - start;
		// -9999 stands for an indefinite length
		if (len != -9999 && len != consumed) {
			throw new Asn1InvalidLengthException();
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
			throws Asn1Exception {
		// This is read into a local for the same reason as in decode.
		boolean ASN1C_CONSTRAINT_CHECK = AlgorithmIdentifier.skipChecks;
		int totalLen = 0;
		// when the flag is set, each option falls through to the next one
		switch (choiceID) {
		case 1: {
			Asn1UTF8String v = (Asn1UTF8String) getElement();
			// The length is checked before anything is written, so a value out of range leaves the
			// buffer untouched by this element.
			if (v.getLength() < 1 || v.getLength() > 128) {
				throw new Asn1ConsVioException(errorMessages[13],
						v.getLength());
			}
			// The string encodes its own tag, length and content, and returns the byte count,
			// which becomes the method's result.
			totalLen += v.encode(buffer, true);
			if (!ASN1C_CONSTRAINT_CHECK) {
				return totalLen;
			}
		}
		case 2: {
			Asn1PrintableString v = (Asn1PrintableString) getElement();
			if (v.getLength() < 1 || v.getLength() > 128) {
				throw new Asn1ConsVioException(errorMessages[12],
						v.getLength());
			}
			totalLen += v.encode(buffer, true);
			if (!ASN1C_CONSTRAINT_CHECK) {
				return totalLen;
			}
		}
		case 3: {
			Asn1T61String v = (Asn1T61String) getElement();
			if (v.getLength() < 1 || v.getLength() > 128) {
				throw new Asn1ConsVioException(errorMessages[14],
						v.getLength());
			}
			totalLen += v.encode(buffer, true);
			if (!ASN1C_CONSTRAINT_CHECK) {
				return totalLen;
			}
		}
		case 4: {
			Asn1UniversalString v = (Asn1UniversalString) getElement();
			if (v.getLength() < 1 || v.getLength() > 128) {
				throw new Asn1ConsVioException(errorMessages[11],
						v.getLength());
			}
			totalLen += v.encode(buffer, true);
			if (!ASN1C_CONSTRAINT_CHECK) {
				return totalLen;
			}
		}
		case 5: {
			Asn1BMPString v = (Asn1BMPString) getElement();
			if (v.getLength() < 1 || v.getLength() > 128) {
				throw new Asn1ConsVioException(errorMessages[15],
						v.getLength());
			}
			totalLen += v.encode(buffer, true);
			if (!ASN1C_CONSTRAINT_CHECK) {
				return totalLen;
			}
		}
		}
		// A choiceID outside 1 to 5, such as one never set, skips every case and lands here.
		throw new Asn1InvalidChoiceOptionException();
	}

	@Override
	public String getElemName() {
		// Each ID maps to its own name slot; any other ID falls through to slot 9.
		if (choiceID == 1) {
			return errorMessages[6];
		}
		if (choiceID == 2) {
			return errorMessages[8];
		}
		if (choiceID == 3) {
			return errorMessages[7];
		}
		if (choiceID == 4) {
			return errorMessages[5];
		}
		if (choiceID == 5) {
			return errorMessages[10];
		}
		return errorMessages[9];
	}

	@Override
	public void print(PrintStream ps, String varName, int indent) {
		// The header line is varName plus the slot-16 suffix. The element is printed one level
		// deeper under its alternative name, and a closing line follows at the original indent.
		// With a null element, only the two framing lines appear.
		indent(ps, indent);
		ps.println(varName + errorMessages[16]);
		if (element != null) {
			element.print(ps, getElemName(), indent + 1);
		}
		indent(ps, indent);
		ps.println("");
	}

	/**
	 * Each setter stores the value together with its matching ID, so the casts in encode succeed.
	 * No length check happens here; the 1 to 128 limit is enforced only when encoding.
	 */
	public void set_bmpString(Asn1BMPString v) {
		setElement((byte) 5, v);
	}

	public void set_printableString(Asn1PrintableString v) {
		setElement((byte) 2, v);
	}

	public void set_teletexString(Asn1T61String v) {
		setElement((byte) 3, v);
	}

	public void set_universalString(Asn1UniversalString v) {
		setElement((byte) 4, v);
	}

	public void set_utf8String(Asn1UTF8String v) {
		setElement((byte) 1, v);
	}
}
