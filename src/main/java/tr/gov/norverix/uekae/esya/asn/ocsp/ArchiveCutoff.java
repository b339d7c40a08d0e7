package tr.gov.norverix.uekae.esya.asn.ocsp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1GeneralizedTime;

import java.io.IOException;

public class ArchiveCutoff extends Asn1GeneralizedTime 
{
    private static final long serialVersionUID = 55L;
    static {
        // Set the key of this class
        setKey(OcspEmptyKey.emptyKey);
    }

    /** Creates an ArchiveCutOff object. */
    public ArchiveCutoff()
    {
        super(true);
    }

    /** Creates a new ArchiveCutOff object from the given String. */
    public ArchiveCutoff(String string)
    {
        super(string);
    }

    /**
     * Creates an ArchiveCutOff object from the given String.
     *
     * @param string the string to construct from
     */
    public ArchiveCutoff(String string, boolean checkValues)
    {
        super(string, checkValues);
    }

    /**
     * Creates an ArchiveCutOff object with the given flag.
     */
    public ArchiveCutoff(boolean value)
    {
        super(value);
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _asn1br, boolean elemTagRead, int dataLength) throws Asn1Exception, IOException {
         super.decode(_asn1br, elemTagRead, dataLength);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer _asn1be, boolean explicitTag) throws Asn1Exception {
        return super.encode(_asn1be, explicitTag);
    }
}
