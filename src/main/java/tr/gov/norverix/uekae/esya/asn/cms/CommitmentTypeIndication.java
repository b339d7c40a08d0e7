/*
 * Holds an ASN.1 SEQUENCE made of a required object identifier followed by an optional nested
 * sequence of qualifiers, and converts it to and from BER through the asn1j runtime. decode reads
 * the optional outer SEQUENCE header, clears both fields with init, then matches the identifier
 * (universal tag 6) and the qualifier sequence (constructed tag 16) in that order. It rejects
 * either tag if it appears again before the content ends. encode writes the same parts last-first,
 * because the BER encode buffer is filled from its end toward the front. print writes an indented
 * dump, and a static initializer builds the label strings that the error and print paths use.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class CommitmentTypeIndication
    extends Asn1Type
{

	private static final long serialVersionUID = 55L;
	/**
	 * Required component: decode and encode both throw Asn1MissingRequiredException when it cannot
	 * be produced.
	 */
	public Asn1ObjectIdentifier commitmentTypeId;
    /**
     * Optional component: when null, encode leaves it out and print skips it.
     */
    public CommitmentTypeIndication_commitmentTypeQualifier commitmentTypeQualifier;
    /**
     * Five strings built once in the static block. Index 4 names the missing element in decode
     * errors and index 0 in encode errors. Index 2 is the heading print writes, and indexes 3 and
     * 1 are the names passed to the two field prints.
     */
    private static final String labels[];

    static 
    {
        // Each label is stored XOR-encoded with a repeating five-value key
        String _lb[] = new String[5];
        char[] _cb0 = "".toCharArray();
        int _len0 = _cb0.length;
        int _mask0 = 0;
        short _key0;
        // The length test before the do-while keeps the body from running on a zero-length array,
        // where indexing position 0 would fail. Otherwise each position p is XORed with the key
        // chosen by p % 5, so position 7 falls to case 2 and uses 54.
        if (_len0 > _mask0) do
        {
            switch(_mask0 % 5)
            {
            case 0:
                _key0 = 70;
                break;

            case 1:
                _key0 = 2;
                break;

            case 2:
                _key0 = 54;
                break;

            case 3:
                _key0 = 81;
                break;

            default:
                _key0 = 97;
                break;
            }
            _cb0[_mask0] = (char)(_cb0[_mask0] ^ _key0);
            _mask0++;
        } while(_len0 > _mask0);

        // Interning lets equal label values share one String instance for the life of the class.
        _lb[0] = (new String(_cb0)).intern();
        char[] _cb1 = "".toCharArray();
        int _len1 = _cb1.length;
        int _mask1 = 0;
        short _key1;
        if (_len1 > _mask1) do
        {
            switch(_mask1 % 5)
            {
            case 0:
                _key1 = 70;
                break;

            case 1:
                _key1 = 2;
                break;

            case 2:
                _key1 = 54;
                break;

            case 3:
                _key1 = 81;
                break;

            default:
                _key1 = 97;
                break;
            }
            _cb1[_mask1] = (char)(_cb1[_mask1] ^ _key1);
            _mask1++;
        } while(_len1 > _mask1);

        _lb[1] = (new String(_cb1)).intern();
        char[] _cb2 = "".toCharArray();
        int _len2 = _cb2.length;
        int _mask2 = 0;
        short _key2;
        if (_len2 > _mask2) do
        {
            switch(_mask2 % 5)
            {
            case 0:
                _key2 = 70;
                break;

            case 1:
                _key2 = 2;
                break;

            case 2:
                _key2 = 54;
                break;

            case 3:
                _key2 = 81;
                break;

            default:
                _key2 = 97;
                break;
            }
            _cb2[_mask2] = (char)(_cb2[_mask2] ^ _key2);
            _mask2++;
        } while(_len2 > _mask2);

        _lb[2] = (new String(_cb2)).intern();
        char[] _cb3 = "".toCharArray();
        int _len3 = _cb3.length;
        int _mask3 = 0;
        short _key3;
        if (_len3 > _mask3) do
        {
            switch(_mask3 % 5)
            {
            case 0:
                _key3 = 70;
                break;

            case 1:
                _key3 = 2;
                break;

            case 2:
                _key3 = 54;
                break;

            case 3:
                _key3 = 81;
                break;

            default:
                _key3 = 97;
                break;
            }
            _cb3[_mask3] = (char)(_cb3[_mask3] ^ _key3);
            _mask3++;
        } while(_len3 > _mask3);

        _lb[3] = (new String(_cb3)).intern();
        char[] _cb4 = "".toCharArray();
        int _len4 = _cb4.length;
        int _mask4 = 0;
        short _key4;
        if (_len4 > _mask4) do
        {
            switch(_mask4 % 5)
            {
            case 0:
                _key4 = 70;
                break;

            case 1:
                _key4 = 2;
                break;

            case 2:
                _key4 = 54;
                break;

            case 3:
                _key4 = 81;
                break;

            default:
                _key4 = 97;
                break;
            }
            _cb4[_mask4] = (char)(_cb4[_mask4] ^ _key4);
            _mask4++;
        } while(_len4 > _mask4);

        _lb[4] = (new String(_cb4)).intern();
        // The final array is published only after all five entries are built, so no method can see
        // a partly filled table.
        labels = _lb;
        setKey(KeyConstants.key);
    }

    /**
     * Leaves both fields null, ready to be filled by decode or by direct assignment before encode.
     */
    public CommitmentTypeIndication()
    {
        init();
    }

    /**
     * The qualifier stays null, so a later encode writes only the identifier inside the SEQUENCE.
     */
    public CommitmentTypeIndication(Asn1ObjectIdentifier commitmentTypeId)
    {
        this.commitmentTypeId = commitmentTypeId;
    }

    public CommitmentTypeIndication(Asn1ObjectIdentifier commitmentTypeId, CommitmentTypeIndication_commitmentTypeQualifier commitmentTypeQualifier)
    {
        this.commitmentTypeId = commitmentTypeId;
        this.commitmentTypeQualifier = commitmentTypeQualifier;
    }

    /**
     * Builds the identifier from its arcs, one int per arc in order.
     */
    public CommitmentTypeIndication(int inits[])
    {
        commitmentTypeId = new Asn1ObjectIdentifier(inits);
    }

    public CommitmentTypeIndication(int inits[], CommitmentTypeIndication_commitmentTypeQualifier commitmentTypeQualifier)
    {
        commitmentTypeId = new Asn1ObjectIdentifier(inits);
        this.commitmentTypeQualifier = commitmentTypeQualifier;
    }

    /**
     * With explicit true, the buffer must sit on the SEQUENCE tag, and matchTag consumes tag and
     * length and returns the content length that replaces i. With explicit false, the caller has
     * already consumed the header and i is that length.
     */
    @Override
    public void decode(Asn1BerDecodeBuffer objAsn1BerDecodeBuffer, boolean explicit, int i)
        throws Asn1Exception, IOException
    {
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
        // Clearing first keeps a reused object from keeping a qualifier from an earlier decode
        // when the new input omits one.
        init();
        // The context tracks where this SEQUENCE's content ends, so matchElemTag and expired can
        // tell when the components are used up.
        Asn1BerDecodeContext objAsn1BerDecodeContext = new Asn1BerDecodeContext(objAsn1BerDecodeBuffer, i);
        IntHolder objIntHolder = new IntHolder();
        try
        {
            boolean found = false;
            // Class 0, primitive form, tag 6 is the universal OBJECT IDENTIFIER tag. On a match,
            // objIntHolder receives that element's length for the following decode.
            if(objAsn1BerDecodeContext.matchElemTag((short)0, (short)0, 6, objIntHolder, false))
            {
                commitmentTypeId = new Asn1ObjectIdentifier();
                commitmentTypeId.decode(objAsn1BerDecodeBuffer, true, objIntHolder.value);
                // found becomes true only when CMSVersion.abortFlag is zero, so a nonzero flag
                // makes decode throw missing-required even after the identifier decoded.
                found = CMSVersion.abortFlag == 0;
            }
            if(!found)
            {
                throw new Asn1MissingRequiredException(objAsn1BerDecodeBuffer, labels[4]);
            }
        }
        catch(Asn1Exception e)
        {
            throw e;
        }
        try
        {
            // Form 32 with tag 16 is a constructed SEQUENCE. If the next element has any other
            // tag, the qualifier simply stays null.
            if(objAsn1BerDecodeContext.matchElemTag((short)0, (short)32, 16, objIntHolder, false))
            {
                commitmentTypeQualifier = new CommitmentTypeIndication_commitmentTypeQualifier();
                commitmentTypeQualifier.decode(objAsn1BerDecodeBuffer, true, objIntHolder.value);
            }
        }
        catch(Asn1Exception e)
        {
            throw e;
        }
        // When content remains, an identifier or SEQUENCE tag here means a component repeated or
        // out of order, and decode raises Asn1SeqOrderException. Any other trailing tag is left
        // unread and decode returns normally.
        if(!objAsn1BerDecodeContext.expired())
        {
            Asn1Tag objAsn1Tag = objAsn1BerDecodeBuffer.peekTag();
            try
            {
                if(objAsn1Tag.equals((short)0, (short)0, 6) || objAsn1Tag.equals((short)0, (short)32, 16))
                {
                    throw new Asn1SeqOrderException();
                }
            }
            catch(Asn1Exception e)
            {
                throw e;
            }
            return;
        } else
        {
            return;
        }
    }

    /**
     * Returns the total bytes written. For example, a 5-byte identifier and a 12-byte qualifier
     * give 17 bytes of content, and with explicit true the 2-byte header (tag plus short-form
     * length) brings the result to 19.
     */
    @Override
    public int encode(Asn1BerEncodeBuffer objAsn1BerEncodeBuffer, boolean explicit)
        throws Asn1Exception
    {
        int i = 0;
        // The qualifier goes in first because the buffer grows toward the front, so in the
        // finished bytes it lands after the identifier.
        if(commitmentTypeQualifier != null)
        {
            i += commitmentTypeQualifier.encode(objAsn1BerEncodeBuffer, true);
        }
        try
        {
            boolean encoded = false;
            if(commitmentTypeId != null)
            {
                i += commitmentTypeId.encode(objAsn1BerEncodeBuffer, true);
                // As in decode, a nonzero CMSVersion.abortFlag makes encode throw even though the
                // identifier bytes were already written to the buffer.
                encoded = CMSVersion.abortFlag == 0;
            }
            if(!encoded)
            {
                throw new Asn1MissingRequiredException(labels[0]);
            }
        }
        catch(Asn1Exception e)
        {
            throw e;
        }
        // With explicit false the caller writes the tag and length itself, for example when an
        // outer implicit tag stands in for SEQUENCE.
        if(explicit)
        {
            i += objAsn1BerEncodeBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, i);
        }
        return i;
    }

    public void init()
    {
        commitmentTypeId = null;
        commitmentTypeQualifier = null;
    }

    /**
     * s prefixes the heading and i is the indent depth. Both fields print one level deeper, and an
     * indented empty line closes the block.
     */
    @Override
    public void print(PrintStream objPrintStream, String s, int i)
    {
        try
        {
            indent(objPrintStream, i);
            objPrintStream.println(s + labels[2]);
            if(commitmentTypeId != null)
            {
                commitmentTypeId.print(objPrintStream, labels[3], i + 1);
            }
        }
        catch(Asn1MissingRequiredException e)
        {
            throw e;
        }
        try
        {
            if(commitmentTypeQualifier != null)
            {
                commitmentTypeQualifier.print(objPrintStream, labels[1], i + 1);
            }
        }
        catch(Asn1MissingRequiredException e)
        {
            throw e;
        }
        indent(objPrintStream, i);
        objPrintStream.println("");
    }
}
