/*
 * Models an ASN.1 ENUMERATED with two values, 1 signerOnly and 2 fullPath, each held in one shared
 * instance created when the class loads. valueOf maps an integer to one of these instances, and
 * unlike CertInfoReq it rejects 0. The nested Decoder reads the raw value from a BER buffer and
 * routes it through valueOf, so decoding only ever yields the two shared instances or an
 * exception. encode applies the same range check before delegating to Asn1Enumerated. toString and
 * print draw their text from the labels array built in the static block.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecoder;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Enumerated;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidEnumException;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class CertRefReq extends Asn1Enumerated
{
    public static class Decoder
        implements Asn1BerDecoder
    {

        public Asn1Type decode(Asn1BerDecodeBuffer buffer, boolean flag, int i)
            throws Asn1Exception, IOException
        {
            // Unknown values, including 0, surface here as Asn1InvalidEnumException from valueOf.
            return CertRefReq.valueOf(buffer.decodeEnumValue(flag, i));
        }

        public Decoder()
        {
        }
    }


    /**
     * Protected, so callers reach instances through valueOf, signerOnly or fullPath.
     */
    protected CertRefReq(int i)
    {
        super(i);
    }

    public static CertRefReq fullPath()
    {
        return _fullPath;
    }

    public static CertRefReq signerOnly()
    {
        return _signerOnly;
    }

    /**
     * For example, valueOf(1) returns the signerOnly instance, while valueOf(0) throws with value
     * 0.
     */
    public static CertRefReq valueOf(int i)
        throws Asn1InvalidEnumException
    {
        switch(i)
        {
        case 1:
            return signerOnly();

        case 2:
            return fullPath();
        }
        throw new Asn1InvalidEnumException(i);
    }

    public int encode(Asn1BerEncodeBuffer buffer, boolean flag)
        throws Asn1Exception
    {
        // Only 1 and 2 are allowed, matching the values valueOf accepts.
        if(value != 1 && value != 2)
            throw new Asn1InvalidEnumException(value);
        return super.encode(buffer, flag);
    }

    public void print(PrintStream stream, String s, int i)
    {
        indent(stream, i);
        // labels[3] is placed between the prefix and the value's label.
        stream.println(s + labels[3] + toString());
    }

    public String toString()
    {
        // The mapping is reversed from value order: 1 uses labels[1], 2 uses labels[0], and
        // anything else uses labels[2].
        switch(value)
        {
        default:
            return labels[2];

        case 1:
            return labels[1];

        case 2:
            return labels[0];
        }
    }

    protected static final CertRefReq _signerOnly;
    protected static final CertRefReq _fullPath;
    public static final Decoder DECODER;
    public static final int _SIGNERONLY = 1;
    public static final int _FULLPATH = 2;
    private static final long serialVersionUID = 55L;
    /**
     * Four strings whose positions are fixed by the indices used in toString and print.
     */
    private static final String labels[];

    static 
    {
        // Each label is produced by XORing its characters with a five-value key chosen by position
        // mod 5, and the result is interned.
        char chars[] = "".toCharArray();
        int i = chars.length;
        int j = 0;
        if(i > j)
        {
            do
            {
                int k = j;
                do
                {
                    char c = chars[j];
                    int l = k % 5;
                    chars[j] = (char)(c ^ (l != 0 ? l != 1 ? l != 2 ? l != 3 ? 28 : 113 : 116 : 21 : 73));
                    k++;
                    if(i != 0)
                        break;
                    j = i;
                } while(true);
                j = k;
            } while(i > j);
        }
        String s = (new String(chars)).intern();
        char chars1[] = "".toCharArray();
        i = chars1.length;
        int i1 = 0;
        if(i > i1)
        {
            do
            {
                int k1 = i1;
                do
                {
                    char c1 = chars1[i1];
                    int l1 = k1 % 5;
                    chars1[i1] = (char)(c1 ^ (l1 != 0 ? l1 != 1 ? l1 != 2 ? l1 != 3 ? 28 : 113 : 116 : 21 : 73));
                    k1++;
                    if(i != 0)
                        break;
                    i1 = i;
                } while(true);
                i1 = k1;
            } while(i > i1);
        }
        String s1 = (new String(chars1)).intern();
        char chars2[] = "".toCharArray();
        i = chars2.length;
        int j1 = 0;
        if(i > j1)
        {
            do
            {
                int i2 = j1;
                do
                {
                    char c2 = chars2[j1];
                    int j2 = i2 % 5;
                    chars2[j1] = (char)(c2 ^ (j2 != 0 ? j2 != 1 ? j2 != 2 ? j2 != 3 ? 28 : 113 : 116 : 21 : 73));
                    i2++;
                    if(i != 0)
                        break;
                    j1 = i;
                } while(true);
                j1 = i2;
            } while(i > j1);
        }
        String s2 = (new String(chars2)).intern();
        char chars3[] = "".toCharArray();
        i = chars3.length;
        int k2 = 0;
        if(i > k2)
        {
            do
            {
                int l2 = k2;
                do
                {
                    char c3 = chars3[k2];
                    int i3 = l2 % 5;
                    chars3[k2] = (char)(c3 ^ (i3 != 0 ? i3 != 1 ? i3 != 2 ? i3 != 3 ? 28 : 113 : 116 : 21 : 73));
                    l2++;
                    if(i != 0)
                        break;
                    k2 = i;
                } while(true);
                k2 = l2;
            } while(i > k2);
        }
        // The array order here fixes which text each label index used in toString and print refers
        // to.
        labels = (new String[] {
            s, s1, s2, (new String(chars3)).intern()
        });
        // The labels are in place before the instances exist, so toString works on them from the
        // start.
        setKey(KeyConstants.KEY);
        // These two instances are the only ones valueOf, the accessors and the Decoder hand out.
        _signerOnly = new CertRefReq(1);
        _fullPath = new CertRefReq(2);
        DECODER = new Decoder();
    }
}
