package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1PrintableString;
import com.objsys.asn1j.runtime.Asn1T61String;

import java.io.IOException;

public class UniquePostalName extends PDSParameter {

    private static final long serialVersionUID = 55L;

    static {
        setKey(KeyConstants.key);
    }


    /**
     * Constructs an uninitialized ASN.1 UniquePostalName.
     */
    public UniquePostalName() {
        super();
    }

    /**
     * Constructs an ASN.1 UniquePostalName from the specified ASN.1 PrintableString and T61String values.
     * 
     * @param printablestring ASN.1 PrintableString value.
     * @param teletexstring ASN.1 T61String value.
     */
    public UniquePostalName(Asn1PrintableString printablestring, Asn1T61String teletexstring) {
        super(printablestring, teletexstring);
    }

    /**
     * Constructs an ASN.1 UniquePostalName from the specified primitive Java types.
     * 
     * @param printablestring ASN.1 PrintableString value.
     * @param teletexstring ASN.1 T61String value.
     */
    public UniquePostalName(String printablestring, String teletexstring) {
        super(printablestring, teletexstring);
    }

    /**
     * Decodes this ASN.1 UniquePostalName from the specified BER decode buffer.
     * 
     * @param decodeBuffer Stream decode buffer positioned to decode an ASN.1 UniquePostalName.
     * @param explicit <code>false</code> if implicitly tagged, <code>true</code>
     *      if explicitly tagged.
     * @param implicitTagid Implicit tag ID from enclosing construct.
     * 
     * @throws  Asn1Exception If an error occurs while decoding the ASN.1 data.
     * @throws  java.io.IOException If a stream I/O error occurs.
     * @see  Asn1BerDecodeBuffer
     */
    @Override
    public void decode(Asn1BerDecodeBuffer decodeBuffer, boolean explicit, int implicitTagid) throws Asn1Exception, IOException {
        super.decode (decodeBuffer, explicit, implicitTagid);
    }

    /**
     * Encodes this ASN.1 UniquePostalName using the specified encode buffer.
     * 
     * @param encodeBuffer Stream encode buffer used to encode this ASN.1 UniquePostalName.
     * @param explicit <code>false</code> if implicitly tagged, <code>true</code>
     *      if explicitly tagged.
     * @return Number of bytes encoded.
     * 
     * @throws  Asn1Exception If an error occurs while encoding the ASN.1 data.
     * @see  Asn1BerEncodeBuffer
     */
    @Override
    public int encode(Asn1BerEncodeBuffer encodeBuffer, boolean explicit) throws Asn1Exception {
        return (super.encode (encodeBuffer, explicit));
    }

}
