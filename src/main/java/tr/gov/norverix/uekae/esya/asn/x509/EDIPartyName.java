/*
 * Reads and writes a BER SEQUENCE holding an optional context tag 0 element (nameAssigner) and a
 * required context tag 1 element (partyName), both DirectoryString values kept in public fields.
 * Decode reads tag 0 if it is present, then requires tag 1, and checks that each element used
 * exactly the bytes its tag declared. Encode writes the elements in reverse, partyName before
 * nameAssigner and then the outer header, because the encode buffer builds its output from back to
 * front. print and the exceptions take their text from the shared messages table.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class EDIPartyName
        extends
        Asn1Type
{

    /**
     * Text for exceptions and printing: index 0 is used when encode finds no partyName, 4 when
     * decode finds no tag 1, 2 is the header printed after the name, and 1 and 3 label the two
     * child prints.
     */
    static private final String[] messages =
    {
            new String(unmask("".toCharArray())).intern(),
            new String(unmask("".toCharArray())).intern(),
            new String(unmask("".toCharArray())).intern(),
            new String(unmask("".toCharArray())).intern(),
            new String(unmask("".toCharArray())).intern()
    };
    private static final long serialVersionUID = 55L;
    static
    {
        setKey(KeyTable.key);
    }

    // Message strings are stored XOR-masked with a repeating five-value key.
    private static char[] unmask(char[] chars)
    {
        for (int index = 0; index < chars.length; index++)
        {
            // The mask cycles with the index, so index 7 gives position 2 and its char is XORed
            // with 49; the array is changed in place and returned.
            int position = index % 5;
            chars[index] ^= position == 0 ? 18 : position == 1 ? 34 : position == 2 ? 49 : position == 3 ? 33 : 96;
        }
        return chars;
    }

    /**
     * Both fields start null, so partyName must be set or decoded before encode is called.
     */
    public EDIPartyName()
    {
        init();
    }
    /**
     * nameAssigner stays null, so encode leaves out the tag 0 element.
     */
    public EDIPartyName(DirectoryString partyName)
    {
        this.partyName = partyName;
    }
    public EDIPartyName(DirectoryString nameAssigner, DirectoryString partyName)
    {
        this.nameAssigner = nameAssigner;
        this.partyName = partyName;
    }
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, 
            IOException
    {
        int length;
        // With explicit set, the outer SEQUENCE tag is read here and gives the content length;
        // otherwise the caller has already read the tag and passes its length in.
        if (explicit) try
        {
            length = matchTag(buffer, Asn1Tag.SEQUENCE);
        }
        catch (Asn1Exception e)
        {
            throw e;
        }
        else
            length = implicitLength;
        // Clears both fields so that a reused object does not keep an old nameAssigner when tag 0
        // is absent this time.
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
        IntHolder elemLength = new IntHolder();
        // Context-specific class (128), constructed form (32), tag number 0; when it is not found
        // nothing is read and nameAssigner stays null.
        if (context.matchElemTag((short) 128, (short) 32, 0, elemLength, true))
        {
            int startCount = buffer.getByteCount();
            nameAssigner = new DirectoryString();
            nameAssigner.decode(buffer, false, elemLength.value);
            int decodedLength = (buffer.getByteCount() - startCount);
            // Unless the length is -9999, the bytes consumed must equal the declared length: a tag
            // declaring 12 bytes whose string decodes only 10 raises Asn1InvalidLengthException.
            if (decodedLength != elemLength.value && elemLength.value != -9999) throw new Asn1InvalidLengthException();
        }
        // Tag 1 must follow, whether or not tag 0 was found.
        if (!context.matchElemTag((short) 128, (short) 32, 1, elemLength, true))
        {
            throw new Asn1MissingRequiredException(buffer, messages[4]);
        }
        int startCount = buffer.getByteCount();
        partyName = new DirectoryString();
        partyName.decode(buffer, false, elemLength.value);
        int decodedLength = (buffer.getByteCount() - startCount);
        if (decodedLength != elemLength.value && elemLength.value != -9999) throw new Asn1InvalidLengthException();
        if (AlgorithmIdentifier.skipChecks) throw new Asn1MissingRequiredException(buffer, messages[4]);
        // If bytes remain after partyName, another tag 0 or tag 1 means the elements came in the
        // wrong order; any other trailing tag is left unread.
        if (!context.expired())
        {
            Asn1Tag nextTag = buffer.peekTag();
            if (nextTag.equals((short) 128, (short) 32, 0) || nextTag.equals((short) 128, (short) 32, 1)) throw new Asn1SeqOrderException();
        }
    }
    public DirectoryString partyName;
    public DirectoryString nameAssigner;
    /**
     * Returns the total number of bytes written, including the outer header when explicit is true.
     */
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception
    {
        int length;
        if (partyName == null) throw new Asn1MissingRequiredException(messages[0]);
        length = 0;
        int elemLength = partyName.encode(buffer, false);
        // Adds the content length plus the size of the tag 1 header written in front of it.
        length += elemLength + buffer.encodeTagAndLength((short) 128, (short) 32, 1, elemLength);
        if (AlgorithmIdentifier.skipChecks) throw new Asn1MissingRequiredException(messages[0]);
        // Written after partyName so that, in the back-to-front buffer, tag 0 comes before tag 1
        // as decode expects.
        if (nameAssigner != null)
        {
            elemLength = nameAssigner.encode(buffer, false);
            length += elemLength + buffer.encodeTagAndLength((short) 128, (short) 32, 0, elemLength);
        }
        if (explicit) length += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, length);
        return length;
    }
    public boolean equals(Object other)
    {
        if (this == other)
        {
            return true;
        }
        if (!(other instanceof EDIPartyName))
        {
            return false;
        }
        EDIPartyName name = (EDIPartyName) other;
        // A null field matches only a null field; non-null fields are compared with
        // DirectoryString.equals.
        if (nameAssigner == null)
        {
            if (name.nameAssigner != null) return false;
        }
        else if (!nameAssigner.equals(name.nameAssigner)) return false;
        if (partyName == null)
        {
            return name.partyName == null;
        }
        if (!partyName.equals(name.partyName)) return false;
        return true;
    }
    public int hashCode()
    {
        // With both fields set the result is (31 + a) * 31 + p, where a and p are the field
        // hashes; with only partyName set it is 31 + p.
        int hash = 1;
        if (nameAssigner != null) hash = 31 + nameAssigner.hashCode();
        if (partyName != null) hash = hash * 31 + partyName.hashCode();
        return hash;
    }
    public void init()
    {
        nameAssigner = null;
        partyName = null;
    }
    public void print(PrintStream out, String name, int level)
    {
        // Prints the header line, each non-null child one level deeper, then an indented blank
        // line.
        indent(out, level);
        out.println(name + messages[2]);
        if (nameAssigner != null) nameAssigner.print(out, messages[1], level + 1);
        if (partyName != null) partyName.print(out, messages[3], level + 1);
        indent(out, level);
        out.println("");
    }
}
