/*
 * Maps the signer rules SEQUENCE to and from BER: an optional BOOLEAN, two required attribute
 * lists, and three optional fields under explicit context tags [0], [1] and [2]. decode reads them
 * in that order and relies on position to tell the two attribute lists apart. For each tagged
 * field, it checks that the inner value used exactly the length its tag announced. encode writes
 * the fields from last to first, wrapping each tagged field in its context header after the inner
 * value. print shows whichever fields are set.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Boolean;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class SignerRules extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        setKey(KeyConstants.KEY);
    }

    public Asn1Boolean externalSignedData;
    public CMSAttrs mandatedSignedAttr;
    public CMSAttrs mandatedUnsignedAttr;
    public CertRefReq mandatedCertificateRef;
    public CertInfoReq mandatedCertificateInfo;
    public SignPolExtensions signPolExtensions;

    public SignerRules() {
        init();
    }

    /**
     * The other four fields stay null, so encode omits them.
     */
    public SignerRules(CMSAttrs mandatedSignedAttr, CMSAttrs mandatedUnsignedAttr) {
        this.mandatedSignedAttr = mandatedSignedAttr;
        this.mandatedUnsignedAttr = mandatedUnsignedAttr;
    }

    public SignerRules(Asn1Boolean externalSignedData, CMSAttrs mandatedSignedAttr, CMSAttrs mandatedUnsignedAttr, CertRefReq mandatedCertificateRef, CertInfoReq mandatedCertificateInfo, SignPolExtensions signPolExtensions) {
        this.externalSignedData = externalSignedData;
        this.mandatedSignedAttr = mandatedSignedAttr;
        this.mandatedUnsignedAttr = mandatedUnsignedAttr;
        this.mandatedCertificateRef = mandatedCertificateRef;
        this.mandatedCertificateInfo = mandatedCertificateInfo;
        this.signPolExtensions = signPolExtensions;
    }

    public void init() {
        externalSignedData = null;
        mandatedSignedAttr = null;
        mandatedUnsignedAttr = null;
        mandatedCertificateRef = null;
        mandatedCertificateInfo = null;
        signPolExtensions = null;
    }

    public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int implicitLen) throws Asn1Exception, IOException {
        int len = explicit ? matchTag(_b, Asn1Tag.SEQUENCE) : implicitLen;
        init();
        Asn1BerDecodeContext ctx = new Asn1BerDecodeContext(_b, len);
        IntHolder h = new IntHolder();
        // Universal primitive tag 1 is BOOLEAN. When it is absent, decoding moves on to the
        // required attribute lists.
        if (ctx.matchElemTag((short) 0, (short) 0, 1, h, false)) {
            externalSignedData = new Asn1Boolean();
            externalSignedData.decode(_b, true, h.value);
        }
        // Both attribute lists carry a SEQUENCE tag, so the first goes to mandatedSignedAttr and
        // the second to mandatedUnsignedAttr.
        if (ctx.matchElemTag((short) 0, (short) 0x20, 16, h, false)) {
            mandatedSignedAttr = new CMSAttrs();
            mandatedSignedAttr.decode(_b, true, h.value);
        } else {
            throw new Asn1MissingRequiredException(_b, "mandatedSignedAttr");
        }
        if (ctx.matchElemTag((short) 0, (short) 0x20, 16, h, false)) {
            mandatedUnsignedAttr = new CMSAttrs();
            mandatedUnsignedAttr.decode(_b, true, h.value);
        } else {
            throw new Asn1MissingRequiredException(_b, "mandatedUnsignedAttr");
        }
        // Context [0] is constructed because it wraps a complete ENUMERATED element, whose own tag
        // is read by decodeEnumValue with explicit true.
        if (ctx.matchElemTag((short) 0x80, (short) 0x20, 0, h, true)) {
            // The byte count before and after the inner value shows how much it used. For a [0] of
            // length 3 holding ENUMERATED 0A 01 01, three bytes are read and the check passes,
            // while any mismatch throws Asn1InvalidLengthException.
            int start = _b.getByteCount();
            mandatedCertificateRef = CertRefReq.valueOf(_b.decodeEnumValue(true, h.value));
            // For -9999 the wrapper has no length to compare against, so its end-of-contents tag
            // is consumed instead.
            if (h.value == -9999) matchTag(_b, Asn1Tag.EOC);
            else if (_b.getByteCount() - start != h.value) throw new Asn1InvalidLengthException();
        }
        if (ctx.matchElemTag((short) 0x80, (short) 0x20, 1, h, true)) {
            int start = _b.getByteCount();
            mandatedCertificateInfo = CertInfoReq.valueOf(_b.decodeEnumValue(true, h.value));
            if (h.value == -9999) matchTag(_b, Asn1Tag.EOC);
            else if (_b.getByteCount() - start != h.value) throw new Asn1InvalidLengthException();
        }
        // signPolExtensions is read as a whole tagged SEQUENCE inside the [2] wrapper, and the
        // same length check applies.
        if (ctx.matchElemTag((short) 0x80, (short) 0x20, 2, h, true)) {
            int start = _b.getByteCount();
            signPolExtensions = new SignPolExtensions();
            signPolExtensions.decode(_b, true, h.value);
            if (h.value == -9999) matchTag(_b, Asn1Tag.EOC);
            else if (_b.getByteCount() - start != h.value) throw new Asn1InvalidLengthException();
        }
        // A pending tag belonging to any field already passed means a repeat or a wrong order, and
        // throws Asn1SeqOrderException. Other tags are not checked.
        if (!ctx.expired()) {
            Asn1Tag t = _b.peekTag();
            if (t.equals((short) 0, (short) 0, 1)
                || t.equals((short) 0, (short) 0x20, 16)
                || t.equals((short) 0x80, (short) 0x20, 0)
                || t.equals((short) 0x80, (short) 0x20, 1)
                || t.equals((short) 0x80, (short) 0x20, 2)) {
                throw new Asn1SeqOrderException();
            }
        }
        if (explicit && len == -9999) matchTag(_b, Asn1Tag.EOC);
    }

    public int encode(Asn1BerEncodeBuffer _b, boolean explicit) throws Asn1Exception {
        int total = 0;
        int len;
        // Each tagged field is encoded inner value first and then its context header with that
        // value's length len, because the buffer fills from the end. total adds both.
        if (signPolExtensions != null) {
            len = signPolExtensions.encode(_b, true);
            total += len + _b.encodeTagAndLength((short) 0x80, (short) 0x20, 2, len);
        }
        if (mandatedCertificateInfo != null) {
            len = mandatedCertificateInfo.encode(_b, true);
            total += len + _b.encodeTagAndLength((short) 0x80, (short) 0x20, 1, len);
        }
        if (mandatedCertificateRef != null) {
            len = mandatedCertificateRef.encode(_b, true);
            total += len + _b.encodeTagAndLength((short) 0x80, (short) 0x20, 0, len);
        }
        // The unsigned list is written before the signed one so that, read front to back, signed
        // comes before unsigned, as decode requires.
        if (mandatedUnsignedAttr == null) throw new Asn1MissingRequiredException("mandatedUnsignedAttr");
        total += mandatedUnsignedAttr.encode(_b, true);
        if (mandatedSignedAttr == null) throw new Asn1MissingRequiredException("mandatedSignedAttr");
        total += mandatedSignedAttr.encode(_b, true);
        // The optional BOOLEAN is written last, which puts it first in the output.
        if (externalSignedData != null) {
            total += externalSignedData.encode(_b, true);
        }
        if (explicit) total += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, total);
        return total;
    }

    public void print(PrintStream ps, String name, int level) {
        indent(ps, level);
        ps.println(name + " {");
        if (externalSignedData != null) externalSignedData.print(ps, "externalSignedData", level + 1);
        if (mandatedSignedAttr != null) mandatedSignedAttr.print(ps, "mandatedSignedAttr", level + 1);
        if (mandatedUnsignedAttr != null) mandatedUnsignedAttr.print(ps, "mandatedUnsignedAttr", level + 1);
        if (mandatedCertificateRef != null) mandatedCertificateRef.print(ps, "mandatedCertificateRef", level + 1);
        if (mandatedCertificateInfo != null) mandatedCertificateInfo.print(ps, "mandatedCertificateInfo", level + 1);
        if (signPolExtensions != null) signPolExtensions.print(ps, "signPolExtensions", level + 1);
        indent(ps, level);
        ps.println("}");
    }
}
