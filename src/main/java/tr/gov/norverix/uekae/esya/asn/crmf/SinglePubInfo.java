/*
 * Encodes and decodes a BER SEQUENCE made of a required INTEGER, held in pubMethod, and an
 * optional GeneralName, held in pubLocation. Decoding clears both fields and reads the INTEGER. It
 * then reads a GeneralName only if the next tag is one that type can start with, and it rejects a
 * trailing INTEGER. Encoding writes the fields back to front and adds the SEQUENCE header last.
 * Both directions fail while the static CertId.guardFlag is non-zero, so their results depend on
 * that shared state.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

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

import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;

public class SinglePubInfo extends Asn1Type {

    private static final long serialVersionUID = 55L;
    /**
     * Required when encoding; if it is null, encode throws before writing any header.
     */
    public SinglePubInfo_pubMethod pubMethod;
    /**
     * Optional; when null it is left out of the encoding.
     */
    public GeneralName pubLocation;

    public SinglePubInfo() {
        init();
    }

    /**
     * pubLocation stays null here, so encode emits only the INTEGER inside the SEQUENCE.
     */
    public SinglePubInfo(long value) {
        this.pubMethod = new SinglePubInfo_pubMethod(value);
    }

    public SinglePubInfo(long value, GeneralName pubLocation) {
        this.pubMethod = new SinglePubInfo_pubMethod(value);
        this.pubLocation = pubLocation;
    }

    public SinglePubInfo(SinglePubInfo_pubMethod pubMethod) {
        this.pubMethod = pubMethod;
    }

    public SinglePubInfo(SinglePubInfo_pubMethod pubMethod, GeneralName pubLocation) {
        this.pubMethod = pubMethod;
        this.pubLocation = pubLocation;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer bDecBuf, boolean explicit, int implTag) throws Asn1Exception, IOException {
        if (explicit) {
            implTag = matchTag(bDecBuf, Asn1Tag.SEQUENCE);
        }

        // Clearing first means a reused object keeps no pubLocation from an earlier decode.
        init();

        // implTag now holds the content length, and the context uses it so expired() reports when
        // the SEQUENCE content is used up.
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(bDecBuf, implTag);

        IntHolder elemLen = new IntHolder();
        // The first element must carry the universal primitive INTEGER tag (class 0, form 0,
        // number 2); elemLen receives its length.
        if (!context.matchElemTag((short) 0, (short) 0, 2, elemLen, false)) {
            throw new Asn1MissingRequiredException(bDecBuf, labels[1]);
        }
        this.pubMethod = new SinglePubInfo_pubMethod();
        this.pubMethod.decode(bDecBuf, true, elemLen.value);
        // global guard flag shared with CertId; a non-zero value rejects the element
        if (CertId.guardFlag != 0) {
            throw new Asn1MissingRequiredException(bDecBuf, labels[1]);
        }

        if (!context.expired()) {
            Asn1Tag tag = bDecBuf.peekTag();
            // Context-specific tags [0] to [8] are accepted, constructed for 0, 3, 4 and 5 and
            // primitive for the others; any other tag leaves pubLocation null.
            if (tag.equals((short) 128, (short) 32, 0) || tag.equals((short) 128, (short) 0, 1) || tag.equals((short) 128, (short) 0, 2) || tag.equals((short) 128, (short) 32, 3) || tag.equals((short) 128, (short) 32, 4) || tag.equals((short) 128, (short) 32, 5) || tag.equals((short) 128, (short) 0, 6) || tag.equals((short) 128, (short) 0, 7) || tag.equals((short) 128, (short) 0, 8)) {
                this.pubLocation = new GeneralName();
                // Since explicit is true, the GeneralName reads its own tag and length from the
                // buffer.
                this.pubLocation.decode(bDecBuf, true, elemLen.value);
            }
        }

        if (!context.expired()) {
            Asn1Tag tag = bDecBuf.peekTag();
            // An INTEGER at this point would be a second pubMethod, which breaks the element
            // order.
            if (tag.equals((short) 0, (short) 0, 2)) {
                throw new Asn1SeqOrderException();
            }
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer bEncBuf, boolean explicit) throws Asn1Exception {
        int dataLen = 0;

        // The buffer fills from the end, so the later optional field is written first.
        if (this.pubLocation != null) {
            dataLen += this.pubLocation.encode(bEncBuf, true);
        }

        if (this.pubMethod == null) {
            throw new Asn1MissingRequiredException(labels[0]);
        }
        dataLen += this.pubMethod.encode(bEncBuf, true);
        // The same guard check as in decode, made after pubMethod is written, so a non-zero flag
        // aborts the encoding partway.
        if (CertId.guardFlag != 0) {
            throw new Asn1MissingRequiredException(labels[0]);
        }

        if (explicit) {
            // Example: with pubMethod 3 and no pubLocation, the INTEGER takes 3 bytes, the header
            // adds 2 more, and the method returns 5.
            dataLen += bEncBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, dataLen);
        }
        return dataLen;
    }

    public void init() {
        this.pubMethod = null;
        this.pubLocation = null;
    }

    @Override
    public void print(PrintStream ps, String varName, int level) {
        // Prints a header line, then each present field one level deeper, then an indented empty
        // line.
        indent(ps, level);
        ps.println(varName + labels[2]);

        if (this.pubMethod != null) {
            this.pubMethod.print(ps, labels[3], level + 1);
        }
        if (this.pubLocation != null) {
            this.pubLocation.print(ps, labels[4], level + 1);
        }
        indent(ps, level);
        ps.println("");
    }

    /**
     * Indexes 0 and 1 go into the missing-pubMethod errors from encode and decode, 2 heads the
     * print output, and 3 and 4 label the two fields.
     */
    private static final String[] labels = new String[5];

    static {
        // each label is decoded by XOR with a five-value key cycling over the character index
        for (int n = 0; n < 5; n++) {
            char[] arrayOfChar = "".toCharArray();
            int length = arrayOfChar.length;
            int index = 0;
            if (length > index) {
                do {
                    int keyIndex = index % 5;
                    arrayOfChar[index] = (char) (arrayOfChar[index] ^ (keyIndex == 0 ? 100 : keyIndex == 1 ? 118 : keyIndex == 2 ? 26 : keyIndex == 3 ? 34 : 110));
                    index++;
                } while (length > index);
            }
            // Interning lets equal labels share one String instance.
            labels[n] = new String(arrayOfChar).intern();
        }
        // Runs once when the class loads, after all five labels are set.
        setKey(KeyRegistry.key);
    }
}
