/*
 * BER codec for a signed attribute certificate: the certificate body, the signature algorithm and
 * the signature bits, all required and in that order. decode matches them one by one. Because
 * acinfo and signatureAlgorithm both start with a constructed SEQUENCE tag, only their position
 * tells them apart. encode runs from signatureValue back to acinfo since the buffer fills from the
 * end, then adds the outer SEQUENCE header when explicit is true.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BitString;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class AttributeCertificate extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        setKey(AsnKeys.key);
    }

    public AttributeCertificateInfo acinfo;
    public AlgorithmIdentifier signatureAlgorithm;
    public Asn1BitString signatureValue;

    public AttributeCertificate() {
        // All three parts start null, and encode throws until each one is set.
        init();
    }

    public AttributeCertificate(AttributeCertificateInfo acinfo, AlgorithmIdentifier signatureAlgorithm, Asn1BitString signatureValue) {
        this.acinfo = acinfo;
        this.signatureAlgorithm = signatureAlgorithm;
        this.signatureValue = signatureValue;
    }

    public void init() {
        acinfo = null;
        signatureAlgorithm = null;
        signatureValue = null;
    }

    public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int implicitLen) throws Asn1Exception, IOException {
        int len = explicit ? matchTag(_b, Asn1Tag.SEQUENCE) : implicitLen;
        // Clears earlier results so a failed decode leaves only the parts it reached.
        init();
        Asn1BerDecodeContext ctx = new Asn1BerDecodeContext(_b, len);
        IntHolder h = new IntHolder();
        // Universal constructed tag 16 is SEQUENCE, the form the body is expected in.
        if (ctx.matchElemTag((short) 0, (short) 0x20, 16, h, false)) {
            acinfo = new AttributeCertificateInfo();
            acinfo.decode(_b, true, h.value);
        } else {
            throw new Asn1MissingRequiredException(_b, "acinfo");
        }
        // The second SEQUENCE in the content is taken as the algorithm identifier.
        if (ctx.matchElemTag((short) 0, (short) 0x20, 16, h, false)) {
            signatureAlgorithm = new AlgorithmIdentifier();
            signatureAlgorithm.decode(_b, true, h.value);
        } else {
            throw new Asn1MissingRequiredException(_b, "signatureAlgorithm");
        }
        // Universal tag 3 is BIT STRING.
        if (ctx.matchElemTag((short) 0, (short) 0, 3, h, false)) {
            signatureValue = new Asn1BitString();
            signatureValue.decode(_b, true, h.value);
        } else {
            throw new Asn1MissingRequiredException(_b, "signatureValue");
        }
        // Any further SEQUENCE or BIT STRING after the signature counts as out of order.
        if (!ctx.expired()) {
            Asn1Tag t = _b.peekTag();
            if (t.equals((short) 0, (short) 0x20, 16)
                || t.equals((short) 0, (short) 0, 3)) {
                throw new Asn1SeqOrderException();
            }
        }
        // -9999 marks indefinite length, so the end-of-contents marker is read to finish.
        if (explicit && len == -9999) matchTag(_b, Asn1Tag.EOC);
    }

    public int encode(Asn1BerEncodeBuffer _b, boolean explicit) throws Asn1Exception {
        int total = 0;
        // Checks follow write order, so a missing signatureValue is reported before the other two.
        if (signatureValue == null) throw new Asn1MissingRequiredException("signatureValue");
        total += signatureValue.encode(_b, true);
        if (signatureAlgorithm == null) throw new Asn1MissingRequiredException("signatureAlgorithm");
        total += signatureAlgorithm.encode(_b, true);
        if (acinfo == null) throw new Asn1MissingRequiredException("acinfo");
        total += acinfo.encode(_b, true);
        if (explicit) total += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, total);
        return total;
    }

    public void print(PrintStream ps, String name, int level) {
        indent(ps, level);
        ps.println(name + " {");
        if (acinfo != null) acinfo.print(ps, "acinfo", level + 1);
        if (signatureAlgorithm != null) signatureAlgorithm.print(ps, "signatureAlgorithm", level + 1);
        if (signatureValue != null) signatureValue.print(ps, "signatureValue", level + 1);
        indent(ps, level);
        ps.println("}");
    }
}
