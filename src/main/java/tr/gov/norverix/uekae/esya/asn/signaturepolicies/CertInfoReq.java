/*
 * Models an ASN.1 ENUMERATED with three values, 0 none, 1 signerOnly and 2 fullPath, each held in
 * a single shared instance created at class load. valueOf maps an integer to one of these
 * instances and rejects anything else. The nested Decoder reads the raw enumerated value from a
 * BER buffer and passes it through valueOf, so decoding yields the same shared instances. encode
 * checks the value range before delegating to Asn1Enumerated. toString and print take their text
 * from the private labels array built in the static block.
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

public class CertInfoReq extends Asn1Enumerated
{
    public static class Decoder
        implements Asn1BerDecoder
    {

        public Asn1Type decode(Asn1BerDecodeBuffer buffer, boolean flag, int i)
            throws Asn1Exception, IOException
        {
            // decodeEnumValue reads the integer content, and valueOf turns it into a shared
            // instance or throws Asn1InvalidEnumException.
            return CertInfoReq.valueOf(buffer.decodeEnumValue(flag, i));
        }

        public Decoder()
        {
        }
    }


    /**
     * Protected, so outside code obtains instances through valueOf or the named accessors rather
     * than creating new ones.
     */
    protected CertInfoReq(int i)
    {
        super(i);
    }

    public static CertInfoReq fullPath()
    {
        return _fullPath;
    }

    public static CertInfoReq none()
    {
        return _none;
    }

    public static CertInfoReq signerOnly()
    {
        return _signerOnly;
    }

    /**
     * For example, valueOf(2) returns the fullPath instance, and valueOf(3) throws
     * Asn1InvalidEnumException carrying 3.
     */
    public static CertInfoReq valueOf(int i)
        throws Asn1InvalidEnumException
    {
        switch(i)
        {
        case 1:
            return signerOnly();

        case 2:
            return fullPath();

        case 0:
            return none();
        }
        throw new Asn1InvalidEnumException(i);
    }

    public int encode(Asn1BerEncodeBuffer buffer, boolean flag)
        throws Asn1Exception
    {
        // Only 0, 1 and 2 pass; any other value held by the instance is refused before any bytes
        // are written.
        if(value != 0 && value != 1 && value != 2)
            throw new Asn1InvalidEnumException(value);
        return super.encode(buffer, flag);
    }

    public void print(PrintStream stream, String s, int i)
    {
        indent(stream, i);
        // labels[4] sits between the caller's prefix and the value's label.
        stream.println(s + labels[4] + toString());
    }

    public String toString()
    {
        // Labels are not in value order: 0 uses labels[0], 1 uses labels[2], 2 uses labels[3], and
        // any other value falls back to labels[1].
        switch(value)
        {
        default:
            return labels[1];

        case 1:
            return labels[2];

        case 2:
            return labels[3];

        case 0:
            return labels[0];
        }
    }

    protected static final CertInfoReq _none;
    protected static final CertInfoReq _signerOnly;
    protected static final CertInfoReq _fullPath;
    public static final Decoder DECODER;
    public static final int _NONE = 0;
    public static final int _SIGNERONLY = 1;
    public static final int _FULLPATH = 2;
    private static final long serialVersionUID = 55L;
    /**
     * Holds five strings indexed as toString and print expect, so reordering the array changes the
     * printed text.
     */
    private static final String labels[];

    static 
    {
        // Each label is produced by XORing its characters with a five-value key repeated by
        // character position (position mod 5), and the result is interned.
        char chars[] = "".toCharArray();
        int i = chars.length;
        int j = 0;
        if(i > j)
        {
            do
            {
                int l = j;
                do
                {
                    char c = chars[j];
                    int i1 = l % 5;
                    chars[j] = (char)(c ^ (i1 != 0 ? i1 != 1 ? i1 != 2 ? i1 != 3 ? 38 : 20 : 101 : 38 : 22));
                    l++;
                    if(i != 0)
                        break;
                    j = i;
                } while(true);
                j = l;
            } while(i > j);
        }
        String s = (new String(chars)).intern();
        char chars1[] = "".toCharArray();
        i = chars1.length;
        int k = 0;
        if(i > k)
        {
            do
            {
                int j1 = k;
                do
                {
                    char c1 = chars1[k];
                    int k1 = j1 % 5;
                    chars1[k] = (char)(c1 ^ (k1 != 0 ? k1 != 1 ? k1 != 2 ? k1 != 3 ? 38 : 20 : 101 : 38 : 22));
                    j1++;
                    if(i != 0)
                        break;
                    k = i;
                } while(true);
                k = j1;
            } while(i > k);
        }
        String s1 = (new String(chars1)).intern();
        char chars2[] = "".toCharArray();
        i = chars2.length;
        int l1 = 0;
        if(i > l1)
        {
            do
            {
                int j2 = l1;
                do
                {
                    char c2 = chars2[l1];
                    int k2 = j2 % 5;
                    chars2[l1] = (char)(c2 ^ (k2 != 0 ? k2 != 1 ? k2 != 2 ? k2 != 3 ? 38 : 20 : 101 : 38 : 22));
                    j2++;
                    if(i != 0)
                        break;
                    l1 = i;
                } while(true);
                l1 = j2;
            } while(i > l1);
        }
        String s2 = (new String(chars2)).intern();
        char chars3[] = "".toCharArray();
        i = chars3.length;
        int i2 = 0;
        if(i > i2)
        {
            do
            {
                int k3 = i2;
                do
                {
                    char c3 = chars3[i2];
                    int l2 = k3 % 5;
                    chars3[i2] = (char)(c3 ^ (l2 != 0 ? l2 != 1 ? l2 != 2 ? l2 != 3 ? 38 : 20 : 101 : 38 : 22));
                    k3++;
                    if(i != 0)
                        break;
                    i2 = i;
                } while(true);
                i2 = k3;
            } while(i > i2);
        }
        String s3 = (new String(chars3)).intern();
        char chars4[] = "".toCharArray();
        i = chars4.length;
        int j3 = 0;
        if(i > j3)
        {
            do
            {
                int l3 = j3;
                do
                {
                    char c4 = chars4[j3];
                    int i3 = l3 % 5;
                    chars4[j3] = (char)(c4 ^ (i3 != 0 ? i3 != 1 ? i3 != 2 ? i3 != 3 ? 38 : 20 : 101 : 38 : 22));
                    l3++;
                    if(i != 0)
                        break;
                    j3 = i;
                } while(true);
                j3 = l3;
            } while(i > j3);
        }
        // The array order s, s1, s2, s3 and the last string fixes which text each label index from
        // toString and print refers to.
        labels = (new String[] {
            s, s1, s2, s3, (new String(chars4)).intern()
        });
        // labels is assigned before the instances are created, so any toString on them already
        // finds the array.
        setKey(KeyConstants.KEY);
        // These instances are what valueOf, the accessors and the Decoder return.
        _none = new CertInfoReq(0);
        _signerOnly = new CertInfoReq(1);
        _fullPath = new CertInfoReq(2);
        // DECODER is created last, after every instance it can return exists.
        DECODER = new Decoder();
    }
}
