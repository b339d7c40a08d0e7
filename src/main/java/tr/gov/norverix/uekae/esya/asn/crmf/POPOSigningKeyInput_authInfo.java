/*
 * Holds one of two alternatives, with choiceID telling which is set: a sender GeneralName wrapped
 * in context tag [0], or a PKMACValue sent as a plain SEQUENCE. decode reads the leading tag to
 * pick the option and stores the element through setElement. encode switches on choiceID to write
 * the element with its matching header. getElemName supplies the label that print uses.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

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

import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;

public class POPOSigningKeyInput_authInfo extends Asn1Choice {
    private static final long serialVersionUID = 55L;
    public static final byte _SENDER = 1;
    public static final byte _PUBLICKEYMAC = 2;

    static {
        setKey(KeyRegistry.key);
    }

    public POPOSigningKeyInput_authInfo() {
    }

    public POPOSigningKeyInput_authInfo(byte id, Asn1Type element) {
        setElement(id, element);
    }

    public String getElemName() {
        switch (choiceID) {
        case _SENDER:
            return "sender";
        case _PUBLICKEYMAC:
            return "publicKeyMAC";
        default:
            return "UNDEFINED";
        }
    }

    public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int implicitLen) throws Asn1Exception, IOException {
        Asn1Tag t = new Asn1Tag();
        // The mark lets the SEQUENCE branch rewind, so that PKMACValue can read the tag and length
        // itself.
        _b.mark(8);
        int len = _b.decodeTagAndLength(t);
        int start = _b.getByteCount();
        // Context class 0x80 with constructed bit 0x20 and number 0 is the [0] wrapper, and the
        // GeneralName inside it reads its own tag.
        if (t.equals((short) 0x80, (short) 0x20, 0)) {
            GeneralName v = new GeneralName();
            v.decode(_b, true, len);
            setElement(_SENDER, v);
        } else if (t.equals((short) 0, (short) 0x20, 16)) {
            _b.reset();
            PKMACValue v = new PKMACValue();
            v.decode(_b, true, 0);
            setElement(_PUBLICKEYMAC, v);
            // Returns before the length check, because after the rewind PKMACValue re-reads the
            // header that start was taken after.
            return;
        } else {
            throw new Asn1InvalidChoiceOptionException(_b, t);
        }
        // With a counted length, the bytes read since start must equal len exactly, or
        // Asn1InvalidLengthException is thrown.
        if (len == -9999) matchTag(_b, Asn1Tag.EOC);
        else if (_b.getByteCount() - start != len) throw new Asn1InvalidLengthException();
    }

    public int encode(Asn1BerEncodeBuffer _b, boolean explicit) throws Asn1Exception {
        int len;
        switch (choiceID) {
        case _SENDER:
            len = ((GeneralName) getElement()).encode(_b, true);
            // The [0] header is written after the GeneralName because the buffer fills back to
            // front; e.g. a 10-byte GeneralName gets the header A0 0A, and 12 is returned.
            len += _b.encodeTagAndLength((short) 0x80, (short) 0x20, 0, len);
            break;
        case _PUBLICKEYMAC:
            len = ((PKMACValue) getElement()).encode(_b, true);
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
