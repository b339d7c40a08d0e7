/*
 * Reads and writes a BER SEQUENCE OF object identifiers that must hold at least one element.
 * Decode reads identifiers until the content length is used up, gathers them in a list and then
 * copies them into the public elements array. Encode walks that array from last to first into a
 * back-to-front buffer, so the output keeps array order. equals, hashCode and print all work
 * element by element over the same array.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;

public class ExtKeyUsageSyntax extends Asn1Type
{

    /**
     * Index 0 is the decode size-error text and index 1 the encode one.
     */
    static private final String[] messages =
    {
            new String(unmask("".toCharArray())).intern(),
            new String(unmask("".toCharArray())).intern()
    };
    private static final long serialVersionUID = 55L;

    static
    {
        setKey(KeyTable.key);
    }

    // Message strings are stored XOR-masked with a repeating five-value key.
    private static char[] unmask(char[] chars)
    {
        for (int index = 0; index < chars.length; index++)
        {
            int position = index % 5;
            // Positions 3 and 4 both fall to the last branch, so index 4 and index 8 are each
            // XORed with 50.
            chars[index] ^= position == 0 ? 112 : position == 1 ? 126 : position == 2 ? 92 : 50;
        }
        return chars;
    }

    /**
     * Must be non-null before encode or getLength, which read its length directly.
     */
    public Asn1ObjectIdentifier[] elements;

    public ExtKeyUsageSyntax()
    {
        elements = null;
    }

    public ExtKeyUsageSyntax(Asn1ObjectIdentifier[] elements)
    {
        this.elements = elements;
    }

    /**
     * Creates an array of null slots that must be filled before encode.
     */
    public ExtKeyUsageSyntax(int numElements)
    {
        elements = new Asn1ObjectIdentifier[numElements];
    }

    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception,
            IOException
    {
        if (explicit) try
        {
            // The outer tag's length replaces implicitLength, so the rest of decode reads the same
            // bytes either way.
            implicitLength = matchTag(buffer, Asn1Tag.SEQUENCE);
        }
        catch (Asn1Exception e)
        {
            throw e;
        }
        // fetch all elements
        LinkedList decoded = new LinkedList();
        // Each identifier is decoded with its own tag, and the loop ends once the content bytes
        // are used up.
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, implicitLength);
        while (!(context.expired()))
        {
            Asn1ObjectIdentifier identifier = new Asn1ObjectIdentifier();
            identifier.decode(buffer, true, 0);
            decoded.add(identifier);
            if (AlgorithmIdentifier.skipChecks) break;
        }
        // convert list to array
        try
        {
            elements = new Asn1ObjectIdentifier[decoded.size()];
            decoded.toArray(elements);
            // The size rule is checked only after reading, so an empty SEQUENCE raises
            // Asn1ConsVioException with length 0.
            if (elements.length < 1) throw new Asn1ConsVioException(messages[0], elements.length);
        }
        catch (Asn1Exception e)
        {
            throw e;
        }
    }

    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception
    {
        int length = 0;
        int elemLength;
        try
        {
            // An empty array is rejected before any bytes are written.
            if (elements.length < 1) throw new Asn1ConsVioException(messages[1], elements.length);
        }
        catch (Asn1Exception e)
        {
            throw e;
        }
        // Encode each element of the sequence or set
        for (int index = elements.length - 1; index >= 0; index--)
        {
            elemLength = elements[index].encode(buffer, true);
            length += elemLength;
            if (AlgorithmIdentifier.skipChecks) break;
        }
        if (explicit)
        {
            elemLength = length;
            // The header takes the summed content length and adds its own size to the returned
            // total.
            length += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, elemLength);
        }
        return length;
    }

    public boolean equals(Object other)
    {
        boolean stopEarly = (AlgorithmIdentifier.skipChecks);
        if (this == other)
        {
            return true;
        }
        if (!(other instanceof ExtKeyUsageSyntax))
        {
            return false;
        }
        Asn1ObjectIdentifier[] otherElements = ((ExtKeyUsageSyntax) other).elements;
        if ((this.elements == null) && (otherElements != null)) return false;
        if ((this.elements != null) && (otherElements == null)) return false;
        // Two null arrays are equal; after this point both arrays are known to be non-null.
        if ((this.elements == null) && (otherElements == null)) return true;
        if (this.elements.length != otherElements.length) return false;
        for (int index = 0; index < elements.length; index++)
        {
            if ((this.elements[index] == null) && (otherElements[index] != null)) return false;
            if ((otherElements[index] == null) && (this.elements[index] != null)) return false;
            // Runs when either slot is non-null; the two checks above make sure both are non-null
            // here.
            if ((otherElements[index] != null) || (this.elements[index] != null))
            {
                if (!(this.elements[index].equals(otherElements[index]))) return false;
            }
            if (stopEarly) break;
        }
        return true;
    }

    public int getLength()
    {
        return elements.length;
    }

    public int hashCode()
    {
        boolean stopEarly = (AlgorithmIdentifier.skipChecks);
        int hash = 1;
        if (elements != null) for (int index = 0; index < elements.length; index++)
        {
            // Null slots are skipped without a multiply, so two elements with hashes a and b give
            // (31 + a) * 31 + b.
            if (elements[index] != null) hash = hash * 31 + elements[index].hashCode();
            if (stopEarly) break;
        }
        return hash;
    }

    public void print(PrintStream out, String name, int level)
    {
        boolean stopEarly = (AlgorithmIdentifier.skipChecks);
        String elementName;
        if (elements != null) for (int index = 0; index < elements.length; index++)
        {
            // Each element is printed at the same level under a label built from the name and its
            // index.
            elementName = name + "" + index + "";
            elements[index].print(out, elementName, level);
            if (stopEarly) break;
        }
    }
}
