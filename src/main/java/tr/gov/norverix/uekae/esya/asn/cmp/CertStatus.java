/*
 * Represents the status of one issued certificate and converts it to and from BER. It holds a
 * required certificate-hash octet string and request-ID integer, then optional status info as an
 * untagged SEQUENCE. decode matches these universal tags in order, encode writes them back to
 * front into a buffer filled from its end, and print lists the set fields inside braces.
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

public class CertStatus extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        setKey(CmpKeys.key);
    }

    public Asn1OctetString certHash;
    public Asn1Integer certReqId;
    public PKIStatusInfo statusInfo;

    public CertStatus() {
        init();
    }

    public CertStatus(Asn1OctetString certHash, Asn1Integer certReqId) {
        this.certHash = certHash;
        this.certReqId = certReqId;
    }

    public CertStatus(Asn1OctetString certHash, Asn1Integer certReqId, PKIStatusInfo statusInfo) {
        this.certHash = certHash;
        this.certReqId = certReqId;
        this.statusInfo = statusInfo;
    }

    public void init() {
        certHash = null;
        certReqId = null;
        statusInfo = null;
    }

    /**
     * With explicit set, the SEQUENCE tag is read here; otherwise implicitLen is the length the
     * caller already read. init clears all fields first, so an absent statusInfo stays null.
     */
    public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int implicitLen) throws Asn1Exception, IOException {
        int len = explicit ? matchTag(_b, Asn1Tag.SEQUENCE) : implicitLen;
        init();
        Asn1BerDecodeContext ctx = new Asn1BerDecodeContext(_b, len);
        IntHolder h = new IntHolder();
        // The order is fixed: an INTEGER arriving before the OCTET STRING fails here as a missing
        // certHash rather than being accepted.
        if (ctx.matchElemTag((short) 0, (short) 0, 4, h, false)) {
            certHash = new Asn1OctetString();
            certHash.decode(_b, true, h.value);
        } else {
            throw new Asn1MissingRequiredException(_b, "certHash");
        }
        if (ctx.matchElemTag((short) 0, (short) 0, 2, h, false)) {
            certReqId = new Asn1Integer();
            certReqId.decode(_b, true, h.value);
        } else {
            throw new Asn1MissingRequiredException(_b, "certReqId");
        }
        // statusInfo is taken only if a SEQUENCE follows the integer; otherwise decoding goes on
        // with it null.
        if (ctx.matchElemTag((short) 0, (short) 0x20, 16, h, false)) {
            statusInfo = new PKIStatusInfo();
            statusInfo.decode(_b, true, h.value);
        }
        // A further OCTET STRING, INTEGER or SEQUENCE tag means a repeated or misplaced field;
        // leftover tags of other kinds are not rejected here.
        if (!ctx.expired()) {
            Asn1Tag t = _b.peekTag();
            if (t.equals((short) 0, (short) 0, 4)
                || t.equals((short) 0, (short) 0, 2)
                || t.equals((short) 0, (short) 0x20, 16)) {
                throw new Asn1SeqOrderException();
            }
        }
        // For an indefinite-length outer SEQUENCE (-9999), the closing end-of-contents tag is
        // read, but only when this call read the opening tag.
        if (explicit && len == -9999) matchTag(_b, Asn1Tag.EOC);
    }

    /**
     * Returns the bytes added. Example: with statusInfo absent, certReqId encoding to 3 bytes and
     * certHash to 22 gives 25. When explicit, add 2 for the SEQUENCE tag and short-form length,
     * making 27.
     */
    public int encode(Asn1BerEncodeBuffer _b, boolean explicit) throws Asn1Exception {
        int total = 0;
        if (statusInfo != null) {
            total += statusInfo.encode(_b, true);
        }
        if (certReqId == null) throw new Asn1MissingRequiredException("certReqId");
        total += certReqId.encode(_b, true);
        if (certHash == null) throw new Asn1MissingRequiredException("certHash");
        total += certHash.encode(_b, true);
        if (explicit) total += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, total);
        return total;
    }

    public void print(PrintStream ps, String name, int level) {
        indent(ps, level);
        ps.println(name + " {");
        if (certHash != null) certHash.print(ps, "certHash", level + 1);
        if (certReqId != null) certReqId.print(ps, "certReqId", level + 1);
        if (statusInfo != null) statusInfo.print(ps, "statusInfo", level + 1);
        indent(ps, level);
        ps.println("}");
    }
}
