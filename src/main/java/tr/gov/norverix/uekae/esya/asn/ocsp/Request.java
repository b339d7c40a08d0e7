/*
 * Describes one certificate entry of an OCSP request: a CertID plus optional per-request
 * extensions under the explicit constructed tag [0]. decode requires the CertID SEQUENCE first,
 * takes the extensions if the [0] tag follows, and rejects a leftover that repeats either tag.
 * encode writes the extensions block before the CertID, because the buffer fills from its end, and
 * sums the header and content lengths.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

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

import tr.gov.norverix.uekae.esya.asn.x509.Extensions;

public class Request extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        setKey(OcspEmptyKey.key);
    }

    public CertID reqCert;
    public Extensions singleRequestExtensions;

    public Request() {
        init();
    }

    /**
     * Leaves the extensions null, so encode writes no [0] block.
     */
    public Request(CertID reqCert) {
        this.reqCert = reqCert;
    }

    public Request(CertID reqCert, Extensions singleRequestExtensions) {
        this.reqCert = reqCert;
        this.singleRequestExtensions = singleRequestExtensions;
    }

    public void init() {
        reqCert = null;
        singleRequestExtensions = null;
    }

    public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int implicitLen) throws Asn1Exception, IOException {
        int len = explicit ? matchTag(_b, Asn1Tag.SEQUENCE) : implicitLen;
        init();
        Asn1BerDecodeContext ctx = new Asn1BerDecodeContext(_b, len);
        IntHolder h = new IntHolder();
        // reqCert is matched by the universal constructed SEQUENCE tag and decoded with its own
        // header.
        if (ctx.matchElemTag((short) 0, (short) 0x20, 16, h, false)) {
            reqCert = new CertID();
            reqCert.decode(_b, true, h.value);
        } else {
            throw new Asn1MissingRequiredException(_b, "reqCert");
        }
        // The extensions sit inside [0]. Their bytes must equal the [0] length, or an EOC tag must
        // close a -9999 length.
        if (ctx.matchElemTag((short) 0x80, (short) 0x20, 0, h, true)) {
            int start = _b.getByteCount();
            singleRequestExtensions = new Extensions();
            singleRequestExtensions.decode(_b, true, h.value);
            if (h.value == -9999) matchTag(_b, Asn1Tag.EOC);
            else if (_b.getByteCount() - start != h.value) throw new Asn1InvalidLengthException();
        }
        // A leftover SEQUENCE or [0] element means a repeated field and throws
        // Asn1SeqOrderException. Other tags are not checked.
        if (!ctx.expired()) {
            Asn1Tag t = _b.peekTag();
            if (t.equals((short) 0, (short) 0x20, 16)
                || t.equals((short) 0x80, (short) 0x20, 0)) {
                throw new Asn1SeqOrderException();
            }
        }
        if (explicit && len == -9999) matchTag(_b, Asn1Tag.EOC);
    }

    public int encode(Asn1BerEncodeBuffer _b, boolean explicit) throws Asn1Exception {
        int total = 0;
        int len;
        if (singleRequestExtensions != null) {
            len = singleRequestExtensions.encode(_b, true);
            // For extensions that encode to 120 bytes, the [0] header adds 2 (tag plus one length
            // byte, since 120 is below 128), giving 122.
            total += len + _b.encodeTagAndLength((short) 0x80, (short) 0x20, 0, len);
        }
        if (reqCert == null) throw new Asn1MissingRequiredException("reqCert");
        total += reqCert.encode(_b, true);
        if (explicit) total += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, total);
        return total;
    }

    public void print(PrintStream ps, String name, int level) {
        indent(ps, level);
        ps.println(name + " {");
        if (reqCert != null) reqCert.print(ps, "reqCert", level + 1);
        if (singleRequestExtensions != null) singleRequestExtensions.print(ps, "singleRequestExtensions", level + 1);
        indent(ps, level);
        ps.println("}");
    }
}
