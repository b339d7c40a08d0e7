/*
 * Decodes and encodes a CHOICE of four string types, choosing the alternative from the universal
 * tag found on the wire and recording it in choiceID. The IA5, BMP and UTF8 alternatives decode
 * with their own standard tags. The VisibleString alternative keeps its text in an Asn1IA5String
 * and is tagged 26 by this class on both decode and encode. getElemName maps choiceID to the field
 * name used by print.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BMPString;
import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1IA5String;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.Asn1UTF8String;

import java.io.IOException;
import java.io.PrintStream;

/** DisplayText ::= CHOICE { ia5String, visibleString (held in an Asn1IA5String, tagged 26), bmpString, utf8String } */
public class DisplayText extends Asn1Choice {
    private static final long serialVersionUID = 55L;

    static {
        setKey(KeyConstants.key);
    }

    /**
     * choiceID values set through setElement by decode and read by encode and getElemName; any
     * other value makes encode throw and getElemName return "UNDEFINED".
     */
    public static final byte _IA5STRING = 1;
    public static final byte _VISIBLESTRING = 2;
    public static final byte _BMPSTRING = 3;
    public static final byte _UTF8STRING = 4;

    public DisplayText() {
    }

    public DisplayText(byte choiceId, Asn1Type element) {
        setElement(choiceId, element);
    }

    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        Asn1Tag tag = new Asn1Tag();
        // The mark allows the tag and length to be re-read. The IA5, BMP and UTF8 branches reset
        // to it and let their string type decode its own tag, while the VisibleString branch
        // continues after the header already read.
        buffer.mark(8);
        int len = buffer.decodeTagAndLength(tag);
        int start = buffer.getByteCount();
        if (tag.equals((short) 0, (short) 0, 22)) {
            buffer.reset();
            Asn1IA5String v = new Asn1IA5String();
            v.decode(buffer, true, len);
            setElement(_IA5STRING, v);
        }
        else if (tag.equals((short) 0, (short) 0, 26)) {
            Asn1IA5String v = new Asn1IA5String();
            v.decode(buffer, false, len);
            setElement(_VISIBLESTRING, v);
        }
        else if (tag.equals((short) 0, (short) 0, 30)) {
            buffer.reset();
            Asn1BMPString v = new Asn1BMPString();
            v.decode(buffer, true, len);
            setElement(_BMPSTRING, v);
        }
        else if (tag.equals((short) 0, (short) 0, 12)) {
            buffer.reset();
            Asn1UTF8String v = new Asn1UTF8String();
            v.decode(buffer, true, len);
            setElement(_UTF8STRING, v);
        }
        else throw new Asn1InvalidChoiceOptionException(buffer, tag);
        // start was taken just after the header, so a value of length 5 must have consumed exactly
        // 5 more bytes in whichever branch ran; the -9999 length skips this check.
        if (len != -9999 && buffer.getByteCount() - start != len) throw new Asn1InvalidLengthException();
    }

    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int len;
        switch (choiceID) {
            case _IA5STRING:
                len = ((Asn1IA5String) getElement()).encode(buffer, true);
                break;
            case _VISIBLESTRING:
                // Encoded untagged and then given tag 26, mirroring decode. For the text "abc"
                // that is 3 content bytes plus a 2-byte header, so len is 5.
                len = ((Asn1IA5String) getElement()).encode(buffer, false);
                len += buffer.encodeTagAndLength((short) 0, (short) 0, 26, len);
                break;
            case _BMPSTRING:
                len = ((Asn1BMPString) getElement()).encode(buffer, true);
                break;
            case _UTF8STRING:
                len = ((Asn1UTF8String) getElement()).encode(buffer, true);
                break;
            default:
                throw new Asn1InvalidChoiceOptionException();
        }
        return len;
    }

    public String getElemName() {
        switch (choiceID) {
            case _IA5STRING:
                return "ia5String";
            case _VISIBLESTRING:
                return "visibleString";
            case _BMPSTRING:
                return "bmpString";
            case _UTF8STRING:
                return "utf8String";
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
