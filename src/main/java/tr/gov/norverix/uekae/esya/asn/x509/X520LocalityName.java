/*
 * Models an ASN.1 CHOICE of five character-string types for a locality name, holding the chosen
 * alternative in the id and element inherited from Asn1Choice. Setters and the two-argument
 * constructor fill that pair. decode picks the alternative from the BER tag, and encode picks it
 * from the stored id. Both reject strings outside 1 to 128 characters, and both read the static
 * skipChecks flag from AlgorithmIdentifier. print and getElemName label output through a shared,
 * fixed-position name table.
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

public class X520LocalityName extends Asn1Choice
{

	public X520LocalityName()
	{
		super();
	}
	/**
	 * elemId must be the constant that matches elem's runtime type, because encode casts
	 * getElement() to the class implied by the id.
	 */
	public X520LocalityName(byte elemId, Asn1Type elem)
	{
		super();
		setElement(elemId, elem);
	}

	//Deðer atama fonksiyonlarý
	public void set_utf8String(Asn1UTF8String o)
	{
		// No length check happens here; the 1 to 128 rule is enforced only later, in encode.
		setElement(_UTF8STRING, o);
	}
	public void set_printableString(Asn1PrintableString o)
	{
		setElement(_PRINTABLESTRING, o);
	}
	public void set_teletexString(Asn1T61String o)
	{
		setElement(_TELETEXSTRING, o);
	}
	public void set_universalString(Asn1UniversalString o)
	{
		setElement(_UNIVERSALSTRING, o);
	}
	public void set_bmpString(Asn1BMPString o)
	{
		setElement(_BMPSTRING, o);
	}

	private static final long serialVersionUID = 0x37;
	/**
	 * Entries are read by fixed index in print, decode, encode and getElemName, so inserting or
	 * reordering entries shifts every label.
	 */
	private static final String[] m_elemNames =
	{
		decodeString(""),decodeString(""),decodeString(""),decodeString(""),decodeString(""),decodeString(""),
		decodeString(""),decodeString(""),decodeString(""),decodeString(""),decodeString(""),decodeString(""),
		decodeString(""),decodeString(""),decodeString(""),decodeString(""),decodeString(""),
	};

	/**
	 * encode and getElemName compare choiceID with these five values. Any other id makes encode
	 * throw Asn1InvalidChoiceOptionException and makes getElemName return entry 6.
	 */
	public static final byte _UTF8STRING=1;
	public static final byte _PRINTABLESTRING=2;
	public static final byte _TELETEXSTRING=3;
	public static final byte _UNIVERSALSTRING=4;
	public static final byte _BMPSTRING=5;

	static { setKey(KeyConstants.KEY); }

	public void print(PrintStream s,String fieldName, int level)
	{
		// Prints a header line, then the element one level deeper under its alternative name; with
		// no element set, only the header and a blank line appear.
		indent(s, level);
		s.println(fieldName+m_elemNames[11]);
		if(element != null) element.print(s,getElemName(),level+1);
		indent(s, level);
		s.println("");

	}
	public void decode(Asn1BerDecodeBuffer decBuf, boolean expl, int content_length)
	throws Asn1Exception, IOException
	{
		// Reads the flag once, so a change to the shared static during this call has no effect on
		// it.
		boolean skipChecks = AlgorithmIdentifier.skipChecks;

		Asn1Tag tag = new Asn1Tag();
		int totalDecoded = 0;
		// The mark lets reset() rewind to the tag's start, because each alternative re-reads its
		// own tag when decoded with expl true.
		decBuf.mark(8);
		int decodedLength = decBuf.decodeTagAndLength(tag);
		// This counter is later subtracted from the count after decoding, and the difference is
		// compared with the decoded length.
		int byteCount = decBuf.getByteCount();
		// Universal tags 12, 19, 20, 28 and 30 select UTF8String, PrintableString, T61String,
		// UniversalString and BMPString. With skipChecks false, the first match leaves the block,
		// and a tag matching none reaches the throw below.
		choice_label: {
			// UTF8String
			if(tag.equals((short)0, (short)0, 12))
		{
			decBuf.reset();
			Asn1UTF8String element = new Asn1UTF8String();
			element.decode(decBuf, true, decodedLength);
			// The range is inclusive: 128 characters pass, while 0 or 129 throw, and the element
			// is stored only after the check succeeds.
			if(element.getLength()<1 || element.getLength()>128) throw new Asn1ConsVioException(m_elemNames[12], element.getLength());
			setElement(_UTF8STRING, element);
			if(!skipChecks) break choice_label;
		}
			// PrintableString
			if(tag.equals((short)0, (short)0, 19))
			{
				decBuf.reset();
				Asn1PrintableString element = new Asn1PrintableString();
				element.decode(decBuf, true, decodedLength);
				if(element.getLength()<1 || element.getLength()>128) throw new Asn1ConsVioException(m_elemNames[13], element.getLength());
				setElement(_PRINTABLESTRING, element);
				if(!skipChecks) break choice_label;
			}
			// T61String
			if(tag.equals((short)0, (short)0, 20))
			{
				decBuf.reset();
				Asn1T61String element = new Asn1T61String();
				element.decode(decBuf, true, decodedLength);
				if(element.getLength()<1 || element.getLength()>128) throw new Asn1ConsVioException(m_elemNames[14], element.getLength());
				setElement(_TELETEXSTRING, element);
				if(!skipChecks) break choice_label;
			}
			// UniversalString
			if(tag.equals((short)0, (short)0, 28))
			{
				decBuf.reset();
				Asn1UniversalString element = new Asn1UniversalString();
				element.decode(decBuf, true, decodedLength);
				if(element.getLength()<1 || element.getLength()>128) throw new Asn1ConsVioException(m_elemNames[16], element.getLength());
				setElement(_UNIVERSALSTRING, element);
				if(!skipChecks) break choice_label;
			}
			// BMPString
			if(tag.equals((short)0, (short)0, 30))
			{
				decBuf.reset();
				Asn1BMPString element = new Asn1BMPString();
				element.decode(decBuf, true, decodedLength);
				if(element.getLength()<1 || element.getLength()>128) throw new Asn1ConsVioException(m_elemNames[15], element.getLength());
				setElement(_BMPSTRING, element);
				if(!skipChecks) break choice_label;
			}
			throw new Asn1InvalidChoiceOptionException(decBuf, tag);
		}
		// For example, a definite length of 10 with 12 bytes consumed throws
		// Asn1InvalidLengthException.
		totalDecoded = decBuf.getByteCount() - byteCount;
		// -9999 marks an indefinite length
		if(decodedLength != -9999 && decodedLength != totalDecoded) throw new Asn1InvalidLengthException();
	}
	public int encode(Asn1BerEncodeBuffer enc, boolean expl)
	throws Asn1Exception
	{
		boolean skipChecks = AlgorithmIdentifier.skipChecks;

		int totalCodedLen = 0;
		// Breaking a labeled block jumps to the code right after it, which is the branch for the
		// next alternative. For instance, id 4 breaks universal_label and lands in the
		// UniversalString block.
		int selectedId = choiceID;
		choice_label: {
			bmp_label: {
				universal_label: {
					teletex_label: {
						printable_label: {
							if(selectedId == _UTF8STRING)
							{
								Asn1UTF8String element = (Asn1UTF8String) getElement();
								// The length is validated before any bytes are written; the
								// returned count is what the element's explicit-tag encoding
								// produced.
								if(element.getLength()<1 || element.getLength()>128) throw new Asn1ConsVioException(m_elemNames[1], element.getLength());
								totalCodedLen += element.encode(enc, true);
								if(!skipChecks) return totalCodedLen;
								break printable_label;
							}
							// Id 2 skips this block, leaves printable_label normally and continues
							// into the PrintableString branch.
							if(selectedId != _PRINTABLESTRING)
							{
								if(selectedId == _TELETEXSTRING) break teletex_label;
								if(selectedId == _UNIVERSALSTRING) break universal_label;
								if(selectedId == _BMPSTRING) break bmp_label;
								break choice_label;
							}
						}
						{
							Asn1PrintableString element = (Asn1PrintableString) getElement();
							if(element.getLength()<1 || element.getLength()>128) throw new Asn1ConsVioException(m_elemNames[0], element.getLength());
							totalCodedLen += element.encode(enc, true);
							if(!skipChecks) return totalCodedLen;
						}
					}
					{
						Asn1T61String element = (Asn1T61String) getElement();
						if(element.getLength()<1 || element.getLength()>128) throw new Asn1ConsVioException(m_elemNames[2], element.getLength());
						totalCodedLen += element.encode(enc, true);
						if(!skipChecks) return totalCodedLen;
					}
				}
				{
					Asn1UniversalString element = (Asn1UniversalString) getElement();
					if(element.getLength()<1 || element.getLength()>128) throw new Asn1ConsVioException(m_elemNames[4], element.getLength());
					totalCodedLen += element.encode(enc, true);
					if(!skipChecks) return totalCodedLen;
				}
			}
			{
				Asn1BMPString element = (Asn1BMPString) getElement();
				if(element.getLength()<1 || element.getLength()>128) throw new Asn1ConsVioException(m_elemNames[3], element.getLength());
				totalCodedLen += element.encode(enc, true);
				if(!skipChecks) return totalCodedLen;
			}
		}
		// Reached when choiceID is none of the five constants.
		throw new Asn1InvalidChoiceOptionException();
	}



	/**
	 * Ids 1 to 5 map to entries 7, 5, 10, 8 and 9, and any other id maps to entry 6.
	 */
	public String getElemName() {
		int selectedId;
		selectedId = choiceID;
		if(selectedId == _UTF8STRING) return m_elemNames[7];
		if(selectedId != _PRINTABLESTRING)
		{
			if(selectedId != _TELETEXSTRING)
			{
				if(selectedId != _UNIVERSALSTRING)
				{
					if(selectedId != _BMPSTRING) return m_elemNames[6];
					else return m_elemNames[9];
				}
				else return m_elemNames[8];
			}
			else return m_elemNames[10];
		}
		else return m_elemNames[5];
	}

	// XOR-decodes an obfuscated string with a repeating five-character key
	private static String decodeString(String encoded) {
		char[] chars = encoded.toCharArray();
		// Each character is XORed with one of five keys chosen by its index modulo 5. For example,
		// index 7 gives position 2 and key 5, and applying the same keys again restores the input.
		for(int i=0; i<chars.length; i++) {
			int position = i%5;
			char key;
			switch(position) {
				case 0:
					key = 81;
					break;
				case 1:
					key = 56;
					break;
				case 2:
					key = 5;
					break;
				case 3:
					key = 118;
					break;
				default:
					key = 33;
					break;
			}
			chars[i] = (char)(chars[i]^key);
		}
		// Interning makes equal results share one String instance.
		return(new String(chars).intern());
	}

}
