/*
 * Maps a SEQUENCE whose three fields are all optional, each wrapped in an explicit context tag:
 * [0] for CRL ids, [1] for OCSP ids and [2] for other revocation references. decode tries the tags
 * strictly in the order [0], [1], [2] and leaves any field that is not found as null, so an empty
 * SEQUENCE decodes to three nulls. encode writes [2] down to [0] because the buffer is filled from
 * the back, which puts them in ascending order in the output.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/** CrlOcspRef ::= SEQUENCE { crlids [0] CRLListID OPTIONAL, ocspids [1] OcspListID OPTIONAL, otherRev [2] OtherRevRefs OPTIONAL } */
public class CrlOcspRef extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        setKey(KeyConstants.key);
    }

    /**
     * Each of these three fields is null when its tagged element is absent, both after decode and
     * when encoding.
     */
    public CRLListID crlids;
    public OcspListID ocspids;
    public OtherRevRefs otherRev;

    public CrlOcspRef() {
        init();
    }

    public CrlOcspRef(CRLListID crlids, OcspListID ocspids, OtherRevRefs otherRev) {
        this.crlids = crlids;
        this.ocspids = ocspids;
        this.otherRev = otherRev;
    }

    public void init() {
        crlids = null;
        ocspids = null;
        otherRev = null;
    }

    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        int len = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
        IntHolder elemLen = new IntHolder();
        // Class 128 with form 32 and number 0 is the constructed [0] wrapper. elemLen holds the
        // wrapper length, which is compared with what CRLListID actually consumed.
        if (context.matchElemTag((short) 128, (short) 32, 0, elemLen, true)) {
            int start = buffer.getByteCount();
            crlids = new CRLListID();
            crlids.decode(buffer, true, elemLen.value);
            // A -9999 wrapper is closed by an EOC tag. Otherwise the byte counts must agree: a [0]
            // of length 20 whose CRLListID takes 18 bytes fails with Asn1InvalidLengthException.
            if (elemLen.value == -9999) matchTag(buffer, Asn1Tag.EOC);
            else if (buffer.getByteCount() - start != elemLen.value) throw new Asn1InvalidLengthException();
        }
        // Checked only after [0], so [1] is recognised only in this position; the same
        // wrapper-length check follows.
        if (context.matchElemTag((short) 128, (short) 32, 1, elemLen, true)) {
            int start = buffer.getByteCount();
            ocspids = new OcspListID();
            ocspids.decode(buffer, true, elemLen.value);
            if (elemLen.value == -9999) matchTag(buffer, Asn1Tag.EOC);
            else if (buffer.getByteCount() - start != elemLen.value) throw new Asn1InvalidLengthException();
        }
        // Same pattern for the [2] wrapper around OtherRevRefs.
        if (context.matchElemTag((short) 128, (short) 32, 2, elemLen, true)) {
            int start = buffer.getByteCount();
            otherRev = new OtherRevRefs();
            otherRev.decode(buffer, true, elemLen.value);
            if (elemLen.value == -9999) matchTag(buffer, Asn1Tag.EOC);
            else if (buffer.getByteCount() - start != elemLen.value) throw new Asn1InvalidLengthException();
        }
        // Any leftover [0], [1] or [2] tag means a field was repeated or came after a later one,
        // such as [1] followed by [0]; this is reported as a sequence order error.
        if (!context.expired()) {
            Asn1Tag next = buffer.peekTag();
            if (next.equals((short) 128, (short) 32, 0) || next.equals((short) 128, (short) 32, 1) || next.equals((short) 128, (short) 32, 2))
                throw new Asn1SeqOrderException();
        }
        if (explicit && len == -9999) matchTag(buffer, Asn1Tag.EOC);
    }

    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int len = 0, n;
        // When all three fields are null nothing is written here, so the result is just the
        // SEQUENCE header (2 bytes) when explicit is true, or 0 otherwise.
        if (otherRev != null) {
            n = otherRev.encode(buffer, true);
            len += n + buffer.encodeTagAndLength((short) 128, (short) 32, 2, n);
        }
        if (ocspids != null) {
            n = ocspids.encode(buffer, true);
            len += n + buffer.encodeTagAndLength((short) 128, (short) 32, 1, n);
        }
        if (crlids != null) {
            n = crlids.encode(buffer, true);
            len += n + buffer.encodeTagAndLength((short) 128, (short) 32, 0, n);
        }
        if (explicit) len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
        return len;
    }

    public void print(PrintStream out, String name, int level) {
        indent(out, level);
        out.println(name + " {");
        if (crlids != null) crlids.print(out, "crlids", level + 1);
        if (ocspids != null) ocspids.print(out, "ocspids", level + 1);
        if (otherRev != null) otherRev.print(out, "otherRev", level + 1);
        indent(out, level);
        out.println("}");
    }
}
