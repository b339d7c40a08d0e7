/*
 * Holds either a CMPCertificate under constructed context tag [0] or an EncryptedValue under [1];
 * each tag wraps the inner value's own encoding. decode chooses the option from the tag it reads
 * and checks that the inner value used exactly the tagged length. encode writes the inner value
 * and then its wrapper tag.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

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

import tr.gov.norverix.uekae.esya.asn.crmf.EncryptedValue;

public class CertOrEncCert extends Asn1Choice {
    private static final long serialVersionUID = 55L;
    public static final byte _CERTIFICATE = 1;
    public static final byte _ENCRYPTEDCERT = 2;

    static {
        setKey(CmpKeys.key);
    }

    public CertOrEncCert() {
    }

    /**
     * id must match the element's type, because encode casts the element according to id.
     */
    public CertOrEncCert(byte id, Asn1Type element) {
        setElement(id, element);
    }

    public String getElemName() {
        switch (choiceID) {
        case _CERTIFICATE:
            return "certificate";
        case _ENCRYPTEDCERT:
            return "encryptedCert";
        default:
            return "UNDEFINED";
        }
    }

    public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int implicitLen) throws Asn1Exception, IOException {
        Asn1Tag t = new Asn1Tag();
        _b.mark(8);
        int len = _b.decodeTagAndLength(t);
        // Taken after the wrapper header, so the later difference counts only the inner bytes.
        int start = _b.getByteCount();
        if (t.equals((short) 0x80, (short) 0x20, 0)) {
            CMPCertificate v = new CMPCertificate();
            // CMPCertificate rewinds to read the certificate's own SEQUENCE header, so [0] here
            // wraps a complete certificate encoding.
            v.decode(_b, true, len);
            setElement(_CERTIFICATE, v);
        } else if (t.equals((short) 0x80, (short) 0x20, 1)) {
            EncryptedValue v = new EncryptedValue();
            v.decode(_b, true, len);
            setElement(_ENCRYPTEDCERT, v);
        } else {
            throw new Asn1InvalidChoiceOptionException(_b, t);
        }
        // A definite length must equal the bytes the inner decode consumed; -9999 instead requires
        // a closing end-of-contents tag.
        if (len == -9999) matchTag(_b, Asn1Tag.EOC);
        else if (_b.getByteCount() - start != len) throw new Asn1InvalidLengthException();
    }

    /**
     * explicit is ignored and the wrapper is always written. Example: an 800-byte certificate
     * needs one tag byte and three length bytes, so 804 is returned.
     */
    public int encode(Asn1BerEncodeBuffer _b, boolean explicit) throws Asn1Exception {
        int len;
        switch (choiceID) {
        case _CERTIFICATE:
            len = ((CMPCertificate) getElement()).encode(_b, true);
            len += _b.encodeTagAndLength((short) 0x80, (short) 0x20, 0, len);
            break;
        case _ENCRYPTEDCERT:
            len = ((EncryptedValue) getElement()).encode(_b, true);
            len += _b.encodeTagAndLength((short) 0x80, (short) 0x20, 1, len);
            break;
        default:
            throw new Asn1InvalidChoiceOptionException();
        }
        return len;
    }

    public void print(PrintStream ps, String name, int level) {
        indent(ps, level);
        ps.println(name + " {");
        if (element != null) element.print(ps, getElemName(), level + 1);
        indent(ps, level);
        ps.println("}");
    }
}
