/*
 * Holds a SEQUENCE OF SinglePubInfo that must contain at least one element. decode collects
 * SinglePubInfo entries in a list until the bounding context is used up, copies them into
 * elements, and throws Asn1ConsVioException when there are none. encode applies the same size rule
 * and writes the elements from last to first, because the buffer fills backwards, so they appear
 * in array order. print writes each element under a name built from the given name and its index.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;

  public class PKIPublicationInfo_pubInfos extends Asn1Type
  {
  	private static final long serialVersionUID = 55L;
  	private static final String[] strings;

  	static
  	{
  		// XOR-decode the string table
  		String[] decoded = new String[2];
  		char[] chars = "".toCharArray();
  		int length = chars.length;
  		int index = 0;
  		if (length > index) do
  		{
  			int k = index % 5;
  			chars[index] = (char) (chars[index] ^ (k == 0 ? 100 : k == 1 ? 114 : k == 2 ? 13 : k == 3 ? 112 : 110));
  			index++;
  		}
  		while (length > index);
  		decoded[0] = new String(chars).intern();

  		chars = "".toCharArray();
  		length = chars.length;
  		index = 0;
  		if (length > index) do
  		{
  			int k = index % 5;
  			chars[index] = (char) (chars[index] ^ (k == 0 ? 100 : k == 1 ? 114 : k == 2 ? 13 : k == 3 ? 112 : 110));
  			index++;
  		}
  		while (length > index);
  		decoded[1] = new String(chars).intern();
  		strings = decoded;

  		com.objsys.asn1j.runtime.Asn1Type.setKey(KeyRegistry.key);
  	}

  	/**
  	 * This is null after the no-argument constructor; it must be set before encode or getLength,
  	 * because both read its length directly.
  	 */
  	public SinglePubInfo[] elements;

  	public PKIPublicationInfo_pubInfos()
  	{
  		this.elements = null;
  	}

  	/**
  	 * The new array's slots start out null, and encode calls encode on each slot, so every slot
  	 * must be filled before encoding.
  	 */
  	public PKIPublicationInfo_pubInfos(int size)
  	{
  		this.elements = new SinglePubInfo[size];
  	}

  	public PKIPublicationInfo_pubInfos(SinglePubInfo[] elements)
  	{
  		this.elements = elements;
  	}

  	@Override
  	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int length)
  		throws Asn1Exception, IOException
  	{
  		int flag = CertId.breakFlag;

    if (explicit)
    {
    	try { length = matchTag(buffer, Asn1Tag.SEQUENCE); } catch (Asn1Exception e) { throw e; }
    }

    LinkedList<SinglePubInfo> list = new LinkedList<SinglePubInfo>();

    // The context bounds the loop to the contents of this SEQUENCE.
    Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);

    while (!(context.expired())) {
      SinglePubInfo info = new SinglePubInfo();

      // Each element is decoded with explicit true, so it reads its own tag and length, and 0 is
      // passed as the length.
      info.decode(buffer, true, 0);
      list.add(info);
      if (flag != 0)
        break;
    }
    try
    {
      // toArray fills a new array of exactly the list size; an empty SEQUENCE gives length 0,
      // which throws with a count of 0.
      list.toArray(this.elements = new SinglePubInfo[list.size()]);
      if (this.elements.length < 1)
        throw new Asn1ConsVioException(strings[1], this.elements.length);
    }
    catch (Asn1Exception e)
    {
      throw e;
    }
  	}

  	@Override
  	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
  		int flag = CertId.breakFlag;
  		int j = 0;
  		try {
  			// The size rule is checked before any byte is written, so an empty array leaves the
  			// buffer unchanged.
  			if (this.elements.length < 1)
  				throw new Asn1ConsVioException(strings[0], this.elements.length);
  		}
  		catch (Asn1Exception e)
  		{
  			throw e;
  		}

  		// For three elements, indexes 2, 1 and 0 are written in that order, which leaves element 0
  		// first in the output.
  		int index = this.elements.length - 1;
  		while (index >= 0) {
  			j += this.elements[index].encode(buffer, true);
  			index--;
  			if (flag != 0)
  				break;
  		}

  		// With explicit set, the SEQUENCE tag and length are added in front, and the total is
  		// returned.
  		int k = explicit ? j + buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, j) : j;

  		return k;
  	}

    @Override
    public int getLength()
    {
      // Returns the element count, not a byte length.
      return this.elements.length;
    }

  	@Override
  	public void print(PrintStream out, String name, int level) {
  		int flag = CertId.breakFlag;

    if (this.elements != null) {
      int j = 0;
      do {
        if (j >= this.elements.length)
          return;
        String str = name + "" + j + "";

        // Each element is printed at the same level as the sequence itself.
        this.elements[j].print(out, str, level);
        j++;
      } while (flag == 0);
    }
  	}
  }
