/*
 * Holds a BER SEQUENCE made of a required list of certificate identifiers (certs) and an optional
 * list of policy information (policies). decode reads the outer tag when asked, clears both
 * fields, then reads certs and, if another SEQUENCE follows, policies. encode writes the two lists
 * in reverse and adds the outer tag last. Both paths read the shared static CMSVersion.abortFlag
 * and report a nonzero value as a missing certs element.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class SigningCertificateV2 extends Asn1Type
{

    public SigningCertificateV2()
    {
        init();
    }

    /**
     * Stores the list as given; policies keeps its default null, so encode writes only certs.
     */
    public SigningCertificateV2(_SeqOfESSCertIDv2 certs)
    {
        this.certs = certs;
    }

    public SigningCertificateV2(_SeqOfESSCertIDv2 certs, _SeqOfPolicyInformation policies)
    {
        this.certs = certs;
        this.policies = policies;
    }

    /**
     * When tagged is true, the outer SEQUENCE tag is read here and its length replaces
     * implicitLen. When false, the caller has already consumed the tag and implicitLen bounds the
     * contents.
     */
    public void decode(Asn1BerDecodeBuffer buffer, boolean tagged, int implicitLen)
        throws Asn1Exception, IOException
    {
        if(tagged)
            try
            {
                implicitLen = matchTag(buffer, Asn1Tag.SEQUENCE);
            }
            catch(Asn1Exception e)
            {
                throw e;
            }
        // Clearing first keeps a reused instance from holding an old policies value when the new
        // input omits it.
        init();
        // The context counts down the implicitLen bytes, so the optional and trailing checks stop
        // at the end of this SEQUENCE rather than the end of the buffer.
        Asn1BerDecodeContext decodeContext = new Asn1BerDecodeContext(buffer, implicitLen);
        IntHolder encodedLength = new IntHolder();
        // Both elements use the universal constructed SEQUENCE tag (class 0, form 32, number 16),
        // so they are told apart only by position. matchElemTag does not advance past the tag
        // here, which is why each list decoder is called with tagged true.
        try
        {
            // certs is required; a set abort flag after decoding it is reported the same way
            if(!decodeContext.matchElemTag((short)0, (short)32, 16, encodedLength, false))
                throw new Asn1MissingRequiredException(buffer, strings[0]);
            certs = new _SeqOfESSCertIDv2();
            certs.decode(buffer, true, encodedLength.value);
            if(CMSVersion.abortFlag != 0)
                throw new Asn1MissingRequiredException(buffer, strings[0]);
            // policies is optional: a different next tag, or no bytes left, leaves it null.
            if(decodeContext.matchElemTag((short)0, (short)32, 16, encodedLength, false))
            {
                policies = new _SeqOfPolicyInformation();
                policies.decode(buffer, true, encodedLength.value);
            }
        }catch(Asn1Exception e)
        {
            throw e;
        }
        // If bytes remain after policies, a third SEQUENCE is reported as an order error, while
        // any other tag is left in the buffer without error.
        if(!decodeContext.expired())
        {
            Asn1Tag nextTag = buffer.peekTag();
            try
            {
                if(nextTag.equals((short)0, (short)32, 16))
                    throw new Asn1SeqOrderException();
            }
            catch(Asn1Exception e)
            {
                throw e;
            }
        }
        // -9999 is the length matchTag returns for an indefinite-length encoding. Those contents
        // end with an end-of-contents marker, which must be consumed so the caller resumes after
        // this SEQUENCE.
        if(tagged && implicitLen == -9999)
            try
            {
                matchTag(buffer, Asn1Tag.EOC);
            }
            catch(Asn1Exception e)
            {
                throw e;
            }
    }

    /**
     * Returns the number of bytes written. The BER buffer fills from the end backward, so policies
     * is written first, then certs, then the outer tag and length when explicit is true.
     */
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
        throws Asn1Exception
    {
        int resultLength = 0;
        try
        {
            if(policies != null)
                resultLength += policies.encode(buffer, true);
        }
        catch(Asn1Exception e)
        {
            throw e;
        }
        try
        {
            if(certs != null)
            {
                resultLength += certs.encode(buffer, true);
                // Example: certs writes 40 bytes and policies 20, giving 60; with explicit true,
                // the tag and a one-byte length add 2, and 62 is returned.
                if(CMSVersion.abortFlag == 0)
                {
                    if(explicit)
                        resultLength += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, resultLength);
                    return resultLength;
                }
            }
            // Reached when certs is null, or when the abort flag is set after certs is encoded.
            // Both cases are reported as a missing required element.
            try
            {
                throw new Asn1MissingRequiredException(strings[1]);
            }
            catch(Asn1Exception e)
            {
                throw e;
            }
        }
        catch(Asn1Exception e)
        {
            throw e;
        }
    }

    public void init()
    {
        certs = null;
        policies = null;
    }

    /**
     * Prints the name line, then each non-null field one level deeper under its own label, then an
     * indented blank line.
     */
    public void print(PrintStream outputStream, String name, int indent)
    {
        try
        {
            indent(outputStream, indent);
            outputStream.println((new StringBuilder()).append(name).append(strings[3]).toString());
            if(certs != null)
                certs.print(outputStream, strings[2], indent + 1);
        }
        catch(Asn1MissingRequiredException e)
        {
            throw e;
        }
        try
        {
            if(policies != null)
                policies.print(outputStream, strings[4], indent + 1);
        }
        catch(Asn1MissingRequiredException e)
        {
            throw e;
        }
        indent(outputStream, indent);
        outputStream.println("");
    }

    /**
     * Required: decode fills it or throws, and encode throws if it is null.
     */
    public _SeqOfESSCertIDv2 certs;
    /**
     * Optional: null means the element is absent, both when decoding and when encoding.
     */
    public _SeqOfPolicyInformation policies;
    private static final long serialVersionUID = 55L;
    private static final String strings[];
    static
    {
        // Each of the five entries is built the same way: every character is XOR-ed with one of
        // five key characters chosen by its index modulo 5, and the result is interned.
        String pre[] = new String[5];
        char ac[] = "".toCharArray();
        for(int i = 0; i < ac.length; i++)
        {
            char _tmp = ac[i];
            char c;
            switch(i % 5)
            {
            case 0: // '\0'
                c = 'L';
                break;

            case 1: // '\001'
                c = 'R';
                break;

            case 2: // '\002'
                c = '\n';
                break;

            case 3: // '\003'
                c = '<';
                break;

            default:
                c = 'E';
                break;
            }
            ac[i] = (char)(_tmp ^ c);
        }

        pre[0] = (new String(ac)).intern();
        char ac1[] = "".toCharArray();
        for(int i = 0; i < ac1.length; i++)
        {
            char _tmp = ac1[i];
            char c;
            switch(i % 5)
            {
            case 0: // '\0'
                c = 'L';
                break;

            case 1: // '\001'
                c = 'R';
                break;

            case 2: // '\002'
                c = '\n';
                break;

            case 3: // '\003'
                c = '<';
                break;

            default:
                c = 'E';
                break;
            }
            ac1[i] = (char)(_tmp ^ c);
        }

        pre[1] = (new String(ac1)).intern();
        char ac2[] = "".toCharArray();
        for(int j = 0; j < ac2.length; j++)
        {
            char _tmp1 = ac2[j];
            char c;
            switch(j % 5)
            {
            case 0: // '\0'
                c = 'L';
                break;

            case 1: // '\001'
                c = 'R';
                break;

            case 2: // '\002'
                c = '\n';
                break;

            case 3: // '\003'
                c = '<';
                break;

            default:
                c = 'E';
                break;
            }
            ac2[j] = (char)(_tmp1 ^ c);
        }

        pre[2] = (new String(ac2)).intern();
        char ac3[] = "".toCharArray();
        for(int j = 0; j < ac3.length; j++)
        {
            char _tmp1 = ac3[j];
            char c;
            switch(j % 5)
            {
            case 0: // '\0'
                c = 'L';
                break;

            case 1: // '\001'
                c = 'R';
                break;

            case 2: // '\002'
                c = '\n';
                break;

            case 3: // '\003'
                c = '<';
                break;

            default:
                c = 'E';
                break;
            }
            ac3[j] = (char)(_tmp1 ^ c);
        }

        pre[3] = (new String(ac3)).intern();
        char ac4[] = "".toCharArray();
        for(int k = 0; k < ac4.length; k++)
        {
            char _tmp2 = ac4[k];
            char c;
            switch(k % 5)
            {
            case 0: // '\0'
                c = 'L';
                break;

            case 1: // '\001'
                c = 'R';
                break;

            case 2: // '\002'
                c = '\n';
                break;

            case 3: // '\003'
                c = '<';
                break;

            default:
                c = 'E';
                break;
            }
            ac4[k] = (char)(_tmp2 ^ c);
        }

        pre[4] = (new String(ac4)).intern();
        strings = pre;
        setKey(RuntimeKey.key);
    }
}
