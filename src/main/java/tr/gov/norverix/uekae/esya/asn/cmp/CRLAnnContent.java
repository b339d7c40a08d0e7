package tr.gov.norverix.uekae.esya.asn.cmp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;

import tr.gov.norverix.uekae.esya.asn.x509.CertificateList;

/**
 * Sequence of CertificateList elements.
**/

public class CRLAnnContent extends Asn1Type {

  private static final long serialVersionUID = 55;

	/**
	 * Null until set by a constructor or by decode. encode and getLength require it to be
	 * non-null.
	 */
	public CertificateList[] elements;

	static {
		setKey(CmpKeys.KeyConstants);
	}

	/**
	 * Default constructor for the tr.gov.norverix.uekae.esya.asn.cmp.CRLAnnContent class
	 */
	public CRLAnnContent() {
	}

	/**
	 * Constructor for the tr.gov.norverix.uekae.esya.asn.cmp.CRLAnnContent class which 
	 * allocates the Java array for ASN.1 type elements.
	 * @param size The size of the array to allocate to hold elements of the type elements
	 */
	public CRLAnnContent(int size) {
		// Every slot starts as null and has to be filled before encode, which calls each element
		// directly.
		elements = new CertificateList[size];
	}

	/**
	 * Constructor for the tr.gov.norverix.uekae.esya.asn.cmp.CRLAnnContent class which assigns
	 * the value to the Java array for ASN.1 type elements.
	 * @param _value CertificateList[] A Java array of type CertificateList
	 */
	public CRLAnnContent(CertificateList[] _value) {
		elements = _value;
	}

	/**
	 * Encode an instance of tr.gov.norverix.uekae.esya.asn.cmp.CRLAnnContent. 
	 * @param _aBuf Buffer to encode data to.
	 * @param explicit flag indicating whether encoding should be done in implicit or explicit mode
	 * @returns The number of octets encoded.
	 * @exception Asn1Exception
	 */
	public int encode(Asn1BerEncodeBuffer _aBuf, boolean explicit)
		 throws Asn1Exception {
		int codeLength = 0;
		// The buffer is written back to front, so iterating from the last index leaves the
		// elements in array order in the output. An empty array encodes as a zero-length SEQUENCE
		// when explicit is true.
		for (int i=elements.length-1;i>=0;i--) {
			codeLength += elements[i].encode (_aBuf, true);
		}
		if (explicit) {
			codeLength += _aBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, codeLength);
		}
		return codeLength;
	}

	/**
	 * Decode an instance of tr.gov.norverix.uekae.esya.asn.cmp.CRLAnnContent.
	 * @param aBuf Buffer to decode data from.
	 * @param explicit flag indicating whether decoding should be done in implicit or explicit mode
	 * @exception Asn1Exception
	 * @exception IOException
	 */
	public void decode(Asn1BerDecodeBuffer aBuf, boolean explicit, int implicitLen)
		 throws Asn1Exception, IOException {
		if (explicit) {
			try {
				implicitLen = matchTag(aBuf, Asn1Tag.SEQUENCE);
			} finally {}
		}
		// Elements are read until the context length is used up. A zero-length body gives an empty
		// array, never null.
		LinkedList elemList = new LinkedList();

		Asn1BerDecodeContext aContext =
			new Asn1BerDecodeContext(aBuf, implicitLen);
		while (!aContext.expired()) {
			CertificateList anElem = new CertificateList();
			// Each CertificateList reads its own tag and length, so 0 is passed as implicitLen.
			anElem.decode (aBuf, true, 0);
			elemList.add (anElem);
		}

		// Replaces any previous array completely, so elements from an earlier decode are not kept.
		elements = new CertificateList[elemList.size()];
		elemList.toArray (elements);
	}

	public void print (PrintStream _aOut, String _aIndent, int _aLevel)
	{
		if (elements != null) {
			for (int i=0; i<elements.length; i++) {
				// Every element is printed at the caller's level with its index as label, e.g.
				// "[0]" and "[1]" after the indent.
				String fLabel = _aIndent+"["+i+"]";
				elements[i].print (_aOut, fLabel, _aLevel);
			}
		}
	}

	/**
	 * Get the size of the list.
	 */
	public int getLength()
	{
		// Throws NullPointerException after the no-argument constructor, until elements is
		// assigned.
		return elements.length;
	}

}
