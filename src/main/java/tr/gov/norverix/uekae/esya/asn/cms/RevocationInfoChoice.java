/*
 * Decodes and encodes one BER revocation entry that is either a CRL, carried under a universal
 * SEQUENCE tag, or another format under a context-specific constructed [1] tag. decode picks the
 * option from the first tag it reads and stores the decoded object through setElement as _CRL or
 * _OTHER. encode switches on choiceID to write that object back, and getElemName and print use the
 * same choiceID to label output.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.CertificateList;

/** RevocationInfoChoice ::= CHOICE { crl CertificateList, other [1] IMPLICIT OtherRevocationInfoFormat } */
public class RevocationInfoChoice extends Asn1Choice {
    private static final long serialVersionUID = 55L;

    static {
        setKey(KeyConstants.key);
    }

    /**
     * Choice identifiers that setElement stores in choiceID; encode throws
     * Asn1InvalidChoiceOptionException for any other value, and getElemName returns UNDEFINED.
     */
    public static final byte _CRL = 1;
    public static final byte _OTHER = 2;

    public RevocationInfoChoice() {
    }

    public RevocationInfoChoice(byte choiceId, Asn1Type element) {
        setElement(choiceId, element);
    }

    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        Asn1Tag tag = new Asn1Tag();
        // Marks the position before the tag so the CRL branch can rewind over the tag and length
        // that are about to be read.
        buffer.mark(8);
        int len = buffer.decodeTagAndLength(tag);
        int start = buffer.getByteCount();
        if (tag.equals((short) 0, (short) 32, 16)) {
            // Rewinds to the mark because CertificateList is decoded with explicit true and reads
            // its own SEQUENCE tag and length.
            buffer.reset();
            CertificateList v = new CertificateList();
            v.decode(buffer, true, len);
            setElement(_CRL, v);
        }
        else if (tag.equals((short) 128, (short) 32, 1)) {
            OtherRevocationInfoFormat v = new OtherRevocationInfoFormat();
            // The [1] tag replaces the inner type's tag, so the content is decoded with explicit
            // false and the length comes from the outer header.
            v.decode(buffer, false, len);
            setElement(_OTHER, v);
            // A length of -9999 marks indefinite-length content, which must be closed by an
            // end-of-contents tag consumed here.
            if (len == -9999) matchTag(buffer, Asn1Tag.EOC);
        }
        else throw new Asn1InvalidChoiceOptionException(buffer, tag);
        // For a definite length, the bytes consumed after the header must equal it; len 40 with 38
        // bytes read throws Asn1InvalidLengthException.
        if (len != -9999 && buffer.getByteCount() - start != len) throw new Asn1InvalidLengthException();
    }

    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int len;
        switch (choiceID) {
            case _CRL:
                len = ((CertificateList) getElement()).encode(buffer, true);
                break;
            case _OTHER:
                len = ((OtherRevocationInfoFormat) getElement()).encode(buffer, false);
                // The buffer fills from its end toward its start, so the [1] header goes in after
                // the content, and len then counts both.
                len += buffer.encodeTagAndLength((short) 128, (short) 32, 1, len);
                break;
            default:
                throw new Asn1InvalidChoiceOptionException();
        }
        return len;
    }

    public String getElemName() {
        switch (choiceID) {
            case _CRL:
                return "crl";
            case _OTHER:
                return "other";
            default:
                return "UNDEFINED";
        }
    }

    public void print(PrintStream out, String name, int level) {
        indent(out, level);
        out.println(name + " {");
        if (element != null) element.print(out, getElemName(), level + 1);
        indent(out, level);
        out.println("}");
    }
}
