/*
 * Holds a BER SET OF Attribute values that needs at least one entry. decode reads Attribute
 * entries until the SET's length is exhausted and places them in the public elements array. encode
 * checks that the array is not empty and writes the entries in array order, and print shows each
 * one under an indexed label. CMSVersion.abortFlag is read once in each method, and a nonzero
 * value stops it after at most one element.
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

import tr.gov.norverix.uekae.esya.asn.x509.Attribute;

public class UnsignedAttributes extends Asn1Type
{

    public UnsignedAttributes()
    {
        elements = null;
    }

    /**
     * Slots start null and must each be set before encode, which calls encode on them.
     */
    public UnsignedAttributes(int size)
    {
        elements = new Attribute[size];
    }

    public UnsignedAttributes(Attribute elements[])
    {
        this.elements = elements;
    }

    /**
     * If tagged, the SET tag is read here and its length limits the loop; otherwise the caller
     * supplies the contents length in decodeLen.
     */
    public void decode(Asn1BerDecodeBuffer buffer, boolean tagged, int decodeLen)
        throws Asn1Exception, IOException
    {
        // A local copy, so the loop's exit condition stays fixed while elements decode.
        int abortflg = CMSVersion.abortFlag;
        if(tagged)
            try
            {
                decodeLen = matchTag(buffer, Asn1Tag.SET);
            }
            catch(Asn1Exception e)
            {
                throw e;
            }
        LinkedList l = new LinkedList();
        Asn1BerDecodeContext decodeCtxt = new Asn1BerDecodeContext(buffer, decodeLen);
        // Expiry is tested before each decode, so a SET with no contents yields no entry. Each
        // Attribute reads its own tag and length, hence tagged true and length 0.
        do
        {
            if(decodeCtxt.expired())
                break;
            Attribute elem = new Attribute();
            elem.decode(buffer, true, 0);
            l.add(elem);
        } while(abortflg == 0);
        try
        {
            // Example: four encoded attributes become a four-element array in input order; none
            // gives length 0, rejected here with strings[0].
            elements = new Attribute[l.size()];
            l.toArray(elements);
            if(elements.length < 1)
                throw new Asn1ConsVioException(strings[0], elements.length);
        }
        catch(Asn1Exception e)
        {
            throw e;
        }
        // -9999 means an indefinite length was read, so the end-of-contents marker after the
        // entries is consumed here.
        if(tagged && decodeLen == -9999)
            try
            {
                matchTag(buffer, Asn1Tag.EOC);
            }
            catch(Asn1Exception e)
            {
                throw e;
            }
    }

    /**
     * Returns the bytes written. Entries are encoded from the highest index down because the
     * buffer fills from the end, which leaves them in array order.
     */
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
        throws Asn1Exception
    {
        int resultLength = 0;
        int abortflg = CMSVersion.abortFlag;
        try
        {
            // Rejects an empty array with strings[1] before writing anything.
            if(elements.length < 1)
                throw new Asn1ConsVioException(strings[1], elements.length);
        }
        catch(Asn1Exception e)
        {
            throw e;
        }
        for(int i = elements.length - 1; i >= 0;)
        {
            resultLength += elements[i].encode(buffer, true);
            if(abortflg != 0)
                break;
            i--;
        }

        // Example: one entry of 50 bytes gives 50; explicit adds the SET tag and a one-byte
        // length, returning 52.
        if(explicit)
            resultLength += buffer.encodeTagAndLength(Asn1Tag.SET, resultLength);
        return resultLength;
    }

    /**
     * Each entry prints at this set's indent, labelled by name followed by its index; a null array
     * prints nothing.
     */
    public void print(PrintStream outputStream, String name, int indent)
    {
        int abortflg = CMSVersion.abortFlag;
        if(elements != null)
        {
            for(int i = 0; i < elements.length;)
            {
                String idx = (new StringBuilder()).append(name).append("").append(i).append("").toString();
                elements[i].print(outputStream, idx, indent);
                if(abortflg != 0)
                    break;
                i++;
            }

        }
    }

    /**
     * decode overwrites the whole array; encode needs at least one entry.
     */
    public Attribute elements[];
    private static final long serialVersionUID = 55L;
    private static final String strings[];
    /**
     * Fills both strings by XOR-ing each character with a key character chosen by index modulo 5,
     * then passes RuntimeKey.key to setKey.
     */
    static
    {
        String pre[] = new String[2];
        char ac[] = "".toCharArray();
        for(int i = 0; i < ac.length; i++)
        {
            char _tmp = ac[i];
            char c;
            switch(i % 5)
            {
            case 0: // '\0'
                c = '\003';
                break;

            case 1: // '\001'
                c = '/';
                break;

            case 2:
                c = 'M';
                break;

            case 3: // '\003'
                c = 'P';
                break;

            default:
                c = 'J';
                break;
            }
            ac[i] = (char)(_tmp ^ c);
        }

        pre[0] = (new String(ac)).intern();
        char ac1[] = "".toCharArray();
        for(int i = 0; i < ac1.length; i++)
        {
            char _tmp = ac1[i];
            char c;
            switch(i % 5)
            {
            case 0: // '\0'
                c = '\003';
                break;

            case 1: // '\001'
                c = '/';
                break;

            case 2:
                c = 'M';
                break;

            case 3: // '\003'
                c = 'P';
                break;

            default:
                c = 'J';
                break;
            }
            ac1[i] = (char)(_tmp ^ c);
        }

        pre[1] = (new String(ac1)).intern();
        strings = pre;
        setKey(RuntimeKey.key);
    }
}
