/*
 * Converts one certificate policy entry between Java fields and BER: a required object identifier
 * followed by an optional sequence of qualifiers. decode reads the two fields in order from a
 * context bounded by the enclosing length. It rejects a leftover element that repeats either
 * field's tag, and it consumes the end-of-contents marker when the length is indefinite. encode
 * writes the fields back to front into the buffer and adds a SEQUENCE header when explicit.
 * equals, hashCode and print work over the same two fields, and the qualifiers are handed to
 * PolicyInformation_policyQualifiers.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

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
import java.util.Objects;

/**
 * PolicyInformation ::= SEQUENCE { policyIdentifier CertPolicyId,
 * policyQualifiers SEQUENCE SIZE (1..MAX) OF PolicyQualifierInfo OPTIONAL }
 */
public class PolicyInformation extends Asn1Type
{
    private static final long serialVersionUID = 55L;

    /**
     * Indexed by field position; supplies the names used in missing-field errors and in print
     * output.
     */
    private static final String[] labels = { "policyIdentifier", "policyQualifiers" };

    static {
        setKey(KeyHolder.KEY);
    }

    /**
     * Required by encode; it is null only after the no-argument constructor, init, or a decode
     * that failed before this field was read.
     */
    public Asn1ObjectIdentifier policyIdentifier;
    /**
     * Optional; null means the qualifiers are left out of the encoding entirely.
     */
    public PolicyInformation_policyQualifiers policyQualifiers;

    public PolicyInformation() {
        init();
    }

    public PolicyInformation(Asn1ObjectIdentifier policyIdentifier, PolicyInformation_policyQualifiers policyQualifiers) {
        this.policyIdentifier = policyIdentifier;
        this.policyQualifiers = policyQualifiers;
    }

    public PolicyInformation(Asn1ObjectIdentifier policyIdentifier) {
        this.policyIdentifier = policyIdentifier;
    }

    /**
     * Builds the identifier from its arcs, so for example {1, 2, 3} gives the OID 1.2.3.
     */
    public PolicyInformation(int[] policyIdentifier, PolicyInformation_policyQualifiers policyQualifiers) {
        this.policyIdentifier = new Asn1ObjectIdentifier(policyIdentifier);
        this.policyQualifiers = policyQualifiers;
    }

    public PolicyInformation(int[] policyIdentifier) {
        this.policyIdentifier = new Asn1ObjectIdentifier(policyIdentifier);
    }

    public void init() {
        policyIdentifier = null;
        policyQualifiers = null;
    }

    public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int implicitLength)
        throws Asn1Exception, IOException
    {
        // With explicit set, the SEQUENCE tag is read here and its length is used. Otherwise the
        // caller has already read the tag and passes the content length. -9999 marks indefinite
        // length, which is closed at the end of this method.
        int len = explicit ? matchTag(_b, Asn1Tag.SEQUENCE) : implicitLength;
        // Both fields are cleared before reading, so a reused instance keeps no qualifiers from an
        // earlier decode when the new input has none.
        init();
        Asn1BerDecodeContext ctx = new Asn1BerDecodeContext(_b, len);
        IntHolder h = new IntHolder();

        // Universal primitive tag 6 is OBJECT IDENTIFIER; h receives its length, which is passed
        // on to the identifier's own decode.
        if (!ctx.matchElemTag((short) 0, (short) 0, 6, h, false)) throw new Asn1MissingRequiredException(_b, labels[0]);
        policyIdentifier = new Asn1ObjectIdentifier();
        policyIdentifier.decode(_b, true, h.value);

        // Universal constructed tag 16 is SEQUENCE. If the next element is not one,
        // policyQualifiers stays null as set by init.
        if (ctx.matchElemTag((short) 0, (short) 0x20, 16, h, false)) {
            policyQualifiers = new PolicyInformation_policyQualifiers();
            policyQualifiers.decode(_b, true, h.value);
        }

        // Elements left in the context are tolerated unless they carry the tag of a field already
        // read, because that would mean a repeated or out-of-order field. Any other tag is left
        // unread.
        if (!ctx.expired()) {
            Asn1Tag tag = _b.peekTag();
            if (tag.equals((short) 0, (short) 0, 6) || tag.equals((short) 0, (short) 0x20, 16))
                throw new Asn1SeqOrderException();
        }
        // An indefinite-length SEQUENCE ends with end-of-contents octets that must be consumed
        // here; a definite length needs nothing more.
        if (explicit && len == -9999) matchTag(_b, Asn1Tag.EOC);
    }

    /**
     * The buffer fills back to front, so the optional qualifiers are written first and the
     * identifier ends up before them in the output. The return value counts every byte written,
     * including the header when explicit is set.
     */
    public int encode(Asn1BerEncodeBuffer _b, boolean explicit) throws Asn1Exception
    {
        int len = 0;
        if (policyQualifiers != null) len += policyQualifiers.encode(_b, true);
        if (policyIdentifier == null) throw new Asn1MissingRequiredException(labels[0]);
        len += policyIdentifier.encode(_b, true);
        if (explicit) len += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
        return len;
    }

    public boolean equals(Object o) {
        if (!(o instanceof PolicyInformation)) return false;
        PolicyInformation x = (PolicyInformation) o;
        return Objects.equals(policyIdentifier, x.policyIdentifier) && Objects.equals(policyQualifiers, x.policyQualifiers);
    }

    public int hashCode() {
        return Objects.hash(policyIdentifier, policyQualifiers);
    }

    public void print(PrintStream _ps, String name, int level)
    {
        indent(_ps, level);
        _ps.println(name + " {");
        if (policyIdentifier != null) policyIdentifier.print(_ps, labels[0], level + 1);
        if (policyQualifiers != null) policyQualifiers.print(_ps, labels[1], level + 1);
        indent(_ps, level);
        _ps.println("}");
    }
}
