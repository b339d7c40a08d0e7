/*
 * Reads and writes a three-field SEQUENCE: an INTEGER version, a certificate carried as a SEQUENCE
 * and an attribute SET. decode matches each field's universal tag in order, hands its content to
 * the field's own type and throws when any field is missing. It then treats a leftover INTEGER,
 * SEQUENCE or SET as an ordering error. encode emits the fields in reverse because the buffer
 * grows toward the front, and print dumps them indented.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.Certificate;

/** ExtendedCertificateInfo ::= SEQUENCE { version CMSVersion, certificate Certificate, attributes UnauthAttributes } */
public class ExtendedCertificateInfo extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        setKey(KeyConstants.key);
    }

    /**
     * Required; matched by universal tag 2.
     */
    public CMSVersion version;
    /**
     * Required; any constructed SEQUENCE in second place is decoded as a Certificate.
     */
    public Certificate certificate;
    /**
     * Required; matched by constructed tag 17, a SET.
     */
    public UnauthAttributes attributes;

    public ExtendedCertificateInfo() {
        init();
    }

    public ExtendedCertificateInfo(CMSVersion version, Certificate certificate, UnauthAttributes attributes) {
        this.version = version;
        this.certificate = certificate;
        this.attributes = attributes;
    }

    public void init() {
        version = null;
        certificate = null;
        attributes = null;
    }

    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        int len = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
        // Clears fields so a fresh decode starts from nulls.
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
        IntHolder elemLen = new IntHolder();
        // Each required field must appear at its position; an absent one throws and names the
        // field.
        if (context.matchElemTag((short) 0, (short) 0, 2, elemLen, false)) {
            version = new CMSVersion();
            version.decode(buffer, true, elemLen.value);
        } else throw new Asn1MissingRequiredException(buffer, "version");
        if (context.matchElemTag((short) 0, (short) 32, 16, elemLen, false)) {
            certificate = new Certificate();
            certificate.decode(buffer, true, elemLen.value);
        } else throw new Asn1MissingRequiredException(buffer, "certificate");
        if (context.matchElemTag((short) 0, (short) 32, 17, elemLen, false)) {
            attributes = new UnauthAttributes();
            attributes.decode(buffer, true, elemLen.value);
        } else throw new Asn1MissingRequiredException(buffer, "attributes");
        // Any field tag after the attributes means fields were repeated or misordered.
        if (!context.expired()) {
            Asn1Tag next = buffer.peekTag();
            if (next.equals((short) 0, (short) 0, 2) || next.equals((short) 0, (short) 32, 16) || next.equals((short) 0, (short) 32, 17))
                throw new Asn1SeqOrderException();
        }
        // An end-of-contents tag closes the content when the length read was -9999.
        if (explicit && len == -9999) matchTag(buffer, Asn1Tag.EOC);
    }

    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int len = 0, n;
        // Attributes go first so they finish last in the output.
        if (attributes == null) throw new Asn1MissingRequiredException("attributes");
        len += attributes.encode(buffer, true);
        if (certificate == null) throw new Asn1MissingRequiredException("certificate");
        len += certificate.encode(buffer, true);
        if (version == null) throw new Asn1MissingRequiredException("version");
        len += version.encode(buffer, true);
        // The SEQUENCE header is prepended only when the caller asks for an explicit tag.
        if (explicit) len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
        return len;
    }

    /**
     * Prints each non-null field one level deeper inside braces.
     */
    public void print(PrintStream out, String name, int level) {
        indent(out, level);
        out.println(name + " {");
        if (version != null) version.print(out, "version", level + 1);
        if (certificate != null) certificate.print(out, "certificate", level + 1);
        if (attributes != null) attributes.print(out, "attributes", level + 1);
        indent(out, level);
        out.println("}");
    }
}
