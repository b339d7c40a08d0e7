package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OpenType;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class AttributeTypeAndValue extends Asn1Type
{

	private static final long serialVersionUID = 55L;

	public Asn1ObjectIdentifier type;

	public Asn1OpenType value;

	private static final String[] messages = decrypt(new String[]
  		{
  			"N~S\u00001",
  			"LfO\u0010",
  			"\u0018d",
  			"LfO\u0010",
  			"N~S\u00001",
  			"LfO\u0010"     		});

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
					case 0: k = 56; break;
					case 1: k = 31; break;
					case 2: k = 63; break;
					case 3: k = 117; break;
					default: k = 84; break;
				}
				cs[i] = (char) (cs[i] ^ k);
			}
			result[n] = new String(cs).intern();
		}
		return result;
	}

 	/* Constructor */
  	public AttributeTypeAndValue()
  	{
    	init();
  	}
  	
	/* Constructor */
  	public AttributeTypeAndValue(
		Asn1ObjectIdentifier type,
		Asn1OpenType value
		)
	{
		this.type = type;
		this.value = value;
	}

	/* Constructor */
  	public AttributeTypeAndValue(
		int[] type,
		Asn1OpenType value
		)
	{
		this.type = new Asn1ObjectIdentifier(type);
		this.value = value;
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
		Asn1BerDecodeContext _lc = new Asn1BerDecodeContext(buffer, implicitLen);
		IntHolder _llen = new IntHolder();


		/* type - object identifier */
		try
		{
			if (_lc.matchElemTag
			  ((short)0, (short)0, 6, _llen, false))
			{
			    type = new Asn1ObjectIdentifier();
				type.decode(buffer, true, _llen.value);
				if(root)
					throw new Asn1MissingRequiredException
						(buffer, messages[5]);
			}
			else
			{
		    	throw new Asn1MissingRequiredException
		      		(buffer, messages[5]);
		  	}
		}
		catch (Asn1Exception e)
		{
		  	throw e;
		}


		/* value - explicit open */
		try
		{
			if (!_lc.expired())
			{
			    value = new Asn1OpenType();
				value.decode(buffer, true, 0);
				if(root)
					throw new Asn1MissingRequiredException
						(buffer);
			}
			else
			{
		    	throw new Asn1MissingRequiredException
		      		(buffer);
		  	}
		}
		catch (Asn1Exception e)
		{
		  	throw e;
		}

	  	if (!_lc.expired())
	  	{
	    	Asn1Tag _tb = buffer.peekTag();
	    	if (_tb.equals((short)0, (short)0, 6)) 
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


		/* value - explicit open */
		if (value == null)
		{
			try
			{
			  	throw new Asn1MissingRequiredException(messages[0]);
			}
			catch (Asn1Exception e)
			{
				throw e;
			}
		}

		_bytes += value.encode(buffer, true);

		if(root) throw new Asn1MissingRequiredException(messages[0]);


		/* type - object identifier */
		if (type == null)
		{
			try
			{
			  	throw new Asn1MissingRequiredException(messages[1]);
			}
			catch (Asn1Exception e)
			{
				throw e;
			}
		}

		_bytes += type.encode(buffer, true);

		if(root) throw new Asn1MissingRequiredException(messages[1]);

			if (explicit)
				_bytes += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, _bytes);

		return _bytes;
  	}


	/* Compare two AttributeTypeAndValue objects */
	@Override
    public boolean equals(Object obj)
	  {
		if (this == obj)
	  	 	return true;

	    if (!(obj instanceof AttributeTypeAndValue))
	    	return false;

	    AttributeTypeAndValue other = (AttributeTypeAndValue) obj;

	   	if (type == null)
        {
        	if (other.type != null)
        		return false;
        }
		else if (!type.equals(other.type))
           	return false;

	   	if (value == null)
        {
        	if (other.value != null)
        		return false;
        }
		else if (!value.equals(other.value))
           	return false;

	    return true;
	  }

	/**
	  * Return the hash code of this object
	  */
    @Override
	public int hashCode ()
	{
	    int result = 1;

		if (type != null)
			result = 31*result + type.hashCode();
		if (value != null)
			result = 31*result + value.hashCode();

	    return result;
	}


	public void init ()
	{
		type = null;
		value = null;
	}

    @Override
	public void print (PrintStream outStream, String varName,
		int level)
  	{
    	indent (outStream, level);
		outStream.println(varName + messages[2]);

		try
		{
		if (type != null)
			type.print(outStream, messages[3], level + 1);
		}
		catch (Asn1MissingRequiredException e)
		{
			{
			  	throw e;
			}
		}

		try
		{
		if (value != null)
		value.print(outStream, messages[4], level + 1);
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
