/*
 * Maps a two-field ASN.1 SEQUENCE, a responder ID followed by a GeneralizedTime, to and from BER
 * using the runtime's buffer classes. decode reads the fields in schema order and rejects a
 * missing field or a repeated time tag after the last field. encode writes the fields last to
 * first into a buffer that fills backward, then puts the SEQUENCE header in front when explicit is
 * true. Both fields are required: init clears them before decoding, and encode throws if either is
 * null. print writes an indented nested dump of whichever fields are set.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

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

import tr.gov.norverix.uekae.esya.asn.ocsp.ResponderID;

/** OcspIdentifier ::= SEQUENCE { ocspResponderID ResponderID, producedAt GeneralizedTime } */
public class OcspIdentifier extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        setKey(KeyConstants.key);
    }

    /**
     * Decoded with no tag check here: decode hands the buffer to ResponderID, which matches its
     * own tag.
     */
    public ResponderID ocspResponderID;
    public Asn1GeneralizedTime producedAt;

    public OcspIdentifier() {
        init();
    }

    public OcspIdentifier(ResponderID ocspResponderID, Asn1GeneralizedTime producedAt) {
        this.ocspResponderID = ocspResponderID;
        this.producedAt = producedAt;
    }

    public void init() {
        ocspResponderID = null;
        producedAt = null;
    }

    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        // When explicit is true, matchTag consumes the SEQUENCE tag and returns its content
        // length; otherwise the caller has already read the tag and passes the length in. A length
        // of -9999 marks the indefinite form, which is closed by an end-of-contents marker.
        int len = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
        // Clearing first means a reused instance keeps no field from an earlier decode.
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
        IntHolder elemLen = new IntHolder();
        // The first field is taken whenever content remains, because its tag is left to
        // ResponderID to check; an empty sequence fails here.
        if (!context.expired()) {
            ocspResponderID = new ResponderID();
            ocspResponderID.decode(buffer, true, 0);
        } else throw new Asn1MissingRequiredException(buffer, "ocspResponderID");
        // Universal primitive tag 24 is GeneralizedTime. With its last argument false,
        // matchElemTag checks the tag without consuming it, so the nested explicit decode reads
        // the tag itself.
        if (context.matchElemTag((short) 0, (short) 0, 24, elemLen, false)) {
            producedAt = new Asn1GeneralizedTime();
            producedAt.decode(buffer, true, elemLen.value);
        } else throw new Asn1MissingRequiredException(buffer, "producedAt");
        // A further GeneralizedTime after the last field means that field was repeated, so it is
        // rejected as out of order.
        if (!context.expired()) {
            Asn1Tag next = buffer.peekTag();
            if (next.equals((short) 0, (short) 0, 24))
                throw new Asn1SeqOrderException();
        }
        // In the indefinite form, the end-of-contents marker that closes the sequence must be
        // consumed here.
        if (explicit && len == -9999) matchTag(buffer, Asn1Tag.EOC);
    }

    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int len = 0, n;
        // Encoding runs from the last field to the first because the encode buffer fills from its
        // end backward. The returned lengths are summed so the SEQUENCE header gets the right
        // size.
        if (producedAt == null) throw new Asn1MissingRequiredException("producedAt");
        len += producedAt.encode(buffer, true);
        if (ocspResponderID == null) throw new Asn1MissingRequiredException("ocspResponderID");
        len += ocspResponderID.encode(buffer, true);
        if (explicit) len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
        return len;
    }

    public void print(PrintStream out, String name, int level) {
        indent(out, level);
        out.println(name + " {");
        if (ocspResponderID != null) ocspResponderID.print(out, "ocspResponderID", level + 1);
        if (producedAt != null) producedAt.print(out, "producedAt", level + 1);
        indent(out, level);
        out.println("}");
    }
}
