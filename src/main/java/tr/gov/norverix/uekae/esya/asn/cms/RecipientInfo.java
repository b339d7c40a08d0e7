/*
 * Represents an ASN.1 CHOICE with five alternatives, each held as the single element of the choice
 * and identified by a choice id from 1 to 5. decode reads one tag and length and picks the
 * alternative from the tag. A universal constructed SEQUENCE selects KeyTransRecipientInfo, and
 * context-specific constructed tags [1] to [4] select the other four classes. encode works in the
 * opposite direction: it writes the selected element and, for the four tagged alternatives,
 * prepends the context tag. The setters and the two-argument constructor decide which alternative
 * encode will cast and write.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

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

public class RecipientInfo extends Asn1Choice {

    private static final String[] labels;
    /**
     * These ids are the same literals that decode passes to setElement and that encode switches
     * on, so they must stay in step with those branches.
     */
    public static final byte _KARI = 2;
    public static final byte _KEKRI = 3;
    public static final byte _KTRI = 1;
    public static final byte _ORI = 5;
    public static final byte _PWRI = 4;
    private static final long serialVersionUID = 55L;

    static {
        labels = (new String[]{
                "",
                "",
                "",
                "",
                "",
                "",
                ""
        });
        setKey(CertificateKeys.KEY);
    }

    public RecipientInfo(){

    }

    /**
     * The id must match the class of asn1type, because encode casts getElement() by choiceID and a
     * mismatch ends in a ClassCastException.
     */
    public RecipientInfo(byte i, Asn1Type asn1type)
    {
        setElement(i, asn1type);
    }

    @Override
    public void decode(Asn1BerDecodeBuffer asn1berdecodebuffer, boolean flag, int i)
            throws Asn1Exception, IOException
    {
        int j = CMSVersion.abortFlag;
        Asn1Tag asn1tag = new Asn1Tag();
        // The mark lets the SEQUENCE branch rewind to the tag, so KeyTransRecipientInfo can read
        // its own tag again.
        asn1berdecodebuffer.mark(8);
        int i1 = asn1berdecodebuffer.decodeTagAndLength(asn1tag);
        // k is the byte count just after the tag and length, and the final length check measures
        // from this point.
        int k = asn1berdecodebuffer.getByteCount();

label0:
        {
            // Class 0, constructed 32, number 16 is the universal SEQUENCE tag, so this
            // alternative is untagged and must be decoded with its own tag (explicit true).
            if(asn1tag.equals((short) 0, (short) 32, 16))
            {
                asn1berdecodebuffer.reset();
                KeyTransRecipientInfo keytransrecipientinfo = new KeyTransRecipientInfo();
                keytransrecipientinfo.decode(asn1berdecodebuffer, true, i1);
                setElement((byte)1, keytransrecipientinfo);
                if(j == 0) break label0;
            }
            // Class 128 plus constructed 32 with number 1 is the context tag [1], the byte 0xA1.
            // The tag has already been consumed, so the element decodes only its contents, using
            // length i1 and explicit false.
            if(asn1tag.equals((short) 128, (short) 32, 1))
            {
                KeyAgreeRecipientInfo keyagreerecipientinfo = new KeyAgreeRecipientInfo();
                keyagreerecipientinfo.decode(asn1berdecodebuffer, false, i1);
                setElement((byte)2, keyagreerecipientinfo);
                // -9999 marks an indefinite length, closed by an end-of-contents tag
                if(i1 == -9999)
                    matchTag(asn1berdecodebuffer, Asn1Tag.EOC);

                if(j == 0) break label0;
            }
            if(asn1tag.equals((short) 128, (short) 32, 2))
            {
                KEKRecipientInfo kekrecipientinfo = new KEKRecipientInfo();
                kekrecipientinfo.decode(asn1berdecodebuffer, false, i1);
                setElement((byte)3, kekrecipientinfo);
                if(i1 == -9999)
                    matchTag(asn1berdecodebuffer, Asn1Tag.EOC);

                if(j == 0) break label0;
            }
            if(asn1tag.equals((short) 128, (short) 32, 3))
            {
                PasswordRecipientInfo passwordrecipientinfo = new PasswordRecipientInfo();
                passwordrecipientinfo.decode(asn1berdecodebuffer, false, i1);
                setElement((byte)4, passwordrecipientinfo);
                if(i1 == -9999)
                    matchTag(asn1berdecodebuffer, Asn1Tag.EOC);

                if(j == 0) break label0;
            }
            if(asn1tag.equals((short) 128, (short) 32, 4))
            {
                OtherRecipientInfo otherrecipientinfo = new OtherRecipientInfo();
                otherrecipientinfo.decode(asn1berdecodebuffer, false, i1);
                setElement((byte)5, otherrecipientinfo);
                if(i1 == -9999)
                    matchTag(asn1berdecodebuffer, Asn1Tag.EOC);

                if(j == 0) break label0;
            }
            // Reached when no known tag matched, for example a context tag [5] or a primitive tag.
            throw new Asn1InvalidChoiceOptionException(asn1berdecodebuffer, asn1tag);
        }
        // l counts the content bytes consumed after the tag. In the SEQUENCE case the reset
        // rewinds the count, and the sub-decoder then reads the tag and length again, so l still
        // comes out as just the contents. For example, 0x30 0x10 followed by 16 bytes gives k =
        // start+2, an end count of start+18, and l = 16, which equals i1. A definite length that
        // disagrees with the bytes actually consumed is rejected.
        int l = asn1berdecodebuffer.getByteCount() - k;
        if(i1 != -9999 && i1 != l)
            throw new Asn1InvalidLengthException();
    }

    /**
     * The flag is not used, because a CHOICE has no tag of its own and only the tag of the chosen
     * alternative is written. The return value is the number of bytes added to the buffer.
     */
    @Override
    public int encode(Asn1BerEncodeBuffer asn1berencodebuffer, boolean flag)
            throws Asn1Exception
    {
        int j = CMSVersion.abortFlag;
        int i = 0;
        switch(choiceID)
        {
            case 1: // '\001'
                // The SEQUENCE alternative writes its own universal tag, so it is encoded
                // explicitly with no extra tag added here.
                i += ((KeyTransRecipientInfo)getElement()).encode(asn1berencodebuffer, true);
                if(j == 0)
                    return i;
            case 2: // '\002'
                try {
                    // The contents are written first and the [1] tag and length second. The encode
                    // buffer fills from the end, so the tag lands in front of the contents. Its
                    // length argument k is the content size, and the header size is then added to
                    // k.
                    int k = ((KeyAgreeRecipientInfo)getElement()).encode(asn1berencodebuffer, false);
                    k += asn1berencodebuffer.encodeTagAndLength((short) 128, (short) 32, 1, k);
                    i += k;
                    if(j == 0)
                        return i;
                }
                catch(Asn1Exception asn1exception){
                    throw asn1exception;
                }
            case 3: // '\003'
                try {
                    int l = ((KEKRecipientInfo)getElement()).encode(asn1berencodebuffer, false);
                    l += asn1berencodebuffer.encodeTagAndLength((short) 128, (short) 32, 2, l);
                    i += l;
                    if(j == 0)
                        return i;
                }
                catch(Asn1Exception asn1exception1){
                    throw asn1exception1;
                }
            case 4: // '\004'
                try {
                    int i1 = ((PasswordRecipientInfo)getElement()).encode(asn1berencodebuffer, false);
                    i1 += asn1berencodebuffer.encodeTagAndLength((short) 128, (short) 32, 3, i1);
                    i += i1;
                    if(j == 0)
                        return i;
                }
                catch(Asn1Exception asn1exception2){
                     throw asn1exception2;
                }
            case 5: // '\005'
                try {
                    int j1 = ((OtherRecipientInfo)getElement()).encode(asn1berencodebuffer, false);
                    j1 += asn1berencodebuffer.encodeTagAndLength((short)128, (short) 32, 4, j1);
                    i += j1;
                    if(j == 0)
                        return i;
                }
                catch(Asn1Exception asn1exception3){
                    throw asn1exception3;
                }

            // Choice id 0 means no alternative has been set, and any id outside 1 to 5 is also
            // rejected, so encoding an empty choice throws.
            case 0: // '\0'
            default:
                try {
                    throw new Asn1InvalidChoiceOptionException();
                }
                catch(Asn1Exception asn1exception4)
                {
                    throw asn1exception4;
                }
        }
    }

    @Override
    public String getElemName()
    {
        switch(choiceID)
        {
            case 1: // '\001'
                return labels[1];

            case 2: // '\002'
                return labels[2];

            case 3: // '\003'
                return labels[5];

            case 4: // '\004'
                return labels[3];

            case 5: // '\005'
                return labels[4];

            case 0: // '\0'
            default:
                return labels[6];
        }
    }

    /**
     * Prints a header line at indent i, then the selected element one level deeper under the name
     * from getElemName, then a closing line. The element line is skipped when nothing is set.
     */
    @Override
    public void print(PrintStream printstream, String s, int i)
    {
        indent(printstream, i);
        printstream.println(s + labels[0]);
        if(element != null)
            element.print(printstream, getElemName(), i + 1);
        indent(printstream, i);
        printstream.println("");
    }

    /**
     * Each setter replaces whatever alternative was held before, along with its choice id.
     */
    public void set_kari(KeyAgreeRecipientInfo keyagreerecipientinfo)
    {
        setElement((byte)2, keyagreerecipientinfo);
    }

    public void set_kekri(KEKRecipientInfo kekrecipientinfo)
    {
        setElement((byte)3, kekrecipientinfo);
    }

    public void set_ktri(KeyTransRecipientInfo keytransrecipientinfo)
    {
        setElement((byte)1, keytransrecipientinfo);
    }

    public void set_ori(OtherRecipientInfo otherrecipientinfo)
    {
        setElement((byte)5, otherrecipientinfo);
    }

    public void set_pwri(PasswordRecipientInfo passwordrecipientinfo)
    {
        setElement((byte)4, passwordrecipientinfo);
    }
}
