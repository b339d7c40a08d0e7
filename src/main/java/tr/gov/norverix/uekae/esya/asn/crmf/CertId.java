package tr.gov.norverix.uekae.esya.asn.crmf;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BigInteger;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;

/**
 * CertId ::= SEQUENCE {
 * 			issuer           GeneralName,
 * 			serialNumber     INTEGER }
 */
public class CertId extends Asn1Type
{

	private static final long serialVersionUID = 55L;
	
	static { setKey(KeyRegistry.key); }
	public static int breakFlag;
	public static int guardFlag;
	public GeneralName issuer;		 		
	public Asn1BigInteger serialNumber;		 		
	public CertId() {
		init();
	}
	
	public CertId(GeneralName p_issuer, Asn1BigInteger p_serialNumber)
	{
		issuer = p_issuer;
		serialNumber = p_serialNumber;
	}

	
	public void decode(Asn1BerDecodeBuffer __buf, boolean explicit, int implicitLength) throws Asn1Exception, IOException
	{
		int len;
		Asn1BerDecodeContext ctxt;
		if (explicit) {    
			len = matchTag(__buf, Asn1Tag.SEQUENCE);		
		}    	
		 else
		{
			len = implicitLength;
		}
		init();
		ctxt = new Asn1BerDecodeContext(__buf, len);
		IntHolder lenHolder = new IntHolder();		

		if (!ctxt.expired())
		{
			Asn1Tag __t = __buf.peekTag();
			try
			{	
				// issuer is a GeneralName CHOICE, so any of its alternative tags [0]..[8] starts it
				if (__t.equals((short)0x80, (short)0x20, 0) || __t.equals((short)0x80, (short)0x00, 1)
						|| __t.equals((short)0x80, (short)0x00, 2) || __t.equals((short)0x80, (short)0x20, 3)
						|| __t.equals((short)0x80, (short)0x20, 4) || __t.equals((short)0x80, (short)0x20, 5)
						|| __t.equals((short)0x80, (short)0x00, 6) || __t.equals((short)0x80, (short)0x00, 7)
						|| __t.equals((short)0x80, (short)0x00, 8))
				{
					issuer = new GeneralName();
					issuer.decode(__buf, true, lenHolder.value);
				}
				else
				{
					throw new Asn1MissingRequiredException(__buf, messages[4]);
				}
			}
			catch (Asn1Exception ex)
			{
				throw ex;
			}

			if (CertId.breakFlag != 0)
			{
				throw new Asn1MissingRequiredException(__buf, messages[4]);
			}

			try
			{
				if (ctxt.matchElemTag((short)0x0000, (short)0x0000, 2, lenHolder, false))
				{
					serialNumber = new Asn1BigInteger();
					serialNumber.decode(__buf, true, lenHolder.value);
					if (CertId.breakFlag != 0)
					{
						throw new Asn1MissingRequiredException(__buf, messages[5]);
					}
				}
				else
				{
					throw new Asn1MissingRequiredException(__buf, messages[5]);
				}
			}
			catch (Asn1Exception ex)
			{
				throw ex;
			}


			if (!ctxt.expired())
			{
				Asn1Tag __t2 = __buf.peekTag();
				try
				{
					if (__t2.equals((short)0x0000, (short)0x0000, 2))
					{
						throw (new Asn1SeqOrderException());	
					}
				}
				catch (Asn1Exception ex)
				{
					throw ex;
				}
			}
		}
		else
		{
			throw new Asn1MissingRequiredException(__buf, messages[3]);
		}

	}

	public int encode(Asn1BerEncodeBuffer __buf, boolean explicit) throws Asn1Exception
	{
		int sizeOrVlen;
		int seqSize = 0;

		// encode each field, last-to-first
		try
		{
			if (serialNumber != null)
			{
				sizeOrVlen = serialNumber.encode(__buf, true);
				seqSize += sizeOrVlen;
				if( CertId.breakFlag != 0 ) throw new Asn1MissingRequiredException(messages[7]);
			}
			else
			{
				throw new Asn1MissingRequiredException(messages[7]);
			}
		}
		catch (Asn1Exception ex)
		{
			throw ex;
		}

		try
		{
			if (issuer != null)
			{
				sizeOrVlen = issuer.encode(__buf, true);
				seqSize += sizeOrVlen;
				if( CertId.breakFlag != 0 ) throw new Asn1MissingRequiredException(messages[6]);
			}
			else
			{
				throw new Asn1MissingRequiredException(messages[6]);
			}
		}
		catch (Asn1Exception ex)
		{
			throw ex;
		}
		// encode SEQUENCE tag and length
		if (explicit)
			seqSize += __buf.encodeTagAndLength(Asn1Tag.SEQUENCE, seqSize);

		return seqSize;
	}

	public void init()
	{
		issuer = null;
		serialNumber = null;
	}

	public void print(PrintStream __out, String tagName, int indent)
	{
		try
		{
			indent(__out, indent);
			__out.println(tagName + messages[0]); 
			if (this.issuer != null)
			{
				this.issuer.print(__out, messages[1], indent + 1);
			}
			
		}
		catch (Asn1MissingRequiredException ex)
		{
			throw ex;
		}
		try
		{
			if (this.serialNumber != null)
			{
				this.serialNumber.print(__out, messages[2], indent + 1);
			}
			
		}
		catch (Asn1MissingRequiredException ex)
		{
			throw ex;
		}
		indent(__out, indent);
		__out.println("}");
	}

	// strings are stored masked; each char is XORed with a repeating 5-value key
	private static String unmask(String masked)
	{
		char[] cs = masked.toCharArray();
		for (int i = 0; i < cs.length; i++)
		{
			int k = i % 5;
			cs[i] = (char) (cs[i] ^ (k == 0 ? 17 : k == 1 ? 75 : k == 2 ? 29 : k == 3 ? 56 : 85));
		}
		return new String(cs).intern();
	}

	private static final String[] messages = new String[] { unmask("10"), unmask("x8nM0c"), unmask("b.oQ4}\u0005hU7t9"), unmask("x8nM0c"), unmask("x8nM0c"), unmask("b.oQ4}\u0005hU7t9"), unmask("x8nM0c"), unmask("b.oQ4}\u0005hU7t9")  };
}
