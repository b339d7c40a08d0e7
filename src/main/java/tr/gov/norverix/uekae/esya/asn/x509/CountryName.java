/*
 * Encodes and decodes a country as either a 3-digit numeric code or a 2-character printable code
 * inside an application tag. decode reads the outer tag when explicit is set, then reads the inner
 * tag to choose the option and rewinds so the string decodes its own tag. check enforces the exact
 * length of the chosen option in both directions.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1NumericString;
import com.objsys.asn1j.runtime.Asn1PrintableString;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;

/**
 * CountryName ::= [APPLICATION 1] CHOICE { x121-dcc-code NumericString (SIZE (3)), iso-3166-alpha2-code PrintableString (SIZE (2)) }
 */
public class CountryName extends Asn1Choice
{
    private static final long serialVersionUID = 55L;

    public static final byte _X121_DCC_CODE = 1;
    public static final byte _ISO_3166_ALPHA2_CODE = 2;

    /**
     * Application class (0x40), constructed (0x20), tag number 1.
     */
    public static final Asn1Tag TAG = new Asn1Tag((short) 0x40, (short) 0x20, 1);

    /**
     * Indexed by choice id, with slot 0 used for an unset choice.
     */
    private static final String[] labels = { "UNDEFINED", "x121_dcc_code", "iso_3166_alpha2_code" };

    static {
        setKey(KeyConstants.key);
    }

    public CountryName() {
    }

    public CountryName(byte id, Asn1Type val) {
        setElement(id, val);
    }

    private static void check(int id, Asn1Type val) throws Asn1Exception {
        int n = val.getLength();
        // The length must be exact: a numeric value of length 2, or a printable value of length 3
        // such as 'abc', is rejected with its label and length.
        if (id == _X121_DCC_CODE ? n < 3 || n > 3 : n < 2 || n > 2)
            throw new Asn1ConsVioException(labels[id], n);
    }

    public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int implicitLength)
        throws Asn1Exception, IOException
    {
        int outer = explicit ? matchTag(_b, TAG) : 0;
        Asn1Tag tag = new Asn1Tag();
        // Lets reset return to the inner tag after it has been read to pick the option.
        _b.mark(8);
        int len = _b.decodeTagAndLength(tag);
        int start = _b.getByteCount();
        Asn1Type val;
        byte id;

        // Universal 18 is NumericString and universal 19 is PrintableString; any other inner tag
        // fails as an invalid option.
        if (tag.equals((short) 0, (short) 0, 18)) {
            val = new Asn1NumericString();
            id = _X121_DCC_CODE;
        }
        else if (tag.equals((short) 0, (short) 0, 19)) {
            val = new Asn1PrintableString();
            id = _ISO_3166_ALPHA2_CODE;
        }
        else throw new Asn1InvalidChoiceOptionException(_b, tag);
        _b.reset();
        val.decode(_b, true, len);
        check(id, val);
        setElement(id, val);

        // The decoded string must use exactly the inner length, unless that length is -9999.
        if (len != -9999 && _b.getByteCount() - start != len)
            throw new Asn1InvalidLengthException();
        // When the outer length was -9999, the end-of-contents marker that follows is consumed.
        if (explicit && outer == -9999) matchTag(_b, Asn1Tag.EOC);
    }

    public int encode(Asn1BerEncodeBuffer _b, boolean explicit) throws Asn1Exception
    {
        if (choiceID != _X121_DCC_CODE && choiceID != _ISO_3166_ALPHA2_CODE)
            throw new Asn1InvalidChoiceOptionException();
        check(choiceID, getElement());
        // The string is written first, and the application tag and length are put in front when
        // explicit is set.
        int len = getElement().encode(_b, true);
        return explicit ? len + _b.encodeTagAndLength(TAG, len) : len;
    }

    public String getElemName()
    {
        // Falls back to UNDEFINED for an unset or unknown choiceID.
        return choiceID == _X121_DCC_CODE || choiceID == _ISO_3166_ALPHA2_CODE ? labels[choiceID] : labels[0];
    }
}
