/*
 * Represents a CMS signer identifier as a two-way BER CHOICE. Choice 1 holds an
 * IssuerAndSerialNumber carried with its own SEQUENCE tag, and choice 2 holds a subject key
 * identifier octet string under an implicit context tag [0]. decode looks at the next tag to pick
 * the alternative, stores it with setElement, and then checks the consumed byte count against the
 * declared length. encode switches on choiceID and writes the matching form. Display names come
 * from the choiceNames table, which is built once in the static initializer and read by print and
 * getElemName at fixed indexes.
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

public class SignerIdentifier extends Asn1Choice
{

    public SignerIdentifier()
    {
    }

    /**
     * byte0 is the choice id (1 or 2, see the constants below) and must agree with the runtime
     * type of asn1type, because encode casts by that id.
     */
    public SignerIdentifier(byte byte0, Asn1Type asn1type)
    {
        setElement(byte0, asn1type);
    }

    public void decode(Asn1BerDecodeBuffer asn1berdecodebuffer, boolean flag, int i)
        throws Asn1Exception, IOException
    {
        int abortFlag = CMSVersion.abortFlag;
        Asn1Tag asn1tag = new Asn1Tag();
        // Marks the position before the header so the SEQUENCE branch can rewind and let
        // IssuerAndSerialNumber read its own tag; k is the byte count just after the header.
        asn1berdecodebuffer.mark(8);
        int j = asn1berdecodebuffer.decodeTagAndLength(asn1tag);
        int k = asn1berdecodebuffer.getByteCount();
        decoded:
        {
            // Class 0, constructed form 32 and tag number 16 make up the universal SEQUENCE tag.
            if(asn1tag.equals((short)0, (short)32, 16))
            {
                asn1berdecodebuffer.reset();
                IssuerAndSerialNumber issuerandserialnumber = new IssuerAndSerialNumber();
                try
                {
                    issuerandserialnumber.decode(asn1berdecodebuffer, true, j);
                    setElement((byte)1, issuerandserialnumber);
                    if(abortFlag == 0)
                        break decoded;
                }
                catch(Asn1Exception asn1exception)
                {
                    throw asn1exception;
                }
            }
            try
            {
                // Class 128 is context-specific, form 0 is primitive, and number 0 is the [0] tag;
                // that tag replaces the OCTET STRING tag, so the content is decoded with flag
                // false and the length j already read.
                if(asn1tag.equals((short)128, (short)0, 0))
                {
                    Asn1OctetString asn1octetstring = new Asn1OctetString();
                    try
                    {
                        asn1octetstring.decode(asn1berdecodebuffer, false, j);
                        setElement((byte)2, asn1octetstring);
                        if(abortFlag == 0)
                            break decoded;
                    }
                    catch(Asn1Exception asn1exception1)
                    {
                        throw asn1exception1;
                    }
                }
            }
            catch(Asn1Exception asn1exception2)
            {
                throw asn1exception2;
            }
            // Reached when the tag matches neither alternative.
            throw new Asn1InvalidChoiceOptionException(asn1berdecodebuffer, asn1tag);
        }
        int l = asn1berdecodebuffer.getByteCount();
        l -= k;
        // -9999 marks an indefinite length, for which no count can be compared; otherwise the
        // bytes read after the header must equal the declared length j.
        if(j != -9999 && j != l)
            throw new Asn1InvalidLengthException();
        return;
    }

    public int encode(Asn1BerEncodeBuffer asn1berencodebuffer, boolean flag)
        throws Asn1Exception
    {
        int abortFlag = CMSVersion.abortFlag;
        int i = 0;
        switch(choiceID)
        {
        case 1: // '\001'
            i += ((IssuerAndSerialNumber)getElement()).encode(asn1berencodebuffer, true);
            if(abortFlag == 0)
                break;

        case 2: // '\002'
            // The octet string is written without its own tag and then the [0] header is added in
            // front; a 20-byte key identifier gives j = 20 plus a two-byte header (0x80, 0x14), so
            // 22 is returned.
            int j = ((Asn1OctetString)getElement()).encode(asn1berencodebuffer, false);
            i += j + asn1berencodebuffer.encodeTagAndLength((short)128, (short)0, 0, j);
            if(abortFlag == 0)
                break;

        // Reached for any choiceID other than 1 or 2.
        default:
            throw new Asn1InvalidChoiceOptionException();
        }
        return i;
    }

    public String getElemName()
    {
        // Index 3 names choice 1 and index 2 names choice 2; index 1 is the fallback when neither
        // choice is set.
        switch(choiceID)
        {
        case 1: // '\001'
            return choiceNames[3];

        case 2: // '\002'
            return choiceNames[2];
        }
        return choiceNames[1];
    }

    public void print(PrintStream printstream, String s, int i)
    {
        indent(printstream, i);
        // Prints the header label from choiceNames[0], then the chosen element one indent deeper
        // under its choice name, then an empty line at the original indent.
        printstream.println(s + choiceNames[0]);
        if(element != null)
            element.print(printstream, getElemName(), i + 1);
        indent(printstream, i);
        printstream.println("");
        return;

    }

    public void set_issuerAndSerialNumber(IssuerAndSerialNumber issuerandserialnumber)
    {
        setElement((byte)1, issuerandserialnumber);
    }

    public void set_subjectKeyIdentifier(Asn1OctetString asn1octetstring)
    {
        setElement((byte)2, asn1octetstring);
    }

    private static final long serialVersionUID = 55L;
    /**
     * These ids are the values stored in choiceID and switched on by encode and getElemName.
     */
    public static final byte _ISSUERANDSERIALNUMBER = 1;
    public static final byte _SUBJECTKEYIDENTIFIER = 2;
    /**
     * Holds four display names: index 0 is the header label used by print, index 1 is the
     * fallback, and indexes 2 and 3 are the names getElemName returns for choices 2 and 1.
     */
    private static final String choiceNames[];

    // XORs each character with a key cycling over five values
    private static String decodeName(String s)
    {
        char ac[] = s.toCharArray();
        for(int i = 0; i < ac.length; i++)
        {
            int key;
            switch(i % 5)
            {
            case 0:
                key = 100;
                break;

            case 1:
                key = 84;
                break;

            case 2:
                key = 61;
                break;

            case 3:
                key = 81;
                break;

            default:
                key = 68;
                break;
            }
            ac[i] = (char)(ac[i] ^ key);
        }
        // Interning makes equal decoded names share one pooled String instance.
        return (new String(ac)).intern();
    }

    static
    {
        String as[] = new String[4];
        as[0] = decodeName("");
        as[1] = decodeName("");
        as[2] = decodeName("");
        as[3] = decodeName("");
        choiceNames = as;
        setKey(CertificateKeys.key);
    }
}
