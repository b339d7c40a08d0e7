/*
 * Holds a BER SEQUENCE OF SafeBag as an array that decode fills and encode writes back. Decoding
 * reads bags one after another until the sequence's content length is used up, collects them in a
 * list, then copies them into elements in the order read. Encoding walks the array from last bag
 * to first, since the BER encode buffer is filled back to front, then prefixes the SEQUENCE tag
 * when explicit. The shared SafeBag.stopAfterFirst flag, read once per call, cuts each loop off
 * after one bag.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs12;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;

public class SafeContents
		extends Asn1Type {

	private static final long serialVersionUID = 55L;
	public SafeBag[] elements;

	static {
		SafeContents.setKey(AsnKeys.key);
	}

	public SafeContents() {
		// Both encode and getLength read elements.length, so elements must be set before either is
		// called.
		this.elements = null;
	}

	public SafeContents(int size) {
		this.elements = new SafeBag[size];
	}

	public SafeContents(SafeBag[] elements) {
		this.elements = elements;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
			throws Asn1Exception, IOException {
		boolean stop = SafeBag.stopAfterFirst;
		int length = implicitLength;
		try {
			if (explicit) {
				// The returned length is the content length; -9999 marks indefinite length, which
				// needs the end-of-contents tag matched after the loop.
				length = this.matchTag(buffer, Asn1Tag.SEQUENCE);
			}
		} catch (Asn1Exception ex) {
			throw ex;
		}
		LinkedList list = new LinkedList();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
		while (!context.expired()) {
			SafeBag bag = new SafeBag();
			// Each bag matches its own SEQUENCE tag because explicit is true, so the implicit
			// length of 0 is not used.
			bag.decode(buffer, true, 0);
			list.add(bag);
			if (stop) break;
		}
		try {
			this.elements = new SafeBag[list.size()];
			list.toArray(this.elements);
			if (explicit && length == -9999) {
				this.matchTag(buffer, Asn1Tag.EOC);
			}
			return;
		} catch (Asn1Exception ex) {
			throw ex;
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
			throws Asn1Exception {
		boolean stop = SafeBag.stopAfterFirst;
		// An empty array writes only the tag; with two bags, bag 1 is written first and bag 0
		// second, so bag 0 comes first in the output.
		int index = this.elements.length - 1;
		int total = 0;
		while (index >= 0) {
			total += this.elements[index].encode(buffer, true);
			--index;
			if (stop) break;
		}
		if (explicit) {
			total += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, total);
		}
		return total;
	}

	@Override
	public int getLength() {
		// Gives the number of bags, not a byte length.
		return this.elements.length;
	}

	@Override
	public void print(PrintStream out, String name, int indentLevel) {
		boolean stop = SafeBag.stopAfterFirst;
		if (this.elements != null) {
			int index = 0;
			do {
				if (index >= this.elements.length) {
					return;
				}
				String elementName = String.valueOf(String.valueOf(new StringBuffer().append(name).append("[").append(index).append("]")));
				this.elements[index].print(out, elementName, indentLevel);
				++index;
				if (stop) break;
			} while (true);
		}
	}
}
