/*
 * Reads and writes a BER SEQUENCE of two required components, an authInfo choice followed by a
 * SubjectPublicKeyInfo, kept in public fields. decode resets both fields through init and then
 * reads them in that order. encode writes them in reverse order and throws if either is null.
 * print shows whichever fields are set.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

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

import tr.gov.norverix.uekae.esya.asn.x509.SubjectPublicKeyInfo;

public class POPOSigningKeyInput extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        setKey(KeyRegistry.key);
    }

    public POPOSigningKeyInput_authInfo authInfo;
    public SubjectPublicKeyInfo publicKey;

    public POPOSigningKeyInput() {
        init();
    }

    public POPOSigningKeyInput(POPOSigningKeyInput_authInfo authInfo, SubjectPublicKeyInfo publicKey) {
        this.authInfo = authInfo;
        this.publicKey = publicKey;
    }

    public void init() {
        authInfo = null;
        publicKey = null;
    }

    public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int implicitLen) throws Asn1Exception, IOException {
        int len = explicit ? matchTag(_b, Asn1Tag.SEQUENCE) : implicitLen;
        init();
        Asn1BerDecodeContext ctx = new Asn1BerDecodeContext(_b, len);
        IntHolder h = new IntHolder();
        // An expired context at this point means the SEQUENCE has no contents, so the first
        // required component is reported missing.
        if (ctx.expired()) {
            throw new Asn1MissingRequiredException(_b, "authInfo");
        }
        authInfo = new POPOSigningKeyInput_authInfo();
        authInfo.decode(_b, true, 0);
        // The SEQUENCE tag is matched without being consumed (last argument false), so the nested
        // decode runs as explicit and reads that tag itself.
        if (ctx.matchElemTag((short) 0, (short) 0x20, 16, h, false)) {
            publicKey = new SubjectPublicKeyInfo();
            publicKey.decode(_b, true, h.value);
        } else {
            throw new Asn1MissingRequiredException(_b, "publicKey");
        }
        // Only a second universal SEQUENCE tag, which is the tag publicKey uses, is rejected as
        // out of order; other trailing elements pass this check.
        if (!ctx.expired()) {
            Asn1Tag t = _b.peekTag();
            if (t.equals((short) 0, (short) 0x20, 16)) {
                throw new Asn1SeqOrderException();
            }
        }
        // A length of -9999 means the contents end with an end-of-contents marker instead of a
        // byte count, so that marker is consumed here.
        if (explicit && len == -9999) matchTag(_b, Asn1Tag.EOC);
    }

    public int encode(Asn1BerEncodeBuffer _b, boolean explicit) throws Asn1Exception {
        int total = 0;
        if (publicKey == null) throw new Asn1MissingRequiredException("publicKey");
        total += publicKey.encode(_b, true);
        if (authInfo == null) throw new Asn1MissingRequiredException("authInfo");
        total += authInfo.encode(_b, true);
        if (explicit) total += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, total);
        return total;
    }

    public void print(PrintStream ps, String name, int level) {
        indent(ps, level);
        ps.println(name + " {");
        if (authInfo != null) authInfo.print(ps, "authInfo", level + 1);
        if (publicKey != null) publicKey.print(ps, "publicKey", level + 1);
        indent(ps, level);
        ps.println("}");
    }
}
