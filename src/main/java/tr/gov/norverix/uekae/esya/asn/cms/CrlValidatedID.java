/*
 * Maps a SEQUENCE of a required OtherHash followed by an optional CrlIdentifier. The optional
 * field is recognised by the universal constructed SEQUENCE tag. decode clears both fields, reads
 * the hash with its own tag, then takes a following SEQUENCE as the identifier. encode writes the
 * identifier first and the hash second, because the buffer is filled back to front.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/** CrlValidatedID ::= SEQUENCE { crlHash OtherHash, crlIdentifier CrlIdentifier OPTIONAL } */
public class CrlValidatedID extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        setKey(KeyConstants.key);
    }

    public OtherHash crlHash;
    public CrlIdentifier crlIdentifier;

    public CrlValidatedID() {
        init();
    }

    public CrlValidatedID(OtherHash crlHash, CrlIdentifier crlIdentifier) {
        this.crlHash = crlHash;
        this.crlIdentifier = crlIdentifier;
    }

    public void init() {
        crlHash = null;
        crlIdentifier = null;
    }

    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        int len = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
        IntHolder elemLen = new IntHolder();
        // crlHash is decoded, with its own tag, whenever any content remains. It is reported
        // missing only when the body is empty; a wrong tag is left for OtherHash.decode to reject.
        if (!context.expired()) {
            crlHash = new OtherHash();
            crlHash.decode(buffer, true, 0);
        } else throw new Asn1MissingRequiredException(buffer, "crlHash");
        // Class 0, form 32, number 16 is the universal constructed SEQUENCE tag. If present after
        // the hash, it is taken as crlIdentifier.
        if (context.matchElemTag((short) 0, (short) 32, 16, elemLen, false)) {
            crlIdentifier = new CrlIdentifier();
            crlIdentifier.decode(buffer, true, elemLen.value);
        }
        // A further SEQUENCE tag after crlIdentifier is treated as an ordering error; other
        // trailing data is not checked.
        if (!context.expired()) {
            Asn1Tag next = buffer.peekTag();
            if (next.equals((short) 0, (short) 32, 16))
                throw new Asn1SeqOrderException();
        }
        if (explicit && len == -9999) matchTag(buffer, Asn1Tag.EOC);
    }

    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int len = 0, n;
        // Optional, so a null crlIdentifier is skipped. The missing-hash check comes after it, so
        // crlIdentifier may already be in the buffer when that check throws.
        if (crlIdentifier != null) len += crlIdentifier.encode(buffer, true);
        if (crlHash == null) throw new Asn1MissingRequiredException("crlHash");
        len += crlHash.encode(buffer, true);
        if (explicit) len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
        return len;
    }

    public void print(PrintStream out, String name, int level) {
        indent(out, level);
        out.println(name + " {");
        if (crlHash != null) crlHash.print(out, "crlHash", level + 1);
        if (crlIdentifier != null) crlIdentifier.print(out, "crlIdentifier", level + 1);
        indent(out, level);
        out.println("}");
    }
}
