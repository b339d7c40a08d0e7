/*
 * Gives the signature time-stamp token its own type while keeping the ContentInfo layout. The
 * constructors pass straight to those of ContentInfo, and decode and encode only call the
 * inherited versions, so the encoded form is exactly that of ContentInfo.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OpenType;

import java.io.IOException;

public class SignatureTimeStampToken extends ContentInfo {
	
	private static final long serialVersionUID = (long) 55;

	static {
		setKey(CmsKey.VALUE);
	}

	public SignatureTimeStampToken() {
	}
	public SignatureTimeStampToken(Asn1ObjectIdentifier contentType, Asn1OpenType content) {
		super(contentType, content);
	}
	public SignatureTimeStampToken(int[] contentType, Asn1OpenType content) {
		super(contentType, content);
	}
	
    @Override
    public void decode(Asn1BerDecodeBuffer __b, boolean explicit, int implLen) throws Asn1Exception, IOException {
        super.decode(__b, explicit, implLen);     
    }
    
    @Override
    public int encode(Asn1BerEncodeBuffer __b, boolean explicit) throws Asn1Exception {
        return super.encode(__b, explicit);
    }
}
