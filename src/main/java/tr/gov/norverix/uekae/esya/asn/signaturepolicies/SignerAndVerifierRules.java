/*
 * Holds a SEQUENCE of a SignerRules value followed by a VerifierRules value and converts it to and
 * from BER with the asn1j runtime. Both elements carry the same universal constructed SEQUENCE
 * tag, so decode tells them apart only by position and hands each nested decode the length the
 * context reported. encode writes verifierRules first because the buffer fills backwards, then can
 * add the outer header. Labels and error text come from the messages table built in the static
 * initializer.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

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

/**
 * Java class for SignerAndVerifierRules ASN.1 Sequence. Definition of
 * SignerAndVerifierRules ASN.1 Sequence type:
 * 
 * <pre>
 * SignerAndVerifierRules ::= SEQUENCE 
 * { 
 *   signerRules     SignerRules, 
 *   verifierRules   VerifierRules 
 * } 
 * 
 * </pre>
 */
public class SignerAndVerifierRules extends Asn1Type
 {
    private static final long serialVersionUID = 55L;

    /**
     * Entries 4 to 6 serve as print labels, 0 and 1 as decode errors, 2 and 3 as encode errors.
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

    public SignerRules signerRules;

    public VerifierRules verifierRules;

    /**
     * Leaves both fields null; encode fails until both are set.
     */
    public SignerAndVerifierRules()
     {
        init();
    }

    public SignerAndVerifierRules(SignerRules  signerRules,
                                  VerifierRules verifierRules)
     {
        this.signerRules = signerRules;
        this.verifierRules = verifierRules;
    }

    /**
     * With explcit true the outer SEQUENCE tag is matched here and its length replaces implTagLen.
     * init clears earlier contents, so a failure part-way keeps signerRules set but verifierRules
     * null.
     */
    @Override
    public void decode(Asn1BerDecodeBuffer decbuf,boolean explcit, int implTagLen) throws Asn1Exception, IOException
     {
        int flag=SignPolExtensions.KeyTable;
        if(explcit) implTagLen=matchTag(decbuf,Asn1Tag.SEQUENCE);

        init();
        Asn1BerDecodeContext decctxt=new Asn1BerDecodeContext(decbuf,implTagLen);
        IntHolder lenHolder=new IntHolder();

        // DECODE the first element in SEQUENCE - signerRules (universal, constructed, tag 16)
        if(!decctxt.matchElemTag((short)0,(short)32,16,lenHolder,false))
            throw new Asn1MissingRequiredException(decbuf,messages[1]);
        // The first matching SEQUENCE is always taken as signerRules; a swapped pair would decode
        // without a tag error.
        signerRules=new SignerRules();
        signerRules.decode(decbuf,true,lenHolder.value);
        // A nonzero SignPolExtensions.KeyTable raises the missing-element error after each field,
        // so decoding completes only while that value is zero.
        if(flag!=0)
            throw new Asn1MissingRequiredException(decbuf,messages[1]);

        // DECODE element in SEQUENCE - verifierRules (universal, constructed, tag 16)
        if(!decctxt.matchElemTag((short)0,(short)32,16,lenHolder,false))
            throw new Asn1MissingRequiredException(decbuf,messages[0]);
        verifierRules=new VerifierRules();
        verifierRules.decode(decbuf,true,lenHolder.value);
        if(flag!=0)
            throw new Asn1MissingRequiredException(decbuf,messages[0]);

        // An exhausted context means both fields were read and nothing follows.
        if(decctxt.expired())
            return;

        // Determine whether any out-of-order elements occurred 
        Asn1Tag tag=decbuf.peekTag();

        // A third SEQUENCE-tagged element is rejected as out of order; any other trailing tag is
        // left unread.
        if(tag.equals((short)0,(short)32,16))
            throw new Asn1SeqOrderException();
    }

    /**
     * The count returned is the two nested encodings plus, when explicit is true, the outer tag
     * and length computed over their sum. A null field throws before its bytes are written.
     */
    @Override
    public int encode(Asn1BerEncodeBuffer encbuf,boolean explicit) throws Asn1Exception
     {
        int flag=SignPolExtensions.KeyTable;
        int encodedLength=0;

        // ENCODE elements in reverse order as usual...

        // ENCODE element in SEQUENCE - verifierRules
        if(verifierRules==null)
            throw new Asn1MissingRequiredException(messages[3]);
        encodedLength+=verifierRules.encode(encbuf,true);
        if(flag!=0)
            throw new Asn1MissingRequiredException(messages[3]);

        // ENCODE element in SEQUENCE - signerRules
        if(signerRules==null)
            throw new Asn1MissingRequiredException(messages[2]);
        encodedLength+=signerRules.encode(encbuf,true);
        if(flag!=0)
            throw new Asn1MissingRequiredException(messages[2]);

        // TAG and LENGTH value encoding.   

        if(explicit) encodedLength+=encbuf.encodeTagAndLength(Asn1Tag.SEQUENCE,encodedLength);

        return encodedLength;
    }

    /**
     * Shared by the no-argument constructor and decode to reset both fields.
     */
    public void init()
     {
        signerRules=null;
        verifierRules=null;
    }

    /**
     * Null fields are skipped; each present field prints one level deeper than the header.
     */
    @Override
    public void print(PrintStream outstrm,String tagName,int indent)
     {
        indent(outstrm,indent);
        outstrm.println(tagName+messages[5]);

        // PRINT element in SEQUENCE - signerRules
        if(signerRules!=null) signerRules.print(outstrm,messages[6],indent+1);

        // PRINT element in SEQUENCE - verifierRules
        if(verifierRules!=null) verifierRules.print(outstrm,messages[4],indent+1);

        indent(outstrm,indent);outstrm.println("");
    }

    // XORs each character with a key cycling over five values
    private static String decodeString(String encoded)
     {
        char[] chars=encoded.toCharArray();
        int index=0;
        if(chars.length>index) do {
            // The chained conditional maps index % 5 to the key: 0 gives 107, 1 gives 14, 2 gives
            // 18, 3 gives 17, 4 gives 102; index 7 gives position 2 and key 18.
            int position=index%5;
            chars[index]=(char)(chars[index]^(position!=0 ? position!=1 ? position!=2 ? position!=3 ? 102 : 17 : 18 : 14 : 107));
            index++;
        } while(chars.length>index);
        // Interning makes equal decoded texts share one String instance.
        return new String(chars).intern();
    }
}
