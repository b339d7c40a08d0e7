/*
 * Holds a BER-encodable sequence of ASN.1 object identifiers in the public elements array. decode
 * optionally matches the outer SEQUENCE tag and then reads identifiers until its length context
 * expires, building the array from a list. encode emits the identifiers from last to first, then
 * can add the SEQUENCE tag and length. print and getLength use the same array, which must be set
 * before encode or getLength.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;

public class CMSAttrs extends Asn1Type
{

    /**
     * Leaves elements null, which only print handles.
     */
    public CMSAttrs()
    {
        elements = null;
    }

    /**
     * Reserves i slots that must be filled before encoding.
     */
    public CMSAttrs(int i)
    {
        elements = new Asn1ObjectIdentifier[i];
    }

    public CMSAttrs(Asn1ObjectIdentifier identifiers[])
    {
        elements = identifiers;
    }

    /**
     * When flag is false, i must already be the content length, because no tag is read.
     */
    public void decode(Asn1BerDecodeBuffer buffer, boolean flag, int i)
        throws Asn1Exception, IOException
    {
        int j = SignPolExtensions.controlFlag;
        Asn1BerDecodeContext context;
        if(flag)
            try
            {
                // The returned content length drives the decode context below.
                i = matchTag(buffer, Asn1Tag.SEQUENCE);
            }
            catch(Asn1Exception e)
            {
                throw e;
            }
        LinkedList list = new LinkedList();
        // Reading stops once the context has consumed all i content bytes; each identifier reads
        // its own tag.
        for(context = new Asn1BerDecodeContext(buffer, i); !context.expired();)
        {
            Asn1ObjectIdentifier identifier = new Asn1ObjectIdentifier();
            identifier.decode(buffer, true, 0);
            list.add(identifier);
            if(j != 0)
                break;
        }

        // An empty sequence gives a zero-length array.
        elements = new Asn1ObjectIdentifier[list.size()];
        list.toArray(elements);
    }

    public int encode(Asn1BerEncodeBuffer buffer, boolean flag)
        throws Asn1Exception
    {
        int j = SignPolExtensions.controlFlag;
        int i = 0;
        // The buffer fills from its end, so writing the last element first keeps the encoded order
        // equal to the array order.
        for(int k = elements.length - 1; k >= 0;)
        {
            i += elements[k].encode(buffer, true);
            k--;
            if(j != 0)
                break;
        }

        if(flag)
            i += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, i);
        return i;
    }

    public int getLength()
    {
        return elements.length;
    }

    public void print(PrintStream stream, String s, int i)
    {
        int l = SignPolExtensions.controlFlag;
        if(elements == null)
            return;
        for(int j = 0; j < elements.length; j++)
        {
            // A prefix "a" labels the elements "a[0]", "a[1]" and so on.
            String s1 = s + "[" + j + "]";
            elements[j].print(stream, s1, i);
            if(l != 0)
                break;
        }

    }

    private static final long serialVersionUID = 55L;
    public Asn1ObjectIdentifier elements[];

    static 
    {
        setKey(KeyConstants.KEY);
    }
}
