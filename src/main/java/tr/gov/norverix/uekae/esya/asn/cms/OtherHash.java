/*
 * Decodes and encodes a two-way ASN.1 CHOICE in BER, telling the alternatives apart by the leading
 * universal tag. An OCTET STRING holds the sha1Hash alternative, and a SEQUENCE holds an
 * OtherHashAlgAndValue. Both alternatives are untagged, so decode rewinds to the marked start and
 * lets the chosen type read its own tag, and encode writes the element with its own tag and adds
 * nothing around it. choiceID, set through setElement, drives encode, getElemName and the name
 * that print shows.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

/** OtherHash ::= CHOICE { sha1Hash OtherHashValue, otherHash OtherHashAlgAndValue } */
public class OtherHash extends Asn1Choice {
    private static final long serialVersionUID = 55L;

    static {
        setKey(KeyConstants.key);
    }

    /**
     * Choice IDs kept in choiceID. They select the cast in encode, so an element must match its
     * ID.
     */
    public static final byte _SHA1HASH = 1;
    public static final byte _OTHERHASH = 2;

    public OtherHash() {
    }

    public OtherHash(byte choiceId, Asn1Type element) {
        setElement(choiceId, element);
    }

    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        Asn1Tag tag = new Asn1Tag();
        // The mark allows a rewind after the tag and length have been read to choose the
        // alternative.
        buffer.mark(8);
        int len = buffer.decodeTagAndLength(tag);
        int start = buffer.getByteCount();
        // Universal primitive tag 4 is OCTET STRING, the sha1Hash alternative.
        if (tag.equals((short) 0, (short) 0, 4)) {
            // Rewinding lets the explicit nested decode read the tag again.
            buffer.reset();
            Asn1OctetString v = new Asn1OctetString();
            v.decode(buffer, true, len);
            setElement(_SHA1HASH, v);
        }
        else if (tag.equals((short) 0, (short) 32, 16)) {
            buffer.reset();
            OtherHashAlgAndValue v = new OtherHashAlgAndValue();
            v.decode(buffer, true, len);
            setElement(_OTHERHASH, v);
        }
        else throw new Asn1InvalidChoiceOptionException(buffer, tag);
        // For a definite length, the bytes consumed after the header must equal len exactly. A
        // value of -9999 marks the indefinite form, which skips this check.
        if (len != -9999 && buffer.getByteCount() - start != len) throw new Asn1InvalidLengthException();
    }

    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int len;
        switch (choiceID) {
            case _SHA1HASH:
                len = ((Asn1OctetString) getElement()).encode(buffer, true);
                break;
            case _OTHERHASH:
                len = ((OtherHashAlgAndValue) getElement()).encode(buffer, true);
                break;
            // Reached when choiceID is neither of the two IDs.
            default:
                throw new Asn1InvalidChoiceOptionException();
        }
        return len;
    }

    public String getElemName() {
        switch (choiceID) {
            case _SHA1HASH:
                return "sha1Hash";
            case _OTHERHASH:
                return "otherHash";
            default:
                return "UNDEFINED";
        }
    }

    public void print(PrintStream out, String name, int level) {
        indent(out, level);
        out.println(name + " {");
        // With no element set, only the enclosing braces are printed.
        if (element != null) element.print(out, getElemName(), level + 1);
        indent(out, level);
        out.println("}");
    }
}
