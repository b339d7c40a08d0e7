package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1T61String;

import java.io.IOException;

public class TeletexOrganizationName extends Asn1T61String {

    private static final long serialVersionUID = 55L;

    private static final String[] messages = new String[]{
            deobfuscate(""),
            deobfuscate("")
    };

    static {
        setKey(KeyConstants.key);
    }

    /**
     * XOR-decodes an obfuscated string literal with a rotating five-value mask.
     */
    private static String deobfuscate(String s) {
        char[] cs = s.toCharArray();
        int i = 0;
        if (i < cs.length) do {
            int k = i % 5;
            cs[i] = (char) (cs[i] ^ (k == 0 ? 74 : k == 1 ? 110 : k == 2 ? 13 : k == 3 ? 19 : 78));
            i++;
        } while (i < cs.length);
        return new String(cs).intern();
    }


    /**
     * Constructs an uninitialized ASN.1 TeletexOrganizationName.
     */
    public TeletexOrganizationName() {
    }

    /**
     * Constructs an ASN.1 TeletexOrganizationName from the specified Java String primitive.
     * 
     * @param value Java String value.
     */
    public TeletexOrganizationName(String value) {
        super(value);
    }

    /**
     * Decodes this ASN.1 TeletexOrganizationName from the specified BER decode buffer.
     * 
     * @param decodeBuffer Stream decode buffer positioned to decode an ASN.1 TeletexOrganizationName.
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
        try {
            super.decode (decodeBuffer, explicit, implicitTagid);
            if (getLength() < 1 || getLength() > 256)
                throw new Asn1ConsVioException
                    (messages[1], getLength ());
        }
        catch (Asn1Exception e) {throw e;}
    }

    /**
     * Encodes this ASN.1 TeletexOrganizationName using the specified encode buffer.
     * 
     * @param encodeBuffer Stream encode buffer used to encode this ASN.1 TeletexOrganizationName.
     * @param explicit <code>false</code> if implicitly tagged, <code>true</code>
     *      if explicitly tagged.
     * @return Number of bytes encoded.
     * 
     * @throws  Asn1Exception If an error occurs while encoding the ASN.1 data.
     * @see  Asn1BerEncodeBuffer
     */
    @Override
    public int encode(Asn1BerEncodeBuffer encodeBuffer, boolean explicit) throws Asn1Exception {
        try {
            if (getLength() < 1 || getLength() > 256)
                throw new Asn1ConsVioException
                    (messages[0], getLength ());
            return super.encode (encodeBuffer, explicit);
        }
        catch (Asn1Exception e) {throw e;}
    }

}
