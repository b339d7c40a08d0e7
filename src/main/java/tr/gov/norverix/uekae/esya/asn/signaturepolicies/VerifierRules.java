/*
 * Maps the verifier rules SEQUENCE to and from BER: a required attribute list followed by optional
 * policy extensions. Both fields begin with a SEQUENCE tag, so decode assigns the first to
 * mandatedUnsignedAttr and a second, if present, to signPolExtensions. encode writes them back to
 * front and adds the outer header last.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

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

public class VerifierRules extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        setKey(KeyConstants.KEY);
    }

    public CMSAttrs mandatedUnsignedAttr;
    public SignPolExtensions signPolExtensions;

    public VerifierRules() {
        init();
    }

    /**
     * signPolExtensions stays null, so encode omits it.
     */
    public VerifierRules(CMSAttrs mandatedUnsignedAttr) {
        this.mandatedUnsignedAttr = mandatedUnsignedAttr;
    }

    public VerifierRules(CMSAttrs mandatedUnsignedAttr, SignPolExtensions signPolExtensions) {
        this.mandatedUnsignedAttr = mandatedUnsignedAttr;
        this.signPolExtensions = signPolExtensions;
    }

    public void init() {
        mandatedUnsignedAttr = null;
        signPolExtensions = null;
    }

    public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int implicitLen) throws Asn1Exception, IOException {
        int len = explicit ? matchTag(_b, Asn1Tag.SEQUENCE) : implicitLen;
        init();
        Asn1BerDecodeContext ctx = new Asn1BerDecodeContext(_b, len);
        IntHolder h = new IntHolder();
        if (ctx.matchElemTag((short) 0, (short) 0x20, 16, h, false)) {
            mandatedUnsignedAttr = new CMSAttrs();
            mandatedUnsignedAttr.decode(_b, true, h.value);
        } else {
            throw new Asn1MissingRequiredException(_b, "mandatedUnsignedAttr");
        }
        // Unlike in SignerRules, the extensions here carry the plain SEQUENCE tag rather than a
        // context tag.
        if (ctx.matchElemTag((short) 0, (short) 0x20, 16, h, false)) {
            signPolExtensions = new SignPolExtensions();
            signPolExtensions.decode(_b, true, h.value);
        }
        // A third SEQUENCE left in the contents throws Asn1SeqOrderException, since both fields
        // are already taken. Other tags are not checked.
        if (!ctx.expired()) {
            Asn1Tag t = _b.peekTag();
            if (t.equals((short) 0, (short) 0x20, 16)) {
                throw new Asn1SeqOrderException();
            }
        }
        // A length of -9999 means the contents close with an end-of-contents tag, which is
        // consumed here.
        if (explicit && len == -9999) matchTag(_b, Asn1Tag.EOC);
    }

    public int encode(Asn1BerEncodeBuffer _b, boolean explicit) throws Asn1Exception {
        int total = 0;
        // The optional extensions go into the buffer first because it fills from the end, so they
        // follow the attribute list in the output.
        if (signPolExtensions != null) {
            total += signPolExtensions.encode(_b, true);
        }
        if (mandatedUnsignedAttr == null) throw new Asn1MissingRequiredException("mandatedUnsignedAttr");
        total += mandatedUnsignedAttr.encode(_b, true);
        if (explicit) total += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, total);
        return total;
    }

    public void print(PrintStream ps, String name, int level) {
        indent(ps, level);
        ps.println(name + " {");
        if (mandatedUnsignedAttr != null) mandatedUnsignedAttr.print(ps, "mandatedUnsignedAttr", level + 1);
        if (signPolExtensions != null) signPolExtensions.print(ps, "signPolExtensions", level + 1);
        indent(ps, level);
        ps.println("}");
    }
}
