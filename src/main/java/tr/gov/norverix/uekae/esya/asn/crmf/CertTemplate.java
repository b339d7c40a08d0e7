/*
 * Models a certificate template whose ten fields are all optional, each carried under its own
 * context-specific tag from [0] to [9], with BER decode, encode and print. decode resets every
 * field, then tries the tags in ascending order inside the SEQUENCE's bounds. It decodes each
 * field it finds and checks that the field used exactly the length its tag announced. encode
 * visits the fields from [9] down to [0] because the buffer fills back to front. A null field is
 * simply skipped by encode and print, so an all-null template with explicit set encodes as the
 * two-byte empty SEQUENCE.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BigInteger;
import com.objsys.asn1j.runtime.Asn1BitString;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.asn.x509.Extensions;
import tr.gov.norverix.uekae.esya.asn.x509.Name;
import tr.gov.norverix.uekae.esya.asn.x509.SubjectPublicKeyInfo;
import tr.gov.norverix.uekae.esya.asn.x509.Version;

public class CertTemplate extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        setKey(KeyRegistry.key);
    }

    /**
     * A null field means the element is absent; decode sets exactly the fields whose tags it
     * finds.
     */
    public Version version;
    public Asn1BigInteger serialNumber;
    public AlgorithmIdentifier signingAlg;
    public Name issuer;
    public OptionalValidity validity;
    public Name subject;
    public SubjectPublicKeyInfo publicKey;
    public Asn1BitString issuerUID;
    public Asn1BitString subjectUID;
    public Extensions extensions;

    public CertTemplate() {
        init();
    }

    /**
     * Any argument may be null, which marks that field absent.
     */
    public CertTemplate(Version version, Asn1BigInteger serialNumber, AlgorithmIdentifier signingAlg, Name issuer, OptionalValidity validity, Name subject, SubjectPublicKeyInfo publicKey, Asn1BitString issuerUID, Asn1BitString subjectUID, Extensions extensions) {
        this.version = version;
        this.serialNumber = serialNumber;
        this.signingAlg = signingAlg;
        this.issuer = issuer;
        this.validity = validity;
        this.subject = subject;
        this.publicKey = publicKey;
        this.issuerUID = issuerUID;
        this.subjectUID = subjectUID;
        this.extensions = extensions;
    }

    public void init() {
        version = null;
        serialNumber = null;
        signingAlg = null;
        issuer = null;
        validity = null;
        subject = null;
        publicKey = null;
        issuerUID = null;
        subjectUID = null;
        extensions = null;
    }

    public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int implicitLen) throws Asn1Exception, IOException {
        int len = explicit ? matchTag(_b, Asn1Tag.SEQUENCE) : implicitLen;
        // Resetting first keeps fields from an earlier decode out of the result when their tags
        // are absent in this input.
        init();
        Asn1BerDecodeContext ctx = new Asn1BerDecodeContext(_b, len);
        IntHolder h = new IntHolder();
        // 0x80 selects the context-specific class and 0x20 the constructed form, so [0] here is
        // primitive. The value is decoded implicitly, using the length from h.value in place of
        // its own tag.
        if (ctx.matchElemTag((short) 0x80, (short) 0, 0, h, true)) {
            // The byte count taken before decoding lets the next step confirm that the field
            // consumed exactly its announced length.
            int start = _b.getByteCount();
            version = new Version();
            version.decode(_b, false, h.value);
            // For a definite length, for example a start of 40 with h.value 3, the count must
            // reach 43; any other count throws Asn1InvalidLengthException. An indefinite length of
            // -9999 instead needs the end-of-contents marker read.
            if (h.value == -9999) matchTag(_b, Asn1Tag.EOC);
            else if (_b.getByteCount() - start != h.value) throw new Asn1InvalidLengthException();
        }
        if (ctx.matchElemTag((short) 0x80, (short) 0, 1, h, true)) {
            int start = _b.getByteCount();
            serialNumber = new Asn1BigInteger();
            serialNumber.decode(_b, false, h.value);
            if (h.value == -9999) matchTag(_b, Asn1Tag.EOC);
            else if (_b.getByteCount() - start != h.value) throw new Asn1InvalidLengthException();
        }
        // Fields whose contents are structured, [2] through [6] and [9], carry the constructed bit
        // in their tag.
        if (ctx.matchElemTag((short) 0x80, (short) 0x20, 2, h, true)) {
            int start = _b.getByteCount();
            signingAlg = new AlgorithmIdentifier();
            signingAlg.decode(_b, false, h.value);
            if (h.value == -9999) matchTag(_b, Asn1Tag.EOC);
            else if (_b.getByteCount() - start != h.value) throw new Asn1InvalidLengthException();
        }
        if (ctx.matchElemTag((short) 0x80, (short) 0x20, 3, h, true)) {
            int start = _b.getByteCount();
            issuer = new Name();
            // issuer is decoded with explicit set, so the Name's own tag is read inside the [3]
            // wrapper. The neighbouring fields take their tag from the wrapper alone.
            issuer.decode(_b, true, h.value);
            if (h.value == -9999) matchTag(_b, Asn1Tag.EOC);
            else if (_b.getByteCount() - start != h.value) throw new Asn1InvalidLengthException();
        }
        if (ctx.matchElemTag((short) 0x80, (short) 0x20, 4, h, true)) {
            int start = _b.getByteCount();
            validity = new OptionalValidity();
            validity.decode(_b, false, h.value);
            if (h.value == -9999) matchTag(_b, Asn1Tag.EOC);
            else if (_b.getByteCount() - start != h.value) throw new Asn1InvalidLengthException();
        }
        if (ctx.matchElemTag((short) 0x80, (short) 0x20, 5, h, true)) {
            int start = _b.getByteCount();
            subject = new Name();
            // Like issuer, subject keeps its own tag inside the [5] wrapper.
            subject.decode(_b, true, h.value);
            if (h.value == -9999) matchTag(_b, Asn1Tag.EOC);
            else if (_b.getByteCount() - start != h.value) throw new Asn1InvalidLengthException();
        }
        if (ctx.matchElemTag((short) 0x80, (short) 0x20, 6, h, true)) {
            int start = _b.getByteCount();
            publicKey = new SubjectPublicKeyInfo();
            publicKey.decode(_b, false, h.value);
            if (h.value == -9999) matchTag(_b, Asn1Tag.EOC);
            else if (_b.getByteCount() - start != h.value) throw new Asn1InvalidLengthException();
        }
        // The two unique-identifier bit strings use primitive tags [7] and [8].
        if (ctx.matchElemTag((short) 0x80, (short) 0, 7, h, true)) {
            int start = _b.getByteCount();
            issuerUID = new Asn1BitString();
            issuerUID.decode(_b, false, h.value);
            if (h.value == -9999) matchTag(_b, Asn1Tag.EOC);
            else if (_b.getByteCount() - start != h.value) throw new Asn1InvalidLengthException();
        }
        if (ctx.matchElemTag((short) 0x80, (short) 0, 8, h, true)) {
            int start = _b.getByteCount();
            subjectUID = new Asn1BitString();
            subjectUID.decode(_b, false, h.value);
            if (h.value == -9999) matchTag(_b, Asn1Tag.EOC);
            else if (_b.getByteCount() - start != h.value) throw new Asn1InvalidLengthException();
        }
        if (ctx.matchElemTag((short) 0x80, (short) 0x20, 9, h, true)) {
            int start = _b.getByteCount();
            extensions = new Extensions();
            extensions.decode(_b, false, h.value);
            if (h.value == -9999) matchTag(_b, Asn1Tag.EOC);
            else if (_b.getByteCount() - start != h.value) throw new Asn1InvalidLengthException();
        }
        // A leftover element carrying one of the ten field tags arrived after a later field had
        // already been read, which is an ordering error. Leftover tags of other kinds pass without
        // error here.
        if (!ctx.expired()) {
            Asn1Tag t = _b.peekTag();
            if (t.equals((short) 0x80, (short) 0, 0)
                || t.equals((short) 0x80, (short) 0, 1)
                || t.equals((short) 0x80, (short) 0x20, 2)
                || t.equals((short) 0x80, (short) 0x20, 3)
                || t.equals((short) 0x80, (short) 0x20, 4)
                || t.equals((short) 0x80, (short) 0x20, 5)
                || t.equals((short) 0x80, (short) 0x20, 6)
                || t.equals((short) 0x80, (short) 0, 7)
                || t.equals((short) 0x80, (short) 0, 8)
                || t.equals((short) 0x80, (short) 0x20, 9)) {
                throw new Asn1SeqOrderException();
            }
        }
        // The outer end-of-contents is read only when this method read the SEQUENCE tag itself and
        // that tag had indefinite length.
        if (explicit && len == -9999) matchTag(_b, Asn1Tag.EOC);
    }

    public int encode(Asn1BerEncodeBuffer _b, boolean explicit) throws Asn1Exception {
        int total = 0;
        int len;
        // Fields are written from [9] down to [0] because the buffer fills back to front, so [0]
        // ends up first in the output.
        if (extensions != null) {
            len = extensions.encode(_b, false);
            // Each header is written after its content, once that length is known. For example, 20
            // content bytes plus a two-byte [9] header add 22 to the total.
            total += len + _b.encodeTagAndLength((short) 0x80, (short) 0x20, 9, len);
        }
        if (subjectUID != null) {
            len = subjectUID.encode(_b, false);
            total += len + _b.encodeTagAndLength((short) 0x80, (short) 0, 8, len);
        }
        if (issuerUID != null) {
            len = issuerUID.encode(_b, false);
            total += len + _b.encodeTagAndLength((short) 0x80, (short) 0, 7, len);
        }
        if (publicKey != null) {
            len = publicKey.encode(_b, false);
            total += len + _b.encodeTagAndLength((short) 0x80, (short) 0x20, 6, len);
        }
        if (subject != null) {
            // subject is encoded with its own tag and then wrapped in [5], which matches its
            // explicit decode.
            len = subject.encode(_b, true);
            total += len + _b.encodeTagAndLength((short) 0x80, (short) 0x20, 5, len);
        }
        if (validity != null) {
            len = validity.encode(_b, false);
            total += len + _b.encodeTagAndLength((short) 0x80, (short) 0x20, 4, len);
        }
        if (issuer != null) {
            // issuer gets the same explicit wrapping as subject, under [3].
            len = issuer.encode(_b, true);
            total += len + _b.encodeTagAndLength((short) 0x80, (short) 0x20, 3, len);
        }
        if (signingAlg != null) {
            len = signingAlg.encode(_b, false);
            total += len + _b.encodeTagAndLength((short) 0x80, (short) 0x20, 2, len);
        }
        if (serialNumber != null) {
            len = serialNumber.encode(_b, false);
            total += len + _b.encodeTagAndLength((short) 0x80, (short) 0, 1, len);
        }
        if (version != null) {
            len = version.encode(_b, false);
            total += len + _b.encodeTagAndLength((short) 0x80, (short) 0, 0, len);
        }
        // With explicit clear, no SEQUENCE header is written and the return counts only the tagged
        // fields.
        if (explicit) total += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, total);
        return total;
    }

    /**
     * Prints the fields in tag order, one level deeper than the braces, and skips absent ones.
     */
    public void print(PrintStream ps, String name, int level) {
        indent(ps, level);
        ps.println(name + " {");
        if (version != null) version.print(ps, "version", level + 1);
        if (serialNumber != null) serialNumber.print(ps, "serialNumber", level + 1);
        if (signingAlg != null) signingAlg.print(ps, "signingAlg", level + 1);
        if (issuer != null) issuer.print(ps, "issuer", level + 1);
        if (validity != null) validity.print(ps, "validity", level + 1);
        if (subject != null) subject.print(ps, "subject", level + 1);
        if (publicKey != null) publicKey.print(ps, "publicKey", level + 1);
        if (issuerUID != null) issuerUID.print(ps, "issuerUID", level + 1);
        if (subjectUID != null) subjectUID.print(ps, "subjectUID", level + 1);
        if (extensions != null) extensions.print(ps, "extensions", level + 1);
        indent(ps, level);
        ps.println("}");
    }
}
