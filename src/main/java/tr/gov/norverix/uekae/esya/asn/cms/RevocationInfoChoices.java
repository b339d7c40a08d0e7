/*
 * Decodes and encodes an ASN.1 SET OF RevocationInfoChoice held in the public elements array, with
 * no minimum count. decode optionally matches the SET tag and reads tagged entries until the
 * length is consumed, then replaces elements with a new array built from those entries. encode
 * writes the entries last to first into the back-filling buffer and optionally prepends the SET
 * header. An empty set is valid in both directions.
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

public class RevocationInfoChoices extends Asn1Type {

    private static final long serialVersionUID = 55L;
    static 
    {
        setKey(CertificateKeys.KEY);
    }

    public RevocationInfoChoices()
    {
        // A null array makes encode fail on elements.length, while print skips it.
        elements = null;
    }

    public RevocationInfoChoices(int i)
    {
        elements = new RevocationInfoChoice[i];
    }

    public RevocationInfoChoices(RevocationInfoChoice arevocationinfochoice[])
    {
        // The caller's array is kept by reference, not copied.
        elements = arevocationinfochoice;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer asn1berdecodebuffer, boolean flag, int i) throws Asn1Exception, IOException
    {
    	int j = CMSVersion.abortFlag;
        if(flag)
        {
	        try
	        {
	            // The length read from the SET header replaces i. Without the tag, the caller must
	            // pass the content length.
	            i = matchTag(asn1berdecodebuffer, Asn1Tag.SET);
	        }
	        catch(Asn1Exception asn1exception)
	        {
	            throw asn1exception;
	        }
        }
        LinkedList linkedlist = new LinkedList();
        // Each entry is decoded with its own tag until the context's length is used up. A zero
        // length yields no entries and an empty array.
        for(Asn1BerDecodeContext asn1berdecodecontext = new Asn1BerDecodeContext(asn1berdecodebuffer, i); !asn1berdecodecontext.expired();)
        {
            RevocationInfoChoice revocationinfochoice = new RevocationInfoChoice();
            revocationinfochoice.decode(asn1berdecodebuffer, true, 0);
            linkedlist.add(revocationinfochoice);
            if(j != 0)
	            break;
        }

        linkedlist.toArray(elements = new RevocationInfoChoice[linkedlist.size()]);

        try 
        {
	        // The end-of-contents marker is expected only for an indefinite length (-9999), and
	        // only when this method matched the SET tag.
	        if(flag && i == -9999)
	        {
                matchTag(asn1berdecodebuffer, Asn1Tag.EOC);
	        }
        }
        catch(Asn1Exception asn1exception2)
        {
            throw asn1exception2;
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer asn1berencodebuffer, boolean flag)
        throws Asn1Exception
    {
    	int j = CMSVersion.abortFlag;
        int i = 0;
        // Walking from the last index down leaves elements[0] at the front of the back-filled
        // buffer. With no elements and flag true, the result is just 0x31 0x00, and the method
        // returns 2.
        int k=elements.length -1;
        while (k>=0) {        	
            i += elements[k].encode(asn1berencodebuffer, true);
            k-- ;
            if(j != 0)
            	break;
        }
        if(flag)
            i += asn1berencodebuffer.encodeTagAndLength(Asn1Tag.SET, i);
        return i;
    }

    @Override
    public void print(PrintStream printstream, String s, int i)
    {
    	int j = CMSVersion.abortFlag;
        if(elements != null)
        {
            for(int k = 0; k < elements.length; k++)
            {
                // Each entry's name gets its index in brackets, and all entries are printed at the
                // caller's indent.
                String s1 = s + "[" + k + "]";
                elements[k].print(printstream, s1, i);
                if(j != 0)
                    return;
            }

        }
    }

    public RevocationInfoChoice elements[];
}
