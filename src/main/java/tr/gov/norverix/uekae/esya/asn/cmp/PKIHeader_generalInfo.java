/*
 * Holds a sequence of one or more InfoTypeAndValue entries, which sits inside a context-specific
 * constructed [8] wrapper when explicitly tagged. decode collects entries into a list until the
 * sequence's bytes run out, then copies them into the elements array. encode writes the entries
 * back last-first and then adds the SEQUENCE header and the optional [8] header. Both reject an
 * empty sequence with Asn1ConsVioException.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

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

public class PKIHeader_generalInfo extends Asn1Type
{

    /**
     * Each entry is one InfoTypeAndValue; both decode and encode require at least one.
     */
    public InfoTypeAndValue elements[];

    public PKIHeader_generalInfo()
    {
        elements = null;
    }

    /**
     * Allocates i empty slots; every slot must be filled before encode, which calls encode on each
     * entry.
     */
    public PKIHeader_generalInfo(int i)
    {
        elements = new InfoTypeAndValue[i];
    }

    public PKIHeader_generalInfo(InfoTypeAndValue elements[])
    {
        this.elements = elements;
    }

    /**
     * explicit controls only the outer [8] tag. The inner SEQUENCE tag is always matched, and its
     * length bounds the element loop.
     */
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int i)
        throws Asn1Exception, IOException
    {
        boolean stop = CMPCertificate.stopEarly;
        if(explicit)
        {
            try
            {
                matchTag(buffer, TAG);
            }
            catch(Asn1Exception e)
            {
                throw e;
            }
        }
        int j = matchTag(buffer, Asn1Tag.SEQUENCE);
        LinkedList list = new LinkedList();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, j);
        // Each pass reads one explicitly tagged entry, stopping once the sequence's bytes are used
        // up.
        do
        {
            if(context.expired())
                break;
            InfoTypeAndValue value = new InfoTypeAndValue();
            value.decode(buffer, true, 0);
            list.add(value);
        } while(!stop);
        try
        {
            // The list is copied into a new array of exact size, replacing any earlier elements.
            elements = new InfoTypeAndValue[list.size()];
            list.toArray(elements);
            // An empty sequence, such as a SEQUENCE of length 0, yields zero entries and throws
            // Asn1ConsVioException.
            if(elements.length >= 1)
                return;
            throw new Asn1ConsVioException(generalInfoLabels[1], elements.length);
        }
        catch(Asn1Exception e)
        {
            throw e;
        }
    }

    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
        throws Asn1Exception
    {
        int i = 0;
        boolean stop = CMPCertificate.stopEarly;
        try
        {
            // The size rule is checked before any bytes are written, so a rejected empty array
            // leaves the buffer unchanged.
            if(elements.length < 1)
                throw new Asn1ConsVioException(generalInfoLabels[0], elements.length);
        }
        catch(Asn1Exception e)
        {
            throw e;
        }
        // Entries go last to first because the buffer fills from its end, so the finished bytes
        // read in array order.
        for(int j = elements.length - 1; j >= 0; j--)
        {
            i += elements[j].encode(buffer, true);
            if(stop)
                break;
        }

        // The SEQUENCE header covers all entry bytes, and the [8] header, when explicit, covers
        // both. For example, 30 content bytes become 32 with the SEQUENCE header and 34 with [8].
        i += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, i);
        return explicit ? i + buffer.encodeTagAndLength(TAG, i) : i;
    }

    public int getLength()
    {
        return elements.length;
    }

    /**
     * Prints nothing when elements is null. Otherwise each entry is labeled with s plus its index
     * in brackets, such as [0] and [1], at the same indent.
     */
    public void print(PrintStream stream, String s, int i)
    {
        boolean stop = CMPCertificate.stopEarly;
        if(elements != null)
        {
            for(int j = 0; j < elements.length;)
            {
                String s1 = s + "[" + j + "]";
                elements[j].print(stream, s1, i);
                j++;
                if(stop)
                    break;
            }

        }
    }

    private static final long serialVersionUID = 55L;
    private static final String generalInfoLabels[];
    /**
     * Context-specific constructed tag [8], built in the static initializer.
     */
    public static final Asn1Tag TAG;

    /**
     * Builds both exception labels by XORing characters with five keys chosen by index mod 5,
     * walking from last to first. It then creates TAG and calls setKey.
     */
    static 
    {
        String labels[] = new String[2];
        char chars[] = "h3TqJc+B2Ch1VhG".toCharArray();
        for(int i = chars.length; --i >= 0;)
        {
            char c = chars[i];
            switch(i % 5)
            {
            case 0: // '\0'
                c = (char)(c ^ 0xd);
                break;

            case 1: // '\001'
                c ^= 0x5f;
                break;

            case 2: // '\002'
                c ^= 0x31;
                break;

            case 3: // '\003'
                c ^= 0x1c;
                break;

            default:
                c ^= 0x2f;
                break;
            }
            chars[i] = c;
        }

        labels[0] = (new String(chars)).intern();
        char chars1[] = "h3TqJc+B2Ch1VhG".toCharArray();
        for(int j = chars1.length; --j >= 0;)
        {
            char c1 = chars1[j];
            switch(j % 5)
            {
            case 0: // '\0'
                c1 = (char)(c1 ^ 0xd);
                break;

            case 1: // '\001'
                c1 ^= 0x5f;
                break;

            case 2: // '\002'
                c1 ^= 0x31;
                break;

            case 3: // '\003'
                c1 ^= 0x1c;
                break;

            default:
                c1 ^= 0x2f;
                break;
            }
            chars1[j] = c1;
        }

        labels[1] = (new String(chars1)).intern();
        generalInfoLabels = labels;
        TAG = new Asn1Tag((short)128, (short)32, 8);
        setKey(AsnKey.KEY);
    }
}
