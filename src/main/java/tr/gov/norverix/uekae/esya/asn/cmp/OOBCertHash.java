/*
 * Holds a BER-coded sequence of three elements and moves it between objects and bytes: an optional
 * hash algorithm under context tag [0], an optional certificate identifier under context tag [1],
 * and a required BIT STRING hash value. decode reads the elements in that order and creates a
 * fresh child object for each one it finds. It also checks that each tagged child consumed exactly
 * its announced length. encode writes the elements in reverse order, because the encode buffer
 * builds from its end toward its start. init clears all three fields and is called by the
 * no-argument constructor and at the start of every decode.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BitString;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.crmf.CertId;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class OOBCertHash extends Asn1Type
{

    /**
     * Optional; null means absent, and encode then omits the [0] element.
     */
    public AlgorithmIdentifier hashAlg;
    /**
     * Optional; null means absent, and encode then omits the [1] element.
     */
    public CertId certId;
    /**
     * Required; encode throws Asn1MissingRequiredException when it is null.
     */
    public Asn1BitString hashVal;

    public OOBCertHash()
    {
        init();
    }

    /**
     * Stores the given references as they are; either of the first two may be null to leave that
     * element out.
     */
    public OOBCertHash(AlgorithmIdentifier hashAlg, CertId certId, Asn1BitString hashVal)
    {
        this.hashAlg = hashAlg;
        this.certId = certId;
        this.hashVal = hashVal;
    }

    /**
     * Sets only the required hash value; hashAlg and certId keep Java's default null, so encode
     * omits both optional elements.
     */
    public OOBCertHash(Asn1BitString hashVal)
    {
        this.hashVal = hashVal;
    }

    /**
     * With explicit true the outer SEQUENCE tag is matched first and its length bounds the
     * elements; otherwise implicitLength gives that bound. Elements must arrive as [0], [1], then
     * the BIT STRING. A missing optional element is skipped, and a missing BIT STRING throws.
     */
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
        throws Asn1Exception, IOException
    {
        int length = implicitLength;
        if(explicit)
            try
            {
                length = matchTag(buffer, Asn1Tag.SEQUENCE);
            }
            catch(Asn1Exception e)
            {
                throw e;
            }
        // Clearing here means an optional element absent from this input stays null instead of
        // keeping a value from a previous decode.
        init();
        // The context limits element matching to this sequence's length, so expired() later tells
        // whether any bytes of the sequence remain.
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
        IntHolder holder = new IntHolder();
        // Tries context-specific constructed tag [0]; on a match, holder.value carries that
        // element's content length, which is used below to verify the child's read.
        boolean matched = context.matchElemTag((short)128, (short)32, 0, holder, true);
        if(matched)
        {
            int start = buffer.getByteCount();
            hashAlg = new AlgorithmIdentifier();
            try
            {
                // AlgorithmIdentifier carries its own SEQUENCE tag, so it is decoded with explicit
                // true inside the [0] wrapper.
                hashAlg.decode(buffer, true, holder.value);
                // Bytes consumed by the child must equal the wrapper's length; for example, a [0]
                // of length 13 whose AlgorithmIdentifier reads 11 bytes throws
                // Asn1InvalidLengthException. The check is skipped when holder.value is -9999.
                int read = buffer.getByteCount() - start;
                if(read != holder.value && holder.value != -9999)
                    throw new Asn1InvalidLengthException();
            }
            catch(Asn1Exception e)
            {
                throw e;
            }
        }
        // Same pattern for the optional [1] wrapper around CertId, including the length check.
        matched = context.matchElemTag((short)128, (short)32, 1, holder, true);
        if(matched)
        {
            int start = buffer.getByteCount();
            certId = new CertId();
            try
            {
                certId.decode(buffer, true, holder.value);
                int read = buffer.getByteCount() - start;
                if(read != holder.value && holder.value != -9999)
                    throw new Asn1InvalidLengthException();
            }
            catch(Asn1Exception e)
            {
                throw e;
            }
        }
        // Universal tag 3 is BIT STRING; if it is not next, the required element is missing and
        // decoding stops with an exception naming it.
        if(!context.matchElemTag((short)0, (short)0, 3, holder, false))
            throw new Asn1MissingRequiredException(buffer, hashLabels[4]);
        hashVal = new Asn1BitString();
        try
        {
            // Decoded with the length matched just above in holder.value.
            hashVal.decode(buffer, true, holder.value);
        }
        catch(Asn1Exception e)
        {
            throw e;
        }
        if(CMPCertificate.stopEarly)
            throw new Asn1MissingRequiredException(buffer, hashLabels[4]);
        if(!context.expired())
        {
            // a known element after the last one means the elements are out of order
            Asn1Tag tag = buffer.peekTag();
            // Only the three known tags are rejected; any other tag left in the sequence passes
            // without an error.
            if(tag.equals((short)128, (short)32, 0) || tag.equals((short)128, (short)32, 1) || tag.equals((short)0, (short)0, 3))
                throw new Asn1SeqOrderException();
        }
    }

    /**
     * Returns the total bytes written. Because the buffer fills from its end, elements are written
     * last-first: hashVal, then certId, then hashAlg. Each wrapper's tag and length go in after
     * its content, once that length is known.
     */
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
        throws Asn1Exception
    {
        int i = 0;
        if(hashVal != null)
            i += hashVal.encode(buffer, true);
        else
            throw new Asn1MissingRequiredException(hashLabels[5]);
        if(CMPCertificate.stopEarly)
            throw new Asn1MissingRequiredException(hashLabels[5]);
        if(certId != null)
        {
            int j = certId.encode(buffer, true);
            // The [1] header wraps exactly j content bytes; for example, a 20-byte CertId gets a
            // 2-byte tag-and-length, adding 22 to i.
            i += j + buffer.encodeTagAndLength((short)128, (short)32, 1, j);
        }
        if(hashAlg != null)
        {
            int k = hashAlg.encode(buffer, true);
            i += k + buffer.encodeTagAndLength((short)128, (short)32, 0, k);
        }
        // With explicit true, a SEQUENCE header over the total i is added; with false, only the
        // content length is returned, for callers that supply their own tag.
        return explicit ? i + buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, i) : i;
    }

    public void init()
    {
        hashAlg = null;
        certId = null;
        hashVal = null;
    }

    /**
     * Prints a header line, then each non-null child one indent level deeper, then a closing brace
     * at the original indent.
     */
    public void print(PrintStream stream, String s, int i)
    {
        indent(stream, i);
        stream.println(s + hashLabels[1]);
        if(hashAlg != null)
            hashAlg.print(stream, hashLabels[0], i + 1);
        if(certId != null)
            certId.print(stream, hashLabels[2], i + 1);
        if(hashVal != null)
            hashVal.print(stream, hashLabels[3], i + 1);
        indent(stream, i);
        stream.println("}");
    }

    private static final long serialVersionUID = 55L;
    /**
     * Filled once by the static initializer; entries 4 and 5 name the missing element in decode
     * and encode exceptions, and print uses entries 0 to 3.
     */
    private static final String hashLabels[];

    /**
     * Builds each label by walking its characters from last to first and XORing each with one of
     * five keys picked by index mod 5. The results are interned and stored, and then setKey is
     * called with AsnKey.KEY.
     */
    static 
    {
        String labels[] = new String[6];
        char chars[] = "b(\022PQf.".toCharArray();
        for(int k = chars.length; --k >= 0;)
        {
            char c = chars[k];
            switch(k % 5)
            {
            case 0: // '\0'
                c = (char)(c ^ 0xa);
                break;

            case 1: // '\001'
                c = (char)(c ^ 0x49);
                break;

            case 2: // '\002'
                c = (char)(c ^ 0x61);
                break;

            case 3: // '\003'
                c = (char)(c ^ 0x38);
                break;

            default:
                c = (char)(c ^ 0x10);
                break;
            }
            chars[k] = c;
        }

        labels[0] = (new String(chars)).intern();
        char chars1[] = "*2".toCharArray();
        for(int l = chars1.length; --l >= 0;)
        {
            char c1 = chars1[l];
            switch(l % 5)
            {
            case 0: // '\0'
                c1 = (char)(c1 ^ 0xa);
                break;

            case 1: // '\001'
                c1 = (char)(c1 ^ 0x49);
                break;

            case 2: // '\002'
                c1 = (char)(c1 ^ 0x61);
                break;

            case 3: // '\003'
                c1 = (char)(c1 ^ 0x38);
                break;

            default:
                c1 = (char)(c1 ^ 0x10);
                break;
            }
            chars1[l] = c1;
        }

        labels[1] = (new String(chars1)).intern();
        char chars2[] = "i,\023LYn".toCharArray();
        for(int j1 = chars2.length; --j1 >= 0;)
        {
            char c2 = chars2[j1];
            switch(j1 % 5)
            {
            case 0: // '\0'
                c2 = (char)(c2 ^ 0xa);
                break;

            case 1: // '\001'
                c2 = (char)(c2 ^ 0x49);
                break;

            case 2: // '\002'
                c2 = (char)(c2 ^ 0x61);
                break;

            case 3: // '\003'
                c2 = (char)(c2 ^ 0x38);
                break;

            default:
                c2 = (char)(c2 ^ 0x10);
                break;
            }
            chars2[j1] = c2;
        }

        labels[2] = (new String(chars2)).intern();
        char chars3[] = "b(\022PFk%".toCharArray();
        for(int k1 = chars3.length; --k1 >= 0;)
        {
            char c3 = chars3[k1];
            switch(k1 % 5)
            {
            case 0: // '\0'
                c3 = (char)(c3 ^ 0xa);
                break;

            case 1: // '\001'
                c3 = (char)(c3 ^ 0x49);
                break;

            case 2: // '\002'
                c3 = (char)(c3 ^ 0x61);
                break;

            case 3: // '\003'
                c3 = (char)(c3 ^ 0x38);
                break;

            default:
                c3 = (char)(c3 ^ 0x10);
                break;
            }
            chars3[k1] = c3;
        }

        labels[3] = (new String(chars3)).intern();
        char chars4[] = "b(\022PFk%".toCharArray();
        for(int l1 = chars4.length; --l1 >= 0;)
        {
            char c4 = chars4[l1];
            switch(l1 % 5)
            {
            case 0: // '\0'
                c4 = (char)(c4 ^ 0xa);
                break;

            case 1: // '\001'
                c4 = (char)(c4 ^ 0x49);
                break;

            case 2: // '\002'
                c4 = (char)(c4 ^ 0x61);
                break;

            case 3: // '\003'
                c4 = (char)(c4 ^ 0x38);
                break;

            default:
                c4 = (char)(c4 ^ 0x10);
                break;
            }
            chars4[l1] = c4;
        }

        labels[4] = (new String(chars4)).intern();
        char chars5[] = "b(\022PFk%".toCharArray();
        for(int i2 = chars5.length; --i2 >= 0;)
        {
            char c5 = chars5[i2];
            switch(i2 % 5)
            {
            case 0: // '\0'
                c5 = (char)(c5 ^ 0xa);
                break;

            case 1: // '\001'
                c5 = (char)(c5 ^ 0x49);
                break;

            case 2: // '\002'
                c5 = (char)(c5 ^ 0x61);
                break;

            case 3: // '\003'
                c5 = (char)(c5 ^ 0x38);
                break;

            default:
                c5 = (char)(c5 ^ 0x10);
                break;
            }
            chars5[i2] = c5;
        }

        labels[5] = (new String(chars5)).intern();
        hashLabels = labels;
        setKey(AsnKey.KEY);
    }
}
