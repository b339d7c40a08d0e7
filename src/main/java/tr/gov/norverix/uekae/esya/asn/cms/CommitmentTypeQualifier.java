/*
 * Maps a SEQUENCE of a required object identifier followed by an optional open-type value. decode
 * clears both fields, requires the identifier first, and takes whatever single element remains
 * within the length as the qualifier. encode writes the qualifier before the identifier because
 * the buffer grows backwards, and it refuses a null identifier.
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

/** CommitmentTypeQualifier ::= SEQUENCE { commitmentTypeIdentifier CommitmentTypeIdentifier, qualifier ANY OPTIONAL } */
public class CommitmentTypeQualifier extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        setKey(KeyConstants.key);
    }

    public Asn1ObjectIdentifier commitmentTypeIdentifier;
    public Asn1OpenType qualifier;

    public CommitmentTypeQualifier() {
        init();
    }

    public CommitmentTypeQualifier(Asn1ObjectIdentifier commitmentTypeIdentifier, Asn1OpenType qualifier) {
        this.commitmentTypeIdentifier = commitmentTypeIdentifier;
        this.qualifier = qualifier;
    }

    public void init() {
        commitmentTypeIdentifier = null;
        qualifier = null;
    }

    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        int len = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
        IntHolder elemLen = new IntHolder();
        // Class 0, form 0, number 6 is the universal primitive OBJECT IDENTIFIER tag. matchElemTag
        // checks it and also stores the element length in elemLen; a mismatch means the required
        // field is absent.
        if (context.matchElemTag((short) 0, (short) 0, 6, elemLen, false)) {
            commitmentTypeIdentifier = new Asn1ObjectIdentifier();
            commitmentTypeIdentifier.decode(buffer, true, elemLen.value);
        } else throw new Asn1MissingRequiredException(buffer, "commitmentTypeIdentifier");
        // Any bytes left after the identifier are decoded as the qualifier with its own tag, since
        // an open type accepts whatever tagged element comes next.
        if (!context.expired()) {
            qualifier = new Asn1OpenType();
            qualifier.decode(buffer, true, 0);
        }
        // Leftover data after the qualifier is rejected only if it starts with another OBJECT
        // IDENTIFIER tag, which would put the fields out of order; other leftover content is not
        // examined here.
        if (!context.expired()) {
            Asn1Tag next = buffer.peekTag();
            if (next.equals((short) 0, (short) 0, 6))
                throw new Asn1SeqOrderException();
        }
        if (explicit && len == -9999) matchTag(buffer, Asn1Tag.EOC);
    }

    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int len = 0, n;
        // Encoded first so that it lands after the identifier in the output; a null qualifier
        // simply leaves the field out.
        if (qualifier != null) len += qualifier.encode(buffer, true);
        if (commitmentTypeIdentifier == null) throw new Asn1MissingRequiredException("commitmentTypeIdentifier");
        len += commitmentTypeIdentifier.encode(buffer, true);
        if (explicit) len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
        return len;
    }

    public void print(PrintStream out, String name, int level) {
        indent(out, level);
        out.println(name + " {");
        if (commitmentTypeIdentifier != null) commitmentTypeIdentifier.print(out, "commitmentTypeIdentifier", level + 1);
        if (qualifier != null) qualifier.print(out, "qualifier", level + 1);
        indent(out, level);
        out.println("}");
    }
}
