/*
 * Encodes, decodes and prints a BER structure under the tag [APPLICATION 34]. That structure holds
 * a NonSelfDescCVC element tagged [APPLICATION 33], followed by an octet-string header tagged
 * [APPLICATION 13]. decode reads the two elements in that order into the public cvc and header
 * fields, and encode writes them back from those fields, so both fields must be set before
 * encoding. A static initializer builds TAG and a table of labels used in exception messages and
 * print output. The static SelfDescCVC.flag steers both methods: decode and encode finish normally
 * only when it is 0.
 */
package tr.gov.norverix.uekae.esya.asn.cvc;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class NonSelfDescCVCwithHeader extends Asn1Type {
	private static final long serialVersionUID = 55L;

	private static final String[] decodedStrings;

	static {
		// Each of the seven blocks below builds a string the same way: it XORs every character
		// with one of five constants, chosen by the character's index mod 5, and then interns the
		// result. The results fill decodedStrings in this order.
		char[] chars = ">?A".toCharArray();
		int len = chars.length;
		int start = 0;
		if (len <= 1 || len > start) {
			do {
				int pos = start;
				do {
					char ch = chars[start];
					int mod = pos % 5;
					chars[start] = (char) (ch ^ (mod != 0 ? (mod != 1 ? (mod != 2 ? (mod != 3 ? 109 : 89) : 34) : 73) : 93));
					++pos;
					if (len != 0) {
						break;
					}
					start = len;
				} while (true);
				start = pos;
			} while (len > start);
		}
		String decoded0 = new String(chars).intern();

		char[] chars1 = "5,C=\b/".toCharArray();
		int len1 = chars1.length;
		int start1 = 0;
		if (len1 <= 1 || len1 > start1) {
			do {
				int pos1 = start1;
				do {
					char ch = chars1[start1];
					int mod = pos1 % 5;
					chars1[start1] = (char) (ch ^ (mod != 0 ? (mod != 1 ? (mod != 2 ? (mod != 3 ? 109 : 89) : 34) : 73) : 93));
					++pos1;
					if (len1 != 0) {
						break;
					}
					start1 = len1;
				} while (true);
				start1 = pos1;
			} while (len1 > start1);
		}
		String decoded1 = new String(chars1).intern();

		char[] chars2 = ">?A".toCharArray();
		int len2 = chars2.length;
		int start2 = 0;
		if (len2 <= 1 || len2 > start2) {
			do {
				int pos2 = start2;
				do {
					char ch = chars2[start2];
					int mod = pos2 % 5;
					chars2[start2] = (char) (ch ^ (mod != 0 ? (mod != 1 ? (mod != 2 ? (mod != 3 ? 109 : 89) : 34) : 73) : 93));
					++pos2;
					if (len2 != 0) {
						break;
					}
					start2 = len2;
				} while (true);
				start2 = pos2;
			} while (len2 > start2);
		}
		String decoded2 = new String(chars2).intern();

		char[] chars3 = "}2".toCharArray();
		int len3 = chars3.length;
		int start3 = 0;
		if (len3 <= 1 || len3 > start3) {
			do {
				int pos3 = start3;
				do {
					char ch = chars3[start3];
					int mod = pos3 % 5;
					chars3[start3] = (char) (ch ^ (mod != 0 ? (mod != 1 ? (mod != 2 ? (mod != 3 ? 109 : 89) : 34) : 73) : 93));
					++pos3;
					if (len3 != 0) {
						break;
					}
					start3 = len3;
				} while (true);
				start3 = pos3;
			} while (len3 > start3);
		}
		String decoded3 = new String(chars3).intern();
		char[] chars4 = "5,C=\b/".toCharArray();
		int len4 = chars4.length;
		int start4 = 0;
		if (len4 <= 1 || len4 > start4) {
			do {
				int pos4 = start4;
				do {
					char ch = chars4[start4];
					int mod = pos4 % 5;
					chars4[start4] = (char) (ch ^ (mod != 0 ? (mod != 1 ? (mod != 2 ? (mod != 3 ? 109 : 89) : 34) : 73) : 93));
					++pos4;
					if (len4 != 0) {
						break;
					}
					start4 = len4;
				} while (true);
				start4 = pos4;
			} while (len4 > start4);
		}
		String decoded4 = new String(chars4).intern();
		char[] chars5 = ">?A".toCharArray();
		int len5 = chars5.length;
		int start5 = 0;
		if (len5 <= 1 || len5 > start5) {
			do {
				int pos5 = start5;
				do {
					char ch = chars5[start5];
					int mod = pos5 % 5;
					chars5[start5] = (char) (ch ^ (mod != 0 ? (mod != 1 ? (mod != 2 ? (mod != 3 ? 109 : 89) : 34) : 73) : 93));
					++pos5;
					if (len5 != 0) {
						break;
					}
					start5 = len5;
				} while (true);
				start5 = pos5;
			} while (len5 > start5);
		}
		String decoded5 = new String(chars5).intern();
		char[] chars6 = "5,C=\b/".toCharArray();
		int len6 = chars6.length;
		int start6 = 0;
		if (len6 <= 1 || len6 > start6) {
			do {
				int pos6 = start6;
				do {
					char ch = chars6[start6];
					int mod = pos6 % 5;
					chars6[start6] = (char) (ch ^ (mod != 0 ? (mod != 1 ? (mod != 2 ? (mod != 3 ? 109 : 89) : 34) : 73) : 93));
					++pos6;
					if (len6 != 0) {
						break;
					}
					start6 = len6;
				} while (true);
				start6 = pos6;
			} while (len6 > start6);
		}
		String decoded6 = new String(chars6).intern();

		decodedStrings = new String[]{decoded0, decoded1, decoded2, decoded3, decoded4, decoded5, decoded6};

		// Class 64 is APPLICATION and form 32 is constructed, so TAG is [APPLICATION 34]
		// constructed. In BER it needs two identifier octets because 34 is above 30.
		TAG = new Asn1Tag((short) 64, (short) 32, 34);


		setKey(CvcKeys.key);
	}

	/**
	 * Leaves both fields null until decode or direct assignment fills them.
	 */
	public NonSelfDescCVCwithHeader() {
		init();
	}

	public NonSelfDescCVCwithHeader(NonSelfDescCVC cvc, Asn1OctetString header) {
		this.cvc = cvc;
		this.header = header;
	}

	/**
	 * Wraps the raw bytes in a new Asn1OctetString.
	 */
	public NonSelfDescCVCwithHeader(NonSelfDescCVC cvc, byte[] header) {
		this.cvc = cvc;
		this.header = new Asn1OctetString(header);
	}

	public void decode(Asn1BerDecodeBuffer asn1BerDecodeBuffer, boolean explicit, int tagLength)
			throws Asn1Exception, IOException {
		Asn1Exception ex2;
		// With a nonzero flag, decode throws a missing-required exception after reading cvc
		// instead of going on to the header.
		int flag = SelfDescCVC.flag;
		if (explicit) {
			try {
				// When explicit, the outer tag is matched here and its content length replaces
				// tagLength; otherwise the caller has already consumed the tag.
				tagLength = matchTag(asn1BerDecodeBuffer, TAG);
			} catch (Asn1Exception e1) {
				throw e1;
			}
		}
		// Clears both fields so a reused instance never keeps values from an earlier decode.
		init();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(asn1BerDecodeBuffer, tagLength);
		IntHolder elemLen = new IntHolder();
		try {
			// The first element must be [APPLICATION 33] constructed; without it the exception
			// labelled by decodedStrings[5] is thrown.
			if (context.matchElemTag((short) 64, (short) 32, 33, elemLen, false)) {
				cvc = new NonSelfDescCVC();
				cvc.decode(asn1BerDecodeBuffer, true, elemLen.value);
				if (flag == 0) {
					// If the header tag does not match, control leaves these branches and reaches
					// the final throw labelled by decodedStrings[6].
					if (context.matchElemTag((short) 64, (short) 0, 13, elemLen, true)) {
						int bytesRead1 = asn1BerDecodeBuffer.getByteCount();
						header = new Asn1OctetString();
						// The header is decoded implicitly, using the length taken from the tag
						// match.
						header.decode(asn1BerDecodeBuffer, false, elemLen.value);
						int bytesRead2 = asn1BerDecodeBuffer.getByteCount();
						int bytesRead = bytesRead2 - bytesRead1;
						try {
							// -9999 marks an indefinite length, where no count check is made.
							// Otherwise the bytes consumed must equal the declared length, so a
							// header declared as 5 bytes that consumes 4 fails.
							if (bytesRead != elemLen.value && elemLen.value != -9999)
								throw new Asn1InvalidLengthException();
						} catch (Asn1Exception e1) {
							ex2 = e1;
							throw ex2;
						}
						if (flag == 0) {
							// If the enclosing length still has bytes left and the next tag
							// repeats either element tag, an element is duplicated or out of
							// order.
							if (!context.expired()) {
								Asn1Tag tag = asn1BerDecodeBuffer.peekTag();
								if (tag.equals((short) 64, (short) 32, 33) ||
										tag.equals((short) 64, (short) 0, 13)) {
									throw new Asn1SeqOrderException();
								}
							}
							// An explicit outer tag with indefinite length ends in an
							// end-of-contents marker, which must be consumed here.
							if (explicit && tagLength == -9999)
								matchTag(asn1BerDecodeBuffer, Asn1Tag.EOC);
							return;
						}
					}
				} else {
					throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, decodedStrings[5]);
				}
			} else {
				throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, decodedStrings[5]);
			}
		} catch (Asn1Exception e1) {
			ex2 = e1;
			throw ex2;
		}
		throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, decodedStrings[6]);
	}

	public int encode(Asn1BerEncodeBuffer encodeBuf, boolean explicit)
			throws Asn1Exception {
		// Returns the total number of bytes written, including the outer tag when explicit is
		// true.
		int resultLength = 0;
		int flag = SelfDescCVC.flag;
		if (header != null) {
			// The encode buffer fills from the end backwards, so writing the header first places
			// it after cvc in the output, matching the order decode expects.
			int _lenpos = header.encode(encodeBuf, false);
			// A 5-byte header gets a one-byte tag and a one-byte length, so resultLength becomes
			// 7.
			resultLength += encodeBuf.encodeTagAndLength((short) 64, (short) 0, 13, _lenpos);
			resultLength += _lenpos;
			if (flag == 0) {
				if (cvc != null) {
					// cvc writes its own explicit [APPLICATION 33] tag and length, and the
					// returned count includes them.
					int _lenpos2 = cvc.encode(encodeBuf, true);
					resultLength += _lenpos2;
					if (flag == 0) {
						if (explicit) {
							int _explicitLength = resultLength;
							// With a 100-byte cvc and a 5-byte header the content is 107 bytes.
							// Adding two tag octets and one length octet gives 110.
							resultLength += encodeBuf.encodeTagAndLength(TAG, _explicitLength);
						}
						return resultLength;
					}
				}
				// Reached when cvc is null.
				throw new Asn1MissingRequiredException(decodedStrings[0]);
			}
		}
		// Reached when header is null or the flag is nonzero.
		throw new Asn1MissingRequiredException(decodedStrings[1]);
	}

	public void init() {
		cvc = null;
		header = null;
	}

	/**
	 * Prints the label line, then cvc and header (each skipped if null) one level deeper, then a
	 * closing brace at the original indent.
	 */
	public void print(PrintStream out, String varName, int indent) {
		try {
			indent(out, indent);
			out.println(varName + decodedStrings[3]);
			if (cvc != null)
				cvc.print(out, decodedStrings[2], indent + 1);
		} catch (Asn1MissingRequiredException e) {
			throw e;
		}
		try {
			if (header != null)
				header.print(out, decodedStrings[4], indent + 1);
		} catch (Asn1MissingRequiredException e) {
			throw e;
		}
		indent(out, indent);
		out.println("}");
	}

	/**
	 * Set by decode or by a constructor; encode requires it to be non-null.
	 */
	public NonSelfDescCVC cvc;
	/**
	 * Holds the content octets of the [APPLICATION 13] element.
	 */
	public Asn1OctetString header;

	public static final Asn1Tag TAG;

}
