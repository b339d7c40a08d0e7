/*
 * Decodes and encodes the GeneralName choice, whose nine alternatives are told apart by
 * context-specific tag numbers 0..8. decode reads the tag once and hands the contents to the
 * matching type. Every alternative except directoryName is implicitly tagged, so its content type
 * decodes with explicit false using the length already read. encode reverses this, deriving the
 * tag number as choiceID minus one; the id constants also index labels for getElemName.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1IA5String;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;

/**
 * GeneralName ::= CHOICE { otherName [0] AnotherName, rfc822Name [1] IA5String, dNSName [2] IA5String,
 * x400Address [3] ORAddress, directoryName [4] Name, ediPartyName [5] EDIPartyName,
 * uniformResourceIdentifier [6] IA5String, iPAddress [7] OCTET STRING, registeredID [8] OBJECT IDENTIFIER }
 */
public class GeneralName extends Asn1Choice
{
    private static final long serialVersionUID = 55L;

    public static final byte _OTHERNAME = 1;
    public static final byte _RFC822NAME = 2;
    public static final byte _DNSNAME = 3;
    public static final byte _X400ADDRESS = 4;
    public static final byte _DIRECTORYNAME = 5;
    public static final byte _EDIPARTYNAME = 6;
    public static final byte _UNIFORMRESOURCEIDENTIFIER = 7;
    public static final byte _IPADDRESS = 8;
    public static final byte _REGISTEREDID = 9;
    /**
     * Alias of _REGISTEREDID, with the same value 9.
     */
    public static final byte IS_REGISTEREDID = _REGISTEREDID;

    private static final String[] labels = { "UNDEFINED", "otherName", "rfc822Name", "dNSName", "x400Address",
        "directoryName", "ediPartyName", "uniformResourceIdentifier", "iPAddress", "registeredID" };

    static {
        setKey(KeyConstants.KEY);
    }

    public GeneralName() {
    }

    public GeneralName(byte id, Asn1Type val) {
        setElement(id, val);
    }

    public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int implicitLength)
        throws Asn1Exception, IOException
    {
        Asn1Tag tag = new Asn1Tag();
        _b.mark(8);
        // The header is consumed here and not rewound; each branch decodes from the contents
        // onward using len.
        int len = _b.decodeTagAndLength(tag);
        int start = _b.getByteCount();
        Asn1Type val;
        byte id;

        // Constructed tags (0x20) mark the alternatives whose contents are themselves structured:
        // otherName, x400Address, directoryName and ediPartyName.
        if (tag.equals((short) 0x80, (short) 0x20, 0)) {
            val = new AnotherName();
            val.decode(_b, false, len);
            id = _OTHERNAME;
        }
        else if (tag.equals((short) 0x80, (short) 0, 1)) {
            val = new Asn1IA5String();
            val.decode(_b, false, len);
            id = _RFC822NAME;
        }
        else if (tag.equals((short) 0x80, (short) 0, 2)) {
            val = new Asn1IA5String();
            val.decode(_b, false, len);
            id = _DNSNAME;
        }
        else if (tag.equals((short) 0x80, (short) 0x20, 3)) {
            val = new ORAddress();
            val.decode(_b, false, len);
            id = _X400ADDRESS;
        }
        else if (tag.equals((short) 0x80, (short) 0x20, 4)) {
            val = new Name();
            // directoryName is explicitly tagged: [4] wraps the Name's own SEQUENCE header, so
            // Name decodes with explicit true. A -9999 wrapper length then needs its
            // end-of-contents marker consumed.
            val.decode(_b, true, len);
            if (len == -9999) matchTag(_b, Asn1Tag.EOC);
            id = _DIRECTORYNAME;
        }
        else if (tag.equals((short) 0x80, (short) 0x20, 5)) {
            val = new EDIPartyName();
            val.decode(_b, false, len);
            id = _EDIPARTYNAME;
        }
        else if (tag.equals((short) 0x80, (short) 0, 6)) {
            val = new Asn1IA5String();
            val.decode(_b, false, len);
            id = _UNIFORMRESOURCEIDENTIFIER;
        }
        else if (tag.equals((short) 0x80, (short) 0, 7)) {
            val = new Asn1OctetString();
            val.decode(_b, false, len);
            id = _IPADDRESS;
        }
        else if (tag.equals((short) 0x80, (short) 0, 8)) {
            val = new Asn1ObjectIdentifier();
            val.decode(_b, false, len);
            id = _REGISTEREDID;
        }
        else throw new Asn1InvalidChoiceOptionException(_b, tag);

        setElement(id, val);
        // For a definite length the chosen alternative must fill the tag's contents exactly.
        if (len != -9999 && _b.getByteCount() - start != len)
            throw new Asn1InvalidLengthException();
    }

    public int encode(Asn1BerEncodeBuffer _b, boolean explicit) throws Asn1Exception
    {
        int len;
        switch (choiceID) {
            case _OTHERNAME:
            case _X400ADDRESS:
            case _EDIPARTYNAME:
                len = getElement().encode(_b, false);
                // choiceID minus one gives the tag number: otherName 1 gives [0], x400Address 4
                // gives [3] and ediPartyName 6 gives [5].
                return len + _b.encodeTagAndLength((short) 0x80, (short) 0x20, choiceID - 1, len);
            case _DIRECTORYNAME:
                // Name writes its own SEQUENCE header and [4] is written around it, matching the
                // explicit decode.
                len = ((Name) getElement()).encode(_b, true);
                return len + _b.encodeTagAndLength((short) 0x80, (short) 0x20, 4, len);
            case _RFC822NAME:
            case _DNSNAME:
            case _UNIFORMRESOURCEIDENTIFIER:
            case _IPADDRESS:
            case _REGISTEREDID:
                len = getElement().encode(_b, false);
                // Primitive tags use the same offset; for example dNSName 3 encodes as [2] and
                // registeredID 9 as [8].
                return len + _b.encodeTagAndLength((short) 0x80, (short) 0, choiceID - 1, len);
            default:
                // An unset choice or an id outside 1..9 cannot be encoded.
                throw new Asn1InvalidChoiceOptionException();
        }
    }

    public String getElemName()
    {
        return choiceID >= _OTHERNAME && choiceID <= _REGISTEREDID ? labels[choiceID] : labels[0];
    }

    /**
     * Typed setters exist only for these two alternatives; the others go through the (id, value)
     * constructor or setElement.
     */
    public void set_directoryName(Name val) { setElement(_DIRECTORYNAME, val); }

    public void set_uniformResourceIdentifier(Asn1IA5String val) { setElement(_UNIFORMRESOURCEIDENTIFIER, val); }
}
