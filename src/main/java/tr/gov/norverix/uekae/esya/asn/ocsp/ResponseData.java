/*
 * Holds the signed part of an OCSP response in five fields: an optional version under [0], the
 * responder identity, the production time, the list of single responses, and optional extensions
 * under [1]. decode walks these fields in that order and matches tags for all but the responder,
 * whose CHOICE decode reads its own tag. encode writes the fields in reverse and wraps the
 * optional ones in their context tags. A missing required field throws
 * Asn1MissingRequiredException naming it, on decode and encode alike.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1GeneralizedTime;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.Extensions;
import tr.gov.norverix.uekae.esya.asn.x509.Version;

public class ResponseData extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        setKey(OcspEmptyKey.key);
    }

    /**
     * Optional field. It stays null when the input has no [0] element, and the three-argument
     * constructor leaves it null too, so encode then writes no version.
     */
    public Version version;
    public ResponderID responderID;
    public Asn1GeneralizedTime producedAt;
    public _SeqOfSingleResponse responses;
    public Extensions responseExtensions;

    public ResponseData() {
        init();
    }

    public ResponseData(ResponderID responderID, Asn1GeneralizedTime producedAt, _SeqOfSingleResponse responses) {
        this.responderID = responderID;
        this.producedAt = producedAt;
        this.responses = responses;
    }

    public ResponseData(Version version, ResponderID responderID, Asn1GeneralizedTime producedAt, _SeqOfSingleResponse responses, Extensions responseExtensions) {
        this.version = version;
        this.responderID = responderID;
        this.producedAt = producedAt;
        this.responses = responses;
        this.responseExtensions = responseExtensions;
    }

    public void init() {
        version = null;
        responderID = null;
        producedAt = null;
        responses = null;
        responseExtensions = null;
    }

    public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int implicitLen) throws Asn1Exception, IOException {
        int len = explicit ? matchTag(_b, Asn1Tag.SEQUENCE) : implicitLen;
        init();
        Asn1BerDecodeContext ctx = new Asn1BerDecodeContext(_b, len);
        IntHolder h = new IntHolder();
        // Version comes first, wrapped in an explicit [0]. The bytes it consumes must equal the
        // [0] length, or an EOC tag must close a -9999 length.
        if (ctx.matchElemTag((short) 0x80, (short) 0x20, 0, h, true)) {
            int start = _b.getByteCount();
            version = new Version();
            version.decode(_b, true, h.value);
            if (h.value == -9999) matchTag(_b, Asn1Tag.EOC);
            else if (_b.getByteCount() - start != h.value) throw new Asn1InvalidLengthException();
        }
        // The responder is a CHOICE, so the only test here is that content remains.
        // ResponderID.decode then throws on any tag other than a constructed [1] or [2].
        if (ctx.expired()) {
            throw new Asn1MissingRequiredException(_b, "responderID");
        }
        responderID = new ResponderID();
        responderID.decode(_b, true, 0);
        // producedAt carries the universal GeneralizedTime tag 24, and responses carries the
        // SEQUENCE tag 16.
        if (ctx.matchElemTag((short) 0, (short) 0, 24, h, false)) {
            producedAt = new Asn1GeneralizedTime();
            producedAt.decode(_b, true, h.value);
        } else {
            throw new Asn1MissingRequiredException(_b, "producedAt");
        }
        if (ctx.matchElemTag((short) 0, (short) 0x20, 16, h, false)) {
            responses = new _SeqOfSingleResponse();
            responses.decode(_b, true, h.value);
        } else {
            throw new Asn1MissingRequiredException(_b, "responses");
        }
        // The [1] tag here is the same one ResponderID uses for byName. Position decides, so a [1]
        // that follows responses is read as extensions.
        if (ctx.matchElemTag((short) 0x80, (short) 0x20, 1, h, true)) {
            int start = _b.getByteCount();
            responseExtensions = new Extensions();
            responseExtensions.decode(_b, true, h.value);
            if (h.value == -9999) matchTag(_b, Asn1Tag.EOC);
            else if (_b.getByteCount() - start != h.value) throw new Asn1InvalidLengthException();
        }
        // A leftover element with a tag this SEQUENCE already matched throws
        // Asn1SeqOrderException. A stray ResponderID [2] or an unknown tag is left unread.
        if (!ctx.expired()) {
            Asn1Tag t = _b.peekTag();
            if (t.equals((short) 0x80, (short) 0x20, 0)
                || t.equals((short) 0, (short) 0, 24)
                || t.equals((short) 0, (short) 0x20, 16)
                || t.equals((short) 0x80, (short) 0x20, 1)) {
                throw new Asn1SeqOrderException();
            }
        }
        if (explicit && len == -9999) matchTag(_b, Asn1Tag.EOC);
    }

    public int encode(Asn1BerEncodeBuffer _b, boolean explicit) throws Asn1Exception {
        int total = 0;
        int len;
        if (responseExtensions != null) {
            len = responseExtensions.encode(_b, true);
            total += len + _b.encodeTagAndLength((short) 0x80, (short) 0x20, 1, len);
        }
        if (responses == null) throw new Asn1MissingRequiredException("responses");
        total += responses.encode(_b, true);
        if (producedAt == null) throw new Asn1MissingRequiredException("producedAt");
        total += producedAt.encode(_b, true);
        if (responderID == null) throw new Asn1MissingRequiredException("responderID");
        total += responderID.encode(_b, true);
        // version goes into the buffer last, so it ends up first. If version encodes to 3 bytes
        // (02 01 00), the [0] header adds 2 and total grows by 5.
        if (version != null) {
            len = version.encode(_b, true);
            total += len + _b.encodeTagAndLength((short) 0x80, (short) 0x20, 0, len);
        }
        if (explicit) total += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, total);
        return total;
    }

    public void print(PrintStream ps, String name, int level) {
        indent(ps, level);
        ps.println(name + " {");
        if (version != null) version.print(ps, "version", level + 1);
        if (responderID != null) responderID.print(ps, "responderID", level + 1);
        if (producedAt != null) producedAt.print(ps, "producedAt", level + 1);
        if (responses != null) responses.print(ps, "responses", level + 1);
        if (responseExtensions != null) responseExtensions.print(ps, "responseExtensions", level + 1);
        indent(ps, level);
        ps.println("}");
    }
}
