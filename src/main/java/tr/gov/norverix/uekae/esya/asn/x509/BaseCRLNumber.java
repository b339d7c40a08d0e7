/*
 * Represents an ASN.1 INTEGER of any size as a BigInteger. Parsing, value storage and BER coding
 * are all inherited from Asn1BigInteger, and the decode and encode overrides only pass their
 * arguments on to it unchanged.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BigInteger;
import com.objsys.asn1j.runtime.Asn1Exception;

import java.io.IOException;
import java.math.BigInteger;

public class BaseCRLNumber extends Asn1BigInteger {

	private static final long serialVersionUID = 55L;

	static {
		setKey(SecondaryKeyHolder.KEY);
	}

	public  BaseCRLNumber() {
		super();
	}

	public  BaseCRLNumber (String str) {
		super(str);
	}

	/**
	 * The radix is the number base used to parse str, for example 16 for hexadecimal text.
	 */
	public  BaseCRLNumber (String str, int radix) {
		super(str, radix);
	}

	public  BaseCRLNumber (BigInteger val) {
		super(val);
	}

	@Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit,
			  int implicitLen)
	  throws Asn1Exception, IOException
	{
		super.decode(buffer, explicit, implicitLen);
	} 

	@Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
	  throws Asn1Exception 
	{
		return super.encode(buffer, explicit);
	}

}
