/*
 * Holds a two-field ASN.1 SEQUENCE, an object identifier followed by an octet string, and converts
 * it to and from BER through the asn1j runtime. decode checks each element's universal tag in the
 * fixed order OID then OCTET STRING, lets the runtime types read the contents, and rejects a
 * trailing element with either tag. encode writes the fields last-first and can then add the
 * SEQUENCE header. Error and label text in all directions comes from the messages table built once
 * in the static initializer.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * Java class for SignPolExtn ASN.1 Sequence. Definition of SignPolExtn ASN.1
 * Sequence type:
 * 
 * <pre>
 * SignPolExtn ::= SEQUENCE 
 * { 
 *   extnID OBJECT IDENTIFIER, 
 *   extnValue OCTET STRING 
 * } 
 * </pre>
 */
 public class SignPolExtn extends Asn1Type
  {
    private static final long serialVersionUID = 55L;

    /**
     * Entries 0 to 2 serve as print labels and entries 3 to 6 as missing-element messages for
     * encode and decode.
     */
    private static final String[] messages;

    static
     {
        messages = new String[] {
            decodeString(""),
            decodeString(""),
            decodeString(""),
            decodeString(""),
            decodeString(""),
            decodeString(""),
            decodeString("")
        };
        setKey(KeyConstants.KEY);
    }

    public Asn1ObjectIdentifier extnID;

    public Asn1OctetString extnValue;

    /**
     * Both fields start null, so they must be set by decode or by assignment before encode
     * succeeds.
     */
    public SignPolExtn()
     {
        init();
    }

    public SignPolExtn(Asn1ObjectIdentifier extnID,
                       Asn1OctetString      extnValue)
     {
        this.extnID = extnID;
        this.extnValue = extnValue;
    }

    /**
     * Wraps the raw arc numbers and bytes in runtime objects, passing the arrays straight to their
     * constructors.
     */
    public SignPolExtn(int[] extnID,
                       byte[] extnValue)
     {
        this.extnID    = new Asn1ObjectIdentifier(extnID);
        this.extnValue = new Asn1OctetString(extnValue);
    }

    /**
     * With explcit true the outer SEQUENCE tag is matched here and its length replaces implTagLen;
     * with false the caller has already consumed the tag and passes the content length. init
     * clears earlier contents, so a failure part-way leaves only the fields decoded so far.
     */
    @Override
    public void decode(final Asn1BerDecodeBuffer decbuf,boolean explcit, int implTagLen) throws Asn1Exception, IOException
     {
        int flag=SignPolExtensions.KeyTable;
        if(explcit) implTagLen=matchTag(decbuf,Asn1Tag.SEQUENCE);

        init();
        Asn1BerDecodeContext decctxt=new Asn1BerDecodeContext(decbuf,implTagLen);
        IntHolder lenHolder=new IntHolder();

        // DECODE the first element in SEQUENCE - extnID (universal, primitive, tag 6)
        if(!decctxt.matchElemTag((short)0,(short)0,6,lenHolder,false))
            throw new Asn1MissingRequiredException(decbuf,messages[5]);
        extnID=new Asn1ObjectIdentifier();
        extnID.decode(decbuf,true,lenHolder.value);
        // A nonzero SignPolExtensions.KeyTable raises the same missing-element error after each
        // field, so decoding completes only while that value is zero.
        if(flag!=0)
            throw new Asn1MissingRequiredException(decbuf,messages[5]);

        // DECODE element in SEQUENCE - extnValue (universal, primitive, tag 4)
        if(!decctxt.matchElemTag((short)0,(short)0,4,lenHolder,false))
            throw new Asn1MissingRequiredException(decbuf,messages[6]);
        extnValue=new Asn1OctetString();
        extnValue.decode(decbuf,true,lenHolder.value);
        if(flag!=0)
            throw new Asn1MissingRequiredException(decbuf,messages[6]);

        // Once the context's length is used up both fields are set and decoding ends here.
        if(decctxt.expired())
            return;

        // Determine whether any out-of-order elements occurred 
        Asn1Tag tag=decbuf.peekTag();

        // Only a repeated OID or OCTET STRING tag counts as out of order; any other trailing tag
        // stays in the buffer without error.
        if(tag.equals((short)0,(short)0,6) || tag.equals((short)0,(short)0,4))
            throw new Asn1SeqOrderException();
    }

    /**
     * The BER encode buffer fills backwards, so extnValue is written before extnID to come second
     * in the output. The result is the content length plus, when explicit is true, the tag and
     * length bytes computed over it.
     */
    @Override
    public int encode(Asn1BerEncodeBuffer encbuf,boolean explicit) throws Asn1Exception
     {
        int flag=SignPolExtensions.KeyTable;
        int encodedLength=0;

        // ENCODE elements in reverse order as usual...

        // ENCODE element in SEQUENCE - extnValue
        if(extnValue==null)
            throw new Asn1MissingRequiredException(messages[3]);
        encodedLength+=extnValue.encode(encbuf,true);
        if(flag!=0)
            throw new Asn1MissingRequiredException(messages[3]);

        // ENCODE element in SEQUENCE - extnID
        if(extnID==null)
            throw new Asn1MissingRequiredException(messages[4]);
        encodedLength+=extnID.encode(encbuf,true);
        if(flag!=0)
            throw new Asn1MissingRequiredException(messages[4]);

        // TAG and LENGTH value encoding.   

        if(explicit) encodedLength+=encbuf.encodeTagAndLength(Asn1Tag.SEQUENCE,encodedLength);

        return encodedLength;
    }

    /**
     * Shared by the no-argument constructor and decode to reset both fields.
     */
    public void init()
     {
        extnID=null;
        extnValue=null;
    }

    /**
     * Null fields are skipped, not reported; the closing line returns to the caller's indent.
     */
    @Override
    public void print(PrintStream outstrm,String tagName,int indent)
     {
        indent(outstrm,indent);
        outstrm.println(tagName+messages[1]);

        // PRINT element in SEQUENCE - extnID
        if(extnID!=null) extnID.print(outstrm,messages[2],indent+1);

        // PRINT element in SEQUENCE - extnValue
        if(extnValue!=null) extnValue.print(outstrm,messages[0],indent+1);

        indent(outstrm,indent);outstrm.println("");
    }

    // XORs each character with a key cycling over five values
    private static String decodeString(String encoded)
     {
        char[] chars=encoded.toCharArray();
        int index=0;
        if(chars.length>index) do {
            // The chained conditional maps index % 5 to the key: 0 gives 4, 1 gives 79, 2 gives
            // 37, 3 gives 114, 4 gives 39; for example index 6 gives position 1 and key 79.
            int position=index%5;
            chars[index]=(char)(chars[index]^(position!=0 ? position!=1 ? position!=2 ? position!=3 ? 39 : 114 : 37 : 79 : 4));
            index++;
        } while(chars.length>index);
        return new String(chars).intern();
    }
}
