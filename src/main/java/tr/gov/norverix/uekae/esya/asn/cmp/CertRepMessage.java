/*
 * Represents a CMP certificate reply as an ASN.1 SEQUENCE with an optional list of CA certificates
 * under explicit context tag [1] and a required list of certificate responses, and converts it to
 * and from BER. decode reads the fields front to back within the sequence length. encode writes
 * them back to front, and print dumps the set fields as an indented tree.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class CertRepMessage extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        setKey(CmpKeys.key);
    }

    /**
     * Optional: null when absent, and then neither decoded nor written.
     */
    public CertRepMessage_caPubs caPubs;
    public _SeqOfCertResponse response;

    public CertRepMessage() {
        init();
    }

    public CertRepMessage(_SeqOfCertResponse response) {
        this.response = response;
    }

    public CertRepMessage(CertRepMessage_caPubs caPubs, _SeqOfCertResponse response) {
        this.caPubs = caPubs;
        this.response = response;
    }

    public void init() {
        caPubs = null;
        response = null;
    }

    /**
     * With explicit set, the SEQUENCE tag is read here and its length bounds the context;
     * otherwise the caller has already read the tag and passes its length. init clears both fields
     * first, so a reused object keeps nothing from an earlier decode.
     */
    public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int implicitLen) throws Asn1Exception, IOException {
        int len = explicit ? matchTag(_b, Asn1Tag.SEQUENCE) : implicitLen;
        init();
        Asn1BerDecodeContext ctx = new Asn1BerDecodeContext(_b, len);
        IntHolder h = new IntHolder();
        // caPubs sits inside a constructed context tag [1]. The inner SEQUENCE OF reads its own
        // tag. Afterwards, an indefinite [1] length (-9999) needs an end-of-contents tag;
        // otherwise the bytes consumed must equal the [1] length.
        if (ctx.matchElemTag((short) 0x80, (short) 0x20, 1, h, true)) {
            int start = _b.getByteCount();
            caPubs = new CertRepMessage_caPubs();
            caPubs.decode(_b, true, h.value);
            if (h.value == -9999) matchTag(_b, Asn1Tag.EOC);
            else if (_b.getByteCount() - start != h.value) throw new Asn1InvalidLengthException();
        }
        if (ctx.matchElemTag((short) 0, (short) 0x20, 16, h, false)) {
            response = new _SeqOfCertResponse();
            response.decode(_b, true, h.value);
        } else {
            throw new Asn1MissingRequiredException(_b, "response");
        }
        // A leftover [1] or SEQUENCE tag means a field is repeated or out of order; other leftover
        // tags are not rejected here.
        if (!ctx.expired()) {
            Asn1Tag t = _b.peekTag();
            if (t.equals((short) 0x80, (short) 0x20, 1)
                || t.equals((short) 0, (short) 0x20, 16)) {
                throw new Asn1SeqOrderException();
            }
        }
        // Closes an indefinite-length outer SEQUENCE, but only when this call read its opening
        // tag.
        if (explicit && len == -9999) matchTag(_b, Asn1Tag.EOC);
    }

    /**
     * The buffer fills from its end, so response, the last field, is written first, and each tag
     * and length follows its content. The result is the number of bytes added. For example, a
     * 300-byte caPubs body gains a 4-byte [1] header (tag byte, 0x82 and two length bytes), adding
     * 304.
     */
    public int encode(Asn1BerEncodeBuffer _b, boolean explicit) throws Asn1Exception {
        int total = 0;
        int len;
        if (response == null) throw new Asn1MissingRequiredException("response");
        total += response.encode(_b, true);
        if (caPubs != null) {
            len = caPubs.encode(_b, true);
            total += len + _b.encodeTagAndLength((short) 0x80, (short) 0x20, 1, len);
        }
        if (explicit) total += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, total);
        return total;
    }

    public void print(PrintStream ps, String name, int level) {
        indent(ps, level);
        ps.println(name + " {");
        if (caPubs != null) caPubs.print(ps, "caPubs", level + 1);
        if (response != null) response.print(ps, "response", level + 1);
        indent(ps, level);
        ps.println("}");
    }
}
