/*
 * Holds one CMP certificate response and converts it to and from BER. The fields are all untagged:
 * a required request-ID integer and status info, then an optional certified key pair and an
 * optional octet-string response info. decode reads them in that order and tells the optional
 * fields apart only by their universal tags. encode writes them in reverse into a buffer filled
 * from its end, and print shows whichever fields are set.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class CertResponse extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        setKey(CmpKeys.key);
    }

    public Asn1Integer certReqId;
    public PKIStatusInfo status;
    public CertifiedKeyPair certifiedKeyPair;
    public Asn1OctetString rspInfo;

    public CertResponse() {
        init();
    }

    public CertResponse(Asn1Integer certReqId, PKIStatusInfo status) {
        this.certReqId = certReqId;
        this.status = status;
    }

    public CertResponse(Asn1Integer certReqId, PKIStatusInfo status, CertifiedKeyPair certifiedKeyPair, Asn1OctetString rspInfo) {
        this.certReqId = certReqId;
        this.status = status;
        this.certifiedKeyPair = certifiedKeyPair;
        this.rspInfo = rspInfo;
    }

    public void init() {
        certReqId = null;
        status = null;
        certifiedKeyPair = null;
        rspInfo = null;
    }

    /**
     * With explicit set, the SEQUENCE tag is read here; otherwise implicitLen is the length the
     * caller already read. init clears all four fields, so absent optional ones stay null.
     */
    public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int implicitLen) throws Asn1Exception, IOException {
        int len = explicit ? matchTag(_b, Asn1Tag.SEQUENCE) : implicitLen;
        init();
        Asn1BerDecodeContext ctx = new Asn1BerDecodeContext(_b, len);
        IntHolder h = new IntHolder();
        // Tags are matched in field order: INTEGER (2), SEQUENCE (16), SEQUENCE (16), OCTET STRING
        // (4). Since status and certifiedKeyPair share the SEQUENCE tag, the first SEQUENCE always
        // goes to status and a second one to certifiedKeyPair. For INTEGER, SEQUENCE, OCTET
        // STRING, the key pair stays null and rspInfo is set.
        if (ctx.matchElemTag((short) 0, (short) 0, 2, h, false)) {
            certReqId = new Asn1Integer();
            certReqId.decode(_b, true, h.value);
        } else {
            throw new Asn1MissingRequiredException(_b, "certReqId");
        }
        if (ctx.matchElemTag((short) 0, (short) 0x20, 16, h, false)) {
            status = new PKIStatusInfo();
            status.decode(_b, true, h.value);
        } else {
            throw new Asn1MissingRequiredException(_b, "status");
        }
        // Optional: when the next tag is not a SEQUENCE, this step is skipped without error.
        if (ctx.matchElemTag((short) 0, (short) 0x20, 16, h, false)) {
            certifiedKeyPair = new CertifiedKeyPair();
            certifiedKeyPair.decode(_b, true, h.value);
        }
        if (ctx.matchElemTag((short) 0, (short) 0, 4, h, false)) {
            rspInfo = new Asn1OctetString();
            rspInfo.decode(_b, true, h.value);
        }
        // A leftover INTEGER, SEQUENCE or OCTET STRING tag, such as a third SEQUENCE, means a
        // repeated or misplaced field and raises a sequence-order error.
        if (!ctx.expired()) {
            Asn1Tag t = _b.peekTag();
            if (t.equals((short) 0, (short) 0, 2)
                || t.equals((short) 0, (short) 0x20, 16)
                || t.equals((short) 0, (short) 0, 4)) {
                throw new Asn1SeqOrderException();
            }
        }
        if (explicit && len == -9999) matchTag(_b, Asn1Tag.EOC);
    }

    /**
     * Fields are written from rspInfo back to certReqId because the buffer fills from its end, so
     * they appear in declaration order. Each required field is checked only when its turn to be
     * written comes.
     */
    public int encode(Asn1BerEncodeBuffer _b, boolean explicit) throws Asn1Exception {
        int total = 0;
        if (rspInfo != null) {
            total += rspInfo.encode(_b, true);
        }
        if (certifiedKeyPair != null) {
            total += certifiedKeyPair.encode(_b, true);
        }
        if (status == null) throw new Asn1MissingRequiredException("status");
        total += status.encode(_b, true);
        if (certReqId == null) throw new Asn1MissingRequiredException("certReqId");
        total += certReqId.encode(_b, true);
        if (explicit) total += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, total);
        return total;
    }

    /**
     * Set fields print one level deeper inside braces; null fields are skipped.
     */
    public void print(PrintStream ps, String name, int level) {
        indent(ps, level);
        ps.println(name + " {");
        if (certReqId != null) certReqId.print(ps, "certReqId", level + 1);
        if (status != null) status.print(ps, "status", level + 1);
        if (certifiedKeyPair != null) certifiedKeyPair.print(ps, "certifiedKeyPair", level + 1);
        if (rspInfo != null) rspInfo.print(ps, "rspInfo", level + 1);
        indent(ps, level);
        ps.println("}");
    }
}
