/*
 * Holds the outer OCSP response: a mandatory status enumeration and an optional ResponseBytes
 * under the explicit constructed tag [0]. decode maps the ENUMERATED value through
 * OCSPResponseStatus.valueOf, so a status code with no constant fails at decode time.
 * responseBytes is accepted only after the status. encode writes responseBytes first and the
 * status after it, and checks each field only when it is reached.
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

public class OCSPResponse extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        setKey(OcspEmptyKey.key);
    }

    public OCSPResponseStatus responseStatus;
    public ResponseBytes responseBytes;

    public OCSPResponse() {
        init();
    }

    /**
     * Leaves responseBytes null, so encode writes only the status.
     */
    public OCSPResponse(OCSPResponseStatus responseStatus) {
        this.responseStatus = responseStatus;
    }

    public OCSPResponse(OCSPResponseStatus responseStatus, ResponseBytes responseBytes) {
        this.responseStatus = responseStatus;
        this.responseBytes = responseBytes;
    }

    public void init() {
        responseStatus = null;
        responseBytes = null;
    }

    public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int implicitLen) throws Asn1Exception, IOException {
        int len = explicit ? matchTag(_b, Asn1Tag.SEQUENCE) : implicitLen;
        init();
        Asn1BerDecodeContext ctx = new Asn1BerDecodeContext(_b, len);
        IntHolder h = new IntHolder();
        if (ctx.matchElemTag((short) 0, (short) 0, 10, h, false)) {
            // The status is read as a raw ENUMERATED value. valueOf turns 3 into the shared
            // tryLater instance and throws Asn1InvalidEnumException for 4, which has no constant.
            responseStatus = OCSPResponseStatus.valueOf(_b.decodeEnumValue(true, h.value));
        } else {
            throw new Asn1MissingRequiredException(_b, "responseStatus");
        }
        // The [0] wrapper length must equal the bytes that ResponseBytes consumes, counted from
        // start. A -9999 length instead requires a closing EOC tag.
        if (ctx.matchElemTag((short) 0x80, (short) 0x20, 0, h, true)) {
            int start = _b.getByteCount();
            responseBytes = new ResponseBytes();
            responseBytes.decode(_b, true, h.value);
            if (h.value == -9999) matchTag(_b, Asn1Tag.EOC);
            else if (_b.getByteCount() - start != h.value) throw new Asn1InvalidLengthException();
        }
        // A second ENUMERATED or [0] element after the parsed fields is treated as out of order.
        // Other trailing tags are not checked.
        if (!ctx.expired()) {
            Asn1Tag t = _b.peekTag();
            if (t.equals((short) 0, (short) 0, 10)
                || t.equals((short) 0x80, (short) 0x20, 0)) {
                throw new Asn1SeqOrderException();
            }
        }
        if (explicit && len == -9999) matchTag(_b, Asn1Tag.EOC);
    }

    public int encode(Asn1BerEncodeBuffer _b, boolean explicit) throws Asn1Exception {
        int total = 0;
        int len;
        if (responseBytes != null) {
            len = responseBytes.encode(_b, true);
            // For a ResponseBytes encoding of 100 bytes, the [0] header adds 2 bytes (A0 64), so
            // total grows by 102.
            total += len + _b.encodeTagAndLength((short) 0x80, (short) 0x20, 0, len);
        }
        if (responseStatus == null) throw new Asn1MissingRequiredException("responseStatus");
        total += responseStatus.encode(_b, true);
        if (explicit) total += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, total);
        return total;
    }

    public void print(PrintStream ps, String name, int level) {
        indent(ps, level);
        ps.println(name + " {");
        if (responseStatus != null) responseStatus.print(ps, "responseStatus", level + 1);
        if (responseBytes != null) responseBytes.print(ps, "responseBytes", level + 1);
        indent(ps, level);
        ps.println("}");
    }
}
