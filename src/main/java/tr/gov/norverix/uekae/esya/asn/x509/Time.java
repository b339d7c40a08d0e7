/*
 * Decodes and encodes the X.509 Time choice, which holds either a UTCTime or a GeneralizedTime
 * picked by the tag found in the input. decode reads the tag once to choose the alternative,
 * rewinds, and lets the chosen runtime type reread its own tag and contents. encode dispatches on
 * the stored choice id. Validity uses this type for both of its fields.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1GeneralizedTime;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.Asn1UTCTime;

import java.io.IOException;

/**
 * Time ::= CHOICE { utcTime UTCTime, generalTime GeneralizedTime }
 */
public class Time extends Asn1Choice
{
    private static final long serialVersionUID = 55L;

    /**
     * Choice ids stored by setElement. They also index labels, which is why 0 is left for
     * UNDEFINED.
     */
    public static final byte _UTCTIME = 1;
    public static final byte _GENERALTIME = 2;

    private static final String[] labels = { "UNDEFINED", "utcTime", "generalTime" };

    static {
        setKey(KeyConstants.key);
    }

    public Time() {
    }

    public Time(byte id, Asn1Type val) {
        setElement(id, val);
    }

    public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int implicitLength)
        throws Asn1Exception, IOException
    {
        Asn1Tag tag = new Asn1Tag();
        // The mark lets reset rewind to the tag's first byte, so the chosen alternative can decode
        // its own tag and length with explicit set to true.
        _b.mark(8);
        int len = _b.decodeTagAndLength(tag);
        // start is the byte count just after the tag and length. The check at the end uses it to
        // confirm that the alternative consumed exactly len content bytes.
        int start = _b.getByteCount();

        // Universal tag 23 is UTCTime and 24 is GeneralizedTime. Any other tag is not a Time and
        // is rejected as an invalid choice.
        if (tag.equals((short) 0, (short) 0, 23)) {
            _b.reset();
            Asn1UTCTime utcTime = new Asn1UTCTime(true);
            utcTime.decode(_b, true, len);
            setElement(_UTCTIME, utcTime);
        }
        else if (tag.equals((short) 0, (short) 0, 24)) {
            _b.reset();
            Asn1GeneralizedTime generalTime = new Asn1GeneralizedTime(true);
            generalTime.decode(_b, true, len);
            setElement(_GENERALTIME, generalTime);
        }
        else throw new Asn1InvalidChoiceOptionException(_b, tag);

        // The check is skipped when len is -9999, the value for which the decoders in this package
        // expect an end-of-contents tag instead of a counted length.
        if (len != -9999 && _b.getByteCount() - start != len)
            throw new Asn1InvalidLengthException();
    }

    public int encode(Asn1BerEncodeBuffer _b, boolean explicit) throws Asn1Exception
    {
        switch (choiceID) {
            case _UTCTIME:
                // Each alternative is written with its own universal tag and the explicit flag is
                // ignored, because an untagged CHOICE has no tag of its own.
                return ((Asn1UTCTime) getElement()).encode(_b, true);
            case _GENERALTIME:
                return ((Asn1GeneralizedTime) getElement()).encode(_b, true);
            default:
                throw new Asn1InvalidChoiceOptionException();
        }
    }

    public String getElemName()
    {
        // Ids other than 1 and 2, such as those of a choice that was never set, print as UNDEFINED
        // instead of indexing past the array.
        return choiceID == _UTCTIME || choiceID == _GENERALTIME ? labels[choiceID] : labels[0];
    }
}
