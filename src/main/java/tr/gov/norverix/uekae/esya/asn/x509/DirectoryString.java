/*
 * Decodes and encodes a DirectoryString choice. decode reads one universal-class header and picks
 * the string type from its tag number. It then rewinds and lets that type read its own header and
 * contents, storing the result with setElement under the matching id. encode writes only the
 * chosen string with its own universal tag and adds no outer tag, so the explicit flag is not used
 * in either direction. Both directions reject an empty string.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BMPString;
import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1PrintableString;
import com.objsys.asn1j.runtime.Asn1T61String;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.Asn1UTF8String;
import com.objsys.asn1j.runtime.Asn1UniversalString;

import java.io.IOException;

/**
 * DirectoryString ::= CHOICE { teletexString TeletexString, printableString PrintableString,
 * universalString UniversalString, utf8String UTF8String, bmpString BMPString }, each SIZE (1..MAX).
 * The choice ids follow X520name.
 */
public class DirectoryString extends Asn1Choice
{
    private static final long serialVersionUID = 55L;

    public static final byte _UTF8STRING = 1;
    public static final byte _PRINTABLESTRING = 2;
    public static final byte _TELETEXSTRING = 3;
    public static final byte _UNIVERSALSTRING = 4;
    public static final byte _BMPSTRING = 5;

    /**
     * Indexed by choice id, so the order must match the id constants; slot 0 is for an unset or
     * unknown id.
     */
    private static final String[] labels = { "UNDEFINED", "utf8String", "printableString", "teletexString",
        "universalString", "bmpString" };

    static {
        setKey(KeyConstants.KEY);
    }

    public DirectoryString() {
    }

    public DirectoryString(byte id, Asn1Type val) {
        setElement(id, val);
    }

    public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int implicitLength)
        throws Asn1Exception, IOException
    {
        Asn1Tag tag = new Asn1Tag();
        // Marks the position before the header so reset can rewind to it; the chosen string type
        // is then decoded with explicit true and reads the same header again.
        _b.mark(8);
        int len = _b.decodeTagAndLength(tag);
        int start = _b.getByteCount();
        Asn1Type val;
        byte id;

        // Only the universal class is accepted; a context or application tag throws before the
        // switch.
        if (tag.tagClass != 0) throw new Asn1InvalidChoiceOptionException(_b, tag);
        // These are the universal tag numbers: 12 for UTF8String, 19 for PrintableString, 20 for
        // TeletexString, 28 for UniversalString and 30 for BMPString. Any other number is not one
        // of the five alternatives.
        switch (tag.id) {
            case 12: val = new Asn1UTF8String(); id = _UTF8STRING; break;
            case 19: val = new Asn1PrintableString(); id = _PRINTABLESTRING; break;
            case 20: val = new Asn1T61String(); id = _TELETEXSTRING; break;
            case 28: val = new Asn1UniversalString(); id = _UNIVERSALSTRING; break;
            case 30: val = new Asn1BMPString(); id = _BMPSTRING; break;
            default: throw new Asn1InvalidChoiceOptionException(_b, tag);
        }
        _b.reset();
        val.decode(_b, true, len);
        // Enforces SIZE (1..MAX): a zero-length string throws, with the alternative's label in the
        // message.
        if (val.getLength() < 1)
            throw new Asn1ConsVioException(labels[id], val.getLength());
        setElement(id, val);

        // Skipped when len is -9999, the length the other decoders in this package pair with an
        // end-of-contents marker. Otherwise the bytes consumed since the header must equal the
        // declared length.
        if (len != -9999 && _b.getByteCount() - start != len)
            throw new Asn1InvalidLengthException();
    }

    public int encode(Asn1BerEncodeBuffer _b, boolean explicit) throws Asn1Exception
    {
        // A choiceID outside 1..5 means no element was set or an unknown id was used; throwing
        // here also keeps labels[choiceID] in range on the next line.
        if (choiceID < _UTF8STRING || choiceID > _BMPSTRING)
            throw new Asn1InvalidChoiceOptionException();
        if (getElement().getLength() < 1)
            throw new Asn1ConsVioException(labels[choiceID], getElement().getLength());
        return getElement().encode(_b, true);
    }

    public String getElemName()
    {
        return choiceID >= _UTF8STRING && choiceID <= _BMPSTRING ? labels[choiceID] : labels[0];
    }
}
