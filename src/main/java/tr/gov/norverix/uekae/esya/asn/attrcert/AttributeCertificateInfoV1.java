/*
 * Maps an ASN.1 SEQUENCE of nine components to public fields and converts it to and from BER.
 * decode reads the components in a fixed order. It creates a field object only when that
 * component's tag is present, and throws when a required component is absent. encode writes the
 * components back last first, because the buffer fills from the end, and adds the SEQUENCE header
 * only when asked. print dumps the non-null fields as a nested tree, and init clears every field
 * before each decode so no value from an earlier decode survives.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BigInteger;
import com.objsys.asn1j.runtime.Asn1BitString;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.asn.x509.Extensions;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralNames;

public class AttributeCertificateInfoV1 extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        setKey(AsnKeys.key);
    }

    /**
     * Optional: null means absent, and encode then writes nothing for it.
     */
    public AttCertVersionV1 version;
    public AttributeCertificateInfoV1_subject subject;
    public GeneralNames issuer;
    public AlgorithmIdentifier signature;
    public Asn1BigInteger serialNumber;
    public AttCertValidityPeriod attCertValidityPeriod;
    public _SeqOfAttribute attributes;
    /**
     * issuerUniqueID and extensions are optional like version; encode throws unless every other
     * field is set.
     */
    public Asn1BitString issuerUniqueID;
    public Extensions extensions;

    public AttributeCertificateInfoV1() {
        init();
    }

    /**
     * Builds a value without version, issuerUniqueID and extensions, which stay null so encode
     * leaves them out.
     */
    public AttributeCertificateInfoV1(AttributeCertificateInfoV1_subject subject, GeneralNames issuer, AlgorithmIdentifier signature, Asn1BigInteger serialNumber, AttCertValidityPeriod attCertValidityPeriod, _SeqOfAttribute attributes) {
        this.subject = subject;
        this.issuer = issuer;
        this.signature = signature;
        this.serialNumber = serialNumber;
        this.attCertValidityPeriod = attCertValidityPeriod;
        this.attributes = attributes;
    }

    public AttributeCertificateInfoV1(AttCertVersionV1 version, AttributeCertificateInfoV1_subject subject, GeneralNames issuer, AlgorithmIdentifier signature, Asn1BigInteger serialNumber, AttCertValidityPeriod attCertValidityPeriod, _SeqOfAttribute attributes, Asn1BitString issuerUniqueID, Extensions extensions) {
        this.version = version;
        this.subject = subject;
        this.issuer = issuer;
        this.signature = signature;
        this.serialNumber = serialNumber;
        this.attCertValidityPeriod = attCertValidityPeriod;
        this.attributes = attributes;
        this.issuerUniqueID = issuerUniqueID;
        this.extensions = extensions;
    }

    public void init() {
        version = null;
        subject = null;
        issuer = null;
        signature = null;
        serialNumber = null;
        attCertValidityPeriod = null;
        attributes = null;
        issuerUniqueID = null;
        extensions = null;
    }

    /**
     * With explicit true the method reads the SEQUENCE tag and takes the length from it; otherwise
     * the caller has already read the tag and passes the content length as implicitLen.
     */
    public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int implicitLen) throws Asn1Exception, IOException {
        int len = explicit ? matchTag(_b, Asn1Tag.SEQUENCE) : implicitLen;
        init();
        Asn1BerDecodeContext ctx = new Asn1BerDecodeContext(_b, len);
        IntHolder h = new IntHolder();
        // A universal INTEGER (class 0, primitive, number 2) is taken as version only in this
        // first position; if the tag does not match, version stays null and nothing is consumed.
        if (ctx.matchElemTag((short) 0, (short) 0, 2, h, false)) {
            version = new AttCertVersionV1();
            version.decode(_b, true, h.value);
        }
        // The subject choice has no single tag to test for here, so the only check is that some
        // content remains in the sequence.
        if (ctx.expired()) {
            throw new Asn1MissingRequiredException(_b, "subject");
        }
        subject = new AttributeCertificateInfoV1_subject();
        // The choice reads its own context tag and rejects anything but [0] or [1]; it does not
        // use the explicit and length arguments passed here.
        subject.decode(_b, true, 0);
        // issuer, signature, attCertValidityPeriod and attributes all carry the universal SEQUENCE
        // tag, so only their position tells them apart; a mismatch throws instead of skipping
        // ahead.
        if (ctx.matchElemTag((short) 0, (short) 0x20, 16, h, false)) {
            issuer = new GeneralNames();
            issuer.decode(_b, true, h.value);
        } else {
            throw new Asn1MissingRequiredException(_b, "issuer");
        }
        if (ctx.matchElemTag((short) 0, (short) 0x20, 16, h, false)) {
            signature = new AlgorithmIdentifier();
            signature.decode(_b, true, h.value);
        } else {
            throw new Asn1MissingRequiredException(_b, "signature");
        }
        if (ctx.matchElemTag((short) 0, (short) 0, 2, h, false)) {
            serialNumber = new Asn1BigInteger();
            serialNumber.decode(_b, true, h.value);
        } else {
            throw new Asn1MissingRequiredException(_b, "serialNumber");
        }
        if (ctx.matchElemTag((short) 0, (short) 0x20, 16, h, false)) {
            attCertValidityPeriod = new AttCertValidityPeriod();
            attCertValidityPeriod.decode(_b, true, h.value);
        } else {
            throw new Asn1MissingRequiredException(_b, "attCertValidityPeriod");
        }
        if (ctx.matchElemTag((short) 0, (short) 0x20, 16, h, false)) {
            attributes = new _SeqOfAttribute();
            attributes.decode(_b, true, h.value);
        } else {
            throw new Asn1MissingRequiredException(_b, "attributes");
        }
        // The two trailing optional components are tried in order, so a missing BIT STRING still
        // lets a following SEQUENCE be taken as extensions.
        if (ctx.matchElemTag((short) 0, (short) 0, 3, h, false)) {
            issuerUniqueID = new Asn1BitString();
            issuerUniqueID.decode(_b, true, h.value);
        }
        if (ctx.matchElemTag((short) 0, (short) 0x20, 16, h, false)) {
            extensions = new Extensions();
            extensions.decode(_b, true, h.value);
        }
        // If content remains and the next tag is one this sequence uses, for example a second
        // SEQUENCE after extensions, the order is wrong and decoding fails; other tags are not
        // rejected here.
        if (!ctx.expired()) {
            Asn1Tag t = _b.peekTag();
            if (t.equals((short) 0, (short) 0, 2)
                || t.equals((short) 0, (short) 0x20, 16)
                || t.equals((short) 0, (short) 0, 3)) {
                throw new Asn1SeqOrderException();
            }
        }
        // A length of -9999 means the content is closed by an end-of-contents tag, which must be
        // consumed here so the caller resumes after it.
        if (explicit && len == -9999) matchTag(_b, Asn1Tag.EOC);
    }

    /**
     * Returns the bytes written, including the header when explicit is true. Components are
     * written last first so that they read first to last in the finished buffer.
     */
    public int encode(Asn1BerEncodeBuffer _b, boolean explicit) throws Asn1Exception {
        int total = 0;
        if (extensions != null) {
            total += extensions.encode(_b, true);
        }
        if (issuerUniqueID != null) {
            total += issuerUniqueID.encode(_b, true);
        }
        // Required components throw only when reached, so any optional ones written before them
        // are already in the buffer when that happens.
        if (attributes == null) throw new Asn1MissingRequiredException("attributes");
        total += attributes.encode(_b, true);
        if (attCertValidityPeriod == null) throw new Asn1MissingRequiredException("attCertValidityPeriod");
        total += attCertValidityPeriod.encode(_b, true);
        if (serialNumber == null) throw new Asn1MissingRequiredException("serialNumber");
        total += serialNumber.encode(_b, true);
        if (signature == null) throw new Asn1MissingRequiredException("signature");
        total += signature.encode(_b, true);
        if (issuer == null) throw new Asn1MissingRequiredException("issuer");
        total += issuer.encode(_b, true);
        if (subject == null) throw new Asn1MissingRequiredException("subject");
        total += subject.encode(_b, true);
        if (version != null) {
            total += version.encode(_b, true);
        }
        // Example: 200 content bytes need one tag byte and two length bytes, so 203 is returned;
        // with explicit false the caller writes its own tag around the 200.
        if (explicit) total += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, total);
        return total;
    }

    /**
     * Children are printed one level deeper between braces, and null fields are skipped.
     */
    public void print(PrintStream ps, String name, int level) {
        indent(ps, level);
        ps.println(name + " {");
        if (version != null) version.print(ps, "version", level + 1);
        if (subject != null) subject.print(ps, "subject", level + 1);
        if (issuer != null) issuer.print(ps, "issuer", level + 1);
        if (signature != null) signature.print(ps, "signature", level + 1);
        if (serialNumber != null) serialNumber.print(ps, "serialNumber", level + 1);
        if (attCertValidityPeriod != null) attCertValidityPeriod.print(ps, "attCertValidityPeriod", level + 1);
        if (attributes != null) attributes.print(ps, "attributes", level + 1);
        if (issuerUniqueID != null) issuerUniqueID.print(ps, "issuerUniqueID", level + 1);
        if (extensions != null) extensions.print(ps, "extensions", level + 1);
        indent(ps, level);
        ps.println("}");
    }
}
