/*
 * BER codec for a validity window of two GeneralizedTime values, notBeforeTime then notAfterTime,
 * both required. Both use universal tag 24, so decode tells them apart only by position: the first
 * match fills notBeforeTime and the second fills notAfterTime. A third GeneralizedTime left in the
 * content is an order error. encode writes notAfterTime first because the buffer fills from the
 * end, so the output still lists notBeforeTime first.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1GeneralizedTime;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class AttCertValidityPeriod extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        setKey(AsnKeys.key);
    }

    public Asn1GeneralizedTime notBeforeTime;
    public Asn1GeneralizedTime notAfterTime;

    public AttCertValidityPeriod() {
        // Both times start null, so encode throws until both are set.
        init();
    }

    public AttCertValidityPeriod(Asn1GeneralizedTime notBeforeTime, Asn1GeneralizedTime notAfterTime) {
        this.notBeforeTime = notBeforeTime;
        this.notAfterTime = notAfterTime;
    }

    public void init() {
        notBeforeTime = null;
        notAfterTime = null;
    }

    public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int implicitLen) throws Asn1Exception, IOException {
        int len = explicit ? matchTag(_b, Asn1Tag.SEQUENCE) : implicitLen;
        // Clearing first means a decode that fails partway leaves only what it read this time.
        init();
        Asn1BerDecodeContext ctx = new Asn1BerDecodeContext(_b, len);
        IntHolder h = new IntHolder();
        if (ctx.matchElemTag((short) 0, (short) 0, 24, h, false)) {
            notBeforeTime = new Asn1GeneralizedTime();
            notBeforeTime.decode(_b, true, h.value);
        } else {
            throw new Asn1MissingRequiredException(_b, "notBeforeTime");
        }
        // This is reached only after notBeforeTime was read, so a SEQUENCE holding a single time
        // fails here on notAfterTime.
        if (ctx.matchElemTag((short) 0, (short) 0, 24, h, false)) {
            notAfterTime = new Asn1GeneralizedTime();
            notAfterTime.decode(_b, true, h.value);
        } else {
            throw new Asn1MissingRequiredException(_b, "notAfterTime");
        }
        if (!ctx.expired()) {
            Asn1Tag t = _b.peekTag();
            if (t.equals((short) 0, (short) 0, 24)) {
                throw new Asn1SeqOrderException();
            }
        }
        // -9999 marks indefinite length, so the end-of-contents marker is read to close the
        // SEQUENCE.
        if (explicit && len == -9999) matchTag(_b, Asn1Tag.EOC);
    }

    public int encode(Asn1BerEncodeBuffer _b, boolean explicit) throws Asn1Exception {
        int total = 0;
        // Null checks follow write order, so a missing notAfterTime is reported first.
        if (notAfterTime == null) throw new Asn1MissingRequiredException("notAfterTime");
        total += notAfterTime.encode(_b, true);
        if (notBeforeTime == null) throw new Asn1MissingRequiredException("notBeforeTime");
        total += notBeforeTime.encode(_b, true);
        if (explicit) total += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, total);
        return total;
    }

    public void print(PrintStream ps, String name, int level) {
        indent(ps, level);
        ps.println(name + " {");
        if (notBeforeTime != null) notBeforeTime.print(ps, "notBeforeTime", level + 1);
        if (notAfterTime != null) notAfterTime.print(ps, "notAfterTime", level + 1);
        indent(ps, level);
        ps.println("}");
    }
}
