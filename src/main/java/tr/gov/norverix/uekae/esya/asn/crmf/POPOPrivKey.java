/*
 * Represents a CHOICE of five alternatives, each identified by its own context-specific tag [0] to
 * [4] and by a choice id from 1 to 5. decode reads the tag, picks the alternative, decodes its
 * content implicitly and stores it with setElement. encode switches on choiceID, casts the stored
 * element back to its type, and writes it followed by its tag header. getElemName maps the same
 * ids to the names that print uses.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BitString;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.cms.EnvelopedData;

public class POPOPrivKey extends Asn1Choice {
    private static final long serialVersionUID = 55L;
    /**
     * Each choice id is one higher than the tag number of its alternative; for example, _DHMAC is
     * 3 for tag [2].
     */
    public static final byte _THISMESSAGE = 1;
    public static final byte _SUBSEQUENTMESSAGE = 2;
    public static final byte _DHMAC = 3;
    public static final byte _AGREEMAC = 4;
    public static final byte _ENCRYPTEDKEY = 5;

    static {
        setKey(KeyRegistry.key);
    }

    public POPOPrivKey() {
    }

    /**
     * The element must have the type that encode casts to for the given id, or encode fails with
     * ClassCastException.
     */
    public POPOPrivKey(byte id, Asn1Type element) {
        setElement(id, element);
    }

    public String getElemName() {
        switch (choiceID) {
        case _THISMESSAGE:
            return "thisMessage";
        case _SUBSEQUENTMESSAGE:
            return "subsequentMessage";
        case _DHMAC:
            return "dhMAC";
        case _AGREEMAC:
            return "agreeMAC";
        case _ENCRYPTEDKEY:
            return "encryptedKey";
        default:
            return "UNDEFINED";
        }
    }

    public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int implicitLen) throws Asn1Exception, IOException {
        Asn1Tag t = new Asn1Tag();
        _b.mark(8);
        // The alternative's tag is always read here, so explicit and implicitLen do not change
        // what is decoded; len is the content length after the tag.
        int len = _b.decodeTagAndLength(t);
        int start = _b.getByteCount();
        // thisMessage and dhMAC both hold a BIT STRING, and only the tag, [0] or [2], tells them
        // apart.
        if (t.equals((short) 0x80, (short) 0, 0)) {
            Asn1BitString v = new Asn1BitString();
            v.decode(_b, false, len);
            setElement(_THISMESSAGE, v);
        } else if (t.equals((short) 0x80, (short) 0, 1)) {
            SubsequentMessage v = new SubsequentMessage();
            v.decode(_b, false, len);
            setElement(_SUBSEQUENTMESSAGE, v);
        } else if (t.equals((short) 0x80, (short) 0, 2)) {
            Asn1BitString v = new Asn1BitString();
            v.decode(_b, false, len);
            setElement(_DHMAC, v);
        } else if (t.equals((short) 0x80, (short) 0x20, 3)) {
            PKMACValue v = new PKMACValue();
            v.decode(_b, false, len);
            setElement(_AGREEMAC, v);
        } else if (t.equals((short) 0x80, (short) 0x20, 4)) {
            EnvelopedData v = new EnvelopedData();
            v.decode(_b, false, len);
            setElement(_ENCRYPTEDKEY, v);
        } else {
            // Any other tag, including a universal one, is rejected rather than skipped.
            throw new Asn1InvalidChoiceOptionException(_b, t);
        }
        // For a definite length, the alternative must use exactly len bytes; for example, len 7
        // from a start of 50 must end at 57. An indefinite -9999 needs the end-of-contents marker
        // instead.
        if (len == -9999) matchTag(_b, Asn1Tag.EOC);
        else if (_b.getByteCount() - start != len) throw new Asn1InvalidLengthException();
    }

    public int encode(Asn1BerEncodeBuffer _b, boolean explicit) throws Asn1Exception {
        int len;
        // Only the tagged alternative is written; explicit adds no further wrapper. A choiceID
        // outside 1 to 5 throws Asn1InvalidChoiceOptionException.
        switch (choiceID) {
        case _THISMESSAGE:
            len = ((Asn1BitString) getElement()).encode(_b, false);
            len += _b.encodeTagAndLength((short) 0x80, (short) 0, 0, len);
            break;
        case _SUBSEQUENTMESSAGE:
            len = ((SubsequentMessage) getElement()).encode(_b, false);
            len += _b.encodeTagAndLength((short) 0x80, (short) 0, 1, len);
            break;
        case _DHMAC:
            len = ((Asn1BitString) getElement()).encode(_b, false);
            len += _b.encodeTagAndLength((short) 0x80, (short) 0, 2, len);
            break;
        case _AGREEMAC:
            len = ((PKMACValue) getElement()).encode(_b, false);
            len += _b.encodeTagAndLength((short) 0x80, (short) 0x20, 3, len);
            break;
        case _ENCRYPTEDKEY:
            len = ((EnvelopedData) getElement()).encode(_b, false);
            len += _b.encodeTagAndLength((short) 0x80, (short) 0x20, 4, len);
            break;
        default:
            throw new Asn1InvalidChoiceOptionException();
        }
        return len;
    }

    public void print(PrintStream ps, String name, int level) {
        indent(ps, level);
        ps.println(name + " {");
        // With no element set, only the name and the braces are printed.
        if (element != null) element.print(ps, getElemName(), level + 1);
        indent(ps, level);
        ps.println("}");
    }
}
