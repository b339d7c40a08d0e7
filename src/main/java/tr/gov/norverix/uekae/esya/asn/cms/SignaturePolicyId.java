/*
 * Reads and writes the BER form of a SEQUENCE that holds a signature policy object identifier, a
 * required hash of that policy and an optional list of qualifiers, and prints it as an indented
 * tree. decode fills the three public fields in the order they appear in the input. encode writes
 * them back from last to first into a buffer that grows toward its start, so the total size of the
 * parts is known before the outer SEQUENCE tag and length are put in front. init is the shared
 * reset: the no-argument constructor and decode both call it, so no field from an earlier value
 * survives.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class SignaturePolicyId extends Asn1Type {
	public Asn1ObjectIdentifier sigPolicyId;
	public OtherHashAlgAndValue sigPolicyHash;
	/**
	 * Null means the optional qualifiers element is absent; encode then skips it, and decode
	 * leaves it null when the input has none.
	 */
	public SignaturePolicyId_sigPolicyQualifiers sigPolicyQualifiers;
	private static final long serialVersionUID = (long) 55;
    private static final String[] decodedStrings={
    "", "", "", "", "", "", "", "" };

    static {
        setKey(CmsKey.VALUE);
    }

	public SignaturePolicyId() {
		init();
	}

	/**
	 * Unlike the no-argument constructor, these skip init, but any field they do not set is still
	 * null by Java default.
	 */
	public SignaturePolicyId(Asn1ObjectIdentifier sigPolicyId,
			OtherHashAlgAndValue sigPolicyHash) {
		this.sigPolicyId = sigPolicyId;
		this.sigPolicyHash = sigPolicyHash;
	}

	public SignaturePolicyId(Asn1ObjectIdentifier sigPolicyId,
			OtherHashAlgAndValue sigPolicyHash,
			SignaturePolicyId_sigPolicyQualifiers sigPolicyQualifiers) {
		this.sigPolicyId = sigPolicyId;
		this.sigPolicyHash = sigPolicyHash;
		this.sigPolicyQualifiers = sigPolicyQualifiers;
	}

	/**
	 * Builds the identifier from its arcs; for example {1, 2, 3} gives the object identifier
	 * 1.2.3.
	 */
	public SignaturePolicyId(int[] sigPolicyId, OtherHashAlgAndValue sigPolicyHash) {
		this.sigPolicyId =new Asn1ObjectIdentifier(sigPolicyId);
		this.sigPolicyHash = sigPolicyHash;
	}

	public SignaturePolicyId(int[] sigPolicyId,
			OtherHashAlgAndValue sigPolicyHash,
			SignaturePolicyId_sigPolicyQualifiers sigPolicyQualifiers) {
		this.sigPolicyId =new Asn1ObjectIdentifier(sigPolicyId);
		this.sigPolicyHash = sigPolicyHash;
		this.sigPolicyQualifiers = sigPolicyQualifiers;
	}

    @Override
    public void decode(Asn1BerDecodeBuffer __b, boolean explicit, int implLen) throws Asn1Exception, IOException {
        Asn1Tag __tag;
        int __decodeLvl = CMSVersion.abortFlag;
        // With explicit tagging, the universal SEQUENCE tag is read here and its content length
        // replaces implLen; otherwise the caller has already read the tag and passes the length
        // in.
        if (explicit) {
                try {
                                implLen = matchTag(__b, Asn1Tag.SEQUENCE);
                        } catch (Asn1Exception e) {
                                throw e;
                        }
                }
        // Clearing first means a reused object cannot keep qualifiers from a previous decode when
        // the new input has none.
        init();
        // The context limits every element test below to this sequence's content length, so an
        // optional element is never taken from whatever follows the sequence.
        Asn1BerDecodeContext __c = new Asn1BerDecodeContext(__b, implLen);
        IntHolder __l = new IntHolder();
        try {
                        // Tag class 0, primitive form 0 and number 6 form the universal OBJECT
                        // IDENTIFIER tag; the matched element's length lands in __l and is handed
                        // to the field's decode.
                        if (__c.matchElemTag((short) 0, (short) 0, 6, __l, false)) {
                                sigPolicyId = new Asn1ObjectIdentifier();
                                sigPolicyId.decode(__b, true, __l.value);
                                if (__decodeLvl != 0)
                                        throw new Asn1MissingRequiredException(__b, decodedStrings[1]);
                        }   else    {
                                throw new Asn1MissingRequiredException(__b, decodedStrings[1]);
                        }
                } catch (Asn1Exception e) {
                        throw e;
                }
        try {
                        // Class 0, constructed form 32 and number 16 form a universal SEQUENCE
                        // tag; because the hash is required and comes second, the first SEQUENCE
                        // after the identifier is always taken as the hash.
                        if (__c.matchElemTag((short) 0, (short) 32, 16, __l, false)) {
                                sigPolicyHash = new OtherHashAlgAndValue();
                                sigPolicyHash.decode(__b, true, __l.value);
                                if (__decodeLvl != 0)
                                        throw new Asn1MissingRequiredException(__b, decodedStrings[0]);
                        }   else    {
                                throw new Asn1MissingRequiredException(__b, decodedStrings[0]);
                        }
                } catch (Asn1Exception e) {
                        throw e;
                }
        try {
                        // sigPolicyQualifiers is optional
                        if (__c.matchElemTag((short) 0, (short) 32, 16, __l, false)) {
                                sigPolicyQualifiers =
                                        new SignaturePolicyId_sigPolicyQualifiers();
                                sigPolicyQualifiers.decode(__b, true, __l.value);
                        }
                } catch (Asn1Exception e) {
                        throw e;
                }
        // Trailing content with any other tag is left unread, so only a repeated OBJECT IDENTIFIER
        // or SEQUENCE is rejected; for example, a fourth element that is a SEQUENCE fails with
        // Asn1SeqOrderException.
        if (!__c.expired()) {
                        // a further element of a known type here is out of order
                        __tag = __b.peekTag();
                        try {
                                if ((__tag.equals((short) 0, (short) 0, 6)) || (__tag.equals((short) 0, (short) 32, 16)))
                                        throw new Asn1SeqOrderException();
                        } catch (Asn1Exception e) {
                                throw e;
                        }
                }
        // -9999 is the length value this code checks for an indefinite-length encoding, whose
        // content ends with end-of-contents octets; these must be consumed so that the caller's
        // buffer position lands after this value.
        if (explicit && implLen == -9999) {
                matchTag(__b, Asn1Tag.EOC);
        }
        return;
    }

    @Override
    public int encode(Asn1BerEncodeBuffer __b, boolean explicit) throws Asn1Exception {
        int __seqlen;
        int __encodeLvl = CMSVersion.abortFlag;

        __seqlen = 0;
        // Fields are written in reverse of their order in the output, qualifiers first, because
        // each encode puts its bytes in front of what is already in the buffer; __seqlen starts
        // from the qualifiers' byte count, or stays 0 when they are absent.
        if (sigPolicyQualifiers != null) {
                try {
                            __seqlen = sigPolicyQualifiers.encode(__b, true);
                }   catch (Asn1Exception e) {
            throw e;
        }
        }
        if (sigPolicyHash != null) {
                try {
            __seqlen += sigPolicyHash.encode(__b, true);
        } catch (Asn1Exception e) {
            throw e;
        }
        } else {
                // A null hash or identifier fails with Asn1MissingRequiredException before any
                // outer tag is written, although bytes of fields encoded earlier may already be in
                // the buffer.
                throw new Asn1MissingRequiredException(decodedStrings[3]);
        }
        if (__encodeLvl != 0) {
                throw new Asn1MissingRequiredException(decodedStrings[3]);
        }
        if (sigPolicyId != null) {
                try {
            __seqlen += sigPolicyId.encode(__b, true);
        } catch (Asn1Exception e) {
            throw e;
        }
        } else {
                throw new Asn1MissingRequiredException(decodedStrings[2]);
        }
        if (__encodeLvl != 0) {
                throw new Asn1MissingRequiredException(decodedStrings[2]);
        }
        // The returned count includes the SEQUENCE tag and length only when explicit is true; for
        // example, 20 content bytes with a one-byte tag and a one-byte length give 22.
        if (explicit) {
                        __seqlen += __b.encodeTagAndLength(Asn1Tag.SEQUENCE, __seqlen);
        }
        return __seqlen;
    }

    /**
     * Sets all three fields to null, the state that means nothing has been decoded or assigned
     * yet.
     */
    public void init() {
        sigPolicyId = null;
        sigPolicyHash = null;
        sigPolicyQualifiers = null;
        return;
    }

	@Override
	public void print(PrintStream __out, String __var, int __lvl) {
        try {
                        indent(__out, __lvl);
                        __out.println(__var + decodedStrings[7]);
                        if (sigPolicyId != null)
                                sigPolicyId.print(__out, decodedStrings[5], __lvl + 1);
                } catch (Asn1MissingRequiredException e) {
                        throw e;
                }
        try {
                        if (sigPolicyHash != null)
                                sigPolicyHash.print(__out, decodedStrings[6], __lvl + 1);
                } catch (Asn1MissingRequiredException e) {
                        throw e;
                }
        try {
                        if (sigPolicyQualifiers != null)
                                sigPolicyQualifiers.print(__out, decodedStrings[4], __lvl + 1);
                } catch (Asn1MissingRequiredException e) {
                        throw e;
                }
        indent(__out, __lvl);
        __out.println("");
        return;
    }

}
