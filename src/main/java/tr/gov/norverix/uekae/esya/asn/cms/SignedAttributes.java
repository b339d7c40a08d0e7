/*
 * Reads and writes a SET OF Attribute with at least one member, as signed attributes are carried
 * in a signature. decode keeps the attributes in the order they arrive, but encode reorders them.
 * encode DER-encodes each attribute alone into a scratch buffer, sorts those encodings, and writes
 * the sorted bytes into the caller's buffer under an optional SET tag. elements is the only state
 * and is shared by all methods.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1DerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.LinkedList;

import tr.gov.norverix.uekae.esya.asn.x509.Attribute;

public class SignedAttributes extends Asn1Type {
	/**
	 * decode leaves this array in input order; encode does not change it, because it sorts only
	 * copies of the encodings.
	 */
	public Attribute[] elements;
	private static final long serialVersionUID = (long) 55;
    private static final String[] decodedStrings={"", "" };
	// attributes of SignedAttributes must be ordered

	static {
		setKey(AttributesKey.VALUE);
	}

	public SignedAttributes() {
		elements = null;
	}

	public SignedAttributes(int size) {
		elements = new Attribute[size];
	}

	public SignedAttributes(Attribute[] elements) {
		this.elements = elements;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer __b, boolean explicit, int implLen) throws Asn1Exception, IOException {
        int __decodeLvl = CMSVersion.abortFlag;
        if (explicit) {
				try {
						// Explicit decoding expects the universal SET tag, not SEQUENCE.
						implLen = matchTag(__b, Asn1Tag.SET);
					} catch (Asn1Exception e) {
						throw e;
					}
                }
        LinkedList __v = new LinkedList();
        Asn1BerDecodeContext __c = new Asn1BerDecodeContext(__b, implLen);
			while (!__c.expired()) {
					Attribute __element;
					__element = new Attribute();
					__element.decode(__b, true, 0);
					__v.add(__element);
					if (__decodeLvl != 0)
							break;
					}
			try {
					elements = new Attribute[__v.size()];
					__v.toArray(elements);
					if (elements.length < (long) 1) {
							throw new Asn1ConsVioException(decodedStrings[1], (int) elements.length);
							}
					} catch (Asn1Exception e) {
						throw e;
					}
        return;
    }

    @Override
    public int encode(Asn1BerEncodeBuffer __b, boolean explicit) throws Asn1Exception {
        int __i, __explen=0, __seqlen=0;
        int __encodeLvl = CMSVersion.abortFlag;

        // encode each element separately so the encodings can be sorted
        Asn1BerEncodeBuffer __derb = new Asn1DerEncodeBuffer();

        try {
            if (elements.length < (long) 1) {
                throw new Asn1ConsVioException(decodedStrings[0], (int) elements.length);
                }
        } catch (Asn1Exception e) {
                throw e;
        }

        // Holds one encoding per attribute, stored at that attribute's own index.
        Asn1OctetString[] __elemv = new Asn1OctetString[elements.length];
		for (__i = elements.length - 1; __i >= 0; --__i) {
			__explen = elements[__i].encode(__derb, true);
			__seqlen += __explen;
			// The copy takes only this attribute's bytes, and the reset empties the scratch buffer
			// so that the next attribute's encoding is not added to them.
			__elemv[__i] = new Asn1OctetString(__derb.getMsgCopy());
			__derb.reset();
			if (__encodeLvl != 0){
				break;
			}
		}

		// Sorting uses the natural ordering of Asn1OctetString, so the written set order depends
		// on the encoded bytes, not on the array order.
		Arrays.sort(__elemv);

		// write the sorted encodings
		for (__i = elements.length - 1; __i >= 0; --__i) {
			// Writing from the last sorted item to the first into the front-filling buffer leaves
			// the items in ascending order; with explicit set to false, only the stored bytes are
			// written, with no OCTET STRING tag or length.
			__explen = __elemv[__i].encode(__b, false);
			if (__encodeLvl != 0){
				break;
			}
		}


		if (explicit) {
			// __seqlen was summed in the first loop, and those same bytes were written in the
			// second loop, so it equals the SET content length used here.
			__seqlen += __b.encodeTagAndLength(Asn1Tag.SET, __seqlen);
		}
        return __seqlen;
    }

    @Override
    public void print(PrintStream __out, String __var, int __lvl) {
        int __decodeLvl = CMSVersion.abortFlag;
        if (elements == null)
                {return;}
        for (int __i = 0;; ++__i) {
                String __subvar;

                if (__i >= elements.length)
                        break;
                __subvar = __var + "" + __i + "";
                elements[__i].print(__out, __subvar, __lvl);
                if (__decodeLvl != 0)
                        break;
        }
        return;
    }
}
