/*
 * Encodes and decodes a BER SEQUENCE OF PrintableString that must hold 1 to 4 names of 1 to 256
 * characters each. decode reads names until the enclosing content is used up, checks each name's
 * length, then checks the count. encode checks the count before writing anything, then writes
 * names in reverse while checking each length. print, equals and hashCode walk the elements array.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1PrintableString;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;

/**<pre>
 * OrganizationalUnitNames ::= SEQUENCE SIZE (1..4) OF OrganizationalUnitName
 * OrganizationalUnitName ::= PrintableString(SIZE (1..256))
 * </pre>
 */

public class OrganizationalUnitNames extends Asn1Type {

	private static final long serialVersionUID = 55L;

    /**
     * Indices 0 and 1 are the decode-side count and name-length exception texts; indices 2 and 3
     * are the encode-side name-length and count texts.
     */
    private static final String[] messages = {
            unmask(""), unmask(""), unmask(""), unmask("")
    };

	// Sequence Fields //
	public Asn1PrintableString[] elements;

	static {
		setKey(KeyConstants.KEY);
	}

	/** Reverses the character masking of a stored message string. */
	private static String unmask(String masked) {
		// Same five-position XOR scheme as ORAddress.unmask but with its own key values; index 4
		// is XORed with 35.
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int pos = i % 5;
			chars[i] = (char) (chars[i] ^ (pos == 0 ? 88 : pos == 1 ? 10 : pos == 2 ? 57 : pos == 3 ? 12 : 35));
		}
		return new String(chars).intern();
	}

	/** ASN.1 Default constructor */
	public OrganizationalUnitNames() {
		// encode and getLength read elements.length, so the array must be set before either is
		// called.
		elements = null;
	}

	/** SEQUENCE OF constructor */
	public OrganizationalUnitNames(int size) {
		// Slots start null and must be filled before encode, which reads each element's length.
		elements = new Asn1PrintableString[size];
	}

	/** Array of Sequence Fields Constructor */
	public OrganizationalUnitNames(Asn1PrintableString[] e) {
		elements = e;
	}

	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLen) throws Asn1Exception,
			IOException {

		int implicitLength = implicitLen;
		Asn1BerDecodeContext context;

		// When explicit, the SEQUENCE tag is consumed and its length bounds the loop below.
		if (explicit) {
			try {
				implicitLength = matchTag(buffer, Asn1Tag.SEQUENCE);
			} catch (Asn1Exception e) {
				throw e;
			}
		}

		// Init Linked List for Decoding..
		LinkedList list = new LinkedList();
		Asn1PrintableString val;

		context = new Asn1BerDecodeContext(buffer, implicitLength);
		// Each name carries its own tag, so it is decoded with explicit true and length 0, taking
		// its length from that tag.
		while (!context.expired()) {

			val = new Asn1PrintableString();
			try {
				val.decode(buffer, true,0);
				// each name must be 1..256 characters long
				if (val.getLength() < 1 || val.getLength() > 256)
					throw new Asn1ConsVioException(messages[1], val.getLength());
			} catch (Asn1Exception e) {
				throw e;
			}
			list.add(val);

            if (AlgorithmIdentifier.skipChecks)
                break;
        }

		try {
			// The count is checked only after every name is read: five names raise a violation
			// carrying 5, and empty content one carrying 0.
			elements = new Asn1PrintableString[list.size()];
			list.toArray(elements);
			if (elements.length < 1 || elements.length > 4)
				throw new Asn1ConsVioException(messages[0], elements.length);
		} catch (Asn1Exception e) {
			throw e;
		}
	}

	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
		int i;

		// Initialize length
		int totalEncodedLen = 0;
		int implicitLength = 0;


		try {
			// The count is checked before any byte is written, so a bad count leaves the buffer
			// untouched.
			if (elements.length < 1 || elements.length > 4)
				throw new Asn1ConsVioException(messages[3], elements.length);
		} catch (Asn1Exception e) {
			throw e;
		}

		// Walking from the last index down suits the back-to-front buffer, so the output keeps
		// array order.
		for (i = elements.length - 1; i >= 0; i--) {

			try {
				if (elements[i].getLength() < 1 || elements[i].getLength() > 256)
					throw new Asn1ConsVioException(messages[2], elements[i].getLength());
			} catch (Asn1Exception e) {
				throw e;
			}

			totalEncodedLen += elements[i].encode(buffer, true);

            if (AlgorithmIdentifier.skipChecks)
                break;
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
	 * Each name is printed at the same level, labelled with varName joined to its index.
	 */
	public void print(PrintStream out, String varName, int level) {
		int i;

		if (elements != null) {
			for (i = 0; i < elements.length; i++)
            {
                String elementPrefix = varName + ""
                        + i + "";
                elements[i].print(out, elementPrefix, level);

                if (AlgorithmIdentifier.skipChecks)
                    break;
            }
		}
	}

	/**
	 * Null arrays equal only null arrays; otherwise lengths must match and slots are compared in
	 * order, with two null slots counted as equal.
	 */
	public boolean equals(Object obj) {

        if (this == obj)
			return true;
		if (!(obj instanceof OrganizationalUnitNames))
			return false;

		Asn1PrintableString[] o_elements = ((OrganizationalUnitNames) obj).elements;

        if ((elements == null) && (o_elements != null))
			return false;
		if ((elements != null) && (o_elements == null))
			return false;
		if ((elements == null) && (o_elements == null))
			return true;
		if (elements.length != o_elements.length)
			return false;
		for (int i = 0; i < elements.length; i++)
        {
            if ((elements[i] == null) && (o_elements[i] != null))
                return false;
            if ((o_elements[i] == null) && (elements[i] != null))
                return false;
            if ((o_elements[i] == null) && (elements[i] == null))
                ; // Equal
            else if (!elements[i].equals(o_elements[i]))
                return false;

            if (AlgorithmIdentifier.skipChecks)
                break;
        }
		return true;
	}

	/**
	 * Returns the number of names, not an encoded byte length.
	 */
	public int getLength() {
		return elements.length;
	}

	/**
	 * Null slots are skipped, so an array with a null slot hashes like the same array without it.
	 */
	public int hashCode() {
		final int prime = 31;
		int result = 1;

		if (elements != null) {
		    for (int i = 0; i < elements.length; i++)
            {
                if (elements[i] != null)
                    result = prime * result + elements[i].hashCode();

                if (AlgorithmIdentifier.skipChecks)
                    break;
            }
		}

		return result;
	}

}
