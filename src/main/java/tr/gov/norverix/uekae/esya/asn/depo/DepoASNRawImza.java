/*
 * Decodes and encodes a BER SEQUENCE of two required OCTET STRING fields: publicKeyHash under
 * context-specific primitive tag [0] and imza under [1]. decode clears both fields with init and
 * then matches [0] and [1] in that order. It checks each field's consumed length against its tag,
 * and refuses a repeated [0] or [1] after them. encode writes imza before publicKeyHash because
 * the buffer fills backward, then adds the SEQUENCE header. A missing field on either path throws
 * Asn1MissingRequiredException, naming the field through the labels array.
 */
package tr.gov.norverix.uekae.esya.asn.depo;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class DepoASNRawImza extends Asn1Type {

    private static final long serialVersionUID = 55L;
    private static final String labels[];
    /**
     * Required field, carried under tag [0].
     */
    public Asn1OctetString publicKeyHash;
    /**
     * Required field, carried under tag [1].
     */
    public Asn1OctetString imza;

    public DepoASNRawImza()
    {
        init();
    }

    /**
     * Stores the given objects as they are, without calling init.
     */
    public DepoASNRawImza(Asn1OctetString asn1octetstring, Asn1OctetString asn1octetstring2)
    {
        publicKeyHash = asn1octetstring;
        imza = asn1octetstring2;
    }

    /**
     * Wraps each byte array in a new Asn1OctetString.
     */
    public DepoASNRawImza(byte abyte0[], byte abyte1[])
    {
        publicKeyHash = new Asn1OctetString(abyte0);
        imza = new Asn1OctetString(abyte1);
    }

    @Override
    public void decode(Asn1BerDecodeBuffer asn1berdecodebuffer, boolean flag, int i)
        throws Asn1Exception, IOException
    {
        if(flag)
            try
            {
                i = super.matchTag(asn1berdecodebuffer, Asn1Tag.SEQUENCE);
            }
            catch(Asn1Exception asn1exception)
            {
                throw asn1exception;
            }
        // Clears both fields so that nothing from an earlier decode survives a failure partway
        // through.
        init();
        Asn1BerDecodeContext asn1berdecodecontext = new Asn1BerDecodeContext(asn1berdecodebuffer, i);
        IntHolder intholder = new IntHolder();
        // On a match with [0], the content length of that element is placed in intholder.
        if(asn1berdecodecontext.matchElemTag((short)128, (short)0, 0, intholder, true))
        {
            int j = asn1berdecodebuffer.getByteCount();
            publicKeyHash = new Asn1OctetString();
            // The tag is already consumed, so the string decodes with false and the length from
            // intholder.
            publicKeyHash.decode(asn1berdecodebuffer, false, intholder.value);
            int k = asn1berdecodebuffer.getByteCount() - j;
            // 0xffffd8f1 is -9999 as an int, the same value DepoASNKokSertifika exempts from its
            // length check; any other mismatch between the tag length and the bytes consumed
            // throws.
            if(k != intholder.value && intholder.value != 0xffffd8f1)
                throw new Asn1InvalidLengthException();
            if(!KokSertifikaTipi.single)
            {
                // intholder is reused; on a match its value now holds the length of the [1]
                // element.
                if(asn1berdecodecontext.matchElemTag((short)128, (short)0, 1, intholder, true))
                {
                    int l = asn1berdecodebuffer.getByteCount();
                    imza = new Asn1OctetString();
                    imza.decode(asn1berdecodebuffer, false, intholder.value);
                    int i1 = asn1berdecodebuffer.getByteCount() - l;
                    if(i1 != intholder.value && intholder.value != 0xffffd8f1)
                        throw new Asn1InvalidLengthException();
                    if(!KokSertifikaTipi.single)
                    {
                        // Content left after both fields is accepted unless it starts with [0] or
                        // [1] again, which would be a field repeated out of order.
                        if(!asn1berdecodecontext.expired())
                        {
                            Asn1Tag asn1tag = asn1berdecodebuffer.peekTag();
                            if(asn1tag.equals((short)128, (short)0, 0) || asn1tag.equals((short)128, (short)0, 1))
                                throw new Asn1SeqOrderException();
                        }
                        return;
                    }
                }
                // Reached when [1] does not follow [0], or when KokSertifikaTipi.single is true
                // right after imza; reports labels[0].
                throw new Asn1MissingRequiredException(asn1berdecodebuffer, labels[0]);
            }
        }
        // Reached when the first tag is not [0], or when KokSertifikaTipi.single is true right
        // after publicKeyHash; reports labels[1].
        throw new Asn1MissingRequiredException(asn1berdecodebuffer, labels[1]);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer asn1berencodebuffer, boolean flag)
        throws Asn1Exception
    {
        // i sums the content and header bytes written so far.
        int i = 0;
        if(imza != null)
        {
            // imza goes first because the buffer writes backward, which leaves [0] ahead of [1] in
            // the result.
            int j = imza.encode(asn1berencodebuffer, false);
            i += j;
            i += asn1berencodebuffer.encodeTagAndLength((short)128, (short)0, 1, j);
            if(!KokSertifikaTipi.single)
            {
                if(publicKeyHash != null)
                {
                    int k = publicKeyHash.encode(asn1berencodebuffer, false);
                    i += k;
                    i += asn1berencodebuffer.encodeTagAndLength((short)128, (short)0, 0, k);
                    if(!KokSertifikaTipi.single)
                    {
                        if(flag)
                            i += asn1berencodebuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, i);
                        return i;
                    }
                }
                // Thrown when publicKeyHash is null, or when KokSertifikaTipi.single is true after
                // it; names labels[3].
                throw new Asn1MissingRequiredException(labels[3]);
            }
        }
        // Thrown when imza is null, or when KokSertifikaTipi.single is true after encoding it;
        // names labels[2].
        throw new Asn1MissingRequiredException(labels[2]);
    }

    /**
     * Resets both fields to null; called by the no-argument constructor and at the start of
     * decode.
     */
    public void init()
    {
        publicKeyHash = null;
        imza = null;
    }

    @Override
    public void print(PrintStream printstream, String s, int i)
    {
        indent(printstream, i);
        // labels[6] heads the output, while labels[5] and labels[4] name publicKeyHash and imza; a
        // null field is left out.
        printstream.println(s + labels[6]);
        if(publicKeyHash != null)
            publicKeyHash.print(printstream, labels[5], i + 1);
        if(imza != null)
            imza.print(printstream, labels[4], i + 1);
        indent(printstream, i);
        printstream.println("");
    }

    static
    {
        // Seven entries, each built by the same loop over a literal with a per-position value
        // taken from the index modulo 5, then interned. Indexes 0 to 3 name missing fields in
        // exceptions, and 4 to 6 are used by print.
        String as[] = new String[7];
        // Labels are XOR-obfuscated with a repeating 5-character key
        char ac[] = "".toCharArray();
        int i = 0;
        if(i < ac.length) do
        {
            int k = i % 5;
            ac[i] = (char)(ac[i] ^ (k == 0 ? 76 : k == 1 ? 31 : k == 2 || k == 3 ? 74 : 4));
            i++;
        } while(i < ac.length);
        as[0] = (new String(ac)).intern();
        ac = "".toCharArray();
        i = 0;
        if(i < ac.length) do
        {
            int k = i % 5;
            ac[i] = (char)(ac[i] ^ (k == 0 ? 76 : k == 1 ? 31 : k == 2 || k == 3 ? 74 : 4));
            i++;
        } while(i < ac.length);
        as[1] = (new String(ac)).intern();
        ac = "".toCharArray();
        i = 0;
        if(i < ac.length) do
        {
            int k = i % 5;
            ac[i] = (char)(ac[i] ^ (k == 0 ? 76 : k == 1 ? 31 : k == 2 || k == 3 ? 74 : 4));
            i++;
        } while(i < ac.length);
        as[2] = (new String(ac)).intern();
        ac = "".toCharArray();
        i = 0;
        if(i < ac.length) do
        {
            int k = i % 5;
            ac[i] = (char)(ac[i] ^ (k == 0 ? 76 : k == 1 ? 31 : k == 2 || k == 3 ? 74 : 4));
            i++;
        } while(i < ac.length);
        as[3] = (new String(ac)).intern();
        ac = "".toCharArray();
        i = 0;
        if(i < ac.length) do
        {
            int k = i % 5;
            ac[i] = (char)(ac[i] ^ (k == 0 ? 76 : k == 1 ? 31 : k == 2 || k == 3 ? 74 : 4));
            i++;
        } while(i < ac.length);
        as[4] = (new String(ac)).intern();
        ac = "".toCharArray();
        i = 0;
        if(i < ac.length) do
        {
            int k = i % 5;
            ac[i] = (char)(ac[i] ^ (k == 0 ? 76 : k == 1 ? 31 : k == 2 || k == 3 ? 74 : 4));
            i++;
        } while(i < ac.length);
        as[5] = (new String(ac)).intern();
        ac = "".toCharArray();
        i = 0;
        if(i < ac.length) do
        {
            int k = i % 5;
            ac[i] = (char)(ac[i] ^ (k == 0 ? 76 : k == 1 ? 31 : k == 2 || k == 3 ? 74 : 4));
            i++;
        } while(i < ac.length);
        as[6] = (new String(ac)).intern();
        labels = as;
        // Runs once when the class loads, after labels has been assigned.
        setKey(KeyConstants.key);
    }
}
