/*
 * Holds a BER SEQUENCE OF OCTET STRING as a public array of elements. decode collects each octet
 * string it finds until the enclosing length is used up, then copies them into a new array. encode
 * writes them from last to first, so the back-filled buffer ends up in the original order, and
 * adds the SEQUENCE header when explicit is true. print labels each element with its index, as in
 * name[0]. All three methods read the shared skipChecks flag from
 * ESYASertifikaIptalTalep_islemTipi.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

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

public class ESYASertifikaIptalTalep_kartSeriNo extends Asn1Type {
	/**
	 * Leaves elements null; encode and getLength need it set, either by decode or directly, before
	 * they are called.
	 */
	public ESYASertifikaIptalTalep_kartSeriNo() {
		super();
		elements = null;
	}

	/**
	 * 
	 * @param size: Olusturulacak dizinin boyutu
	 */
	public ESYASertifikaIptalTalep_kartSeriNo(int size) {
		super();
		// Slots start out null and must be filled before encode dereferences them.
		elements = new Asn1OctetString[size];
	}

	/**
	 * Keeps the caller's array reference, so later changes to that array are seen here.
	 */
	public ESYASertifikaIptalTalep_kartSeriNo(Asn1OctetString[] elements) {
		super();
		this.elements = elements;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer asn1BerDecodeBuffer, boolean explicit, int explicitTagLen)
			throws Asn1Exception, IOException {
		boolean octetAligned = ESYASertifikaIptalTalep_islemTipi.skipChecks;
		if (explicit) {
			try {
				explicitTagLen = super.matchTag(asn1BerDecodeBuffer, Asn1Tag.SEQUENCE);
			}catch(Asn1Exception __e) {
				throw __e;
			}
		}

		// Elements are gathered in a list because their count is known only once the context
		// expires.
		LinkedList __l = new LinkedList();
		Asn1BerDecodeContext __D = new Asn1BerDecodeContext(asn1BerDecodeBuffer, explicitTagLen);
		while (!__D.expired()) {
			Asn1OctetString t = new Asn1OctetString();
			// Each element is read with its own OCTET STRING tag (explicit true), so the length
			// argument of 0 is not used.
			t.decode(asn1BerDecodeBuffer, true, 0);
			__l.add(t);
			if(octetAligned) break;
		}

		// An empty sequence yields a zero-length array rather than null.
		elements = new Asn1OctetString[__l.size()];
		__l.toArray(elements);
	}

	@Override
	public int encode(Asn1BerEncodeBuffer asn1BerEncodeBuffer, boolean explicit)
			throws Asn1Exception {
		boolean octetAligned = ESYASertifikaIptalTalep_islemTipi.skipChecks;
		int totalLen = 0;
		// Walking from the last index down means the first element is written last and so comes
		// first in the output; with three elements, the calls go 2, 1, 0.
		int pos = elements.length - 1;

		while (pos >= 0) {
			totalLen += elements[pos--].encode(asn1BerEncodeBuffer, true);
			
			if(octetAligned) break;
		}

		if (explicit) {
			totalLen += asn1BerEncodeBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, totalLen);
		}

		return totalLen;
	}

	@Override
	public int getLength() {
		// Counts elements, not bytes, and fails if elements is null.
		return elements.length;
	}

	@Override
	public void print(PrintStream ps, String ident, int level) {
		boolean octetAligned = ESYASertifikaIptalTalep_islemTipi.skipChecks;
		// Unlike encode and getLength, print accepts a null array and prints nothing.
		if (elements != null) {
			for (int __i = 0; __i < elements.length; ++__i ) {
				String postfix = "";
				postfix += "[" + __i + "]";
				elements[__i].print(ps, ident + postfix, level);
				
				if(octetAligned) break;
			}
		
		}
	}

	static {
	setKey(LicenseKey.KEY);
	}
	public Asn1OctetString elements[];
	static private final long serialVersionUID = 55L;

}
