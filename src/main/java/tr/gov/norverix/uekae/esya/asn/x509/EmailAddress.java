/*
 * Holds an IA5String whose length must be from 1 to 128 characters. The limit is checked after
 * decoding and before encoding, and a value outside it raises Asn1ConsVioException with the actual
 * length.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1IA5String;

import java.io.IOException;

public class EmailAddress
        extends Asn1IA5String
{

    /**
     * Index 0 is the encode error text and index 1 the decode error text.
     */
    private static final String[] messages =
    {
            new String(unmask("".toCharArray())).intern(), new String(unmask("".toCharArray())).intern()
    };
    private static final long serialVersionUID = 55L;
    static
    {
        setKey(KeyConstants.key);
    }

    // Message strings are stored XOR-masked with a repeating five-value key.
    private static char[] unmask(char[] chars)
    {
        for (int index = 0; index < chars.length; index++)
        {
            int position = index % 5;
            chars[index] ^= position == 0 ? 63 : position == 1 ? 29 : position == 2 ? 71 : position == 3 ? 79 : 18;
        }
        return chars;
    }

    public EmailAddress(String value)
    {
        super(value);
    }
    public EmailAddress()
    {
    }
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, 
            IOException
    {
        super.decode(buffer, explicit, implicitLength);
        // Checked after super.decode has read the value, so a 0- or 129-character string is
        // rejected only once it has been consumed from the buffer.
        if (getLength() < 1 || getLength() > 128)
        {
            throw new Asn1ConsVioException(messages[1], getLength());
        }
    }
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception
    {
        // Checked before anything is written, so a rejected value leaves the buffer unchanged.
        if (getLength() < 1 || getLength() > 128)
        {
            throw new Asn1ConsVioException(messages[0], getLength());
        }
        return super.encode(buffer, explicit);
    }
}
