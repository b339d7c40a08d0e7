/*
 * A distinct type for an ASN.1 NULL value. Its decode and encode pass straight through to
 * Asn1Null, so it reads and writes a plain NULL element.
 */
package tr.gov.norverix.uekae.esya.asn.algorithms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Null;

import java.io.IOException;

public class SHA1Parameters extends Asn1Null
{

    public void decode(Asn1BerDecodeBuffer asn1BerDecodeBuffer, boolean flag, int i)
        throws Asn1Exception, IOException
    {
        super.decode(asn1BerDecodeBuffer, flag, i);
    }

    public int encode(Asn1BerEncodeBuffer asn1BerEncodeBuffer, boolean flag)
        throws Asn1Exception
    {
        return super.encode(asn1BerEncodeBuffer, flag);
    }

    private static final long serialVersionUID = 55L;
    static {
        // Runs once at class load with the same Keys.RUNTIME_KEY call as the sibling types.
        setKey(Keys.RUNTIME_KEY);
    }
}
