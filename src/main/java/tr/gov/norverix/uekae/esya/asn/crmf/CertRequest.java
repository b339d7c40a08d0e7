/*
 * Models a certificate request of three fields: an INTEGER request id, a required CertTemplate and
 * optional Controls, with BER decode, encode and print. decode clears the fields with init, then
 * matches each field's universal tag in declaration order inside a context bounded by the SEQUENCE
 * length. encode walks the same fields in reverse. Both methods treat certReqId and certTemplate
 * as required and throw Asn1MissingRequiredException when either is absent.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class CertRequest extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        setKey(KeyRegistry.key);
    }

    public Asn1Integer certReqId;
    public CertTemplate certTemplate;
    public Controls controls;

    public CertRequest() {
        init();
    }

    /**
     * Leaves controls at its default null, so encode omits it.
     */
    public CertRequest(Asn1Integer certReqId, CertTemplate certTemplate) {
        this.certReqId = certReqId;
        this.certTemplate = certTemplate;
    }

    public CertRequest(Asn1Integer certReqId, CertTemplate certTemplate, Controls controls) {
        this.certReqId = certReqId;
        this.certTemplate = certTemplate;
        this.controls = controls;
    }

    public void init() {
        certReqId = null;
        certTemplate = null;
        controls = null;
    }

    public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int implicitLen) throws Asn1Exception, IOException {
        int len = explicit ? matchTag(_b, Asn1Tag.SEQUENCE) : implicitLen;
        // Clearing first means a reused object keeps no field from an earlier decode when an
        // optional element is missing now.
        init();
        Asn1BerDecodeContext ctx = new Asn1BerDecodeContext(_b, len);
        IntHolder h = new IntHolder();
        // Universal class, primitive form, tag 2 is INTEGER; the matched element's length comes
        // back in h.value.
        if (ctx.matchElemTag((short) 0, (short) 0, 2, h, false)) {
            certReqId = new Asn1Integer();
            certReqId.decode(_b, true, h.value);
        } else {
            throw new Asn1MissingRequiredException(_b, "certReqId");
        }
        if (ctx.matchElemTag((short) 0, (short) 0x20, 16, h, false)) {
            certTemplate = new CertTemplate();
            certTemplate.decode(_b, true, h.value);
        } else {
            throw new Asn1MissingRequiredException(_b, "certTemplate");
        }
        // Controls has the same universal SEQUENCE tag 16 as the template, so it can only be
        // recognised by position, after certTemplate has been taken.
        if (ctx.matchElemTag((short) 0, (short) 0x20, 16, h, false)) {
            controls = new Controls();
            controls.decode(_b, true, h.value);
        }
        // A leftover INTEGER or SEQUENCE means an element appeared out of its place; other
        // leftover tags raise nothing here.
        if (!ctx.expired()) {
            Asn1Tag t = _b.peekTag();
            if (t.equals((short) 0, (short) 0, 2)
                || t.equals((short) 0, (short) 0x20, 16)) {
                throw new Asn1SeqOrderException();
            }
        }
        if (explicit && len == -9999) matchTag(_b, Asn1Tag.EOC);
    }

    public int encode(Asn1BerEncodeBuffer _b, boolean explicit) throws Asn1Exception {
        int total = 0;
        // The buffer fills back to front, so the last field, controls, is written first, and
        // certReqId ends up leading the output.
        if (controls != null) {
            total += controls.encode(_b, true);
        }
        if (certTemplate == null) throw new Asn1MissingRequiredException("certTemplate");
        total += certTemplate.encode(_b, true);
        if (certReqId == null) throw new Asn1MissingRequiredException("certReqId");
        total += certReqId.encode(_b, true);
        if (explicit) total += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, total);
        return total;
    }

    /**
     * Absent fields are skipped; present ones print one level deeper than the enclosing braces.
     */
    public void print(PrintStream ps, String name, int level) {
        indent(ps, level);
        ps.println(name + " {");
        if (certReqId != null) certReqId.print(ps, "certReqId", level + 1);
        if (certTemplate != null) certTemplate.print(ps, "certTemplate", level + 1);
        if (controls != null) controls.print(ps, "controls", level + 1);
        indent(ps, level);
        ps.println("}");
    }
}
