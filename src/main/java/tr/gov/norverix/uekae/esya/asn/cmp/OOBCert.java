/*
 * A certificate type that adds nothing to CMPCertificate: its constructors, encode and decode pass
 * straight through to the superclass, and its static block only calls setKey with CmpKeys.key at
 * class load.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;

public class OOBCert extends CMPCertificate{
	
		private static final long serialVersionUID = 55L;
		static
		{
			setKey(CmpKeys.key);
		}// keyin initialize edildiği kısım
	
    public OOBCert() {
	super();
    }

    /**
     * cls and elementType go unchanged to the CMPCertificate constructor.
     */
    public OOBCert(byte cls, Asn1Type elementType) {
	super(cls, elementType);
    }

    public int encode(Asn1BerEncodeBuffer g, boolean b)
	throws Asn1Exception {

	return super.encode(g, b);
    }

    public void decode(Asn1BerDecodeBuffer g, boolean b, int len
			     )	throws Asn1Exception, IOException
	{
		super.decode(g,b,len);
	}
}
