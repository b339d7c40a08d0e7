/*
 * Holds an identifier of the form {crlUrl, crlNum, crlTime}, three optional fields, and converts
 * it to and from BER as a SEQUENCE whose elements carry explicit context tags [0], [1] and [2].
 * The decode method clears the fields, then matches each tag in ascending order and decodes
 * whichever elements are present. The encode method writes the present fields in reverse order,
 * then adds the SEQUENCE header. The print method writes an indented dump using the static label
 * table.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1GeneralizedTime;
import com.objsys.asn1j.runtime.Asn1IA5String;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

public class CrlID extends Asn1Type
{
	private static final long serialVersionUID = 55L;

	/* fields */
	public Asn1IA5String crlUrl;
	public Asn1Integer crlNum;
	public Asn1GeneralizedTime crlTime;

	/**
	 * Constructor.  Sets all fields to null.
	 */
	public CrlID ()
	{
		init();
	}

	public CrlID(Asn1IA5String crlUrl, Asn1Integer crlNum, Asn1GeneralizedTime crlTime) {
		this.crlUrl = crlUrl;
		this.crlNum = crlNum;
		this.crlTime = crlTime;
	}
	
	/**
	 * The number is wrapped directly, while the date-time string is handed to Asn1GeneralizedTime
	 * to interpret.
	 */
	public CrlID(String url, long crlNumber, String crlDateTime) {
		crlUrl = new Asn1IA5String(url);
		crlNum = new Asn1Integer(crlNumber);
		crlTime = new Asn1GeneralizedTime(crlDateTime);
	}

	/**
	 * Decode CrlID from the given buffer.
	 */
	public void decode (Asn1BerDecodeBuffer __b, boolean explicit, int implicitLen)
	throws Asn1Exception, java.io.IOException
	{
		int len;
		Asn1Tag tag;
		IntHolder lenHolder;

		try {
			// With explicit tagging, the outer universal SEQUENCE tag must match, and its length
			// bounds the content. Otherwise the caller supplies the already-read length.
			len = explicit ? matchTag(__b, Asn1Tag.SEQUENCE) : implicitLen;
		}
		catch (Asn1Exception __ex) { throw __ex; }

		lenHolder = new IntHolder();

		// Resets every field so that an element absent from the input stays null, even when this
		// object was decoded before.
		init();

		Asn1BerDecodeContext startContext = new Asn1BerDecodeContext(__b, len);

		// Class 0x80 with the 0x20 flag means a constructed context-specific tag, which wraps the
		// inner value explicitly. Hence the nested decode is called with explicit set to true.
		if (startContext.matchElemTag((short) 0x80, (short) 0x20, 0, lenHolder, true))
		{
			int sizeCheck = __b.getByteCount();
			crlUrl = new Asn1IA5String();
			crlUrl.decode(__b, true, lenHolder.value);

			sizeCheck = __b.getByteCount() - sizeCheck;
			try {
				// The inner value must use exactly the bytes the wrapper declared, unless the
				// wrapper length is the sentinel -9999, which skips the check.
				if ((sizeCheck != lenHolder.value) && (lenHolder.value != -9999))
				{
					throw new Asn1InvalidLengthException();
				}
			}
			catch (Asn1Exception __ex) { throw __ex; }
		}

		if (startContext.matchElemTag((short) 0x80, (short) 0x20, 1, lenHolder, true))
		{
			int sizeCheck = __b.getByteCount();
			crlNum = new Asn1Integer();
			crlNum.decode(__b, true, lenHolder.value);

			sizeCheck = __b.getByteCount() - sizeCheck;
			try {
				if ((sizeCheck != lenHolder.value) && (lenHolder.value != -9999))
				{
					throw new Asn1InvalidLengthException();
				}
			}
			catch (Asn1Exception __ex) { throw __ex; }
		}

		if (startContext.matchElemTag((short) 0x80, (short) 0x20, 2, lenHolder, true))
		{
			int sizeCheck = __b.getByteCount();
			crlTime = new Asn1GeneralizedTime(true);
			crlTime.decode(__b, true, lenHolder.value);

			sizeCheck = __b.getByteCount() - sizeCheck;
			try {
				if ((sizeCheck != lenHolder.value) && (lenHolder.value != -9999))
				{
					throw new Asn1InvalidLengthException();
				}
			}
			catch (Asn1Exception __ex) { throw __ex; }
		}

		// Content left over that starts with an already-tried tag means the elements were out of
		// order. For example, input [1] then [0] fails to match [0], matches [1], fails [2], and
		// then finds [0] here.
		if (!startContext.expired())
		{
			tag = __b.peekTag();

			try {
				if (tag.equals((short) 0x80, (short) 0x20, 0) ||
					tag.equals((short) 0x80, (short) 0x20, 1) ||
					tag.equals((short) 0x80, (short) 0x20, 2))
				{
					throw new Asn1SeqOrderException();
				}
			}
			catch (Asn1Exception __ex) { throw __ex; }
		}

	}

	/**
	 * Encode CrlID to the given buffer.
	 */
	public int encode (Asn1BerEncodeBuffer __b, boolean explicit)
	throws Asn1Exception
	{
		int totLen = 0;

		// The buffer is filled from the end backwards, so the last field is written first and [0]
		// ends up first in the output bytes. Null fields are omitted entirely.
		if (crlTime != null)
		{
			int elemLen = crlTime.encode(__b, true);
			totLen += elemLen;
			totLen += __b.encodeTagAndLength((short) 0x80, (short) 0x20, 2, elemLen);
		}

		if (crlNum != null)
		{
			int elemLen = crlNum.encode(__b, true);
			totLen += elemLen;
			totLen += __b.encodeTagAndLength((short) 0x80, (short) 0x20, 1, elemLen);
		}

		if (crlUrl != null)
		{
			int elemLen = crlUrl.encode(__b, true);
			totLen += elemLen;
			totLen += __b.encodeTagAndLength((short) 0x80, (short) 0x20, 0, elemLen);
		}

		if (explicit) {
			// totLen already covers all the elements, so the SEQUENCE header is sized over them.
			totLen += __b.encodeTagAndLength(Asn1Tag.SEQUENCE, totLen);
		}

		return totLen;
	}

	/**
	 * Set all fields to null.
	 */
	public void init ()
	{
		crlUrl = null;
		crlNum = null;
		crlTime = null;
	}

	/**
	 * Print out values of this CrlID.
	 */
	public void print (java.io.PrintStream __out, String __varName, int __indent)
	{
		try {

			indent(__out, __indent);
			// The heading and each field take label slots 2, 0, 3 and 1 as written, not in field
			// order.
			__out.println(__varName + labels[2]);
			if (crlUrl != null)
			{
				crlUrl.print(__out, labels[0], __indent + 1);
			}
		}
		catch (Asn1InvalidLengthException __ex) { throw __ex; }

		try {

			if (crlNum != null)
			{
				crlNum.print(__out, labels[3], __indent + 1);
			}
		}
		catch (Asn1InvalidLengthException __ex) { throw __ex; }

		try {

			if (crlTime != null)
			{
				crlTime.print(__out, labels[1], __indent + 1);
			}
		}
		catch (Asn1InvalidLengthException __ex) { throw __ex; }

		indent(__out, __indent);
		__out.println("");
	}

	/**
	 * XORs each character with a repeating five-value key and interns the result.
	 */
	private static String unscramble (String scrambled)
	{
		char[] chars = scrambled.toCharArray();
		int length = chars.length;
		int pos = 0;
		if (length > pos)
		{
			do {
				// The key index cycles through 0 to 4, so the sixth character reuses the first key
				// value.
				int keyIndex = pos % 5;
				chars[pos] = (char) (chars[pos] ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 57 : 17 : 94 : 20 : 90));
				pos++;
			} while (length > pos);
		}
		// Interning lets equal decoded labels share one String instance.
		return new String(chars).intern();
	}

	/* Local labels for print() methods. */
	private static final String[] labels = { 
		unscramble(""),
		unscramble(""),
		unscramble(""),
		unscramble(""),
	};
	static { setKey(OcspEmptyKey.key); }
}
