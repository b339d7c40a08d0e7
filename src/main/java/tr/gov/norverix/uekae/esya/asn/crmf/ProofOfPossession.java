/*
 * Holds one of four alternatives told apart by context tags [0] to [3]: an empty raVerified
 * marker, a POPOSigningKey signature, or a POPOPrivKey under keyEncipherment or keyAgreement.
 * decode reads the outer tag and length, builds the matching element and stores it with its
 * choiceID. It then checks that the element used exactly the declared length. encode switches on
 * choiceID and writes the element first and its tag after it, because the buffer fills back to
 * front.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1Null;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class ProofOfPossession extends Asn1Choice {
    private static final long serialVersionUID = 55L;
    public static final byte _RAVERIFIED = 1;
    public static final byte _SIGNATURE = 2;
    public static final byte _KEYENCIPHERMENT = 3;
    public static final byte _KEYAGREEMENT = 4;

    static {
        setKey(KeyRegistry.key);
    }

    public ProofOfPossession() {
    }

    public ProofOfPossession(byte id, Asn1Type element) {
        setElement(id, element);
    }

    public String getElemName() {
        switch (choiceID) {
        case _RAVERIFIED:
            return "raVerified";
        case _SIGNATURE:
            return "signature";
        case _KEYENCIPHERMENT:
            return "keyEncipherment";
        case _KEYAGREEMENT:
            return "keyAgreement";
        default:
            return "UNDEFINED";
        }
    }

    public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int implicitLen) throws Asn1Exception, IOException {
        Asn1Tag t = new Asn1Tag();
        _b.mark(8);
        int len = _b.decodeTagAndLength(t);
        int start = _b.getByteCount();
        // [0] is primitive (no 0x20 bit), and the NULL is decoded implicitly, taking the outer
        // length as its own.
        if (t.equals((short) 0x80, (short) 0, 0)) {
            Asn1Null v = new Asn1Null();
            v.decode(_b, false, len);
            setElement(_RAVERIFIED, v);
        } else if (t.equals((short) 0x80, (short) 0x20, 1)) {
            POPOSigningKey v = new POPOSigningKey();
            v.decode(_b, false, len);
            setElement(_SIGNATURE, v);
        } else if (t.equals((short) 0x80, (short) 0x20, 2)) {
            POPOPrivKey v = new POPOPrivKey();
            v.decode(_b, true, len);
            setElement(_KEYENCIPHERMENT, v);
        } else if (t.equals((short) 0x80, (short) 0x20, 3)) {
            POPOPrivKey v = new POPOPrivKey();
            v.decode(_b, true, len);
            setElement(_KEYAGREEMENT, v);
        } else {
            throw new Asn1InvalidChoiceOptionException(_b, t);
        }
        // With a counted length, any gap between the bytes consumed since start and len fails the
        // decode; e.g. a [1] of length 20 whose content reads only 18 bytes is rejected.
        if (len == -9999) matchTag(_b, Asn1Tag.EOC);
        else if (_b.getByteCount() - start != len) throw new Asn1InvalidLengthException();
    }

    public int encode(Asn1BerEncodeBuffer _b, boolean explicit) throws Asn1Exception {
        int len;
        switch (choiceID) {
        case _RAVERIFIED:
            // raVerified encodes as an empty primitive [0], so the returned total is 2: the header
            // 80 00 and no content.
            len = ((Asn1Null) getElement()).encode(_b, false);
            len += _b.encodeTagAndLength((short) 0x80, (short) 0, 0, len);
            break;
        case _SIGNATURE:
            len = ((POPOSigningKey) getElement()).encode(_b, false);
            len += _b.encodeTagAndLength((short) 0x80, (short) 0x20, 1, len);
            break;
        case _KEYENCIPHERMENT:
            len = ((POPOPrivKey) getElement()).encode(_b, true);
            len += _b.encodeTagAndLength((short) 0x80, (short) 0x20, 2, len);
            break;
        case _KEYAGREEMENT:
            len = ((POPOPrivKey) getElement()).encode(_b, true);
            len += _b.encodeTagAndLength((short) 0x80, (short) 0x20, 3, len);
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
