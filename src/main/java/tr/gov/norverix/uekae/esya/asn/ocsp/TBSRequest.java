/*
 * Models a to-be-signed request as an ASN.1 SEQUENCE and converts it to and from BER. The SEQUENCE
 * holds an optional version, an optional requestor name, a required list of requests and optional
 * extensions. The three optional fields each sit inside a constructed context-specific explicit
 * tag numbered 0, 1 and 2, while the request list keeps its plain universal SEQUENCE tag. decode
 * resets the public fields with init and fills them in schema order, encode writes them back to
 * front into the buffer, and print dumps the present ones as an indented tree.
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
import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;
import tr.gov.norverix.uekae.esya.asn.x509.Version;

public class TBSRequest extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        setKey(OcspEmptyKey.key);
    }

    public Version version;
    public GeneralName requestorName;
    public _SeqOfRequest requestList;
    public Extensions requestExtensions;

    /**
     * Starts with every field null, so a caller must at least set requestList before encode.
     */
    public TBSRequest() {
        init();
    }

    public TBSRequest(_SeqOfRequest requestList) {
        this.requestList = requestList;
    }

    public TBSRequest(Version version, GeneralName requestorName, _SeqOfRequest requestList, Extensions requestExtensions) {
        this.version = version;
        this.requestorName = requestorName;
        this.requestList = requestList;
        this.requestExtensions = requestExtensions;
    }

    public void init() {
        version = null;
        requestorName = null;
        requestList = null;
        requestExtensions = null;
    }

    public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int implicitLen) throws Asn1Exception, IOException {
        // With explicit set, the outer SEQUENCE tag is read and its length used; otherwise the
        // caller's implicitLen bounds the contents. A length of -9999 marks indefinite-length
        // form, closed by the end-of-contents match at the end of decode.
        int len = explicit ? matchTag(_b, Asn1Tag.SEQUENCE) : implicitLen;
        init();
        Asn1BerDecodeContext ctx = new Asn1BerDecodeContext(_b, len);
        IntHolder h = new IntHolder();
        // Class 0x80 with form 0x20 is a constructed context-specific tag, here [0] around the
        // version. After the inner value is decoded, the bytes consumed must equal the wrapper
        // length: a wrapper of length 3 holding a 3-byte INTEGER passes, and any mismatch throws.
        // [1] and [2] get the same check.
        if (ctx.matchElemTag((short) 0x80, (short) 0x20, 0, h, true)) {
            int start = _b.getByteCount();
            version = new Version();
            version.decode(_b, true, h.value);
            if (h.value == -9999) matchTag(_b, Asn1Tag.EOC);
            else if (_b.getByteCount() - start != h.value) throw new Asn1InvalidLengthException();
        }
        if (ctx.matchElemTag((short) 0x80, (short) 0x20, 1, h, true)) {
            int start = _b.getByteCount();
            requestorName = new GeneralName();
            requestorName.decode(_b, true, h.value);
            if (h.value == -9999) matchTag(_b, Asn1Tag.EOC);
            else if (_b.getByteCount() - start != h.value) throw new Asn1InvalidLengthException();
        }
        // The request list is matched as universal constructed tag 16, a SEQUENCE, with no
        // wrapper; its absence is an error.
        if (ctx.matchElemTag((short) 0, (short) 0x20, 16, h, false)) {
            requestList = new _SeqOfRequest();
            requestList.decode(_b, true, h.value);
        } else {
            throw new Asn1MissingRequiredException(_b, "requestList");
        }
        if (ctx.matchElemTag((short) 0x80, (short) 0x20, 2, h, true)) {
            int start = _b.getByteCount();
            requestExtensions = new Extensions();
            requestExtensions.decode(_b, true, h.value);
            if (h.value == -9999) matchTag(_b, Asn1Tag.EOC);
            else if (_b.getByteCount() - start != h.value) throw new Asn1InvalidLengthException();
        }
        // Leftover content that starts with one of this sequence's own tags means a field came out
        // of order or twice, such as a [0] after the list. Any other tag is not rejected here.
        if (!ctx.expired()) {
            Asn1Tag t = _b.peekTag();
            if (t.equals((short) 0x80, (short) 0x20, 0)
                || t.equals((short) 0x80, (short) 0x20, 1)
                || t.equals((short) 0, (short) 0x20, 16)
                || t.equals((short) 0x80, (short) 0x20, 2)) {
                throw new Asn1SeqOrderException();
            }
        }
        if (explicit && len == -9999) matchTag(_b, Asn1Tag.EOC);
    }

    public int encode(Asn1BerEncodeBuffer _b, boolean explicit) throws Asn1Exception {
        int total = 0;
        int len;
        // Fields go in reverse of their wire order because the encode buffer grows from the end
        // toward the front. A field's length is known before its wrapper header is prefixed, so a
        // 3-byte value under a two-byte [2] header adds 5 to total.
        if (requestExtensions != null) {
            len = requestExtensions.encode(_b, true);
            total += len + _b.encodeTagAndLength((short) 0x80, (short) 0x20, 2, len);
        }
        if (requestList == null) throw new Asn1MissingRequiredException("requestList");
        total += requestList.encode(_b, true);
        if (requestorName != null) {
            len = requestorName.encode(_b, true);
            total += len + _b.encodeTagAndLength((short) 0x80, (short) 0x20, 1, len);
        }
        if (version != null) {
            len = version.encode(_b, true);
            total += len + _b.encodeTagAndLength((short) 0x80, (short) 0x20, 0, len);
        }
        // total now covers all field bytes, so the SEQUENCE header can be prefixed with the exact
        // content length.
        if (explicit) total += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, total);
        return total;
    }

    public void print(PrintStream ps, String name, int level) {
        indent(ps, level);
        ps.println(name + " {");
        if (version != null) version.print(ps, "version", level + 1);
        if (requestorName != null) requestorName.print(ps, "requestorName", level + 1);
        if (requestList != null) requestList.print(ps, "requestList", level + 1);
        if (requestExtensions != null) requestExtensions.print(ps, "requestExtensions", level + 1);
        indent(ps, level);
        ps.println("}");
    }
}
