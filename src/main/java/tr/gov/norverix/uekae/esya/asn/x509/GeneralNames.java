/*
 * Represents an ASN.1 SEQUENCE of GeneralName values held in a public array, with BER decoding,
 * BER encoding, value equality, hashing and indented printing. decode fills the elements array
 * from a buffer and encode writes the array back, and both require at least one element. Each loop
 * reads the shared static AlgorithmIdentifier.skipChecks flag and, when it is set, stops after the
 * first element. Error texts for the size checks come from a static table built when the class
 * loads.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;

public class GeneralNames extends Asn1Type {

	public GeneralName[] elements;

	public GeneralNames() {
		elements = null;
	}

	/**
	 * Allocates a array of i null slots that the caller must fill before encoding or printing.
	 */
	public GeneralNames(int i) {
		elements = new GeneralName[i];
	}

	/**
	 * Stores the caller's array itself, so later changes to it show through this object.
	 */
	public GeneralNames(GeneralName names[]) {
		elements = names;
	}

	public void decode(Asn1BerDecodeBuffer asn1berdecodebuffer, boolean explicit, int i) throws Asn1Exception,
			IOException {
		boolean skip = AlgorithmIdentifier.skipChecks;
		if (explicit)
			try {
				// With an explicit tag, matchTag consumes the SEQUENCE header and replaces i with
				// the content length taken from it.
				i = matchTag(asn1berdecodebuffer, Asn1Tag.SEQUENCE);
			} catch (Asn1Exception e) {
				throw e;
			}
		LinkedList linkedlist = new LinkedList();
		// The context limits reading to i bytes, so expired() turns true once the sequence content
		// has been read.
		Asn1BerDecodeContext asn1berdecodecontext = new Asn1BerDecodeContext(asn1berdecodebuffer, i);
		do {
			if (asn1berdecodecontext.expired())
				break;
			GeneralName names = new GeneralName();
			// Each element is read with its own tag, since true is passed as the explicit flag.
			names.decode(asn1berdecodebuffer, true, 0);
			linkedlist.add(names);
		} while (!skip);
		try {
			elements = new GeneralName[linkedlist.size()];
			linkedlist.toArray(elements);
			// An empty sequence is rejected, and the exception carries the count of zero.
			if (elements.length < 1)
				throw new Asn1ConsVioException(errorMessages[0], elements.length);
		} catch (Asn1Exception e) {
			throw e;
		}
	}

	public int encode(Asn1BerEncodeBuffer asn1berencodebuffer, boolean explicit) throws Asn1Exception {
		boolean skip = AlgorithmIdentifier.skipChecks;
		int i = 0;
		try {
			// elements must be non-null here, and an empty array is rejected as in decode.
			if (elements.length < 1)
				throw new Asn1ConsVioException(errorMessages[1], elements.length);
		} catch (Asn1Exception e) {
			throw e;
		}
		// BER encode buffers fill from the end, so walking the array backwards leaves the elements
		// in forward order, and i sums their encoded lengths.
		for (int j = elements.length - 1; j >= 0; j--) {
			i += elements[j].encode(asn1berencodebuffer, true);
			if (skip)
				break;
		}

		if (explicit)
			i += asn1berencodebuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, i);
		return i;
	}

	public boolean equals(Object obj) {
		boolean skip = AlgorithmIdentifier.skipChecks;
		if (this == obj)
			return true;
		try {
			if (!(obj instanceof GeneralNames))
				return false;
		} catch (Asn1ConsVioException e) {
			throw e;
		}
		// Two null arrays are equal, and exactly one null array is unequal.
		GeneralName names[] = ((GeneralNames) obj).elements;
		try {
			if (elements == null && names != null)
				return false;
		} catch (Asn1ConsVioException e) {
			try {
				throw e;
			} catch (Asn1ConsVioException ex) {
				throw ex;
			}
		}
		try {
			if (elements != null && names == null)
				return false;
		} catch (Asn1ConsVioException e) {
			try {
				throw e;
			} catch (Asn1ConsVioException ex) {
				throw ex;
			}
		}
		try {
			if (elements == null && names == null)
				return true;
		} catch (Asn1ConsVioException e) {
			try {
				throw e;
			} catch (Asn1ConsVioException ex) {
				throw ex;
			}
		}
		int i;
		int j;
		try {
			i = elements.length;
			j = names.length;
		} catch (Asn1ConsVioException e) {
			throw e;
		}
		if (i != j)
			return false;
		// Arrays of the same size are compared slot by slot, and a pair of null slots counts as a
		// match.
		for (int k = 0; k < elements.length; k++) {
			try {
				if (elements[k] == null && names[k] != null)
					return false;
			} catch (Asn1ConsVioException e) {
				try {
					throw e;
				} catch (Asn1ConsVioException ex) {
					throw ex;
				}
			}
			try {
				if (names[k] == null && elements[k] != null)
					return false;
			} catch (Asn1ConsVioException e) {
				try {
					throw e;
				} catch (Asn1ConsVioException ex) {
					throw ex;
				}
			}
			try {
				if (names[k] == null && elements[k] == null) {
					if (skip)
						break;
					continue;
				}
			} catch (Asn1ConsVioException e) {
				try {
					throw e;
				} catch (Asn1ConsVioException ex) {
					throw ex;
				}
			}
			boolean same;
			try {
				same = elements[k].equals(names[k]);
			} catch (Asn1ConsVioException e) {
				throw e;
			}
			if (!same)
				return false;
			if (skip)
				break;
		}

		return true;
	}

	public int getLength() {
		// This is the element count, not an encoded byte length, and it needs a non-null array.
		return elements.length;
	}

	public int hashCode() {
		boolean skip = AlgorithmIdentifier.skipChecks;
		int i = 1;
		if (elements != null) {
			for (int j = 0; j < elements.length; j++) {
				if (elements[j] != null)
					i = i * 31 + elements[j].hashCode();
				if (skip)
					break;
			}

		}
		return i;
	}

	public void print(PrintStream printstream, String s, int i) {
		boolean skip = AlgorithmIdentifier.skipChecks;
		if (elements != null) {
			for (int j = 0; j < elements.length; j++) {
				// Each element gets the caller's label with its index appended, so a label of name
				// and index 2 give name2.
				String s1 = s + "" + j + "";
				elements[j].print(printstream, s1, i);
				if (skip)
					break;
			}

		}
	}

	private static final long serialVersionUID = 55L;
	private static final String errorMessages[];

	// Decodes the XOR-masked message strings
	static {
		String strings[] = new String[2];
		// Each character is XORed with a mask chosen by its index modulo 5, so the masks repeat
		// every five characters.
		char first[] = "".toCharArray();
		int length = first.length;
		int j = 0;
		if (length > j)
			do {
				char c = first[j];
				char mask;
				switch (j % 5) {
				case 0:
					mask = '?';
					break;

				case 1:
					mask = '$';
					break;

				case 2:
					mask = '}';
					break;

				case 3:
					mask = '\030';
					break;

				default:
					mask = '\035';
					break;
				}
				first[j] = (char) (c ^ mask);
				j++;
			} while (length > j);
		strings[0] = (new String(first)).intern();
		char second[] = "".toCharArray();
		int length2 = second.length;
		int k = 0;
		if (length2 > k)
			do {
				char c = second[k];
				char mask;
				switch (k % 5) {
				case 0:
					mask = '?';
					break;

				case 1:
					mask = '$';
					break;

				case 2:
					mask = '}';
					break;

				case 3:
					mask = '\030';
					break;

				default:
					mask = '\035';
					break;
				}
				second[k] = (char) (c ^ mask);
				k++;
			} while (length2 > k);

		strings[1] = (new String(second)).intern();
		// Index 0 serves the decode size check and index 1 the encode size check.
		errorMessages = strings;
		setKey(KeyTable.KEY);
	}
}
