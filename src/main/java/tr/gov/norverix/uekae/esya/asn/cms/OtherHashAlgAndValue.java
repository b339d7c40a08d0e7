/*
 * Maps an ASN.1 SEQUENCE of an AlgorithmIdentifier followed by an OCTET STRING hash value to and
 * from BER. decode clears both fields, then reads them in order through a decode context bounded
 * by the sequence length. It throws if either field is absent or if one of their tags appears
 * again afterwards. encode writes the value and then the algorithm, because the buffer fills
 * backward, and adds the SEQUENCE header when explicit is true. Both fields are required for
 * encoding.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

/** OtherHashAlgAndValue ::= SEQUENCE { hashAlgorithm AlgorithmIdentifier, hashValue OtherHashValue } */
public class OtherHashAlgAndValue extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        setKey(KeyConstants.key);
    }

    public AlgorithmIdentifier hashAlgorithm;
    /**
     * Holds the raw hash bytes; the schema names this type OtherHashValue, but it is kept here as
     * a plain octet string.
     */
    public Asn1OctetString hashValue;

    public OtherHashAlgAndValue() {
        init();
    }

    public OtherHashAlgAndValue(AlgorithmIdentifier hashAlgorithm, Asn1OctetString hashValue) {
        this.hashAlgorithm = hashAlgorithm;
        this.hashValue = hashValue;
    }

    public void init() {
        hashAlgorithm = null;
        hashValue = null;
    }

    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        // With explicit true, the SEQUENCE tag is matched here and its length returned. A caller
        // that has already read an implicit tag supplies the length instead; -9999 means the
        // indefinite form.
        int len = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
        init();
        // The context tracks how much of len remains, so expired() and matchElemTag stop at the
        // end of this sequence.
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
        IntHolder elemLen = new IntHolder();
        // Universal constructed tag 16 is the algorithm's SEQUENCE. The false argument leaves the
        // tag unread, so the explicit nested decode consumes it.
        if (context.matchElemTag((short) 0, (short) 32, 16, elemLen, false)) {
            hashAlgorithm = new AlgorithmIdentifier();
            hashAlgorithm.decode(buffer, true, elemLen.value);
        } else throw new Asn1MissingRequiredException(buffer, "hashAlgorithm");
        // Universal primitive tag 4, OCTET STRING, carries the hash value.
        if (context.matchElemTag((short) 0, (short) 0, 4, elemLen, false)) {
            hashValue = new Asn1OctetString();
            hashValue.decode(buffer, true, elemLen.value);
        } else throw new Asn1MissingRequiredException(buffer, "hashValue");
        // A trailing SEQUENCE or OCTET STRING tag would repeat one of these fields, so it is
        // reported as out of order.
        if (!context.expired()) {
            Asn1Tag next = buffer.peekTag();
            if (next.equals((short) 0, (short) 32, 16) || next.equals((short) 0, (short) 0, 4))
                throw new Asn1SeqOrderException();
        }
        // An indefinite-length sequence ends with an end-of-contents marker, which is consumed
        // here.
        if (explicit && len == -9999) matchTag(buffer, Asn1Tag.EOC);
    }

    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int len = 0, n;
        // The value is written before the algorithm because encoding runs from the last field back
        // to the first. A null required field stops encoding with an exception.
        if (hashValue == null) throw new Asn1MissingRequiredException("hashValue");
        len += hashValue.encode(buffer, true);
        if (hashAlgorithm == null) throw new Asn1MissingRequiredException("hashAlgorithm");
        len += hashAlgorithm.encode(buffer, true);
        if (explicit) len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
        return len;
    }

    public void print(PrintStream out, String name, int level) {
        indent(out, level);
        out.println(name + " {");
        if (hashAlgorithm != null) hashAlgorithm.print(out, "hashAlgorithm", level + 1);
        if (hashValue != null) hashValue.print(out, "hashValue", level + 1);
        indent(out, level);
        out.println("}");
    }
}
