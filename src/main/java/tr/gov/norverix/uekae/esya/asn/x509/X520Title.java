/*
 * Holds one of five ASN.1 character strings (UTF8, Printable, Teletex, Universal or BMP) as a BER
 * choice, keeping the selected option number and value in the choiceID and element state inherited
 * from Asn1Choice. decode reads the outer tag to pick the option, rewinds, and lets the matching
 * string type parse itself before checking its length. encode goes the other way, starting from
 * the current choiceID. Both directions enforce the same bound of 1 to 128, while the setters and
 * the two-argument constructor do no length check of their own.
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

public class X520Title extends Asn1Choice
{
	private static final long serialVersionUID = 55L;

	/* The index constants of the choice options */

	public static final byte _UTF8STRING				= (byte) 1;
	/**
	 * Option numbers 1 to 5 are the choiceID values that encode and getElemName switch on, and the
	 * setters pass these same numbers as literals.
	 */
	public static final byte _PRINTABLESTRING			= (byte) 2;
	public static final byte _TELETEXSTRING				= (byte) 3;
	public static final byte _UNIVERSALSTRING			= (byte) 4;
	public static final byte _BMPSTRING					= (byte) 5;

	/** Names used when printing and in constraint-violation messages. */
	private final static String[] elemNames = 
	{
		"",
		"",
		"",
		"",
		"",
		"",
		"",
		"",
		"",
		"",
		"",
		"",
		"",
		"",
		"",
		"",
		""
	};

	/**
	 * Runs once at class load, passing KeyConstants.KEY to the inherited setKey before any
	 * instance is used.
	 */
	static
	{
		setKey(KeyConstants.KEY);
	}

	//Default value constructor
	public X520Title()
	{
		super();
	}

	//Alternative value constructor for direct setting with an option.
	//Provide an option number and a value
	public X520Title(byte optionID, Asn1Type element)
	{
		super();
		// setElement records both the option number and the value. A value whose runtime type does
		// not match optionID is only caught by the cast in encode.
		setElement(optionID, element);
	}

	@Override
	public void decode(Asn1BerDecodeBuffer decodeBuffer, boolean explicit, int length)
	throws Asn1Exception, IOException
	{
		Asn1Tag tag = new Asn1Tag();
		// mark(8) allows the tag and length just read to be rewound, because each option's decode
		// is called with explicit true and reads its own universal tag again.
		decodeBuffer.mark(8);
		length = decodeBuffer.decodeTagAndLength(tag);
		// lenStart is the byte count just after the outer tag and length, and it is the base for
		// the length check at the end.
		int lenStart = decodeBuffer.getByteCount();

		// Universal class, primitive form and tag number 12 is UTF8String; the later branches test
		// 19 PrintableString, 20 TeletexString, 28 UniversalString and 30 BMPString.
		if (tag.equals((short) 0, (short) 0, 12))
		{
			decodeBuffer.reset();
			Asn1UTF8String _utf8String = new Asn1UTF8String();
			_utf8String.decode(decodeBuffer, true, length);
			// Each branch rejects a decoded string whose getLength is below 1 or above 128: a
			// length of 0 or 129 throws, while 1 and 128 pass. The check runs after parsing, so
			// the bytes are already consumed when a value is rejected.
			if (_utf8String.getLength() < 1){
				throw new Asn1ConsVioException(elemNames[12],_utf8String.getLength());
			}
			if (_utf8String.getLength() > 128){
				throw new Asn1ConsVioException(elemNames[12],_utf8String.getLength());
			}
			setElement(X520Title._UTF8STRING, _utf8String);
		}
		else if (tag.equals((short) 0, (short) 0, 19))
		{
			decodeBuffer.reset();
			Asn1PrintableString _printableString = new Asn1PrintableString();
			_printableString.decode(decodeBuffer, true, length);
			if (_printableString.getLength() < 1){
				throw new Asn1ConsVioException(elemNames[15],_printableString.getLength());
			}
			if (_printableString.getLength() > 128){
				throw new Asn1ConsVioException(elemNames[15],_printableString.getLength());
			}
			setElement(X520Title._PRINTABLESTRING, _printableString);
		}
		else if (tag.equals((short) 0, (short) 0, 20))
		{
			decodeBuffer.reset();
			Asn1T61String _teletexString = new Asn1T61String();
			_teletexString.decode(decodeBuffer, true, length);
			if (_teletexString.getLength() < 1){
				throw new Asn1ConsVioException(elemNames[13],_teletexString.getLength());
			}
			if (_teletexString.getLength() > 128){
				throw new Asn1ConsVioException(elemNames[13],_teletexString.getLength());
			}
			setElement(X520Title._TELETEXSTRING, _teletexString);
		}
		else if (tag.equals((short) 0, (short) 0, 28))
		{
			decodeBuffer.reset();
			Asn1UniversalString _universalString = new Asn1UniversalString();
			_universalString.decode(decodeBuffer, true, length);
			if (_universalString.getLength() < 1){
				throw new Asn1ConsVioException(elemNames[14],_universalString.getLength());
			}
			if (_universalString.getLength() > 128){
				throw new Asn1ConsVioException(elemNames[14],_universalString.getLength());
			}
			setElement(X520Title._UNIVERSALSTRING, _universalString);
		}
		else if (tag.equals((short) 0, (short) 0, 30))
		{
			decodeBuffer.reset();
			Asn1BMPString _bmpString = new Asn1BMPString();
			_bmpString.decode(decodeBuffer, true, length);
			if (_bmpString.getLength() < 1){
				throw new Asn1ConsVioException(elemNames[16],_bmpString.getLength());
			}
			if (_bmpString.getLength() > 128){
				throw new Asn1ConsVioException(elemNames[16],_bmpString.getLength());
			}
			setElement(X520Title._BMPSTRING, _bmpString);
		}
		else
		{
			// Any other tag fails here, including a constructed or non-universal form of the same
			// tag numbers.
			throw new Asn1InvalidChoiceOptionException(decodeBuffer, tag);
		}

		// Compares the bytes consumed since lenStart with the length read from the header, unless
		// that length marked an indefinite encoding.
		int lenEnd = decodeBuffer.getByteCount();

		// -9999 marks an indefinite length
		if ((length != -9999) && length != (lenEnd - lenStart))
			throw new Asn1InvalidLengthException();
	}

	@Override
	public int encode(Asn1BerEncodeBuffer encodeBuffer, boolean explicit) throws Asn1Exception
	{
		int size = 0;

		// The choice adds no tag of its own and ignores explicit. The selected string is encoded
		// with its universal tag, and the returned size is that string's encoded byte count.
		switch(this.choiceID)
		{
			case _UTF8STRING:
			{
				Asn1UTF8String _utf8String = (Asn1UTF8String) getElement();
				// Uses the same 1 to 128 bound as decode, so an empty or over-long value set
				// through a setter throws here instead of producing output.
				if (_utf8String.getLength() < 1){
					throw new Asn1ConsVioException(elemNames[5],_utf8String.getLength());
				}
				if (_utf8String.getLength() > 128){
					throw new Asn1ConsVioException(elemNames[5],_utf8String.getLength());
				}
				size += _utf8String.encode(encodeBuffer, true);
				return size;
			}

			case _PRINTABLESTRING:
			{
				Asn1PrintableString _printableString = (Asn1PrintableString) getElement();
				if (_printableString.getLength() < 1){
					throw new Asn1ConsVioException(elemNames[4],_printableString.getLength());
				}
				if (_printableString.getLength() > 128){
					throw new Asn1ConsVioException(elemNames[4],_printableString.getLength());
				}
				size += _printableString.encode(encodeBuffer, true);
				return size;
			}

			case _TELETEXSTRING:
			{
				Asn1T61String _teletexString = (Asn1T61String) getElement();
				if (_teletexString.getLength() < 1){
					throw new Asn1ConsVioException(elemNames[2],_teletexString.getLength());
				}
				if (_teletexString.getLength() > 128){
					throw new Asn1ConsVioException(elemNames[2],_teletexString.getLength());
				}
				size += _teletexString.encode(encodeBuffer, true);
				return size;
			}

			case _UNIVERSALSTRING:
			{
				Asn1UniversalString _universalString = (Asn1UniversalString) getElement();
				if (_universalString.getLength() < 1){
					throw new Asn1ConsVioException(elemNames[3],_universalString.getLength());
				}
				if (_universalString.getLength() > 128){
					throw new Asn1ConsVioException(elemNames[3],_universalString.getLength());
				}
				size += _universalString.encode(encodeBuffer, true);
				return size;
			}

			case _BMPSTRING:
			{
				Asn1BMPString _bmpString = (Asn1BMPString) getElement();
				if (_bmpString.getLength() < 1){
					throw new Asn1ConsVioException(elemNames[1],_bmpString.getLength());
				}
				if (_bmpString.getLength() > 128){
					throw new Asn1ConsVioException(elemNames[1],_bmpString.getLength());
				}
				size += _bmpString.encode(encodeBuffer, true);
				return size;
			}

			// Reached when choiceID is none of the five option numbers, so nothing is written to
			// encodeBuffer.
			default:
				throw new Asn1InvalidChoiceOptionException();
		}
	}

	@Override
	public String getElemName()
	{
		// Maps the current option to the display name that print passes to the nested element; any
		// other choiceID falls to the default entry.
		switch(this.choiceID)
		{
			case _UTF8STRING:
			{
				return elemNames[11];
			}

			case _PRINTABLESTRING:
			{
				return elemNames[9];
			}

			case _TELETEXSTRING:
			{
				return elemNames[6];
			}

			case _UNIVERSALSTRING:
			{
				return elemNames[7];
			}

			case _BMPSTRING:
			{
				return elemNames[8];
			}

			default:
				return elemNames[10];
		}
	}

	@Override
	public void print(PrintStream out, String varName, int indent)
	{
		indent(out, indent);
		out.println(varName + elemNames[0]);

		// With no element set, only the header line and the trailing blank line are printed.
		// Otherwise the chosen string prints one level deeper under the name from getElemName.
		if (element != null)
			element.print(out, getElemName(), indent+1);
		indent(out, indent);
		out.println("");
	}

	/**
	 * Each setter passes the literal option number that matches its constant, here 5 for
	 * _BMPSTRING, and no length check happens until encode.
	 */
	public void set_bmpString(Asn1BMPString _bmpString)
	{
		setElement(5, _bmpString);
	}

	public void set_printableString(Asn1PrintableString _printableString)
	{
		setElement(2, _printableString);
	}

	public void set_teletexString(Asn1T61String _teletexString)
	{
		setElement(3, _teletexString);
	}

	public void set_universalString(Asn1UniversalString _universalString)
	{
		setElement(4, _universalString);
	}

	public void set_utf8String(Asn1UTF8String _utf8String)
	{
		setElement(1, _utf8String);
	}

}
