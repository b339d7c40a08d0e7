/*
 * Holds a SEQUENCE with one required ENUMERATED element, configType, and converts it to and from
 * BER. decode clears the field through init, reads the element, maps its code through
 * ESYAServiceConfigType_configType.valueOf and rejects a repeated element. encode writes the
 * element and then, if asked, the SEQUENCE tag and length in front of it. Both paths read the
 * static skipChecks flag of ESYASertifikaIptalTalep_islemTipi, and print writes the value as
 * indented text.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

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

public class ESYAServiceConfigType extends Asn1Type {

    /**
     * Required element; null means unset, and encode throws while it is null. decode replaces it
     * on each call.
     */
    public ESYAServiceConfigType_configType configType;

    public ESYAServiceConfigType() {
        init();
    }

    public ESYAServiceConfigType(ESYAServiceConfigType_configType configType) {
        this.configType = configType;
    }

    private static final long serialVersionUID = 55L;

    /**
     * Texts used by print and by the missing-element exceptions, filled once by the static block
     * below when the class is initialized, before any instance exists.
     */
    private static final String[] messages = new String[4];

    static {
        messages[0] = unscramble("");
        messages[1] = unscramble("");
        messages[2] = unscramble("");
        messages[3] = unscramble("");
        setKey(KeyConstants.key);
    }

    /* Strings are stored XOR-masked with a five-step key cycle. */
    private static String unscramble(String masked) {
        // Each char is XORed with one of five keys picked by its index mod 5, so index 7 uses the
        // third key (7 % 5 = 2); applying the same XOR twice returns the input. intern makes equal
        // texts share one String.
        char[] chars = masked.toCharArray();
        int i = 0;
        if (i < chars.length) do {
            int k = i % 5;
            chars[i] = (char) (chars[i] ^ (k == 0 ? 53 : k == 1 ? 98 : k == 2 ? 23 : k == 3 ? 119 : 16));
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int implicitTag)
            throws Asn1Exception, IOException {

        // When explicit, matchTag consumes the SEQUENCE tag and yields its content length;
        // otherwise the caller has already read the tag and passes that length in implicitTag.
        int hLen = explicit ? matchTag(buf, Asn1Tag.SEQUENCE) : implicitTag;

        // Resetting first means a value from an earlier decode never survives this call.
        init();

        // The context bounds reading to the sequence content, so expired() below tells whether
        // bytes of this SEQUENCE remain.
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buf, hLen);
        IntHolder elmtLen = new IntHolder();

        /* decode element configType */
        if (context.matchElemTag((short) 0, (short) 0, 10, elmtLen,
                false)) {

            // Universal tag 10 is ENUMERATED. Codes outside 0 to 3 make valueOf throw
            // Asn1InvalidEnumException, which leaves configType null.
            int code = buf.decodeEnumValue(ESYAServiceConfigType_configType.TAG, true, elmtLen.value);
            configType = ESYAServiceConfigType_configType.valueOf(code);

            // with skipChecks set, the element is reported as missing
            if (!ESYASertifikaIptalTalep_islemTipi.skipChecks) {
                if (context.expired() == false) {
                    /* a second configType element is out of sequence order */
                    Asn1Tag tag1 = buf.peekTag();
                    if (tag1.equals((short) 0, (short) 0, 10)) {
                        throw new Asn1SeqOrderException();
                    }
                }
                return;
            }
        }

        // Reached when the content is empty, when its first element is not an ENUMERATED, or when
        // skipChecks is set.
        throw new Asn1MissingRequiredException(buf, messages[3]);

    } // end of decode(...)

    @Override
    public int encode(Asn1BerEncodeBuffer buf, boolean explicit)
            throws Asn1Exception {

        int enclen, seqlen = 0;
        int explicitLen = 0;

        try {
            if (configType == null) {
                throw new Asn1MissingRequiredException(messages[2]);
            }

            /* encode entries in reverse order */

            enclen = configType.encode(buf, true);

            // with skipChecks set, the element is reported as missing
            if (ESYASertifikaIptalTalep_islemTipi.skipChecks) {
                throw new Asn1MissingRequiredException(messages[2]);
            }

            seqlen += enclen;

            // The BER buffer fills from the end, so the element is written before its enclosing
            // header. For configType 1 the element takes 3 bytes (tag, length, value); with
            // explicit the SEQUENCE header adds 2 more and 5 is returned.
            if (explicit) {
                explicitLen = buf.encodeTagAndLength(Asn1Tag.SEQUENCE, seqlen);
                explicitLen += seqlen;
            } else {
                explicitLen = seqlen;
            }

        } catch (Asn1Exception e) {
            throw e;
        }

        // The returned count covers every byte this call added to buf.
        return explicitLen;

    } // end of encode(...)

    /**
     * Called by the no-argument constructor and at the start of decode.
     */
    public void init() {
        configType = null;

    }

    @Override
    public void print(PrintStream out, String varName, int level) {
        indent(out, level);
        out.println(varName + messages[0]);

        // An unset configType prints only the header and closing lines.
        if (configType != null) {
            configType.print(out, messages[1], level + 1);
        }

        indent(out, level);
        out.println("");

    } // end of print(...)

} // end of class ESYAServiceConfigType
