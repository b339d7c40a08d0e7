/*
 * Holds the qualifiers of a signature policy as a SEQUENCE OF SigPolicyQualifierInfo with at least
 * one entry. decode reads elements until the enclosing length is used up, and encode writes them
 * back one by one from last to first. The element array is public and shared by all methods:
 * decode replaces it, while encode, getLength and print only read it.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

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

public class SignaturePolicyId_sigPolicyQualifiers extends Asn1Type {
	/**
	 * Null until a constructor or decode sets it; encode and getLength read its length, so they
	 * need it to be non-null.
	 */
	public SigPolicyQualifierInfo[] elements;
	private static final long serialVersionUID = (long) 55;
    private static final String[] decodedStrings={
    "", "" };

    static {
        setKey(CmsKey.VALUE);
    }

	public SignaturePolicyId_sigPolicyQualifiers() {
		elements = null;
	}

	/**
	 * Creates size empty slots, which must all be filled before encode, since encode is called on
	 * each slot.
	 */
	public SignaturePolicyId_sigPolicyQualifiers(int size) {
		elements = new SigPolicyQualifierInfo[size];
	}

	public SignaturePolicyId_sigPolicyQualifiers(SigPolicyQualifierInfo[] elements) {
		this.elements = elements;
	}

    @Override
    public void decode(Asn1BerDecodeBuffer __b, boolean explicit, int implLen) throws Asn1Exception, IOException {
        int __decodeLvl = CMSVersion.abortFlag;
        if (explicit) {
                try {
                                implLen = matchTag(__b, Asn1Tag.SEQUENCE);
                        } catch (Asn1Exception e) {
                                throw e;
                        }
                }
        // Elements are gathered in a list because their count is only known once the content
        // length runs out.
        LinkedList __v = new LinkedList();
        Asn1BerDecodeContext __c = new Asn1BerDecodeContext(__b, implLen);
while (!__c.expired()) {
                SigPolicyQualifierInfo __element;
                __element = new SigPolicyQualifierInfo();
                __element.decode(__b, true, 0);
                __v.add(__element);
                if (__decodeLvl != 0)
                        break;
        }
        try {
                        // The array is sized exactly to the decoded count; an empty sequence gives
                        // length 0 and fails the size check with Asn1ConsVioException.
                        elements = new SigPolicyQualifierInfo[__v.size()];
                        __v.toArray(elements);
                        // at least one qualifier is required
                        if (elements.length < (long) 1) {
                                throw new Asn1ConsVioException(decodedStrings[0], (int) elements.length);
                        }
                } catch (Asn1Exception e) {
                        throw e;
                }
        return;
    }

    @Override
    public int encode(Asn1BerEncodeBuffer __b, boolean explicit) throws Asn1Exception {
        int __i, __explen, __seqlen ;
        int __encodeLvl = CMSVersion.abortFlag;

        __seqlen = __explen = 0;
        try {
                if (elements.length < (long) 1) {
                        throw new Asn1ConsVioException(decodedStrings[1], (int) elements.length);
                }
        } catch (Asn1Exception e) {
                throw e;
        }
        // Walking backward suits the front-filling buffer, so elements come out in array order;
        // with three elements, index 2 is written first and index 0 ends up first in the output.
        for (__i = elements.length - 1; __i >= 0; --__i) {
                __explen = elements[__i].encode(__b, true);
                __seqlen += __explen;
                if (__encodeLvl != 0)
                        break;
        }
        if (explicit) {
                        __seqlen += __b.encodeTagAndLength(Asn1Tag.SEQUENCE, __seqlen);
        }
        return __seqlen;
    }

    @Override
    public int getLength() {
        return elements.length;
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
