/*
 * Holds a CMP message header and converts it to and from BER. Three required leading fields, a
 * version integer and the untagged sender and recipient names, are followed by nine optional
 * fields under context tags [0] to [8]. decode reads them strictly in that order, checks that each
 * of [0] to [7] wraps its content exactly, and rejects a known tag that turns up after its place.
 * encode writes the fields in reverse into a buffer filled from its end, and print lists the set
 * fields inside braces.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1GeneralizedTime;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;

public class PKIHeader extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        setKey(CmpKeys.key);
    }

    public PKIHeader_pvno pvno;
    public GeneralName sender;
    public GeneralName recipient;
    public Asn1GeneralizedTime messageTime;
    public AlgorithmIdentifier protectionAlg;
    public Asn1OctetString senderKID;
    public Asn1OctetString recipKID;
    public Asn1OctetString transactionID;
    public Asn1OctetString senderNonce;
    public Asn1OctetString recipNonce;
    public PKIFreeText freeText;
    public PKIHeader_generalInfo generalInfo;

    public PKIHeader() {
        init();
    }

    public PKIHeader(PKIHeader_pvno pvno, GeneralName sender, GeneralName recipient) {
        this.pvno = pvno;
        this.sender = sender;
        this.recipient = recipient;
    }

    public PKIHeader(PKIHeader_pvno pvno, GeneralName sender, GeneralName recipient, Asn1GeneralizedTime messageTime, AlgorithmIdentifier protectionAlg, Asn1OctetString senderKID, Asn1OctetString recipKID, Asn1OctetString transactionID, Asn1OctetString senderNonce, Asn1OctetString recipNonce, PKIFreeText freeText, PKIHeader_generalInfo generalInfo) {
        this.pvno = pvno;
        this.sender = sender;
        this.recipient = recipient;
        this.messageTime = messageTime;
        this.protectionAlg = protectionAlg;
        this.senderKID = senderKID;
        this.recipKID = recipKID;
        this.transactionID = transactionID;
        this.senderNonce = senderNonce;
        this.recipNonce = recipNonce;
        this.freeText = freeText;
        this.generalInfo = generalInfo;
    }

    public void init() {
        pvno = null;
        sender = null;
        recipient = null;
        messageTime = null;
        protectionAlg = null;
        senderKID = null;
        recipKID = null;
        transactionID = null;
        senderNonce = null;
        recipNonce = null;
        freeText = null;
        generalInfo = null;
    }

    /**
     * With explicit set, the SEQUENCE tag is read here; otherwise implicitLen is the length the
     * caller already read. init clears all twelve fields first, so absent optional fields end up
     * null.
     */
    public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int implicitLen) throws Asn1Exception, IOException {
        int len = explicit ? matchTag(_b, Asn1Tag.SEQUENCE) : implicitLen;
        init();
        Asn1BerDecodeContext ctx = new Asn1BerDecodeContext(_b, len);
        IntHolder h = new IntHolder();
        // pvno must be the first element and must carry the universal INTEGER tag.
        if (ctx.matchElemTag((short) 0, (short) 0, 2, h, false)) {
            pvno = new PKIHeader_pvno();
            pvno.decode(_b, true, h.value);
        } else {
            throw new Asn1MissingRequiredException(_b, "pvno");
        }
        // sender and recipient are decoded with no tag match at this level. The only check is that
        // the context still has bytes. The next element goes to GeneralName as is, with 0 as the
        // length, since GeneralName reads its own tag.
        if (ctx.expired()) {
            throw new Asn1MissingRequiredException(_b, "sender");
        }
        sender = new GeneralName();
        sender.decode(_b, true, 0);
        if (ctx.expired()) {
            throw new Asn1MissingRequiredException(_b, "recipient");
        }
        recipient = new GeneralName();
        recipient.decode(_b, true, 0);
        // Each of [0] to [7] is an explicit constructed context tag around a complete inner
        // encoding, which reads its own tag. Afterwards, an indefinite [n] length (-9999) needs an
        // end-of-contents tag; otherwise the bytes consumed must equal the [n] length. Example: a
        // [4] of length 10 whose octet string takes 8 bytes raises an invalid-length error.
        if (ctx.matchElemTag((short) 0x80, (short) 0x20, 0, h, true)) {
            int start = _b.getByteCount();
            messageTime = new Asn1GeneralizedTime();
            messageTime.decode(_b, true, h.value);
            if (h.value == -9999) matchTag(_b, Asn1Tag.EOC);
            else if (_b.getByteCount() - start != h.value) throw new Asn1InvalidLengthException();
        }
        // Any optional field may be absent: matchElemTag then returns false and the field stays
        // null, so, for example, [2] may directly follow recipient.
        if (ctx.matchElemTag((short) 0x80, (short) 0x20, 1, h, true)) {
            int start = _b.getByteCount();
            protectionAlg = new AlgorithmIdentifier();
            protectionAlg.decode(_b, true, h.value);
            if (h.value == -9999) matchTag(_b, Asn1Tag.EOC);
            else if (_b.getByteCount() - start != h.value) throw new Asn1InvalidLengthException();
        }
        if (ctx.matchElemTag((short) 0x80, (short) 0x20, 2, h, true)) {
            int start = _b.getByteCount();
            senderKID = new Asn1OctetString();
            senderKID.decode(_b, true, h.value);
            if (h.value == -9999) matchTag(_b, Asn1Tag.EOC);
            else if (_b.getByteCount() - start != h.value) throw new Asn1InvalidLengthException();
        }
        if (ctx.matchElemTag((short) 0x80, (short) 0x20, 3, h, true)) {
            int start = _b.getByteCount();
            recipKID = new Asn1OctetString();
            recipKID.decode(_b, true, h.value);
            if (h.value == -9999) matchTag(_b, Asn1Tag.EOC);
            else if (_b.getByteCount() - start != h.value) throw new Asn1InvalidLengthException();
        }
        if (ctx.matchElemTag((short) 0x80, (short) 0x20, 4, h, true)) {
            int start = _b.getByteCount();
            transactionID = new Asn1OctetString();
            transactionID.decode(_b, true, h.value);
            if (h.value == -9999) matchTag(_b, Asn1Tag.EOC);
            else if (_b.getByteCount() - start != h.value) throw new Asn1InvalidLengthException();
        }
        if (ctx.matchElemTag((short) 0x80, (short) 0x20, 5, h, true)) {
            int start = _b.getByteCount();
            senderNonce = new Asn1OctetString();
            senderNonce.decode(_b, true, h.value);
            if (h.value == -9999) matchTag(_b, Asn1Tag.EOC);
            else if (_b.getByteCount() - start != h.value) throw new Asn1InvalidLengthException();
        }
        if (ctx.matchElemTag((short) 0x80, (short) 0x20, 6, h, true)) {
            int start = _b.getByteCount();
            recipNonce = new Asn1OctetString();
            recipNonce.decode(_b, true, h.value);
            if (h.value == -9999) matchTag(_b, Asn1Tag.EOC);
            else if (_b.getByteCount() - start != h.value) throw new Asn1InvalidLengthException();
        }
        if (ctx.matchElemTag((short) 0x80, (short) 0x20, 7, h, true)) {
            int start = _b.getByteCount();
            freeText = new PKIFreeText();
            freeText.decode(_b, true, h.value);
            if (h.value == -9999) matchTag(_b, Asn1Tag.EOC);
            else if (_b.getByteCount() - start != h.value) throw new Asn1InvalidLengthException();
        }
        // [8] is matched like the others but gets no consumed-length check or end-of-contents read
        // here; the matched length goes straight to the element's decode.
        if (ctx.matchElemTag((short) 0x80, (short) 0x20, 8, h, false)) {
            generalInfo = new PKIHeader_generalInfo();
            generalInfo.decode(_b, true, h.value);
        }
        // A leftover INTEGER or [0] to [8] tag means a field is repeated or out of place, such as
        // [3] after [5], and raises a sequence-order error. Other leftover tags are not rejected
        // here.
        if (!ctx.expired()) {
            Asn1Tag t = _b.peekTag();
            if (t.equals((short) 0, (short) 0, 2)
                || t.equals((short) 0x80, (short) 0x20, 0)
                || t.equals((short) 0x80, (short) 0x20, 1)
                || t.equals((short) 0x80, (short) 0x20, 2)
                || t.equals((short) 0x80, (short) 0x20, 3)
                || t.equals((short) 0x80, (short) 0x20, 4)
                || t.equals((short) 0x80, (short) 0x20, 5)
                || t.equals((short) 0x80, (short) 0x20, 6)
                || t.equals((short) 0x80, (short) 0x20, 7)
                || t.equals((short) 0x80, (short) 0x20, 8)) {
                throw new Asn1SeqOrderException();
            }
        }
        // Closes an indefinite-length outer SEQUENCE, but only when this call read its opening
        // tag.
        if (explicit && len == -9999) matchTag(_b, Asn1Tag.EOC);
    }

    /**
     * Fields are written from generalInfo back to pvno because the buffer fills from its end, so
     * they appear in declaration order. Each of [0] to [7] writes its content first, then its [n]
     * tag and the length of that content. total sums every byte added.
     */
    public int encode(Asn1BerEncodeBuffer _b, boolean explicit) throws Asn1Exception {
        int total = 0;
        int len;
        // Unlike fields [0] to [7], generalInfo gets no wrapping tag written here.
        if (generalInfo != null) {
            total += generalInfo.encode(_b, true);
        }
        if (freeText != null) {
            len = freeText.encode(_b, true);
            total += len + _b.encodeTagAndLength((short) 0x80, (short) 0x20, 7, len);
        }
        if (recipNonce != null) {
            len = recipNonce.encode(_b, true);
            total += len + _b.encodeTagAndLength((short) 0x80, (short) 0x20, 6, len);
        }
        if (senderNonce != null) {
            len = senderNonce.encode(_b, true);
            total += len + _b.encodeTagAndLength((short) 0x80, (short) 0x20, 5, len);
        }
        if (transactionID != null) {
            len = transactionID.encode(_b, true);
            total += len + _b.encodeTagAndLength((short) 0x80, (short) 0x20, 4, len);
        }
        if (recipKID != null) {
            len = recipKID.encode(_b, true);
            total += len + _b.encodeTagAndLength((short) 0x80, (short) 0x20, 3, len);
        }
        if (senderKID != null) {
            len = senderKID.encode(_b, true);
            total += len + _b.encodeTagAndLength((short) 0x80, (short) 0x20, 2, len);
        }
        if (protectionAlg != null) {
            len = protectionAlg.encode(_b, true);
            total += len + _b.encodeTagAndLength((short) 0x80, (short) 0x20, 1, len);
        }
        if (messageTime != null) {
            // Example: a 17-byte GeneralizedTime encoding gets a 2-byte [0] header (tag byte and
            // short-form length), adding 19 to total.
            len = messageTime.encode(_b, true);
            total += len + _b.encodeTagAndLength((short) 0x80, (short) 0x20, 0, len);
        }
        // Required fields are checked at the point each is written; a null one throws
        // Asn1MissingRequiredException naming the field.
        if (recipient == null) throw new Asn1MissingRequiredException("recipient");
        total += recipient.encode(_b, true);
        if (sender == null) throw new Asn1MissingRequiredException("sender");
        total += sender.encode(_b, true);
        if (pvno == null) throw new Asn1MissingRequiredException("pvno");
        total += pvno.encode(_b, true);
        if (explicit) total += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, total);
        return total;
    }

    /**
     * Set fields print one level deeper, in declaration order, between the name line and the
     * closing brace.
     */
    public void print(PrintStream ps, String name, int level) {
        indent(ps, level);
        ps.println(name + " {");
        if (pvno != null) pvno.print(ps, "pvno", level + 1);
        if (sender != null) sender.print(ps, "sender", level + 1);
        if (recipient != null) recipient.print(ps, "recipient", level + 1);
        if (messageTime != null) messageTime.print(ps, "messageTime", level + 1);
        if (protectionAlg != null) protectionAlg.print(ps, "protectionAlg", level + 1);
        if (senderKID != null) senderKID.print(ps, "senderKID", level + 1);
        if (recipKID != null) recipKID.print(ps, "recipKID", level + 1);
        if (transactionID != null) transactionID.print(ps, "transactionID", level + 1);
        if (senderNonce != null) senderNonce.print(ps, "senderNonce", level + 1);
        if (recipNonce != null) recipNonce.print(ps, "recipNonce", level + 1);
        if (freeText != null) freeText.print(ps, "freeText", level + 1);
        if (generalInfo != null) generalInfo.print(ps, "generalInfo", level + 1);
        indent(ps, level);
        ps.println("}");
    }
}
