/*
 * Converts an attribute value container between objects and BER: a SEQUENCE holding an optional
 * policyAuthority under context tag [0], followed by a required values list tagged as a universal
 * SEQUENCE. decode resets both fields, reads the optional part, requires the values list, and
 * rejects trailing input that begins with either tag. encode fails when values is null, and writes
 * values before policyAuthority into the back-filled buffer. After handling values, both
 * directions throw Asn1MissingRequiredException whenever the static IssuerSerial.checkFlag is
 * nonzero.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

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

import tr.gov.norverix.uekae.esya.asn.x509.GeneralNames;

public class IetfAttrSyntax extends Asn1Type {

    public GeneralNames policyAuthority;
    public _SeqOfIetfAttrSyntax_values_element values;

    public IetfAttrSyntax() {
        init();
    }

    /**
     * policyAuthority stays null, so encode leaves out the [0] element.
     */
    public IetfAttrSyntax(_SeqOfIetfAttrSyntax_values_element values) {
        this.values = values;
    }

    public IetfAttrSyntax(GeneralNames policyAuthority, _SeqOfIetfAttrSyntax_values_element values) {
        this.policyAuthority = policyAuthority;
        this.values = values;
    }

    /**
     * z and i work as in Holder: z true reads the SEQUENCE tag here, z false means i already holds
     * the content length.
     */
    @Override
    public void decode(Asn1BerDecodeBuffer asn1BerDecodeBuffer, boolean z, int i) throws Asn1Exception, IOException {
        try {
            if (z) {
                i = matchTag(asn1BerDecodeBuffer, Asn1Tag.SEQUENCE);
            }
            init();
            Asn1BerDecodeContext asn1BerDecodeContext = new Asn1BerDecodeContext(asn1BerDecodeBuffer, i);
            IntHolder intHolder = new IntHolder();
            // The optional [0] element must consume exactly its announced length, unless that
            // length is -9999.
            if (asn1BerDecodeContext.matchElemTag((short) 128, (short) 32, 0, intHolder, true)) {
                int byteCount = asn1BerDecodeBuffer.getByteCount();
                this.policyAuthority = new GeneralNames();
                this.policyAuthority.decode(asn1BerDecodeBuffer, false, intHolder.value);
                int byteCount2 = asn1BerDecodeBuffer.getByteCount() - byteCount;
                if (byteCount2 != intHolder.value && intHolder.value != -9999) {
                    throw new Asn1InvalidLengthException();
                }
            }
            // Class 0 (universal), constructed, number 16 is the SEQUENCE tag; without it decoding
            // stops with a missing-element error naming labels[4].
            if (!asn1BerDecodeContext.matchElemTag((short) 0, (short) 32, 16, intHolder, false)) {
                throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, labels[4]);
            }
            this.values = new _SeqOfIetfAttrSyntax_values_element();
            // matchElemTag above was called with false and decode here with true, so the values
            // decoder reads the SEQUENCE tag itself.
            this.values.decode(asn1BerDecodeBuffer, true, intHolder.value);
            // Checked straight after values is decoded, so a nonzero flag rejects input even when
            // values parsed without error.
            if (IssuerSerial.checkFlag != 0) {
                throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, labels[4]);
            }
            if (asn1BerDecodeContext.expired()) {
                return;
            }
            // Extra bytes are allowed unless they begin with [0] or a SEQUENCE; a second values
            // list after the first throws Asn1SeqOrderException.
            Asn1Tag peekTag = asn1BerDecodeBuffer.peekTag();
            if (!peekTag.equals((short) 128, (short) 32, 0) && !peekTag.equals((short) 0, (short) 32, 16)) {
                return;
            }
            throw new Asn1SeqOrderException();
        } catch (Asn1Exception e) {
            throw e;
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer asn1BerEncodeBuffer, boolean z) throws Asn1Exception {
        int encode;
        try {
            // values is required; when it is null nothing is written, and labels[0] names the
            // missing element.
            if (this.values == null) {
                throw new Asn1MissingRequiredException(labels[0]);
            }
            // Encoded first so it lands after policyAuthority in the output; true makes it write
            // its own SEQUENCE header.
            int i = 0 + this.values.encode(asn1BerEncodeBuffer, true);
            if (IssuerSerial.checkFlag != 0) {
                throw new Asn1MissingRequiredException(labels[0]);
            }
            if (this.policyAuthority != null) {
                encode = this.policyAuthority.encode(asn1BerEncodeBuffer, false);
                // The total gains the content length of policyAuthority plus its [0] header size.
                i += encode + asn1BerEncodeBuffer.encodeTagAndLength((short) 128, (short) 32, 0, encode);
            }
            // As in Holder, z chooses whether the outer SEQUENCE header is added to the returned
            // count.
            return z ? i + asn1BerEncodeBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, i) : i;
        } catch (Asn1Exception e) {
            throw e;
        }
    }

    /**
     * Used by the no-argument constructor and at the start of decode.
     */
    public void init() {
        this.policyAuthority = null;
        this.values = null;
    }

    /**
     * Index 0 names values in encode errors and index 4 in decode errors; 1 is print's heading
     * suffix, and 2 and 3 label policyAuthority and values.
     */
    private static final String[] labels = {unscramble(""), unscramble(""), unscramble(""), unscramble(""), unscramble("")};
    private static final long serialVersionUID = 55;

    static {
        setKey(AsnKeys.key);
    }

    /** XORs each character with a repeating five-value key. */
    private static String unscramble(String scrambled) {
        char[] chars = scrambled.toCharArray();
        int index = 0;
        // Same scheme as Holder's helper with the keys 39, 41, 5, 47 and 100: position 6 gives 6 %
        // 5 = 1, so that character uses 41.
        if (chars.length > index) do {
            int key;
            switch (index % 5) {
                case 0:
                    key = 39;
                    break;
                case 1:
                    key = 41;
                    break;
                case 2:
                    key = 5;
                    break;
                case 3:
                    key = 47;
                    break;
                default:
                    key = 100;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (chars.length > index);
        return new String(chars).intern();
    }

    /**
     * Prints str plus labels[1] at depth i, then each non-null field one level deeper, and closes
     * with an indented blank line.
     */
    @Override
    public void print(PrintStream printStream, String str, int i) {
        try {
            indent(printStream, i);
            printStream.println(new StringBuffer().append(str).append(labels[1]).toString());
            if (this.policyAuthority != null) {
                this.policyAuthority.print(printStream, labels[2], i + 1);
            }
            if (this.values != null) {
                this.values.print(printStream, labels[3], i + 1);
            }
            indent(printStream, i);
            printStream.println("");
        } catch (Asn1InvalidLengthException e) {
            throw e;
        }
    }
}
