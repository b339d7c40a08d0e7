/*
 * Decodes and encodes the Name choice, whose only alternative is an RDNSequence. decode checks for
 * a universal constructed SEQUENCE tag, rewinds, and lets RDNSequence read that header again
 * itself. encode delegates to RDNSequence, which writes its own SEQUENCE header.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;

/**
 * Name ::= CHOICE { rdnSequence RDNSequence }
 */
public class Name extends Asn1Choice
{
    private static final long serialVersionUID = 55L;

    public static final byte _RDNSEQUENCE = 1;

    /**
     * Unlike the other choices here, index 0 is the valid label and index 1 is for an unset id;
     * getElemName maps accordingly.
     */
    private static final String[] labels = { "rdnSequence", "UNDEFINED" };

    static {
        setKey(KeyConstants.key);
    }

    public Name() {
    }

    public Name(byte id, Asn1Type val) {
        setElement(id, val);
    }

    public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int implicitLength)
        throws Asn1Exception, IOException
    {
        Asn1Tag tag = new Asn1Tag();
        _b.mark(8);
        int len = _b.decodeTagAndLength(tag);
        int start = _b.getByteCount();

        // Class 0, constructed, tag number 16 is the universal SEQUENCE header; any other header
        // is not this choice.
        if (tag.equals((short) 0, (short) 0x20, 16)) {
            _b.reset();
            RDNSequence rdnSequence = new RDNSequence();
            rdnSequence.decode(_b, true, len);
            setElement(_RDNSEQUENCE, rdnSequence);
        }
        else throw new Asn1InvalidChoiceOptionException(_b, tag);

        // For a definite length the RDNSequence must consume exactly the declared contents.
        if (len != -9999 && _b.getByteCount() - start != len)
            throw new Asn1InvalidLengthException();
    }

    public int encode(Asn1BerEncodeBuffer _b, boolean explicit) throws Asn1Exception
    {
        switch (choiceID) {
            case _RDNSEQUENCE:
                return ((RDNSequence) getElement()).encode(_b, true);
            default:
                throw new Asn1InvalidChoiceOptionException();
        }
    }

    public String getElemName()
    {
        return choiceID == _RDNSEQUENCE ? labels[0] : labels[1];
    }
}
