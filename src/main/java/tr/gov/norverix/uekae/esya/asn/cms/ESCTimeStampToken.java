/*
 * A ContentInfo subtype whose constructors, decode and encode all pass straight to ContentInfo, so
 * it reads and writes exactly the ContentInfo encoding. Its one addition is a static block that
 * calls setKey with KeyConstants.key when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OpenType;

import java.io.IOException;

public class ESCTimeStampToken extends ContentInfo  {

	private static final long serialVersionUID = 55l;
	
	static {
		// Runs once at class load, before any constructor or codec call on this class.
		setKey(KeyConstants.key);
	}
	
	public ESCTimeStampToken() {
		super();
	}

	public ESCTimeStampToken(Asn1ObjectIdentifier contentType,
			Asn1OpenType content) {
		super(contentType, content);
	}

	/**
	 * Passes the content type as an int array of identifier arcs rather than as an
	 * Asn1ObjectIdentifier.
	 */
	public ESCTimeStampToken(int[] contentType, Asn1OpenType content) {
		super(contentType, content);
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean expl, int implicitLen)
			throws Asn1Exception, IOException {
		super.decode(buffer, expl, implicitLen);
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
			throws Asn1Exception {
		return super.encode(buffer, explicit);
	}

}
