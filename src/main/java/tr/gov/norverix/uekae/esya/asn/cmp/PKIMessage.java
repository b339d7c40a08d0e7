/*
 * Converts a CMP-style message of four elements (header, body, optional protection bit string and
 * optional extraCerts) to and from BER through the ASN.1 runtime. decode reads the elements in
 * sequence order and checks each tag, while encode writes them last to first and each tag after
 * its contents, which is the order the encode buffer is filled in. init clears all four fields,
 * and decode calls it first so a reused object keeps no values from earlier input. print writes
 * the same fields as an indented tree, and the messages of thrown exceptions and the print labels
 * come from STRINGS.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BitString;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class PKIMessage extends Asn1Type {
   private static final long serialVersionUID = 55;
   /**
    * Each entry goes through unscramble when the class loads, and the table is indexed by
    * position, so reordering entries changes which message or label each call site uses.
    */
   private static final String[] STRINGS = {unscramble(""), unscramble(""),
                                            unscramble(""), unscramble(""),
                                            unscramble(""), unscramble(""),
                                            unscramble(""), unscramble(""),
                                            unscramble(""), unscramble("")};
   
   static {
      // Static initializers run in textual order, so this runs once after STRINGS has been built.
      setKey(CmpKeys.KEY);
   }
   
 	/**
 	 * header and body must be non-null for encode to succeed; a null protection or extraCerts
 	 * means the element is absent and is skipped.
 	 */
 	public PKIHeader header;
 	public PKIBody body;
 	public Asn1BitString protection;
 	public PKIMessage_extraCerts extraCerts;
 	
 	/**
 	 * Leaves every field null, the state decode expects before it fills them.
 	 */
 	public PKIMessage() {
 		init();
 	}

 	/**
 	 * The optional fields stay null, so encode writes only header and body.
 	 */
 	public PKIMessage(
 		final PKIHeader headerArg,
 		final PKIBody bodyArg) { 		
 		header = headerArg;
 		body = bodyArg;
 	} 		
 	
 	public PKIMessage(
 		final PKIHeader headerArg,
 		final PKIBody bodyArg,
 		final Asn1BitString protectionArg,
 		final PKIMessage_extraCerts extraCertsArg) {
 		header = headerArg;
 		body = bodyArg;
 		protection = protectionArg;
 		extraCerts = extraCertsArg;
 	}

 	// XOR-decodes an embedded string with the repeating key 109, 86, 69, 38, 122
 	private static String unscramble(String encoded) {
 		char[] chars = encoded.toCharArray();
 		for (int i = 0; i < chars.length; i++) {
 			// Picks the key entry by position, for example i = 7 gives k = 2, so the nested
 			// conditional selects 69 for that character.
 			int k = i % 5;
 			chars[i] ^= k != 0 ? k != 1 ? k != 2 ? k != 3 ? 122 : 38 : 69 : 86 : 109;
 		}
 		// Interning returns the canonical String instance for equal contents.
 		return new String(chars).intern();
 	}

 	public void decode(
 		Asn1BerDecodeBuffer buffer, boolean flag, int len) throws Asn1Exception, IOException {
 		
 		// When flag is true the outer SEQUENCE tag is consumed here and its length replaces len;
 		// otherwise the caller has already read the tag and passes the length in.
 		if (flag) {
 			len = super.matchTag(buffer, Asn1Tag.SEQUENCE);
 		}
 		
 		init();
 		
 		// The context limits reading to len bytes, so expired() reports the end of this sequence
 		// and not of the whole buffer.
 		Asn1BerDecodeContext context =
 			new Asn1BerDecodeContext(buffer, len);
 		
 		IntHolder tlen = new IntHolder();
 		
 		// The header must come first as a universal constructed tag 16 (SEQUENCE); anything else
 		// is reported as a missing header.
 		if (context.matchElemTag ((short)0, (short)0x20, 16, tlen, false)) {
 			header = new PKIHeader();
 			header.decode(buffer, true, tlen.value);	
 		} else {
 			throw new Asn1MissingRequiredException (buffer, STRINGS[4]);
 		}

 		// Input that ends right after the header has no body, which is required.
 		if (context.expired()) {
     	throw new Asn1MissingRequiredException (buffer, STRINGS[2]);
 		} else {
 			// peekTag reads the tag without consuming it, so the chosen branch can let PKIBody
 			// decode its own tag; context tags 0 through 27 are accepted and any other tag throws
 			// as a missing body.
 			Asn1Tag tag = buffer.peekTag();
 			if (tag.equals ((short)0x80, (short)0x20, 0)) {
 				body = new PKIBody();
 				body.decode(buffer, true, tlen.value);
 			} else if (tag.equals ((short)0x80, (short)0x20, 1)) {
 				body = new PKIBody();
 				body.decode(buffer, true, tlen.value);
 			} else if (tag.equals ((short)0x80, (short)0x20, 2)) {
 				body = new PKIBody();
 				body.decode(buffer, true, tlen.value);
 			} else if (tag.equals ((short)0x80, (short)0x20, 3)) {
 				body = new PKIBody();
 				body.decode(buffer, true, tlen.value);
 			} else if (tag.equals ((short)0x80, (short)0x20, 4)) {
 				body = new PKIBody();
 				body.decode(buffer, true, tlen.value);
 			} else if (tag.equals ((short)0x80, (short)0x20, 5)) {
 				body = new PKIBody();
 				body.decode(buffer, true, tlen.value);
 			} else if (tag.equals ((short)0x80, (short)0x20, 6)) {
 				body = new PKIBody();
 				body.decode(buffer, true, tlen.value);
 			} else if (tag.equals ((short)0x80, (short)0x20, 7)) {
 				body = new PKIBody();
 				body.decode(buffer, true, tlen.value);
 			} else if (tag.equals ((short)0x80, (short)0x20, 8)) {
 				body = new PKIBody();
 				body.decode(buffer, true, tlen.value);
 			} else if (tag.equals ((short)0x80, (short)0x20, 9)) {
 				body = new PKIBody();
 				body.decode(buffer, true, tlen.value);
 			} else if (tag.equals ((short)0x80, (short)0x20, 10)) {
 				body = new PKIBody();
 				body.decode(buffer, true, tlen.value);
 			} else if (tag.equals ((short)0x80, (short)0x20, 11)) {
 				body = new PKIBody();
 				body.decode(buffer, true, tlen.value);
 			} else if (tag.equals ((short)0x80, (short)0x20, 12)) {
 				body = new PKIBody();
 				body.decode(buffer, true, tlen.value);
 			} else if (tag.equals ((short)0x80, (short)0x20, 13)) {
 				body = new PKIBody();
 				body.decode(buffer, true, tlen.value);
 			} else if (tag.equals ((short)0x80, (short)0x20, 14)) {
 				body = new PKIBody();
 				body.decode(buffer, true, tlen.value);
 			} else if (tag.equals ((short)0x80, (short)0x20, 15)) {
 				body = new PKIBody();
 				body.decode(buffer, true, tlen.value);
 			} else if (tag.equals ((short)0x80, (short)0x20, 16)) {
 				body = new PKIBody();
 				body.decode(buffer, true, tlen.value);
 			} else if (tag.equals ((short)0x80, (short)0x20, 17)) {
 				body = new PKIBody();
 				body.decode(buffer, true, tlen.value);
 			} else if (tag.equals ((short)0x80, (short)0x20, 18)) {
 				body = new PKIBody();
 				body.decode(buffer, true, tlen.value);
 			} else if (tag.equals ((short)0x80, (short)0x20, 19)) {
 				body = new PKIBody();
 				body.decode(buffer, true, tlen.value);
 			} else if (tag.equals ((short)0x80, (short)0x20, 20)) {
 				body = new PKIBody();
 				body.decode(buffer, true, tlen.value);
 			} else if (tag.equals ((short)0x80, (short)0x20, 21)) {
 				body = new PKIBody();
 				body.decode(buffer, true, tlen.value);
 			} else if (tag.equals ((short)0x80, (short)0x20, 22)) {
 				body = new PKIBody();
 				body.decode(buffer, true, tlen.value);
 			} else if (tag.equals ((short)0x80, (short)0x20, 23)) {
 				body = new PKIBody();
 				body.decode(buffer, true, tlen.value);
 			} else if (tag.equals ((short)0x80, (short)0x20, 24)) {
 				body = new PKIBody();
 				body.decode(buffer, true, tlen.value);
 			} else if (tag.equals ((short)0x80, (short)0x20, 25)) {
 				body = new PKIBody();
 				body.decode(buffer, true, tlen.value);
 			} else if (tag.equals ((short)0x80, (short)0x20, 26)) {
 				body = new PKIBody();
 				body.decode(buffer, true, tlen.value);
 			} else if (tag.equals ((short)0x80, (short)0x20, 27)) {
 				body = new PKIBody();
 				body.decode(buffer, true, tlen.value);
 			} else {
 	     	throw new Asn1MissingRequiredException (buffer, STRINGS[3]);
 			}
 		}

 		// Protection is optional and sits under context tag [0]; when the tag is absent the field
 		// stays null.
 		if (context.matchElemTag((short)0x80, (short)0x20, 0, tlen, true)) {
 			protection = new Asn1BitString();
 			protection.decode(buffer, true, tlen.value);
 		}

 		// extraCerts is optional under context tag [1] and is decoded with its own tag.
 		if (context.matchElemTag((short)0x80, (short)0x20, 1, tlen, false)) {
 			extraCerts = new PKIMessage_extraCerts();
 			extraCerts.decode(buffer, true, tlen.value);
 		}

 		// If bytes remain and the next tag is one this sequence already handled, the elements
 		// arrived out of order; any other tag is left in the buffer unread.
 		if (!context.expired()) {
 			Asn1Tag tag = buffer.peekTag();
 			if (tag.equals ((short)0, (short)0x20, 16) ||
 				 tag.equals ((short)0x80, (short)0x20, 0) ||
 				 tag.equals ((short)0x80, (short)0x20, 1)) {
 				throw new Asn1SeqOrderException ();
 			}
 		}
 		
 		return;
 	}

 	/**
 	 * Returns the total number of bytes written, including the outer SEQUENCE header when explicit
 	 * is true.
 	 */
 	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
 		int nBytes = 0, _bytes;
 		
 		// The last element is written first because each element is placed in front of what the
 		// buffer already holds.
 		if (extraCerts != null) {
 			_bytes = extraCerts.encode(buffer, true);
 			nBytes += _bytes;
 		}

 		if (protection != null) {
 			_bytes = protection.encode(buffer, true);
 			nBytes += _bytes;
 			// Wraps the bit string in an explicit [0] tag; if its encoding is 10 bytes, a one-byte
 			// tag and one-byte length are added, so nBytes grows by 12 for this element.
 			_bytes = buffer.encodeTagAndLength(
 				(short)0x80, (short)0x20, 0, _bytes);
 			nBytes += _bytes;
 		}

 		if (body != null) {
 			_bytes = body.encode(buffer, true);
 			nBytes += _bytes;
 		} else {
     	// By this point protection and extraCerts may already be in the buffer when the exception
     	// is thrown.
     	throw new Asn1MissingRequiredException (STRINGS[0]);
 		}

 		if (header != null) {
 			_bytes = header.encode(buffer, true);
 			nBytes += _bytes;
 		} else {
     	throw new Asn1MissingRequiredException (STRINGS[1]);
 		}
 		
 		if (explicit) {
 			// The SEQUENCE length is the sum of all element encodings gathered above.
 			_bytes = buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, nBytes);
 			nBytes += _bytes;
 		}
 		
 		return nBytes;
 	}

	/**
	 * Resets every field to absent; decode depends on this so that optional elements missing from
	 * the input read as null.
	 */
	public void init() {
		header = null;
		body = null;
		protection = null;
		extraCerts = null;
	}

 	public void print(PrintStream out, String fieldName, int nestingLevel) {
 		indent(out, nestingLevel);
 		// The opening line carries fieldName, and each present element is printed one nesting
 		// level deeper; null fields print nothing.
 		out.println (fieldName + STRINGS[6]);

 		if (header != null) {
 			try {
        	header.print(out, STRINGS[8], nestingLevel+1);
 			} catch (Asn1MissingRequiredException e) {
        	throw e;
 			}
 		}

 		if (body != null) {
 			try {
        	body.print(out, STRINGS[9], nestingLevel+1);
 			} catch (Asn1MissingRequiredException e) {
        	throw e;
 			}
 		}

 		if (protection != null) {
 			try {
        	protection.print(out, STRINGS[5], nestingLevel+1);
 			} catch (Asn1MissingRequiredException e) {
        	throw e;
 			}
 		}

 		if (extraCerts != null) {
 			try {
        	extraCerts.print(out, STRINGS[7], nestingLevel+1);
 			} catch (Asn1MissingRequiredException e) {
        	throw e;
 			}
 		}

 		// Closes the block at the caller's indentation with an empty line.
 		indent(out, nestingLevel);
 		out.println ("");
 		return;
 	}

}
