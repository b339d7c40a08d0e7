/*
 * Holds a BER SEQUENCE OF DepoASNKokSertifika choices in elements. decode collects choices until
 * the enclosing contents are used up. encode writes them from last to first, so the
 * backward-filling buffer yields them in array order. print lists each choice with its index. When
 * KokSertifikaTipi.single is true, each of these loops handles only the first element it reaches.
 */
package tr.gov.norverix.uekae.esya.asn.depo;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;

public class DepoASNKokSertifikalar extends Asn1Type {

    private static final long serialVersionUID = 55L;
    /**
     * Null after the no-argument constructor; encode and getLength dereference it, so it must be
     * assigned first.
     */
    public DepoASNKokSertifika elements[];

    public DepoASNKokSertifikalar()
    {
        elements = null;
    }

    public DepoASNKokSertifikalar(int i)
    {
        elements = new DepoASNKokSertifika[i];
    }

    public DepoASNKokSertifikalar(DepoASNKokSertifika adepoasnkoksertifika[])
    {
        elements = adepoasnkoksertifika;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer asn1berdecodebuffer, boolean flag, int i)
        throws Asn1Exception, IOException
    {
        if(flag)
            try
            {
                // With flag true the SEQUENCE tag is consumed here and i is replaced by its
                // content length; otherwise the caller's i is used as is.
                i = super.matchTag(asn1berdecodebuffer, Asn1Tag.SEQUENCE);
            }
            catch(Asn1Exception asn1exception)
            {
                throw asn1exception;
            }
        LinkedList linkedlist = new LinkedList();
        // expired() turns true once i content bytes have been read, which ends collection.
        Asn1BerDecodeContext asn1berdecodecontext = new Asn1BerDecodeContext(asn1berdecodebuffer, i);
        do
        {
            if(asn1berdecodecontext.expired())
                break;
            DepoASNKokSertifika depoasnkoksertifika = new DepoASNKokSertifika();
            // Each choice reads its own tag and takes its length from it, because a CHOICE has no
            // tag of its own.
            depoasnkoksertifika.decode(asn1berdecodebuffer, true, 0);
            linkedlist.add(depoasnkoksertifika);
        } while(!KokSertifikaTipi.single);
        // The array is sized to the decoded count exactly; an empty SEQUENCE yields a zero-length
        // array.
        elements = new DepoASNKokSertifika[linkedlist.size()];
        linkedlist.toArray(elements);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer asn1berencodebuffer, boolean flag)
        throws Asn1Exception
    {
        int i = 0;
        for(int j = elements.length - 1; j >= 0;)
        {
            // Starts at the highest index; each call returns the bytes it wrote, summed into i.
            i += elements[j].encode(asn1berencodebuffer, true);
            j--;
            if(KokSertifikaTipi.single)
                break;
        }

        if(flag)
            i += asn1berencodebuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, i);
        return i;
    }

    @Override
    public int getLength()
    {
        // Gives the number of choices, not a byte length.
        return elements.length;
    }

    @Override
    public void print(PrintStream printstream, String s, int i)
    {
        if(elements != null)
        {
            for(int j = 0; j < elements.length;)
            {
                String s1 = s + "[" + j + "]";
                elements[j].print(printstream, s1, i);
                j++;
                if(KokSertifikaTipi.single)
                    break;
            }

        }
    }

    static
    {
        setKey(KeyConstants.key);
    }
}
