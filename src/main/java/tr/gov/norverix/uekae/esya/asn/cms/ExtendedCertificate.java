/*
 * Encodes and decodes a three-field SEQUENCE: a signed info block, an algorithm identifier and a
 * BIT STRING signature. decode requires them in that order; the first two both carry the SEQUENCE
 * tag, so only position tells them apart, and each is handed to its own type. encode writes
 * signature, then algorithm, then info, since the buffer is filled from the end, and adds the
 * SEQUENCE header only when explicit is set.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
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

/** ExtendedCertificate ::= SEQUENCE { extendedCertificateInfo, signatureAlgorithm, signature BIT STRING } (PKCS #6) */
public class ExtendedCertificate extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        setKey(KeyConstants.key);
    }

    /**
     * Taken from the first SEQUENCE inside the content.
     */
    public ExtendedCertificateInfo extendedCertificateInfo;
    /**
     * Taken from the second SEQUENCE; because both share a tag, if the info block were absent this
     * element would be handed to ExtendedCertificateInfo instead.
     */
    public AlgorithmIdentifier signatureAlgorithm;
    /**
     * Signature bits, matched by universal tag 3.
     */
    public Asn1BitString signature;

    public ExtendedCertificate() {
        init();
    }

    public ExtendedCertificate(ExtendedCertificateInfo extendedCertificateInfo, AlgorithmIdentifier signatureAlgorithm, Asn1BitString signature) {
        this.extendedCertificateInfo = extendedCertificateInfo;
        this.signatureAlgorithm = signatureAlgorithm;
        this.signature = signature;
    }

    public void init() {
        extendedCertificateInfo = null;
        signatureAlgorithm = null;
        signature = null;
    }

    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        int len = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
        // Reset so fields from an earlier decode never leak into this one.
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
        IntHolder elemLen = new IntHolder();
        if (context.matchElemTag((short) 0, (short) 32, 16, elemLen, false)) {
            extendedCertificateInfo = new ExtendedCertificateInfo();
            extendedCertificateInfo.decode(buffer, true, elemLen.value);
        } else throw new Asn1MissingRequiredException(buffer, "extendedCertificateInfo");
        // Same tag as the previous field; the context has already moved past the first SEQUENCE,
        // so this matches the next one.
        if (context.matchElemTag((short) 0, (short) 32, 16, elemLen, false)) {
            signatureAlgorithm = new AlgorithmIdentifier();
            signatureAlgorithm.decode(buffer, true, elemLen.value);
        } else throw new Asn1MissingRequiredException(buffer, "signatureAlgorithm");
        if (context.matchElemTag((short) 0, (short) 0, 3, elemLen, false)) {
            signature = new Asn1BitString();
            signature.decode(buffer, true, elemLen.value);
        } else throw new Asn1MissingRequiredException(buffer, "signature");
        // After the signature, a further SEQUENCE or BIT STRING at this level counts as an
        // ordering error.
        if (!context.expired()) {
            Asn1Tag next = buffer.peekTag();
            if (next.equals((short) 0, (short) 32, 16) || next.equals((short) 0, (short) 32, 16) || next.equals((short) 0, (short) 0, 3))
                throw new Asn1SeqOrderException();
        }
        // A length of -9999 is paired with an end-of-contents tag, consumed here to finish the
        // element.
        if (explicit && len == -9999) matchTag(buffer, Asn1Tag.EOC);
    }

    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int len = 0, n;
        // Signature first, since it must end up last once the buffer is read front to back.
        if (signature == null) throw new Asn1MissingRequiredException("signature");
        len += signature.encode(buffer, true);
        if (signatureAlgorithm == null) throw new Asn1MissingRequiredException("signatureAlgorithm");
        len += signatureAlgorithm.encode(buffer, true);
        if (extendedCertificateInfo == null) throw new Asn1MissingRequiredException("extendedCertificateInfo");
        len += extendedCertificateInfo.encode(buffer, true);
        // With explicit set, the returned count includes the header, e.g. 60 + 15 + 130 content
        // bytes plus a 4-byte header gives 209.
        if (explicit) len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
        return len;
    }

    /**
     * Null fields are left out rather than printed empty.
     */
    public void print(PrintStream out, String name, int level) {
        indent(out, level);
        out.println(name + " {");
        if (extendedCertificateInfo != null) extendedCertificateInfo.print(out, "extendedCertificateInfo", level + 1);
        if (signatureAlgorithm != null) signatureAlgorithm.print(out, "signatureAlgorithm", level + 1);
        if (signature != null) signature.print(out, "signature", level + 1);
        indent(out, level);
        out.println("}");
    }
}
