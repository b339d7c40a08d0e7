/*
 * Holds an ASN.1 SEQUENCE OF OtherCertID, with no lower bound on the count, so an empty sequence
 * decodes and encodes without error. decode reads the optional header, then decodes elements into
 * a LinkedList until the context reports the content consumed, and stores them as an array. encode
 * writes them from last to first so index 0 comes first in the output, then adds the SEQUENCE
 * header when explicit is true. print names each element by the prefix and a bracketed index.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;

public class CompleteCertificateRefs
    extends Asn1Type
{

	private static final long serialVersionUID = 55L;
	/**
	 * encode and getLength dereference this without a null check; print tolerates null.
	 */
	public OtherCertID elements[];

    static 
    {
        setKey(KeyConstants.key);
    }

    public CompleteCertificateRefs()
    {
        elements = null;
    }

    public CompleteCertificateRefs(int i)
    {
        elements = new OtherCertID[i];
    }

    public CompleteCertificateRefs(OtherCertID elements[])
    {
        this.elements = elements;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer objAsn1BerDecodeBuffer, boolean explicit, int i)
        throws Asn1Exception, IOException
    {
        // Read once on entry; when it is nonzero, decode keeps only the first element and encode
        // only the last.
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
            OtherCertID objOtherCertID = new OtherCertID();
            // Each element reads its own tag and length because explicit is true.
            objOtherCertID.decode(objAsn1BerDecodeBuffer, true, 0);
            list.add(objOtherCertID);
        } while(!aborted);
        elements = (OtherCertID[])list.toArray(new OtherCertID[list.size()]);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer objAsn1BerEncodeBuffer, boolean explicit)
        throws Asn1Exception
    {
        boolean aborted = CMSVersion.abortFlag != 0;
        int i = 0;
        // For elements A, B, the buffer receives B then A, so the encoded bytes read A B.
        for(int j = elements.length - 1; j >= 0; j--)
        {
            i += elements[j].encode(objAsn1BerEncodeBuffer, true);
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

    @Override
    public int getLength()
    {
        return elements.length;
    }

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
                // Element 2 under prefix "refs", for example, prints as refs[2].
                String elementName = s + "[" + j + "]";
                elements[j].print(objPrintStream, elementName, i);
                j++;
            } while(!aborted);
        }
    }
}
