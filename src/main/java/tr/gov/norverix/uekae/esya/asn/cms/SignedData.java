/*
 * Converts signed-data to and from BER. The fields are version, a digest algorithm set,
 * encapsulated content, two optional implicitly tagged collections ([0] certificates and [1]
 * revocation data) and the signer set. decode walks these fields in that fixed order through one
 * Asn1BerDecodeContext and throws when a required one is missing. encode emits them in reverse
 * order because the buffer fills from its end. init and decode clear every field first, so an
 * optional element that is absent stays null, and print shows only the fields that are set.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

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

/** SignedData ::= SEQUENCE { version, digestAlgorithms, encapContentInfo, certificates [0] IMPLICIT OPTIONAL, crls [1] IMPLICIT OPTIONAL, signerInfos } */
public class SignedData extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        setKey(KeyConstants.key);
    }

    public CMSVersion version;
    public DigestAlgorithmIdentifiers digestAlgorithms;
    public EncapsulatedContentInfo encapContentInfo;
    /**
     * Optional; null means the [0] element is absent, and encode then skips it.
     */
    public CertificateSet certificates;
    /**
     * Optional; null means the [1] element is absent, and encode then skips it.
     */
    public RevocationInfoChoices crls;
    public SignerInfos signerInfos;

    public SignedData() {
        init();
    }

    public SignedData(CMSVersion version, DigestAlgorithmIdentifiers digestAlgorithms, EncapsulatedContentInfo encapContentInfo, CertificateSet certificates, RevocationInfoChoices crls, SignerInfos signerInfos) {
        this.version = version;
        this.digestAlgorithms = digestAlgorithms;
        this.encapContentInfo = encapContentInfo;
        this.certificates = certificates;
        this.crls = crls;
        this.signerInfos = signerInfos;
    }

    public void init() {
        version = null;
        digestAlgorithms = null;
        encapContentInfo = null;
        certificates = null;
        crls = null;
        signerInfos = null;
    }

    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        int len = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
        // Clears values from any earlier decode so that an absent optional field ends up null
        // instead of keeping an old value.
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
        IntHolder elemLen = new IntHolder();
        // Tag triples are class, form and number: (0, 0, 2) is a universal primitive INTEGER, (0,
        // 32, 17) a constructed SET and (0, 32, 16) a constructed SEQUENCE.
        if (context.matchElemTag((short) 0, (short) 0, 2, elemLen, false)) {
            version = new CMSVersion();
            version.decode(buffer, true, elemLen.value);
        } else throw new Asn1MissingRequiredException(buffer, "version");
        if (context.matchElemTag((short) 0, (short) 32, 17, elemLen, false)) {
            digestAlgorithms = new DigestAlgorithmIdentifiers();
            digestAlgorithms.decode(buffer, true, elemLen.value);
        } else throw new Asn1MissingRequiredException(buffer, "digestAlgorithms");
        if (context.matchElemTag((short) 0, (short) 32, 16, elemLen, false)) {
            encapContentInfo = new EncapsulatedContentInfo();
            encapContentInfo.decode(buffer, true, elemLen.value);
        } else throw new Asn1MissingRequiredException(buffer, "encapContentInfo");
        // The final true marks the element optional, so a non-matching tag leaves certificates
        // null and decoding goes on; class 128 with form 32 is the context-specific constructed
        // tag [0].
        if (context.matchElemTag((short) 128, (short) 32, 0, elemLen, true)) {
            int start = buffer.getByteCount();
            certificates = new CertificateSet();
            // Implicit tagging: the [0] tag stands in for the set's own tag, so the content is
            // decoded with explicit false and the length taken from the [0] header.
            certificates.decode(buffer, false, elemLen.value);
            // An indefinite [0] length (-9999) needs an end-of-contents marker; a definite length
            // must match the bytes consumed, so a declared 120 with 118 read throws
            // Asn1InvalidLengthException.
            if (elemLen.value == -9999) matchTag(buffer, Asn1Tag.EOC);
            else if (buffer.getByteCount() - start != elemLen.value) throw new Asn1InvalidLengthException();
        }
        if (context.matchElemTag((short) 128, (short) 32, 1, elemLen, true)) {
            int start = buffer.getByteCount();
            crls = new RevocationInfoChoices();
            // Handles the [1] element the same way as certificates, including the length check
            // that follows.
            crls.decode(buffer, false, elemLen.value);
            if (elemLen.value == -9999) matchTag(buffer, Asn1Tag.EOC);
            else if (buffer.getByteCount() - start != elemLen.value) throw new Asn1InvalidLengthException();
        }
        // digestAlgorithms and signerInfos share the SET tag, so signerInfos is matched only after
        // the optional [0] and [1] elements have been tried.
        if (context.matchElemTag((short) 0, (short) 32, 17, elemLen, false)) {
            signerInfos = new SignerInfos();
            signerInfos.decode(buffer, true, elemLen.value);
        } else throw new Asn1MissingRequiredException(buffer, "signerInfos");
        if (!context.expired()) {
            Asn1Tag next = buffer.peekTag();
            // Leftover content that starts with a tag of any field of this sequence is reported as
            // Asn1SeqOrderException.
            if (next.equals((short) 0, (short) 0, 2) || next.equals((short) 0, (short) 32, 17) || next.equals((short) 0, (short) 32, 16) || next.equals((short) 128, (short) 32, 0) || next.equals((short) 128, (short) 32, 1) || next.equals((short) 0, (short) 32, 17))
                throw new Asn1SeqOrderException();
        }
        if (explicit && len == -9999) matchTag(buffer, Asn1Tag.EOC);
    }

    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int len = 0, n;
        // signerInfos goes into the buffer first because the buffer is filled backward, which puts
        // it last in the output.
        if (signerInfos == null) throw new Asn1MissingRequiredException("signerInfos");
        len += signerInfos.encode(buffer, true);
        if (crls != null) {
            n = crls.encode(buffer, false);
            // The [1] header wraps the content length n, and len adds both the content and the
            // header bytes.
            len += n + buffer.encodeTagAndLength((short) 128, (short) 32, 1, n);
        }
        if (certificates != null) {
            n = certificates.encode(buffer, false);
            len += n + buffer.encodeTagAndLength((short) 128, (short) 32, 0, n);
        }
        if (encapContentInfo == null) throw new Asn1MissingRequiredException("encapContentInfo");
        len += encapContentInfo.encode(buffer, true);
        if (digestAlgorithms == null) throw new Asn1MissingRequiredException("digestAlgorithms");
        len += digestAlgorithms.encode(buffer, true);
        if (version == null) throw new Asn1MissingRequiredException("version");
        len += version.encode(buffer, true);
        // Adds the outer SEQUENCE header only when explicit; the returned length covers everything
        // this call wrote.
        if (explicit) len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
        return len;
    }

    public void print(PrintStream out, String name, int level) {
        indent(out, level);
        out.println(name + " {");
        if (version != null) version.print(out, "version", level + 1);
        if (digestAlgorithms != null) digestAlgorithms.print(out, "digestAlgorithms", level + 1);
        if (encapContentInfo != null) encapContentInfo.print(out, "encapContentInfo", level + 1);
        if (certificates != null) certificates.print(out, "certificates", level + 1);
        if (crls != null) crls.print(out, "crls", level + 1);
        if (signerInfos != null) signerInfos.print(out, "signerInfos", level + 1);
        indent(out, level);
        out.println("}");
    }
}
