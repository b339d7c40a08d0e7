/*
 * Decodes and encodes an ASN.1 SET OF RecipientInfo that must hold at least one element, kept in
 * the public elements array. decode matches the SET tag when asked to, then decodes tagged
 * RecipientInfo entries until the declared length is used up. It collects them in a list, copies
 * them into a new array and rejects an empty result. encode checks the same minimum, writes the
 * elements last to first into the back-filling buffer, and optionally prepends the SET tag and
 * total length.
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

public class RecipientInfos extends Asn1Type {

    private static final String[] labels;
    private static final long serialVersionUID = 55L;

    static {
        labels = (new String[] {
            "", ""
        });
        setKey(CertificateKeys.KEY);
    }

    public RecipientInfos()
    {
        // With elements left null, encode fails with a NullPointerException until an array is
        // assigned.
        elements = null;
    }

    public RecipientInfos(int i)
    {
        // The array starts filled with nulls, and each slot must be set before encode, which calls
        // encode on every entry.
        elements = new RecipientInfo[i];
    }

    public RecipientInfos(RecipientInfo arecipientinfo[])
    {
        // The given array reference is stored as is, so later changes to that array show up here.
        elements = arecipientinfo;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer asn1berdecodebuffer, boolean flag, int i)
        throws Asn1Exception, IOException
    {
        int k = CMSVersion.abortFlag;
        if(flag)
            try
            {
                // When the SET tag is read here, the length it returns replaces the caller's i.
                // Otherwise i must be the content length supplied by the caller.
                i = matchTag(asn1berdecodebuffer, Asn1Tag.SET);
            }
            catch(Asn1Exception asn1exception)
            {
                throw asn1exception;
            }
        LinkedList linkedlist = new LinkedList();
        // The context ends once i content bytes have been consumed. Each RecipientInfo reads its
        // own tag, hence the call with true and 0.
        for(Asn1BerDecodeContext asn1berdecodecontext = new Asn1BerDecodeContext(asn1berdecodebuffer, i); !asn1berdecodecontext.expired();)
        {
            RecipientInfo recipientinfo = new RecipientInfo();
            recipientinfo.decode(asn1berdecodebuffer, true, 0);
            linkedlist.add(recipientinfo);
            if(k != 0)
                break;
        }
        label0:
        {
            try
            {
                linkedlist.toArray(elements = new RecipientInfo[linkedlist.size()]);
                // A SET OF that decodes to zero entries, for example 0x31 0x00, is rejected with a
                // size constraint violation.
                if(elements.length < 1)
                    throw new Asn1ConsVioException(labels[1], elements.length);
                break label0;
            }
            catch(Asn1Exception asn1exception1)
            {
                throw asn1exception1;
            }
        }
        // An indefinite-length SET is closed by an end-of-contents marker, which is matched only
        // when this method read the opening tag itself.
        if(flag && i == -9999)
            try
            {
            	matchTag(asn1berdecodebuffer, Asn1Tag.EOC);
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
        try
        {
            if(elements.length < 1)
                throw new Asn1ConsVioException(labels[0], elements.length);
        }
        catch(Asn1Exception asn1exception)
        {
            throw asn1exception;
        }
        // Encoding runs in reverse because the buffer grows toward the front. Writing the last
        // element first leaves elements[0] first in the output.
        for(int k = elements.length - 1; k >= 0; k--)
        {
            i += elements[k].encode(asn1berencodebuffer, true);
            if(j != 0)
                break;
        }

        // i is the total size of the elements, so the prepended SET header carries that length,
        // and its own size is then added to the returned count.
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
            // Every element is printed at the same indent level, with its index appended to the
            // given name.
            for(int k = 0; k < elements.length; k++)
            {
                String s1 = s + "" + k + "";
                elements[k].print(printstream, s1, i);
                if(j != 0)
                    return;
            }

        }
    }

    public RecipientInfo elements[];
}
