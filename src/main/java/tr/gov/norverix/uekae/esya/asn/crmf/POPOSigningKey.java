/*
 * Holds a BER SEQUENCE of an optional POPOSigningKeyInput under context tag [0], a required
 * AlgorithmIdentifier and a required BIT STRING, and converts it to and from bytes through the
 * asn1j runtime. decode walks the three elements in order inside a length-bounded context. It
 * checks that the tagged first element used exactly its declared length, and throws when either
 * required element is missing. encode writes the elements back to front because each call
 * prepends. It wraps poposkInput in its [0] header and adds the outer SEQUENCE header only when
 * explicit is true. init clears all fields before each decode, and print and the error paths take
 * their text from the messages table.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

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

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class POPOSigningKey extends Asn1Type
{

	    private static final long serialVersionUID = 55L;
	    private static final String[] messages;
	    /**
	     * Optional: it stays null after decode when no [0] element is present, and encode then
	     * leaves it out.
	     */
	    public POPOSigningKeyInput poposkInput;
	    public AlgorithmIdentifier algorithmIdentifier;
	    public Asn1BitString signature;

	    public POPOSigningKey()
	    {
	        this.init();
	    }

	    /**
	     * The references are stored as given; a null algorithmIdentifier or signature surfaces
	     * only when encode throws.
	     */
	    public POPOSigningKey(final POPOSigningKeyInput poposkInput, final AlgorithmIdentifier algorithmIdentifier, final Asn1BitString signature) {
	        this.poposkInput = poposkInput;
	        this.algorithmIdentifier = algorithmIdentifier;
	        this.signature = signature;
	    }

	    /**
	     * Leaves poposkInput null, so encode produces only the two required elements.
	     */
	    public POPOSigningKey(final AlgorithmIdentifier algorithmIdentifier, final Asn1BitString signature) {
	        this.algorithmIdentifier = algorithmIdentifier;
	        this.signature = signature;
	    }

	    /**
	     * When nestedCall is true, the outer SEQUENCE header is matched here and its length
	     * replaces the argument; otherwise length already bounds the content.
	     */
	    @Override
	    public void decode(final Asn1BerDecodeBuffer asn1BerDecodeBuffer, final boolean nestedCall, int length) throws Asn1Exception, IOException {
	        // A nonzero breakFlag skips the early exits of the required blocks, so they fall
	        // through to their missing-required exceptions.
	        final int breakFlag = CertId.breakFlag;
	        if (nestedCall) {
	            try {
	                length = this.matchTag(asn1BerDecodeBuffer, Asn1Tag.SEQUENCE);
	            }
	            catch (Asn1Exception ex) {
	                throw ex;
	            }
	        }
	        this.init();
	        final Asn1BerDecodeContext asn1BerDecodeContext = new Asn1BerDecodeContext(asn1BerDecodeBuffer, length);
	        final IntHolder intHolder = new IntHolder();
	        poposkInputChecked: {
	            // Context-specific constructed tag [0] carries poposkInput. It is decoded with
	            // nestedCall false because the [0] header stands in for its own SEQUENCE header,
	            // which mirrors how encode writes it. Any other tag leaves poposkInput null.
	            if (asn1BerDecodeContext.matchElemTag((short)128, (short)32, 0, intHolder, true)) {
	                // Comparing byte counts before and after shows how much the inner decode
	                // consumed. For a [0] header giving 40, decoding must consume exactly 40
	                // bytes, or Asn1InvalidLengthException is thrown.
	                final int byteCount = asn1BerDecodeBuffer.getByteCount();
	                (this.poposkInput = new POPOSigningKeyInput()).decode(asn1BerDecodeBuffer, false, intHolder.value);
	                try {
	                    // -9999 marks an indefinite length, which is not compared
	                    if (asn1BerDecodeBuffer.getByteCount() - byteCount != intHolder.value) {
	                        if (intHolder.value == -9999) {
	                            break poposkInputChecked;
	                        }
	                        try {
	                            throw new Asn1InvalidLengthException();
	                        }
	                        catch (Asn1Exception ex) {
	                            throw ex;
	                        }
	                    }
	                }
	                catch (Asn1Exception ex) {
	                    throw ex;
	                }
	            }
	        }
	        algorithmIdentifierDecoded: {
	            try {
	                // Universal constructed tag 16 is a SEQUENCE; intHolder receives its length
	                // for AlgorithmIdentifier.decode.
	                if (asn1BerDecodeContext.matchElemTag((short)0, (short)32, 16, intHolder, false)) {
	                    (this.algorithmIdentifier = new AlgorithmIdentifier()).decode(asn1BerDecodeBuffer, true, intHolder.value);
	                    if (breakFlag == 0) {
	                        break algorithmIdentifierDecoded;
	                    }
	                }
	            }
	            catch (Asn1Exception ex) {
	                throw ex;
	            }
	            // Reached when no SEQUENCE follows the optional [0] element, for example when the
	            // signature comes next, or when breakFlag is nonzero.
	            try {
	                throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, POPOSigningKey.messages[0]);
	            }
	            catch (Asn1Exception ex) {
	                throw ex;
	            }
	        }
	        signatureDecoded: {
	            try {
	                // Universal primitive tag 3 is a BIT STRING; intHolder's earlier value is no
	                // longer needed.
	                if (asn1BerDecodeContext.matchElemTag((short)0, (short)0, 3, intHolder, false)) {
	                    (this.signature = new Asn1BitString()).decode(asn1BerDecodeBuffer, true, intHolder.value);
	                    if (breakFlag == 0) {
	                        break signatureDecoded;
	                    }
	                }
	            }
	            catch (Asn1Exception ex) {
	                throw ex;
	            }
	            // Reached when the content ends after the algorithm identifier or holds another
	            // tag there, or when breakFlag is nonzero.
	            try {
	                throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, POPOSigningKey.messages[1]);
	            }
	            catch (Asn1Exception ex) {
	                throw ex;
	            }
	        }
	        // The [0] tag is in this check as well because poposkInput may only come first;
	        // meeting it after the signature means the elements are out of order.
	        if (!asn1BerDecodeContext.expired()) {
	            final Asn1Tag peekTag = asn1BerDecodeBuffer.peekTag();
	            // a known element after the last one is out of order; other tags are left alone
	            try {
	                if (peekTag.equals((short)128, (short)32, 0) || peekTag.equals((short)0, (short)32, 16) || peekTag.equals((short)0, (short)0, 3)) {
	                    throw new Asn1SeqOrderException();
	                }
	            }
	            catch (Asn1Exception ex) {
	                throw ex;
	            }
	        }
	    }

	    /**
	     * Returns the bytes written. signature is encoded first and poposkInput last because each
	     * call prepends, so the output reads [0], then the algorithm, then the signature.
	     */
	    @Override
	    public int encode(final Asn1BerEncodeBuffer asn1BerEncodeBuffer, final boolean explicit) throws Asn1Exception {
	        final int breakFlag = CertId.breakFlag;
	        int len = 0;
	        if (this.signature != null) {
	            len += this.signature.encode(asn1BerEncodeBuffer, true);
	            if (breakFlag == 0) {
	                if (this.algorithmIdentifier != null) {
	                    len += this.algorithmIdentifier.encode(asn1BerEncodeBuffer, true);
	                    if (breakFlag == 0) {
	                        if (this.poposkInput != null) {
	                            // poposkInput is written without its own header, and the [0]
	                            // header is sized to those bytes. For 30 content bytes, the 2-byte
	                            // header brings this element's share of len to 32.
	                            final int encode = this.poposkInput.encode(asn1BerEncodeBuffer, false);
	                            len += encode + asn1BerEncodeBuffer.encodeTagAndLength((short)128, (short)32, 0, encode);
	                        }
	                        if (explicit) {
	                            len += asn1BerEncodeBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
	                        }
	                        return len;
	                    }
	                }
	                // Only a null algorithmIdentifier leads here; the signature bytes already
	                // written stay in the buffer.
	                try {
	                    throw new Asn1MissingRequiredException(POPOSigningKey.messages[2]);
	                }
	                catch (Asn1Exception ex) {
	                    throw ex;
	                }
	            }
	        }
	        // Reached for a null signature, or after the signature was encoded if breakFlag is
	        // nonzero.
	        try {
	            throw new Asn1MissingRequiredException(POPOSigningKey.messages[3]);
	        }
	        catch (Asn1Exception ex) {
	            throw ex;
	        }
	    }

	    /**
	     * Called by the no-argument constructor and at the start of decode; the two-argument
	     * constructors skip it.
	     */
	    public void init() {
	        this.poposkInput = null;
	        this.algorithmIdentifier = null;
	        this.signature = null;
	    }

	    @Override
	    public void print(final PrintStream printStream, final String s, final int level) {
	        indent(printStream, level);
	        printStream.println(new StringBuilder().append(s).append(POPOSigningKey.messages[7]).toString());
	        if (this.poposkInput != null) {
	            this.poposkInput.print(printStream, POPOSigningKey.messages[5], level + 1);
	        }
	        if (this.algorithmIdentifier != null) {
	            this.algorithmIdentifier.print(printStream, POPOSigningKey.messages[4], level + 1);
	        }
	        if (this.signature != null) {
	            this.signature.print(printStream, POPOSigningKey.messages[6], level + 1);
	        }
	        indent(printStream, level);
	        printStream.println("}");
	    }

	    static {
	        // each label is stored XOR-masked with a five-value key cycled by position
	        final String[] strings = new String[8];
	        char[] chars = " OXrq(WWpJ%FQij'JZo".toCharArray();
	        for (int index = 0; index < chars.length; ++index) {
	            final int keyIndex = index % 5;
	            // keyIndex selects 65, 35, 63, 29 and 3 for positions 0 to 4, so position 7 uses 7
	            // % 5 = 2 and gets 63.
	            chars[index] = (char)(chars[index] ^ ((keyIndex != 0) ? ((keyIndex != 1) ? ((keyIndex != 2) ? ((keyIndex != 3) ? 3 : 29) : 63) : 35) : 65));
	        }
	        strings[0] = new String(chars).intern();
	        chars = "2JXsb5VMx".toCharArray();
	        for (int index = 0; index < chars.length; ++index) {
	            final int keyIndex = index % 5;
	            chars[index] = (char)(chars[index] ^ ((keyIndex != 0) ? ((keyIndex != 1) ? ((keyIndex != 2) ? ((keyIndex != 3) ? 3 : 29) : 63) : 35) : 65));
	        }
	        strings[1] = new String(chars).intern();
	        chars = " OXrq(WWpJ%FQij'JZo".toCharArray();
	        for (int index = 0; index < chars.length; ++index) {
	            final int keyIndex = index % 5;
	            chars[index] = (char)(chars[index] ^ ((keyIndex != 0) ? ((keyIndex != 1) ? ((keyIndex != 2) ? ((keyIndex != 3) ? 3 : 29) : 63) : 35) : 65));
	        }
	        strings[2] = new String(chars).intern();
	        chars = "2JXsb5VMx".toCharArray();
	        for (int index = 0; index < chars.length; ++index) {
	            final int keyIndex = index % 5;
	            chars[index] = (char)(chars[index] ^ ((keyIndex != 0) ? ((keyIndex != 1) ? ((keyIndex != 2) ? ((keyIndex != 3) ? 3 : 29) : 63) : 35) : 65));
	        }
	        strings[3] = new String(chars).intern();
	        chars = " OXrq(WWpJ%FQij'JZo".toCharArray();
	        for (int index = 0; index < chars.length; ++index) {
	            final int keyIndex = index % 5;
	            chars[index] = (char)(chars[index] ^ ((keyIndex != 0) ? ((keyIndex != 1) ? ((keyIndex != 2) ? ((keyIndex != 3) ? 3 : 29) : 63) : 35) : 65));
	        }
	        strings[4] = new String(chars).intern();
	        chars = "1LOrp*jQmv5".toCharArray();
	        for (int index = 0; index < chars.length; ++index) {
	            final int keyIndex = index % 5;
	            chars[index] = (char)(chars[index] ^ ((keyIndex != 0) ? ((keyIndex != 1) ? ((keyIndex != 2) ? ((keyIndex != 3) ? 3 : 29) : 63) : 35) : 65));
	        }
	        strings[5] = new String(chars).intern();
	        chars = "2JXsb5VMx".toCharArray();
	        for (int index = 0; index < chars.length; ++index) {
	            final int keyIndex = index % 5;
	            chars[index] = (char)(chars[index] ^ ((keyIndex != 0) ? ((keyIndex != 1) ? ((keyIndex != 2) ? ((keyIndex != 3) ? 3 : 29) : 63) : 35) : 65));
	        }
	        strings[6] = new String(chars).intern();
	        chars = "aX".toCharArray();
	        for (int index = 0; index < chars.length; ++index) {
	            final int keyIndex = index % 5;
	            chars[index] = (char)(chars[index] ^ ((keyIndex != 0) ? ((keyIndex != 1) ? ((keyIndex != 2) ? ((keyIndex != 3) ? 3 : 29) : 63) : 35) : 65));
	        }
	        strings[7] = new String(chars).intern();
	        // Entries 0, 2 and 4 share one masked text and 1, 3 and 6 another, so each required
	        // field's print label matches its encode and decode error names.
	        messages = strings;
	        setKey(KeyRegistry.key);
	    }

	
}
