/*
 * Models an ASN.1 SEQUENCE holding an object identifier followed by a SET of attribute values,
 * with BER decoding and encoding, equality, hashing and printing. Decoding reads the type and then
 * the values, in that order, and both are required. Encoding writes them in reverse order, because
 * the BER encode buffer is filled from the end, and can then prepend the SEQUENCE header. init
 * clears both fields; the no-argument constructor and decode both call it, so a failed decode
 * leaves the fields null or partly set.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class Attribute extends Asn1Type
{

	private static final long serialVersionUID = 55L;

	public Asn1ObjectIdentifier type;

	public _SetOfAttributeValue values;

	/**
	 * Built once at class load; the indexes used are 0 to 2 for print labels, 3 and 4 for decode
	 * errors, and 5 and 6 for encode errors.
	 */
	private static final String[] messages = decrypt(new String[]
  		{
  			"kc",
  			"?aG;",
  			"=y[+\u00138",
  			"=y[+\u00138",
  			"?aG;",
  			"?aG;",
  			"=y[+\u00138"     		});

	static
	{
		setKey(KeyHolder.KEY);
	}

	/* Each string is XORed with a repeating five-value key */
	private static String[] decrypt(String[] encrypted)
	{
		String[] result = new String[encrypted.length];
		for (int n = 0; n < encrypted.length; n++)
		{
			char[] cs = encrypted[n].toCharArray();
			for (int i = 0; i < cs.length; i++)
			{
				int k;
				switch (i % 5)
				{
					case 0: k = 75; break;
					case 1: k = 24; break;
					case 2: k = 55; break;
					case 3: k = 94; break;
					default: k = 118; break;
				}
				// The key value depends on the character's position: for example, position 7 uses
				// 7 % 5 = 2, so that character is XORed with 55.
				cs[i] = (char) (cs[i] ^ k);
			}
			// Interning lets repeated entries in the table share one string instance.
			result[n] = new String(cs).intern();
		}
		return result;
	}

 	/* Constructor */
  	public Attribute()
  	{
    	init();
  	}
  	
	/* Constructor */
  	public Attribute(
		Asn1ObjectIdentifier type,
		_SetOfAttributeValue values
		)
	{
		this.type = type;
		this.values = values;
	}

	/* Constructor */
  	public Attribute(
		int[] type,
		_SetOfAttributeValue values
		)
	{
		this.type = new Asn1ObjectIdentifier(type);
		this.values = values;
	}

    /*
	 * Decode
	 */
	@Override
    public void decode
	  (Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLen) 
	  throws Asn1Exception, IOException
  	{
  		boolean root = AlgorithmIdentifier.skipChecks;

		// When explicit is true, matchTag consumes the SEQUENCE tag and length, and the returned
		// content length replaces implicitLen. Otherwise the length the caller passes bounds the
		// contents.
		if (explicit)
		{
			try
			{
				implicitLen = matchTag(buffer, Asn1Tag.SEQUENCE);
			}
			catch (Asn1Exception e)
			{
				throw e;
			}
		}

		init();
		// The context limits element matching to implicitLen bytes, so expired() reports the end
		// of this sequence.
		Asn1BerDecodeContext _lc = new Asn1BerDecodeContext(buffer, implicitLen);
		IntHolder _llen = new IntHolder();


		/* type - object identifier */
		try
		{
			// Universal primitive tag 6 is OBJECT IDENTIFIER; its content length is stored in
			// _llen for the nested decode.
			if (_lc.matchElemTag
			  ((short)0, (short)0, 6, _llen, false))
			{
			    type = new Asn1ObjectIdentifier();
				type.decode(buffer, true, _llen.value);
				if(root)
					throw new Asn1MissingRequiredException
						(buffer, messages[4]);
			}
			else
			{
		    	throw new Asn1MissingRequiredException
		      		(buffer, messages[4]);
		  	}
		}
		catch (Asn1Exception e)
		{
		  	throw e;
		}


		/* values - explicit set */
		try
		{
			// Constructed (32) universal tag 17 is SET.
			if (_lc.matchElemTag
			  ((short)0, (short)32, 17, _llen, false))
			{
			    values = new _SetOfAttributeValue();
				values.decode(buffer, true, _llen.value);
				if(root)
					throw new Asn1MissingRequiredException
						(buffer, messages[3]);
			}
			else
			{
		    	throw new Asn1MissingRequiredException
		      		(buffer, messages[3]);
		  	}
		}
		catch (Asn1Exception e)
		{
		  	throw e;
		}

	  	// Once both required fields are read, any leftover element that starts with an OID or SET
	  	// tag is a misplaced or repeated field, so it raises an order error. Other trailing
	  	// elements are left alone.
	  	if (!_lc.expired())
	  	{
	    	Asn1Tag _tb = buffer.peekTag();
	    	if (_tb.equals((short)0, (short)0, 6) ||
	      	  _tb.equals((short)0, (short)32, 17)) 
	      	{
	        	throw new Asn1SeqOrderException();
	      	}
	  	}

	}


	/*
	 * Encode
	 */
	@Override
    public int encode
	  (Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception
  	{
  		boolean root = AlgorithmIdentifier.skipChecks;

		int _bytes = 0;


		/* values - explicit set */
		if (values == null)
		{
			try
			{
			  	throw new Asn1MissingRequiredException(messages[6]);
			}
			catch (Asn1Exception e)
			{
				throw e;
			}
		}

		// values must be written before type, because the buffer is filled backwards; swapping
		// these steps would reverse the field order on the wire.
		_bytes += values.encode(buffer, true);

		if(root) throw new Asn1MissingRequiredException(messages[6]);


		/* type - object identifier */
		if (type == null)
		{
			try
			{
			  	throw new Asn1MissingRequiredException(messages[5]);
			}
			catch (Asn1Exception e)
			{
				throw e;
			}
		}

		_bytes += type.encode(buffer, true);

		if(root) throw new Asn1MissingRequiredException(messages[5]);

			// _bytes counts only the contents here. For example, 10 bytes of values plus 5 of type
			// gives 15, the header adds 2 bytes, and the method returns 17.
			if (explicit)
				_bytes += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, _bytes);

		return _bytes;
  	}


	/* Compare two Attribute objects */
	@Override
    public boolean equals(Object obj)
	  {
		if (this == obj)
	  	 	return true;

	    if (!(obj instanceof Attribute))
	    	return false;

	    Attribute other = (Attribute) obj;

	   	// A null field equals only a null field, which matches how hashCode skips null fields.
	   	if (type == null)
        {
        	if (other.type != null)
        		return false;
        }
		else if (!type.equals(other.type))
           	return false;

	   	if (values == null)
        {
        	if (other.values != null)
        		return false;
        }
		else if (!values.equals(other.values))
           	return false;

	    return true;
	  }

	/**
	  * Return the hash code of this object
	  */
    @Override
	public int hashCode ()
	{
	    // With both fields null the hash stays 1.
	    int result = 1;

		if (type != null)
			result = 31*result + type.hashCode();
		if (values != null)
			result = 31*result + values.hashCode();

	    return result;
	}


	public void init ()
	{
		type = null;
		values = null;
	}

    @Override
	public void print (PrintStream outStream, String varName,
		int level)
  	{
    	// The header line goes at the caller's level, each present field one level deeper, and the
    	// closing brace back at the caller's level.
    	indent (outStream, level);
		outStream.println(varName + messages[0]);

		try
		{
		if (type != null)
			type.print(outStream, messages[1], level + 1);
		}
		catch (Asn1MissingRequiredException e)
		{
			{
			  	throw e;
			}
		}

		try
		{
		if (values != null)
			values.print(outStream, messages[2], level + 1);
		}
		catch (Asn1MissingRequiredException e)
		{
			{
			  	throw e;
			}
		}

    	indent(outStream, level);
    	outStream.println("}");

  	}

}
