/*
 * Holds a BER SEQUENCE OF SignerAttribute_element values in the public elements array. decode
 * reads child elements one by one until the declared content length is used up, collects them in a
 * list, and then copies them into a new array. encode writes the children in reverse and then the
 * enclosing SEQUENCE header, and print labels each child by its index. The no-argument constructor
 * leaves elements null, so encode and getLength need it assigned first.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;

public class SignerAttribute extends Asn1Type
{

    /**
     * Null until it is set or decoded; an empty array encodes as a bare SEQUENCE header with
     * content length 0.
     */
    public SignerAttribute_element elements[];


    public SignerAttribute()
    {
        elements = null;
    }

    public SignerAttribute(int i)
    {
        elements = new SignerAttribute_element[i];
    }

    public SignerAttribute(SignerAttribute_element asignerattribute_element[])
    {
        elements = asignerattribute_element;
    }

    public void decode(Asn1BerDecodeBuffer asn1berdecodebuffer, boolean flag, int i)
        throws Asn1Exception, IOException
    {
        int abortFlag = CMSVersion.abortFlag;
        if(flag)
            try
            {
                // With flag true the SEQUENCE tag must come next; matchTag returns its content
                // length, which replaces i and bounds the loop below.
                i = matchTag(asn1berdecodebuffer, com.objsys.asn1j.runtime.Asn1Tag.SEQUENCE);
            }
            catch(Asn1Exception asn1exception)
            {
                throw asn1exception;
            }
        LinkedList vt = new LinkedList();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(asn1berdecodebuffer, i);
        while(!context.expired()) 
        {
            SignerAttribute_element signerattribute_element = new SignerAttribute_element();
            // Children are decoded with flag true, so each one includes its own tag rather than
            // taking a length from i.
            signerattribute_element.decode(asn1berdecodebuffer, true, 0);
            vt.add(signerattribute_element);
            if(abortFlag != 0)
                break;
        }
        elements = new SignerAttribute_element[vt.size()];
        vt.toArray(elements);
    }

    public int encode(Asn1BerEncodeBuffer asn1berencodebuffer, boolean flag)
        throws Asn1Exception
    {
        int abortflag = CMSVersion.abortFlag;
        int i = 0;
        int i1 = 0;
        // Encoding runs last to first and the header is written after the content because the
        // buffer is filled from the end backward; i1 sums the child sizes and becomes the content
        // length in that header.
        for(i = elements.length - 1; i >= 0;)
        {
            i1 += elements[i].encode(asn1berencodebuffer, true);
            i--;
            if(abortflag != 0)
                break;
        }

        if(flag)
            i1 += asn1berencodebuffer.encodeTagAndLength(com.objsys.asn1j.runtime.Asn1Tag.SEQUENCE, i1);
        return i1;
    }

    public int getLength()
    {
        return elements.length;
    }

    public void print(PrintStream printstream, String s, int i)
    {
        int abortflag = CMSVersion.abortFlag;
        if(elements != null)
        {
            int j = 0;
            do
            {
                if(j >= elements.length)
                    break;
                // Each child label is the prefix plus its index, so s = "attrs" gives "attrs[0]",
                // "attrs[1]", and so on.
                String s1 = s + "[" + j + "]";
                elements[j].print(printstream, s1, i);
                j++;
            } while(abortflag == 0);
        }
    }

    private static final long serialVersionUID = 55L;

    static
    {
        setKey(KeyConstants.key);
    }
}
