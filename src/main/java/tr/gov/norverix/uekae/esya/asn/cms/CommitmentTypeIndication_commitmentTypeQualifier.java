/*
 * Holds an ASN.1 SEQUENCE OF CommitmentTypeQualifier that must contain at least one element, and
 * checks that bound in both directions. decode reads the optional SEQUENCE header and decodes
 * elements one after another into a LinkedList until the decode context reports the content
 * consumed. It then copies them into the elements array. encode checks the bound, writes elements
 * from last to first, and adds the header on request. print dumps each element under a name built
 * from the given prefix and its index.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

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

public class CommitmentTypeIndication_commitmentTypeQualifier
    extends Asn1Type
{

	private static final long serialVersionUID = 55L;
	/**
	 * The order matches the encoded order. encode and getLength dereference it without a null
	 * check, so it must be set before either is called, while print tolerates null.
	 */
	public CommitmentTypeQualifier elements[];
    /**
     * Two strings built in the static block, used as the name in the size-violation exceptions of
     * decode (index 0) and encode (index 1).
     */
    private static final String labels[];

    static 
    {
        // Each label is stored XOR-encoded with a repeating five-value key
        String _lb[] = new String[2];
        char[] _cb0 = "".toCharArray();
        int _len0 = _cb0.length;
        int _mask0 = 0;
        short _key0;
        // Same scheme as the other label builders, with the key cycling through 48, 30, 86, 33,
        // 127 by position mod 5. Position 5, for example, wraps back to case 0 and key 48.
        if (_len0 > _mask0) do
        {
            switch(_mask0 % 5)
            {
            case 0:
                _key0 = 48;
                break;

            case 1:
                _key0 = 30;
                break;

            case 2:
                _key0 = 86;
                break;

            case 3:
                _key0 = 33;
                break;

            default:
                _key0 = 127;
                break;
            }
            _cb0[_mask0] = (char)(_cb0[_mask0] ^ _key0);
            _mask0++;
        } while(_len0 > _mask0);

        _lb[0] = (new String(_cb0)).intern();
        char[] _cb1 = "".toCharArray();
        int _len1 = _cb1.length;
        int _mask1 = 0;
        short _key1;
        if (_len1 > _mask1) do
        {
            switch(_mask1 % 5)
            {
            case 0:
                _key1 = 48;
                break;

            case 1:
                _key1 = 30;
                break;

            case 2:
                _key1 = 86;
                break;

            case 3:
                _key1 = 33;
                break;

            default:
                _key1 = 127;
                break;
            }
            _cb1[_mask1] = (char)(_cb1[_mask1] ^ _key1);
            _mask1++;
        } while(_len1 > _mask1);

        _lb[1] = (new String(_cb1)).intern();
        labels = _lb;
        setKey(KeyConstants.key);
    }

    public CommitmentTypeIndication_commitmentTypeQualifier()
    {
        elements = null;
    }

    /**
     * Creates i empty slots. Every slot must be filled before encode, which calls encode on each
     * one.
     */
    public CommitmentTypeIndication_commitmentTypeQualifier(int i)
    {
        elements = new CommitmentTypeQualifier[i];
    }

    public CommitmentTypeIndication_commitmentTypeQualifier(CommitmentTypeQualifier elements[])
    {
        this.elements = elements;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer objAsn1BerDecodeBuffer, boolean explicit, int i)
        throws Asn1Exception, IOException
    {
        // The flag is read once on entry. When it is nonzero, the loop below stops after decoding
        // a single element.
        boolean aborted = CMSVersion.abortFlag != 0;
        boolean matchExplicit = explicit;
        try
        {
            if(matchExplicit)
            {
                i = matchTag(objAsn1BerDecodeBuffer, Asn1Tag.SEQUENCE);
            }
        }
        catch(Asn1Exception e)
        {
            throw e;
        }
        LinkedList list = new LinkedList();
        Asn1BerDecodeContext objAsn1BerDecodeContext = new Asn1BerDecodeContext(objAsn1BerDecodeBuffer, i);
        do
        {
            if(objAsn1BerDecodeContext.expired())
            {
                break;
            }
            CommitmentTypeQualifier objCommitmentTypeQualifier = new CommitmentTypeQualifier();
            // Each element is decoded with explicit true, so it reads its own tag and length, and
            // the 0 passed as length is not used for it.
            objCommitmentTypeQualifier.decode(objAsn1BerDecodeBuffer, true, 0);
            list.add(objCommitmentTypeQualifier);
        } while(!aborted);
        try
        {
            elements = (CommitmentTypeQualifier[])list.toArray(new CommitmentTypeQualifier[list.size()]);
            // An empty SEQUENCE leaves zero elements and raises Asn1ConsVioException with count 0.
            // By then, elements already holds the empty array.
            if(elements.length < 1)
            {
                throw new Asn1ConsVioException(labels[0], elements.length);
            }
        }
        catch(Asn1Exception e)
        {
            throw e;
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer objAsn1BerEncodeBuffer, boolean explicit)
        throws Asn1Exception
    {
        boolean aborted = CMSVersion.abortFlag != 0;
        int i = 0;
        try
        {
            // The same lower bound is checked before anything reaches the buffer, so a violation
            // leaves the buffer untouched.
            if(elements.length < 1)
            {
                throw new Asn1ConsVioException(labels[1], elements.length);
            }
        }
        catch(Asn1Exception e)
        {
            throw e;
        }
        // Writing from the last index keeps index 0 first in the output: for elements A, B, C the
        // buffer receives C, then B, then A, and the bytes read A B C.
        for(int j = elements.length - 1; j >= 0; j--)
        {
            i += elements[j].encode(objAsn1BerEncodeBuffer, true);
            // With a nonzero abort flag only the last element is written, and the result counts
            // just those bytes.
            if(aborted)
            {
                break;
            }
        }

        if(explicit)
        {
            i += objAsn1BerEncodeBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, i);
        }
        return i;
    }

    /**
     * Returns the element count, not a byte length.
     */
    @Override
    public int getLength()
    {
        return elements.length;
    }

    /**
     * Every element prints at the same indent i, under a name made from s and its index j.
     */
    @Override
    public void print(PrintStream objPrintStream, String s, int i)
    {
        boolean aborted = CMSVersion.abortFlag != 0;
        if(elements != null)
        {
            int j = 0;
            do
            {
                if(j >= elements.length)
                {
                    break;
                }
                String elementName = s + "" + j + "";
                elements[j].print(objPrintStream, elementName, i);
                j++;
            } while(!aborted);
        }
    }
}
