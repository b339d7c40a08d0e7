/*
 * Holds an attribute-certificate clear-attributes structure as an ASN.1 SEQUENCE of a GeneralName
 * issuer, an INTEGER serial and a sequence of attributes, and converts it to and from BER. encode
 * writes the three public fields in reverse order into an Asn1BerEncodeBuffer and can wrap them in
 * a SEQUENCE header. decode clears the fields with init, then reads acIssuer, acSerial and attrs
 * in that order, checking each element's tag first. print writes the non-null fields as an
 * indented tree. A static initializer fills the fieldNames table, used as labels in exceptions and
 * printing, and passes AsnKeys.key to setKey.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;

public class ACClearAttrs extends Asn1Type {

    private static final long serialVersionUID = 55L;
    /**
     * All three public fields are required: encode throws Asn1MissingRequiredException if any of
     * them is null, and decode replaces all of them.
     */
    public GeneralName acIssuer;
    public Asn1Integer acSerial;
    public _SeqOfAttribute attrs;
    /**
     * Labels looked up by index and filled once in the static initializer: encode uses indices 0
     * to 2 and decode 3 to 6 for exception messages, and print uses 7 to 10 as labels.
     */
    private static final String[] fieldNames;

    /**
     * Leaves every field null, so all three must be set before encode or it throws.
     */
    public ACClearAttrs() {
        init();
    }

    /**
     * Wraps the serial number l in a new Asn1Integer and stores the other two arguments as given.
     */
    public ACClearAttrs(GeneralName acIssuer, long l, _SeqOfAttribute attrs) {
        this.acIssuer = acIssuer;
        acSerial = new Asn1Integer(l);
        this.attrs = attrs;
    }

    public ACClearAttrs(GeneralName acIssuer, Asn1Integer acSerial, _SeqOfAttribute attrs) {
        this.acIssuer = acIssuer;
        this.acSerial = acSerial;
        this.attrs = attrs;
    }

    /**
     * Returns the total number of bytes written. The buffer grows backwards, so the last element
     * goes in first and the SEQUENCE header goes in last, which puts it in front. For example, if
     * attrs writes 10 bytes, acSerial 3 and acIssuer 12, len reaches 25, and with explicitTag a
     * two-byte SEQUENCE header brings the result to 27.
     */
    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicitTag) throws Asn1Exception {
        int i = IssuerSerial.checkFlag;
        int len = 0;
        // Elements are encoded back to front: attrs, acSerial, acIssuer
        if (attrs != null) {
            // Each element is encoded with its own tag (true) because none of the three is
            // implicitly tagged here.
            len += attrs.encode(buffer, true);
            if (i != 0) throw new Asn1MissingRequiredException(fieldNames[1]);
        } else {
            throw new Asn1MissingRequiredException(fieldNames[1]);
        }
        if (acSerial != null) {
            len += acSerial.encode(buffer, true);
            if (i != 0) throw new Asn1MissingRequiredException(fieldNames[0]);
        } else {
            throw new Asn1MissingRequiredException(fieldNames[0]);
        }
        if (acIssuer != null) {
            len += acIssuer.encode(buffer, true);
            if (i != 0) throw new Asn1MissingRequiredException(fieldNames[2]);
        } else {
            throw new Asn1MissingRequiredException(fieldNames[2]);
        }
        // With explicitTag false, the caller must write the header itself, for example an implicit
        // tag, using the returned content length.
        if (explicitTag) {
            len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
        }
        return len;
    }

    /**
     * Reads the SEQUENCE contents in a fixed order. With explicitTag set, the outer SEQUENCE tag
     * is matched and its length bounds the content; otherwise implicitLength does. Because init
     * runs before reading, a failure part way through leaves the earlier elements set and the
     * later ones null.
     */
    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicitTag, int implicitLength) throws Asn1Exception, IOException {
        int decodeVal = implicitLength;
        int tagCtlg = IssuerSerial.checkFlag;
        if (explicitTag) {
            decodeVal = matchTag(buffer, Asn1Tag.SEQUENCE);
        }
        init();
        // The context limits reading to decodeVal bytes, so expired() reports when the SEQUENCE
        // content is used up.
        Asn1BerDecodeContext berDecodeContext = new Asn1BerDecodeContext(buffer, decodeVal);
        IntHolder lenHolder = new IntHolder();
        // An empty SEQUENCE lacks acIssuer, the first required element.
        if (berDecodeContext.expired()) {
            throw new Asn1MissingRequiredException(buffer, fieldNames[5]);
        }
        // peekTag looks at the tag without consuming it, so GeneralName.decode still sees the tag
        // and can pick its alternative.
        Asn1Tag peekTag = buffer.peekTag();
        // acIssuer is a GeneralName CHOICE: any of its context tags [0]..[8]
        if (!(peekTag.equals((short) 128, (short) 32, 0) || peekTag.equals((short) 128, (short) 0, 1) ||
                peekTag.equals((short) 128, (short) 0, 2) || peekTag.equals((short) 128, (short) 32, 3) ||
                peekTag.equals((short) 128, (short) 32, 4) || peekTag.equals((short) 128, (short) 32, 5) ||
                peekTag.equals((short) 128, (short) 0, 6) || peekTag.equals((short) 128, (short) 0, 7) ||
                peekTag.equals((short) 128, (short) 0, 8))) {
            throw new Asn1MissingRequiredException(buffer, fieldNames[4]);
        }
        acIssuer = new GeneralName();
        acIssuer.decode(buffer, true, lenHolder.value);
        if (tagCtlg != 0) {
            throw new Asn1MissingRequiredException(buffer, fieldNames[4]);
        }
        // The next element must carry universal primitive tag 2, INTEGER; lenHolder receives its
        // length.
        if (!berDecodeContext.matchElemTag((short) 0, (short) 0, 2, lenHolder, false)) {
            throw new Asn1MissingRequiredException(buffer, fieldNames[6]);
        }
        acSerial = new Asn1Integer();
        acSerial.decode(buffer, true, lenHolder.value);
        if (tagCtlg != 0) {
            throw new Asn1MissingRequiredException(buffer, fieldNames[6]);
        }
        // attrs must carry universal constructed tag 16, SEQUENCE. A missing element and a
        // different tag both raise the missing-required error.
        if (!berDecodeContext.matchElemTag((short) 0, (short) 32, 16, lenHolder, false)) {
            throw new Asn1MissingRequiredException(buffer, fieldNames[3]);
        }
        attrs = new _SeqOfAttribute();
        attrs.decode(buffer, true, lenHolder.value);
        if (tagCtlg != 0) {
            throw new Asn1MissingRequiredException(buffer, fieldNames[3]);
        }
        // Content left after the three elements is accepted unless it starts with an INTEGER or
        // SEQUENCE tag, which would be a repeated acSerial or attrs and is reported as an ordering
        // error.
        if (!berDecodeContext.expired()) {
            Asn1Tag asn1Tag = buffer.peekTag();
            if (asn1Tag.equals((short) 0, (short) 0, 2) || asn1Tag.equals((short) 0, (short) 32, 16)) {
                throw new Asn1SeqOrderException();
            }
        }
    }

    /**
     * Clears all three fields. decode calls it first so that nothing from an earlier decode
     * survives.
     */
    public void init() {
        acIssuer = null;
        acSerial = null;
        attrs = null;
    }

    /**
     * Writes name with a label, then each non-null field one level deeper, then a blank line at
     * the original indent. Null fields are skipped without any error.
     */
    @Override
    public void print(PrintStream printStream, String name, int indent) {
        try {
            indent(printStream, indent);
            printStream.println(name + fieldNames[10]);
            if (acIssuer != null) acIssuer.print(printStream, fieldNames[8], indent + 1);
        } catch (Asn1MissingRequiredException e) {
            throw (e);
        }
        try {
            if (acSerial != null) acSerial.print(printStream, fieldNames[9], indent + 1);
        } catch (Asn1MissingRequiredException e) {
            throw (e);
        }
        try {
            if (attrs != null) attrs.print(printStream, fieldNames[7], indent + 1);
        } catch (Asn1MissingRequiredException e) {
            throw (e);
        }
        indent(printStream, indent);
        printStream.println("");
    }

    // XOR-decodes the string table; the key cycles through 28, 126, 3, 15, 6
    static {
        char[] charArray;
        int len, i, key;
        // Eleven slots, one for each index that encode, decode and print look up.
        String[] fieldName = new String[11];
        charArray = "".toCharArray();
        len = charArray.length;
        i = 0;
        // The if guard keeps the do-while from touching an empty array. Each character's key is
        // chosen by i % 5, so position 7 gives 7 % 5 = 2 and uses the third key.
        if (len > i) do {
            key = i % 5;
            charArray[i] = (char) (charArray[i] ^ (key == 0 ? 28 : key == 1 ? 126 : key == 2 ? 3 : key == 3 ? 15 : 6));
            i++;
        } while (len > i);
        fieldName[0] = new String(charArray).intern();

        charArray = "".toCharArray();
        len = charArray.length;
        i = 0;
        if (len > i) do {
            key = i % 5;
            charArray[i] = (char) (charArray[i] ^ (key == 0 ? 28 : key == 1 ? 126 : key == 2 ? 3 : key == 3 ? 15 : 6));
            i++;
        } while (len > i);
        fieldName[1] = new String(charArray).intern();

        charArray = "".toCharArray();
        len = charArray.length;
        i = 0;
        if (len > i) do {
            key = i % 5;
            charArray[i] = (char) (charArray[i] ^ (key == 0 ? 28 : key == 1 ? 126 : key == 2 ? 3 : key == 3 ? 15 : 6));
            i++;
        } while (len > i);
        fieldName[2] = new String(charArray).intern();

        charArray = "".toCharArray();
        len = charArray.length;
        i = 0;
        if (len > i) do {
            key = i % 5;
            charArray[i] = (char) (charArray[i] ^ (key == 0 ? 28 : key == 1 ? 126 : key == 2 ? 3 : key == 3 ? 15 : 6));
            i++;
        } while (len > i);
        fieldName[3] = new String(charArray).intern();

        charArray = "".toCharArray();
        len = charArray.length;
        i = 0;
        if (len > i) do {
            key = i % 5;
            charArray[i] = (char) (charArray[i] ^ (key == 0 ? 28 : key == 1 ? 126 : key == 2 ? 3 : key == 3 ? 15 : 6));
            i++;
        } while (len > i);
        fieldName[4] = new String(charArray).intern();

        charArray = "".toCharArray();
        len = charArray.length;
        i = 0;
        if (len > i) do {
            key = i % 5;
            charArray[i] = (char) (charArray[i] ^ (key == 0 ? 28 : key == 1 ? 126 : key == 2 ? 3 : key == 3 ? 15 : 6));
            i++;
        } while (len > i);
        fieldName[5] = new String(charArray).intern();

        charArray = "".toCharArray();
        len = charArray.length;
        i = 0;
        if (len > i) do {
            key = i % 5;
            charArray[i] = (char) (charArray[i] ^ (key == 0 ? 28 : key == 1 ? 126 : key == 2 ? 3 : key == 3 ? 15 : 6));
            i++;
        } while (len > i);
        fieldName[6] = new String(charArray).intern();

        charArray = "".toCharArray();
        len = charArray.length;
        i = 0;
        if (len > i) do {
            key = i % 5;
            charArray[i] = (char) (charArray[i] ^ (key == 0 ? 28 : key == 1 ? 126 : key == 2 ? 3 : key == 3 ? 15 : 6));
            i++;
        } while (len > i);
        fieldName[7] = new String(charArray).intern();

        charArray = "".toCharArray();
        len = charArray.length;
        i = 0;
        if (len > i) do {
            key = i % 5;
            charArray[i] = (char) (charArray[i] ^ (key == 0 ? 28 : key == 1 ? 126 : key == 2 ? 3 : key == 3 ? 15 : 6));
            i++;
        } while (len > i);
        fieldName[8] = new String(charArray).intern();

        charArray = "".toCharArray();
        len = charArray.length;
        i = 0;
        if (len > i) do {
            key = i % 5;
            charArray[i] = (char) (charArray[i] ^ (key == 0 ? 28 : key == 1 ? 126 : key == 2 ? 3 : key == 3 ? 15 : 6));
            i++;
        } while (len > i);
        fieldName[9] = new String(charArray).intern();

        charArray = "".toCharArray();
        len = charArray.length;
        i = 0;
        if (len > i) do {
            key = i % 5;
            charArray[i] = (char) (charArray[i] ^ (key == 0 ? 28 : key == 1 ? 126 : key == 2 ? 3 : key == 3 ? 15 : 6));
            i++;
        } while (len > i);
        fieldName[10] = new String(charArray).intern();

        // Assigned only after every slot is filled, so the table is complete before any method
        // reads it.
        fieldNames = fieldName;

        // Runs once when the class loads, after the label table is set.
        setKey(AsnKeys.key);
    }
}
