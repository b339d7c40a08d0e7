/*
 * Holds a signature-policy qualifier as an object identifier followed by an open-type value, and
 * converts it to and from BER. decode requires both parts in that order and rejects a further
 * identifier tag after them. encode writes them in reverse order because the buffer fills
 * backward, and it throws when either field is null. The no-argument constructor and decode both
 * start from init, which clears the fields.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OpenType;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/** SigPolicyQualifierInfo ::= SEQUENCE { sigPolicyQualifierId SigPolicyQualifierId, sigQualifier ANY DEFINED BY sigPolicyQualifierId } */
public class SigPolicyQualifierInfo extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        setKey(KeyConstants.key);
    }

    public Asn1ObjectIdentifier sigPolicyQualifierId;
    /**
     * Raw encoded element, tag included; its form is left for the caller to interpret by
     * sigPolicyQualifierId.
     */
    public Asn1OpenType sigQualifier;

    public SigPolicyQualifierInfo() {
        init();
    }

    public SigPolicyQualifierInfo(Asn1ObjectIdentifier sigPolicyQualifierId, Asn1OpenType sigQualifier) {
        this.sigPolicyQualifierId = sigPolicyQualifierId;
        this.sigQualifier = sigQualifier;
    }

    public void init() {
        sigPolicyQualifierId = null;
        sigQualifier = null;
    }

    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        // With explicit true the SEQUENCE tag is read here and its length used; otherwise the
        // caller supplies the length of an implicitly tagged value.
        int len = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
        IntHolder elemLen = new IntHolder();
        // Matches a universal primitive OBJECT IDENTIFIER tag (number 6) and puts its content
        // length in elemLen; any other tag raises Asn1MissingRequiredException.
        if (context.matchElemTag((short) 0, (short) 0, 6, elemLen, false)) {
            sigPolicyQualifierId = new Asn1ObjectIdentifier();
            sigPolicyQualifierId.decode(buffer, true, elemLen.value);
        } else throw new Asn1MissingRequiredException(buffer, "sigPolicyQualifierId");
        if (!context.expired()) {
            sigQualifier = new Asn1OpenType();
            // An open type takes whatever element comes next, tag and all, so no tag is matched
            // before it.
            sigQualifier.decode(buffer, true, 0);
        } else throw new Asn1MissingRequiredException(buffer, "sigQualifier");
        if (!context.expired()) {
            Asn1Tag next = buffer.peekTag();
            // Leftover content that starts with another identifier tag means the elements are out
            // of order, and it raises Asn1SeqOrderException; other trailing elements are not
            // rejected here.
            if (next.equals((short) 0, (short) 0, 6))
                throw new Asn1SeqOrderException();
        }
        // Only when this method read the SEQUENCE tag itself does it consume the end-of-contents
        // marker of an indefinite (-9999) length.
        if (explicit && len == -9999) matchTag(buffer, Asn1Tag.EOC);
    }

    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int len = 0, n;
        if (sigQualifier == null) throw new Asn1MissingRequiredException("sigQualifier");
        // Written first because the buffer is filled from its end, so sigQualifier lands after the
        // identifier in the output.
        len += sigQualifier.encode(buffer, true);
        if (sigPolicyQualifierId == null) throw new Asn1MissingRequiredException("sigPolicyQualifierId");
        len += sigPolicyQualifierId.encode(buffer, true);
        // Prepends the SEQUENCE header only when explicit; otherwise the caller wraps the returned
        // content length in its own tag.
        if (explicit) len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
        return len;
    }

    public void print(PrintStream out, String name, int level) {
        indent(out, level);
        out.println(name + " {");
        if (sigPolicyQualifierId != null) sigPolicyQualifierId.print(out, "sigPolicyQualifierId", level + 1);
        if (sigQualifier != null) sigQualifier.print(out, "sigQualifier", level + 1);
        indent(out, level);
        out.println("}");
    }
}
