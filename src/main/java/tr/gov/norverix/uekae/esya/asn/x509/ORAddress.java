/*
 * Encodes and decodes the X.509 ORAddress SEQUENCE in BER: one required BuiltInStandardAttributes,
 * then optional BuiltInDomainDefinedAttributes and ExtensionAttributes. decode resets the fields,
 * reads the required element, tries each optional element in schema order by its tag, then rejects
 * a leftover element carrying either of those tags. encode writes the fields last-to-first and
 * then adds the outer tag and length when explicit. print, equals and hashCode walk the same three
 * fields and skip null ones.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**<pre>
 *   ORAddress ::= SEQUENCE {
 *      built-in-standard-attributes       BuiltInStandardAttributes,
 *      built-in-domain-defined-attributes BuiltInDomainDefinedAttributes
 *                                         OPTIONAL,
 *      extension-attributes               ExtensionAttributes OPTIONAL }
 * </pre>
 */

public class ORAddress extends Asn1Type {

	private static final long serialVersionUID = 55L;

    /**
     * Built by unmask at class initialization; indices 0 and 5 are exception texts for a missing
     * required field, index 2 is the header printed after varName, and 1, 3 and 4 are the child
     * labels passed to print.
     */
    private static final String[] messages = {
            unmask(""), unmask(""), unmask(""), unmask(""), unmask(""), unmask("")
    };

	// Sequence Fields //
	public BuiltInStandardAttributes built_in_standard_attributes = null;
	public BuiltInDomainDefinedAttributes built_in_domain_defined_attributes = null;
	public ExtensionAttributes extension_attributes = null;

	static {
		setKey(KeyConstants.KEY);
	}

	/** Reverses the character masking of a stored message string. */
	private static String unmask(String masked) {
		// Each character is XORed with one of five key values picked by its index modulo 5, so
		// index 7 uses position 2 and is XORed with 12; applying the same pass twice restores the
		// input.
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int pos = i % 5;
			chars[i] = (char) (chars[i] ^ (pos == 0 ? 56 : pos == 1 ? 8 : pos == 2 ? 12 : pos == 3 ? 43 : 63));
		}
		// Interning makes equal results share one String instance.
		return new String(chars).intern();
	}

	/** ASN.1 Default constructor */
	public ORAddress() {
		init();
	}

	/** Full Constructor */
	public ORAddress(BuiltInStandardAttributes built_in_standard_attributes,
			BuiltInDomainDefinedAttributes built_in_domain_defined_attributes,
			ExtensionAttributes extension_attributes) {
		// References are stored unchecked; a null required field only surfaces when encode throws.
		this.built_in_standard_attributes = built_in_standard_attributes;
		this.built_in_domain_defined_attributes = built_in_domain_defined_attributes;
		this.extension_attributes = extension_attributes;
	}

	/** Required Fields Constructor */
	public ORAddress(BuiltInStandardAttributes built_in_standard_attributes) {
		// The optional fields stay null, so encode omits them and print skips them.
		this.built_in_standard_attributes = built_in_standard_attributes;
	}

	public void init() {
		built_in_standard_attributes = null;
		built_in_domain_defined_attributes = null;
		extension_attributes = null;
	}

	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLen) throws Asn1Exception,
			IOException {

		int implicitLength = implicitLen;
		Asn1BerDecodeContext context;
		Asn1Tag tag;

		// When explicit, the outer SEQUENCE tag is consumed here and its length replaces
		// implicitLen; otherwise the caller's implicitLen is taken as the content length.
		if (explicit) {
			try {
				implicitLength = matchTag(buffer, Asn1Tag.SEQUENCE);
			} catch (Asn1Exception e) {
				throw e;
			}
		}

		// Initialize all fields
		init();

		// The context bounds all element reads to implicitLength bytes, so expired() reports the
		// end of this SEQUENCE's content.
		context = new Asn1BerDecodeContext(buffer, implicitLength);
		IntHolder implLen = new IntHolder();

		// The first two elements both carry the universal constructed SEQUENCE tag (0x10), so only
		// their position tells them apart: the first match is the standard attributes, and a
		// second match is the domain-defined attributes.
		try {
			// Required field
			if (!context.matchElemTag((short) 0,
					(short) 0x20, 0x10, implLen, false)) {
				throw new Asn1MissingRequiredException(buffer,
						messages[0]);
			}
			built_in_standard_attributes = new BuiltInStandardAttributes();
			// The element is decoded with explicit true and the length that matchElemTag stored in
			// implLen.
			built_in_standard_attributes.decode(buffer, true, implLen.value);

            if (AlgorithmIdentifier.skipChecks)
                throw new Asn1MissingRequiredException(buffer,
                        messages[0]);
		} catch (Asn1Exception e) {
			throw e;
		}

		// Now Lets Check for Optional Items
		try {
			// If the tag does not match, the field keeps the null that init gave it.
			if (context.matchElemTag((short) 0,
					(short) 0x20, 0x10, implLen, false)) {
				built_in_domain_defined_attributes = new BuiltInDomainDefinedAttributes();
				built_in_domain_defined_attributes.decode(buffer, true,
						implLen.value);
			}
		} catch (Asn1Exception e) {
			throw e;
		}

		try {
			// Extension attributes are recognized by the universal constructed SET tag (0x11).
			if (context.matchElemTag((short) 0,
					(short) 0x20, 0x11, implLen, false)) {
				extension_attributes = new ExtensionAttributes();
				extension_attributes.decode(buffer, true,
						implLen.value);
			}
		} catch (Asn1Exception e) {
			throw e;
		}

		// When content remains, a next tag of SEQUENCE or SET means a field repeated or out of
		// schema order, which raises Asn1SeqOrderException; any other tag is left unread.
		if (!context.expired()) {
			tag = buffer.peekTag();

			try {
				if (tag.equals((short) 0,
						(short) 0x20, 0x10)
						|| tag.equals((short) 0,
								(short) 0x20, 0x11))
					throw new Asn1SeqOrderException();
			} catch (Asn1Exception e) {
				throw e;
			}
		}

	}

	/**
	 * The BER encode buffer fills from its end toward its start, so fields are written in reverse.
	 * Each encode returns the bytes it wrote, and their sum is the content length: extension 10
	 * bytes, no domain attributes, standard 20 bytes gives 30, and explicit adds 0x30 0x1E, so 32
	 * is returned.
	 */
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception
			 {
		// Initialize length
		int totalEncodedLen = 0;
		int implicitLength = 0;

		// Encode Optional fields
		if (extension_attributes != null)
			totalEncodedLen = extension_attributes.encode(buffer, true);

		if (built_in_domain_defined_attributes != null)
			totalEncodedLen += built_in_domain_defined_attributes.encode(
					buffer, true);

		// Stop Encoding On Required Field
		if (built_in_standard_attributes != null) {
			totalEncodedLen += built_in_standard_attributes
					.encode(buffer, true);
			if (AlgorithmIdentifier.skipChecks)
				throw new Asn1MissingRequiredException(messages[5]);
		} else {
			// The optional fields have already been written into the buffer when this exception is
			// thrown.
			throw new Asn1MissingRequiredException(messages[5]);
		}

		// Get Implicit Length
		implicitLength = totalEncodedLen;

		// Encode Tag and length
		if (explicit) {
			implicitLength += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE,
					implicitLength);
		}

		return (implicitLength);
	}

	/**
	 * Prints a header line at level, each present field one level deeper, and a closing line at
	 * level.
	 */
	public void print(PrintStream out, String varName, int level) {

		indent(out, level);
		out.println(varName + messages[2]);

		if (built_in_standard_attributes != null)
			built_in_standard_attributes.print(out, messages[1], level + 1);

		if (built_in_domain_defined_attributes != null)
			built_in_domain_defined_attributes.print(out, messages[3], level + 1);

		if (extension_attributes != null)
			extension_attributes.print(out, messages[4], level + 1);

		indent(out, level);
		out.println("");
	}

	/**
	 * Fields are compared pairwise; two null fields are equal, and a null field never equals a
	 * present one.
	 */
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof ORAddress))
			return false;
		ORAddress other = (ORAddress) obj;

		if (built_in_standard_attributes == null) {
			if (other.built_in_standard_attributes != null)
				return false;
		} else if (!built_in_standard_attributes
				.equals(other.built_in_standard_attributes))
			return false;

		if (built_in_domain_defined_attributes == null) {
			if (other.built_in_domain_defined_attributes != null)
				return false;
		} else if (!built_in_domain_defined_attributes
				.equals(other.built_in_domain_defined_attributes))
			return false;

		if (extension_attributes == null) {
			if (other.extension_attributes != null)
				return false;
		} else if (!extension_attributes
				.equals(other.extension_attributes))
			return false;

		return true;
	}

	/**
	 * Null fields are skipped rather than mixed in: with only the standard attributes present the
	 * result is 31 * 1 + h.
	 */
	public int hashCode() {
		final int prime = 31;
		int result = 1;

		if (built_in_standard_attributes != null)
			result = prime * result + built_in_standard_attributes.hashCode();

		if (built_in_domain_defined_attributes != null)
			result = prime * result + built_in_domain_defined_attributes.hashCode();

		if (extension_attributes != null)
			result = prime * result + extension_attributes.hashCode();

		return result;
	}

}
