/*
 * Holds a BER SEQUENCE OF OCTET STRING as an array. decode replaces elements with every octet
 * string found within the sequence length. encode writes them last-to-first, then the SEQUENCE tag
 * over their total length. getLength and encode read elements directly, so it must be set by a
 * constructor taking a size or an array, or by decode.
 */
package tr.gov.norverix.uekae.esya.asn.esya.crlfinder;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;

public class CRLResponse_responseBytes extends Asn1Type {

	static {
		setKey(KeyConstants.key);
	}

	public Asn1OctetString[] elements;

	public CRLResponse_responseBytes() {
		// elements stays null until decode runs or it is assigned; print skips a null array.
		elements = null;
	}

	public CRLResponse_responseBytes(int size) {
		elements = new Asn1OctetString[size];
	}

	public CRLResponse_responseBytes(Asn1OctetString[] value) {
		elements = value;
	}

	public void decode(Asn1BerDecodeBuffer berBuf, boolean explicit,
			int implicitLen) throws Asn1Exception, IOException {
		Asn1BerDecodeContext context;
		int len = implicitLen;

		// Without an explicit tag, the caller supplies the content length as implicitLen.
		if (explicit) {
			len = matchTag(berBuf, Asn1Tag.SEQUENCE);
		}

		LinkedList lst = new LinkedList();
		context = new Asn1BerDecodeContext(berBuf, len);
		// The loop stops once len bytes are consumed, so an empty sequence yields a zero-length
		// array.
		while (!context.expired()) {
			Asn1OctetString o = new Asn1OctetString();
			o.decode(berBuf, true, 0);
			lst.add(o);
		}
		elements = new Asn1OctetString[lst.size()];
		elements = (Asn1OctetString[]) lst.toArray(elements);
	}

	public int encode(Asn1BerEncodeBuffer berBuf, boolean explicit)
			throws Asn1Exception {
		int _bytes = 0;
		// Elements are encoded last-to-first and the tag after its content, so the finished output
		// reads in array order.
		for (int i = elements.length - 1; i >= 0; i--) {
			_bytes += elements[i].encode(berBuf, true);
		}
		if (explicit) {
			_bytes += berBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, _bytes);
		}
		return _bytes;
	}

	public int getLength() {
		return elements.length;
	}

	public void print(PrintStream ps, String fieldName, int indentLevel) {
		if (elements != null) {
			for (int i = 0; i < elements.length; i++) {
				// For example, fieldName "resp" labels the elements "resp[0]", "resp[1]" and so
				// on.
				String fName = fieldName + "[" + i + "]";
				elements[i].print(ps, fName, indentLevel);
			}
		}
	}

	private static final long serialVersionUID = (long) 55;
}
