/*
 * Holds a BER SEQUENCE of an AlgorithmIdentifier followed by a BIT STRING, and converts it to and
 * from bytes through the asn1j runtime. decode reads algId and then value in that fixed order
 * inside a length-bounded context, and throws if either one is missing. encode writes value before
 * algId because each call prepends to the buffer. It then adds the SEQUENCE header only when
 * explicit is true. init clears both fields before every decode, so a reused instance keeps
 * nothing from an earlier message, and print and the error paths take their text from the messages
 * table.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BitString;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class PKMACValue extends Asn1Type
{

	  private static final long serialVersionUID = 55L;
	    /**
	     * Filled once by the static initializer; print reads indexes 0 to 2, encode errors use 3
	     * and 4, and decode errors use 5 and 6.
	     */
	    private static final String[] messages;
	    public AlgorithmIdentifier algId;
	    public Asn1BitString value;

	    /**
	     * Both fields stay null until decode or direct assignment sets them, and encode rejects
	     * that state.
	     */
	    public PKMACValue()
	    {
	        this.init();
	    }

	    /**
	     * The references are stored as given; a null here surfaces only later, when encode throws.
	     */
	    public PKMACValue(final AlgorithmIdentifier algId, final Asn1BitString value) {
	        this.algId = algId;
	        this.value = value;
	    }

	    /**
	     * When nestedCall is true, the outer SEQUENCE tag and length are read here and replace the
	     * length argument. When it is false, the caller has already consumed them, and length
	     * bounds the content.
	     */
	    @Override
	    public void decode(final Asn1BerDecodeBuffer asn1BerDecodeBuffer, final boolean nestedCall, int length) throws Asn1Exception, IOException {
	        // A nonzero breakFlag skips the early exits below, so each element block falls through
	        // to its missing-required exception even after that element decoded.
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
	        // The context counts the bytes left in this SEQUENCE, so matchElemTag and expired()
	        // stop at its end rather than at the end of the whole buffer.
	        final Asn1BerDecodeContext asn1BerDecodeContext = new Asn1BerDecodeContext(asn1BerDecodeBuffer, length);
	        final IntHolder intHolder = new IntHolder();
	        algIdDecoded: {
	            try {
	                // Universal constructed tag 16 is a SEQUENCE; on a match, intHolder receives
	                // the element length that AlgorithmIdentifier.decode is bounded by.
	                if (asn1BerDecodeContext.matchElemTag((short)0, (short)32, 16, intHolder, false)) {
	                    (this.algId = new AlgorithmIdentifier()).decode(asn1BerDecodeBuffer, true, intHolder.value);
	                    if (breakFlag == 0) {
	                        break algIdDecoded;
	                    }
	                }
	            }
	            catch (Asn1Exception ex) {
	                throw ex;
	            }
	            // Reached when the first element is not a SEQUENCE, for example a body that starts
	            // with the BIT STRING, or when the content is already used up.
	            try {
	                throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, PKMACValue.messages[5]);
	            }
	            catch (Asn1Exception ex) {
	                throw ex;
	            }
	        }
	        valueDecoded: {
	            try {
	                // Universal primitive tag 3 is a BIT STRING; intHolder is reused because the
	                // previous length is no longer needed.
	                if (asn1BerDecodeContext.matchElemTag((short)0, (short)0, 3, intHolder, false)) {
	                    (this.value = new Asn1BitString()).decode(asn1BerDecodeBuffer, true, intHolder.value);
	                    if (breakFlag == 0) {
	                        break valueDecoded;
	                    }
	                }
	            }
	            catch (Asn1Exception ex) {
	                throw ex;
	            }
	            try {
	                throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, PKMACValue.messages[6]);
	            }
	            catch (Asn1Exception ex) {
	                throw ex;
	            }
	        }
	        if (!asn1BerDecodeContext.expired()) {
	            final Asn1Tag peekTag = asn1BerDecodeBuffer.peekTag();
	            // a known element after the last one is out of order; other tags are left alone
	            try {
	                if (peekTag.equals((short)0, (short)32, 16) || peekTag.equals((short)0, (short)0, 3)) {
	                    throw new Asn1SeqOrderException();
	                }
	            }
	            catch (Asn1Exception ex) {
	                throw ex;
	            }
	        }
	    }

	    /**
	     * Returns the number of bytes written. For 10 bytes of value plus 12 of algId, len is 22,
	     * and with explicit true a 2-byte SEQUENCE header makes the result 24.
	     */
	    @Override
	    public int encode(final Asn1BerEncodeBuffer asn1BerEncodeBuffer, final boolean explicit) throws Asn1Exception {
	        final int breakFlag = CertId.breakFlag;
	        int len = 0;
	        if (this.value != null) {
	            len += this.value.encode(asn1BerEncodeBuffer, true);
	            if (breakFlag == 0) {
	                if (this.algId != null) {
	                    len += this.algId.encode(asn1BerEncodeBuffer, true);
	                    if (breakFlag == 0) {
	                        if (explicit) {
	                            len += asn1BerEncodeBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
	                        }
	                        return len;
	                    }
	                }
	                // algId is null here, and the bytes of value already written stay in the
	                // buffer when this throws.
	                try {
	                    throw new Asn1MissingRequiredException(PKMACValue.messages[3]);
	                }
	                catch (Asn1Exception ex) {
	                    throw ex;
	                }
	            }
	        }
	        // Reached when value is null, or after value was encoded if breakFlag is nonzero.
	        try {
	            throw new Asn1MissingRequiredException(PKMACValue.messages[4]);
	        }
	        catch (Asn1Exception ex) {
	            throw ex;
	        }
	    }

	    /**
	     * Called by the no-argument constructor and at the start of decode.
	     */
	    public void init() {
	        this.algId = null;
	        this.value = null;
	    }

	    @Override
	    public void print(final PrintStream printStream, final String s, final int level) {
	        indent(printStream, level);
	        printStream.println(new StringBuilder().append(s).append(PKMACValue.messages[1]).toString());
	        if (this.algId != null) {
	            this.algId.print(printStream, PKMACValue.messages[2], level + 1);
	        }
	        if (this.value != null) {
	            this.value.print(printStream, PKMACValue.messages[0], level + 1);
	        }
	        indent(printStream, level);
	        printStream.println("}");
	    }

	    static {
	        // each label is stored XOR-masked with a five-value key cycled by position
	        final String[] strings = new String[7];
	        char[] chars = ";02TD".toCharArray();
	        for (int index = 0; index < chars.length; ++index) {
	            final int keyIndex = index % 5;
	            // For positions 0, 1 and 2, keyIndex picks 77, 81 and 94, and positions 3 and 4
	            // both get 33; position 5 starts over at 77.
	            chars[index] = (char)(chars[index] ^ ((keyIndex != 0) ? ((keyIndex != 1) ? ((keyIndex != 2) ? 33 : 94) : 81) : 77));
	        }
	        strings[0] = new String(chars).intern();
	        chars = "m*".toCharArray();
	        for (int index = 0; index < chars.length; ++index) {
	            final int keyIndex = index % 5;
	            chars[index] = (char)(chars[index] ^ ((keyIndex != 0) ? ((keyIndex != 1) ? ((keyIndex != 2) ? 33 : 94) : 81) : 77));
	        }
	        strings[1] = new String(chars).intern();
	        chars = ",=9hE".toCharArray();
	        for (int index = 0; index < chars.length; ++index) {
	            final int keyIndex = index % 5;
	            chars[index] = (char)(chars[index] ^ ((keyIndex != 0) ? ((keyIndex != 1) ? ((keyIndex != 2) ? 33 : 94) : 81) : 77));
	        }
	        strings[2] = new String(chars).intern();
	        chars = ",=9hE".toCharArray();
	        for (int index = 0; index < chars.length; ++index) {
	            final int keyIndex = index % 5;
	            chars[index] = (char)(chars[index] ^ ((keyIndex != 0) ? ((keyIndex != 1) ? ((keyIndex != 2) ? 33 : 94) : 81) : 77));
	        }
	        strings[3] = new String(chars).intern();
	        chars = ";02TD".toCharArray();
	        for (int index = 0; index < chars.length; ++index) {
	            final int keyIndex = index % 5;
	            chars[index] = (char)(chars[index] ^ ((keyIndex != 0) ? ((keyIndex != 1) ? ((keyIndex != 2) ? 33 : 94) : 81) : 77));
	        }
	        strings[4] = new String(chars).intern();
	        chars = ",=9hE".toCharArray();
	        for (int index = 0; index < chars.length; ++index) {
	            final int keyIndex = index % 5;
	            chars[index] = (char)(chars[index] ^ ((keyIndex != 0) ? ((keyIndex != 1) ? ((keyIndex != 2) ? 33 : 94) : 81) : 77));
	        }
	        strings[5] = new String(chars).intern();
	        chars = ";02TD".toCharArray();
	        for (int index = 0; index < chars.length; ++index) {
	            final int keyIndex = index % 5;
	            chars[index] = (char)(chars[index] ^ ((keyIndex != 0) ? ((keyIndex != 1) ? ((keyIndex != 2) ? 33 : 94) : 81) : 77));
	        }
	        strings[6] = new String(chars).intern();
	        // Entries 2, 3 and 5 come from the same masked text, as do 0, 4 and 6, so a field's
	        // print label matches the name in its encode and decode errors.
	        messages = strings;
	        setKey(KeyRegistry.key);
	    }

	
}
