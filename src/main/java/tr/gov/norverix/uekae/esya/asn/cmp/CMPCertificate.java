/*
 * Holds a one-option choice whose only alternative is a Certificate, with no tag of its own.
 * decode inspects the next tag, and when it is a universal SEQUENCE it rewinds and lets
 * Certificate read the whole encoding. encode writes only the Certificate's bytes.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.Certificate;

public class CMPCertificate extends Asn1Choice {
    private static final long serialVersionUID = 55L;
    public static final byte _X509V3PKCERT = 1;
    public static boolean flag, loopGuard, stopEarly, breakFlag, controlFlag;

    static {
        setKey(CmpKeys.key);
    }

    public CMPCertificate() {
    }

    public CMPCertificate(byte id, Asn1Type element) {
        setElement(id, element);
    }

    public String getElemName() {
        switch (choiceID) {
        case _X509V3PKCERT:
            return "x509v3PKCert";
        default:
            return "UNDEFINED";
        }
    }

    public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int implicitLen) throws Asn1Exception, IOException {
        Asn1Tag t = new Asn1Tag();
        _b.mark(8);
        // The header is read only to inspect the tag; len is not used afterwards.
        int len = _b.decodeTagAndLength(t);
        if (t.equals((short) 0, (short) 0x20, 16)) {
            // Rewinding to the mark puts the SEQUENCE header back, because Certificate.decode with
            // explicit true reads it again. Without the rewind, the certificate would be decoded
            // starting at its content.
            _b.reset();
            Certificate v = new Certificate();
            v.decode(_b, true, 0);
            setElement(_X509V3PKCERT, v);
            return;
        } else {
            throw new Asn1InvalidChoiceOptionException(_b, t);
        }
    }

    /**
     * explicit is ignored because this choice adds no tag of its own; an unset choiceID throws.
     */
    public int encode(Asn1BerEncodeBuffer _b, boolean explicit) throws Asn1Exception {
        int len;
        switch (choiceID) {
        case _X509V3PKCERT:
            len = ((Certificate) getElement()).encode(_b, true);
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
