/*
 * Reads and writes an attribute-certificate holder as a BER SEQUENCE of three optional fields,
 * tagged context-specific constructed [0], [1] and [2]. decode clears every field with init and
 * then fills each field whose tag appears, in that order. It checks that each field used exactly
 * the byte count its header gave, and it rejects a field tag that turns up again or out of place.
 * encode writes only the non-null fields and returns the number of bytes written. print walks the
 * same fields using the static labels table, which unscramble builds once at class load.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.GeneralNames;

public class Holder extends Asn1Type {

    /**
     * Each of these may be null; a null field is left out of both the encoding and the printout.
     */
    public IssuerSerial baseCertificateID;
    public GeneralNames entityName;
    public ObjectDigestInfo objectDigestInfo;

    public Holder() {
        init();
    }

    /**
     * Stores the given references as they are with no checks; with all three null, encode produces
     * an empty SEQUENCE.
     */
    public Holder(IssuerSerial baseCertificateID, GeneralNames entityName, ObjectDigestInfo objectDigestInfo) {
        this.baseCertificateID = baseCertificateID;
        this.entityName = entityName;
        this.objectDigestInfo = objectDigestInfo;
    }

    /**
     * When z is true the SEQUENCE tag is read here; when false, i must already hold the content
     * length the caller read.
     */
    @Override
    public void decode(Asn1BerDecodeBuffer asn1BerDecodeBuffer, boolean z, int i) throws Asn1Exception, IOException {
        try {
            if (z) {
                i = matchTag(asn1BerDecodeBuffer, Asn1Tag.SEQUENCE);
            }
            // Clears values from an earlier use, so an element absent from this input ends up null
            // rather than stale.
            init();
            // The context limits tag matching to the i content bytes, so expired() later tells
            // whether all of them were consumed.
            Asn1BerDecodeContext asn1BerDecodeContext = new Asn1BerDecodeContext(asn1BerDecodeBuffer, i);
            IntHolder intHolder = new IntHolder();
            // Class 128 (context-specific) with 32 (constructed) and number 0; the inner decode
            // gets false because this [0] header replaces its own tag.
            if (asn1BerDecodeContext.matchElemTag((short) 128, (short) 32, 0, intHolder, true)) {
                int byteCount = asn1BerDecodeBuffer.getByteCount();
                this.baseCertificateID = new IssuerSerial();
                this.baseCertificateID.decode(asn1BerDecodeBuffer, false, intHolder.value);
                // Bytes consumed must match the length in the header: a header announcing 12 bytes
                // whose IssuerSerial reads 10 throws. The check is skipped when the length is
                // -9999.
                int byteCount2 = asn1BerDecodeBuffer.getByteCount() - byteCount;
                if (byteCount2 != intHolder.value && intHolder.value != -9999) {
                    throw new Asn1InvalidLengthException();
                }
            }
            if (asn1BerDecodeContext.matchElemTag((short) 128, (short) 32, 1, intHolder, true)) {
                int byteCount3 = asn1BerDecodeBuffer.getByteCount();
                this.entityName = new GeneralNames();
                this.entityName.decode(asn1BerDecodeBuffer, false, intHolder.value);
                int byteCount4 = asn1BerDecodeBuffer.getByteCount() - byteCount3;
                if (byteCount4 != intHolder.value && intHolder.value != -9999) {
                    throw new Asn1InvalidLengthException();
                }
            }
            if (asn1BerDecodeContext.matchElemTag((short) 128, (short) 32, 2, intHolder, true)) {
                int byteCount5 = asn1BerDecodeBuffer.getByteCount();
                this.objectDigestInfo = new ObjectDigestInfo();
                this.objectDigestInfo.decode(asn1BerDecodeBuffer, false, intHolder.value);
                int byteCount6 = asn1BerDecodeBuffer.getByteCount() - byteCount5;
                if (byteCount6 != intHolder.value && intHolder.value != -9999) {
                    throw new Asn1InvalidLengthException();
                }
            }
            if (asn1BerDecodeContext.expired()) {
                return;
            }
            // Leftover bytes are tolerated unless they start with one of this sequence's tags. For
            // example, [0] arriving after [1] is not matched up front, so it is caught here as an
            // order error.
            Asn1Tag peekTag = asn1BerDecodeBuffer.peekTag();
            if (!peekTag.equals((short) 128, (short) 32, 0) && !peekTag.equals((short) 128, (short) 32, 1) && !peekTag.equals((short) 128, (short) 32, 2)) {
                return;
            }
            throw new Asn1SeqOrderException();
        } catch (Asn1Exception e) {
            throw e;
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer asn1BerEncodeBuffer, boolean z) throws Asn1Exception {
        int length;
        int encode = 0;
        // Fields are written last-to-first and the SEQUENCE header after its content, because the
        // encode buffer fills from the back; swapping these blocks changes the field order in the
        // output.
        if (this.objectDigestInfo != null) {
            length = this.objectDigestInfo.encode(asn1BerEncodeBuffer, false);
            // The total adds each field's content length plus the size of its [n] tag-and-length
            // header.
            encode += length + asn1BerEncodeBuffer.encodeTagAndLength((short) 128, (short) 32, 2, length);
        }
        if (this.entityName != null) {
            length = this.entityName.encode(asn1BerEncodeBuffer, false);
            encode += length + asn1BerEncodeBuffer.encodeTagAndLength((short) 128, (short) 32, 1, length);
        }
        if (this.baseCertificateID != null) {
            length = this.baseCertificateID.encode(asn1BerEncodeBuffer, false);
            encode += length + asn1BerEncodeBuffer.encodeTagAndLength((short) 128, (short) 32, 0, length);
        }
        // With z false only the content length is returned, and the caller supplies the header.
        return z ? encode + asn1BerEncodeBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, encode) : encode;
    }

    /**
     * Called by the no-argument constructor and at the start of decode.
     */
    public void init() {
        this.baseCertificateID = null;
        this.entityName = null;
        this.objectDigestInfo = null;
    }

    /**
     * print uses index 0 as its heading suffix, and indexes 3, 2 and 1 as the child labels for the
     * three fields in declared order.
     */
    private static final String[] labels = {unscramble(""), unscramble(""), unscramble(""), unscramble("")};
    private static final long serialVersionUID = 55;

    static {
        setKey(AsnKeys.key);
    }

    /** XORs each character with a repeating five-value key. */
    private static String unscramble(String scrambled) {
        char[] chars = scrambled.toCharArray();
        int index = 0;
        // The key repeats every five characters: position 7 gives 7 % 5 = 2, so that character is
        // XORed with 81.
        if (chars.length > index) do {
            int key;
            switch (index % 5) {
                case 0:
                    key = 75;
                    break;
                case 1:
                    key = 10;
                    break;
                case 2:
                    key = 81;
                    break;
                case 3:
                    key = 84;
                    break;
                default:
                    key = 123;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (chars.length > index);
        // Interning lets equal results share one String instance.
        return new String(chars).intern();
    }

    /**
     * Prints str plus labels[0] at depth i, then each non-null field one level deeper, and ends
     * with an indented blank line.
     */
    @Override
    public void print(PrintStream printStream, String str, int i) {
        try {
            indent(printStream, i);
            printStream.println(new StringBuffer().append(str).append(labels[0]).toString());
            if (this.baseCertificateID != null) {
                this.baseCertificateID.print(printStream, labels[3], i + 1);
            }
            if (this.entityName != null) {
                this.entityName.print(printStream, labels[2], i + 1);
            }
            if (this.objectDigestInfo != null) {
                this.objectDigestInfo.print(printStream, labels[1], i + 1);
            }
            indent(printStream, i);
            printStream.println("");
        } catch (Asn1InvalidLengthException e) {
            throw e;
        }
    }
}
