/*
 * Defines a BIT STRING whose named bit positions are the integer constants below. Each constructor
 * delegates to the base class and then sets trimZeroBits, so every instance has the same trimming
 * setting whichever way it was built.
 */
package tr.gov.norverix.uekae.esya.asn.pkixtsp;

import com.objsys.asn1j.runtime.Asn1BitString;
import com.objsys.asn1j.runtime.Asn1ValueParseException;

import java.util.BitSet;

public class PKIFailureInfo extends Asn1BitString
{
	static
	{
    	setKey(RuntimeKey.KEY);
	}
	/**
	 * These are bit indices, not masks; systemFailure is bit 25, which lies in the fourth byte
	 * because 25 / 8 = 3.
	 */
	public static final int badAlg = 0;
	public static final int badRequest = 2;
	public static final int badDataFormat = 5;
	public static final int timeNotAvailable = 14;
	public static final int unacceptedPolicy = 15;
	public static final int unacceptedExtension = 16;
	public static final int addInfoNotAvailable = 17;
	public static final int systemFailure = 25;
	private static final long serialVersionUID = 55L;

    public PKIFailureInfo()
    {
    	// Four bytes give 32 bits, enough room for the highest named bit, 25.
    	value = new byte[4];
    	trimZeroBits = true;
    }

	public PKIFailureInfo(boolean bits[])
	{
    	super(bits);
    	trimZeroBits = true;
	}

	public PKIFailureInfo(byte bytes[])
	{
    	// Every bit of every byte is counted; for example 3 bytes give 24 bits, and an empty array
    	// gives 0 bits.
    	this(bytes.length * 8, bytes);
	}

	public PKIFailureInfo(int numBits, byte bytes[])
	{
    	super(numBits, bytes);
    	trimZeroBits = true;
	}

	public PKIFailureInfo(BitSet bits)
	{
    	super(bits);
    	trimZeroBits = true;
	}

	public PKIFailureInfo(String value)
		   throws Asn1ValueParseException
	{
	   super(value);
	   trimZeroBits = true;
	}
}
