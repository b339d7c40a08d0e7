/*
 * Reuses ContentInfo's structure of a content-type identifier plus open-type content: every
 * constructor, decode and encode forwards to the superclass, so the encoding is exactly that of
 * ContentInfo.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OpenType;

import java.io.IOException;

public class TimestampedCertsCRLs extends ContentInfo
{

    public TimestampedCertsCRLs()
    {
    }

    public TimestampedCertsCRLs(Asn1ObjectIdentifier contentType, Asn1OpenType content)
    {
        super(contentType, content);
    }

    public TimestampedCertsCRLs(int contentType[], Asn1OpenType content)
    {
        super(contentType, content);
    }

    public void decode(Asn1BerDecodeBuffer buffer, boolean implicit, int explicitLen)
        throws Asn1Exception, IOException
    {
        super.decode(buffer, implicit, explicitLen);
    }

    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
        throws Asn1Exception
    {
        return super.encode(buffer, explicit);
    }

    private static final long serialVersionUID = 55L;
    static
    {
        // Unlike the other types in this package, this class passes ContentRuntimeKey.key to
        // setKey rather than RuntimeKey.key.
        setKey(ContentRuntimeKey.key);
    }
}
