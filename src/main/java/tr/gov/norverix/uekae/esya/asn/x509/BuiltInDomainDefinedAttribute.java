/*
 * Models an ASN.1 SEQUENCE of two PrintableStrings, a type limited to 1 to 8 characters and a
 * value limited to 1 to 128, and converts it to and from BER. decode reads type then value from a
 * buffer, and encode writes them back with the same size limits. The static block builds the
 * messages table that supplies every exception text and print label by index. equals, hashCode and
 * print all go through the two public fields, which callers may set directly or through the
 * constructors.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1PrintableString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class BuiltInDomainDefinedAttribute extends Asn1Type {
    /**
     * Lookup table of 11 strings used by index: entries 0 to 3 for encode errors, 7 to 10 for
     * decode errors, and 4 to 6 for print labels and the header suffix.
     */
    private static final String[] messages;
    /**
     * First component of the sequence; encode and decode reject it unless its length is between 1
     * and 8.
     */
    public Asn1PrintableString type;
    /**
     * Second component; must be 1 to 128 characters long when encoded or decoded, and a null value
     * makes encode fail.
     */
    public Asn1PrintableString value;
    private static final long serialVersionUID = 55L;

    static {
        // Each message is XOR-masked with a repeating five-character key.
        char c;
        // Eleven slots, one for each masked literal decoded below; some literals repeat so that
        // encode and decode can use separate indices.
        String[] stringArray = new String[11];
        char[] cArray = "j1Y,q".toCharArray();
        int n = cArray.length;
        for (int pos = 0; pos < n; ++pos) {
            switch (pos % 5) {
                case 0: {
                    c = '\u001c';
                    break;
                }
                case 1: {
                    c = 'P';
                    break;
                }
                case 2: {
                    c = '5';
                    break;
                }
                case 3: {
                    c = 'Y';
                    break;
                }
                default: {
                    c = '\u0014';
                }
            }
            cArray[pos] = (char) (cArray[pos] ^ c);
        }
        stringArray[0] = new String(cArray).intern();
        cArray = "h)E<:{5A\u0015qr7A1<5".toCharArray();
        n = cArray.length;
        for (int pos = 0; pos < n; ++pos) {
            switch (pos % 5) {
                case 0: {
                    c = '\u001c';
                    break;
                }
                case 1: {
                    c = 'P';
                    break;
                }
                case 2: {
                    c = '5';
                    break;
                }
                case 3: {
                    c = 'Y';
                    break;
                }
                default: {
                    c = '\u0014';
                }
            }
            cArray[pos] = (char) (cArray[pos] ^ c);
        }
        stringArray[1] = new String(cArray).intern();
        cArray = "h)E<".toCharArray();
        n = cArray.length;
        for (int pos = 0; pos < n; ++pos) {
            switch (pos % 5) {
                case 0: {
                    c = '\u001c';
                    break;
                }
                case 1: {
                    c = 'P';
                    break;
                }
                case 2: {
                    c = '5';
                    break;
                }
                case 3: {
                    c = 'Y';
                    break;
                }
                default: {
                    c = '\u0014';
                }
            }
            cArray[pos] = (char) (cArray[pos] ^ c);
        }
        stringArray[2] = new String(cArray).intern();
        cArray = "j1Y,q27P-Xy>R-|4y".toCharArray();
        n = cArray.length;
        for (int pos = 0; pos < n; ++pos) {
            switch (pos % 5) {
                case 0: {
                    c = '\u001c';
                    break;
                }
                case 1: {
                    c = 'P';
                    break;
                }
                case 2: {
                    c = '5';
                    break;
                }
                case 3: {
                    c = 'Y';
                    break;
                }
                default: {
                    c = '\u0014';
                }
            }
            cArray[pos] = (char) (cArray[pos] ^ c);
        }
        stringArray[3] = new String(cArray).intern();
        cArray = "h)E<".toCharArray();
        n = cArray.length;
        for (int pos = 0; pos < n; ++pos) {
            switch (pos % 5) {
                case 0: {
                    c = '\u001c';
                    break;
                }
                case 1: {
                    c = 'P';
                    break;
                }
                case 2: {
                    c = '5';
                    break;
                }
                case 3: {
                    c = 'Y';
                    break;
                }
                default: {
                    c = '\u0014';
                }
            }
            cArray[pos] = (char) (cArray[pos] ^ c);
        }
        stringArray[4] = new String(cArray).intern();
        cArray = "j1Y,q".toCharArray();
        n = cArray.length;
        for (int pos = 0; pos < n; ++pos) {
            switch (pos % 5) {
                case 0: {
                    c = '\u001c';
                    break;
                }
                case 1: {
                    c = 'P';
                    break;
                }
                case 2: {
                    c = '5';
                    break;
                }
                case 3: {
                    c = 'Y';
                    break;
                }
                default: {
                    c = '\u0014';
                }
            }
            cArray[pos] = (char) (cArray[pos] ^ c);
        }
        stringArray[5] = new String(cArray).intern();
        cArray = "<+".toCharArray();
        n = cArray.length;
        for (int pos = 0; pos < n; ++pos) {
            switch (pos % 5) {
                case 0: {
                    c = '\u001c';
                    break;
                }
                case 1: {
                    c = 'P';
                    break;
                }
                case 2: {
                    c = '5';
                    break;
                }
                case 3: {
                    c = 'Y';
                    break;
                }
                default: {
                    c = '\u0014';
                }
            }
            cArray[pos] = (char) (cArray[pos] ^ c);
        }
        stringArray[6] = new String(cArray).intern();
        cArray = "h)E<:{5A\u0015qr7A1<5".toCharArray();
        n = cArray.length;
        for (int pos = 0; pos < n; ++pos) {
            switch (pos % 5) {
                case 0: {
                    c = '\u001c';
                    break;
                }
                case 1: {
                    c = 'P';
                    break;
                }
                case 2: {
                    c = '5';
                    break;
                }
                case 3: {
                    c = 'Y';
                    break;
                }
                default: {
                    c = '\u0014';
                }
            }
            cArray[pos] = (char) (cArray[pos] ^ c);
        }
        stringArray[7] = new String(cArray).intern();
        cArray = "j1Y,q".toCharArray();
        n = cArray.length;
        for (int pos = 0; pos < n; ++pos) {
            switch (pos % 5) {
                case 0: {
                    c = '\u001c';
                    break;
                }
                case 1: {
                    c = 'P';
                    break;
                }
                case 2: {
                    c = '5';
                    break;
                }
                case 3: {
                    c = 'Y';
                    break;
                }
                default: {
                    c = '\u0014';
                }
            }
            cArray[pos] = (char) (cArray[pos] ^ c);
        }
        stringArray[8] = new String(cArray).intern();
        cArray = "h)E<".toCharArray();
        n = cArray.length;
        for (int pos = 0; pos < n; ++pos) {
            switch (pos % 5) {
                case 0: {
                    c = '\u001c';
                    break;
                }
                case 1: {
                    c = 'P';
                    break;
                }
                case 2: {
                    c = '5';
                    break;
                }
                case 3: {
                    c = 'Y';
                    break;
                }
                default: {
                    c = '\u0014';
                }
            }
            cArray[pos] = (char) (cArray[pos] ^ c);
        }
        stringArray[9] = new String(cArray).intern();
        cArray = "j1Y,q27P-Xy>R-|4y".toCharArray();
        n = cArray.length;
        for (int pos = 0; pos < n; ++pos) {
            switch (pos % 5) {
                case 0: {
                    c = '\u001c';
                    break;
                }
                case 1: {
                    c = 'P';
                    break;
                }
                case 2: {
                    c = '5';
                    break;
                }
                case 3: {
                    c = 'Y';
                    break;
                }
                default: {
                    c = '\u0014';
                }
            }
            cArray[pos] = (char) (cArray[pos] ^ c);
        }
        stringArray[10] = new String(cArray).intern();
        // The field is assigned only after every slot is filled, so nothing reads a partly built
        // table.
        messages = stringArray;
        setKey(KeyConstants.KEY);
    }

    /**
     * Leaves both components null, so the object must be filled or decoded before encode will
     * succeed.
     */
    public BuiltInDomainDefinedAttribute() {
        this.init();
    }

    /**
     * Wraps the two strings without checking their length; the 1..8 and 1..128 limits are enforced
     * only later by encode.
     */
    public BuiltInDomainDefinedAttribute(String cs, String cs2) {
        this.type = new Asn1PrintableString(cs);
        this.value = new Asn1PrintableString(cs2);
    }

    /**
     * Stores the given objects themselves rather than copies, so later changes to them show up in
     * this attribute.
     */
    public BuiltInDomainDefinedAttribute(Asn1PrintableString asn1PrintableString, Asn1PrintableString asn1PrintableString2) {
        this.type = asn1PrintableString;
        this.value = asn1PrintableString2;
    }

    /**
     * Reads the sequence body from the buffer, checking each component's tag, its presence and its
     * length bounds in the same order the components appear.
     */
    @Override
    public void decode(Asn1BerDecodeBuffer asn1BerDecodeBuffer, boolean bl, int n) throws Asn1Exception, IOException {
        int n2;
        // With the explicit flag set, the SEQUENCE tag is read here and its length taken from the
        // buffer; otherwise the caller has already consumed the tag and passes the length in n.
        if (bl) {
            n2 = this.matchTag(asn1BerDecodeBuffer, Asn1Tag.SEQUENCE);
        } else {
            n2 = n;
        }
        // Clears both fields first, so a decode that throws partway never leaves values from an
        // earlier object behind.
        this.init();
        Asn1BerDecodeContext asn1BerDecodeContext = new Asn1BerDecodeContext(asn1BerDecodeBuffer, n2);
        IntHolder intHolder = new IntHolder();
        // Universal class, primitive form and tag number 19 select a PrintableString; intHolder
        // receives that element's length for the decode call that follows.
        if (!asn1BerDecodeContext.matchElemTag((short) 0, (short) 0, 19, intHolder, false)) {
            throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, messages[9]);
        }
        this.type = new Asn1PrintableString();
        this.type.decode(asn1BerDecodeBuffer, true, intHolder.value);
        // Enforces the size bound after decoding, so a 9-character type fails here with length 9
        // reported in the exception.
        if (this.type.getLength() < 1 || this.type.getLength() > 8) {
            throw new Asn1ConsVioException(messages[7], this.type.getLength());
        }
        // The same tag check for the second component; when the sequence ends after type, the
        // missing value is reported with its own message.
        if (!asn1BerDecodeContext.matchElemTag((short) 0, (short) 0, 19, intHolder, false)) {
            throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, messages[8]);
        }
        this.value = new Asn1PrintableString();
        this.value.decode(asn1BerDecodeBuffer, true, intHolder.value);
        // A value of 129 characters, or an empty one, is rejected here with its length.
        if (this.value.getLength() < 1 || this.value.getLength() > 128) {
            throw new Asn1ConsVioException(messages[10], this.value.getLength());
        }
        // When bytes remain in the sequence, another PrintableString there counts as a
        // sequence-order error; any other trailing tag is left unread.
        if (!asn1BerDecodeContext.expired()) {
            Asn1Tag asn1Tag2 = asn1BerDecodeBuffer.peekTag();
            if (asn1Tag2.equals((short) 0, (short) 0, 19)) {
                throw new Asn1SeqOrderException();
            }
        }
    }

    /**
     * Returns the total number of bytes written, applying the same null and length checks as
     * decode before each component is written.
     */
    @Override
    public int encode(Asn1BerEncodeBuffer asn1BerEncodeBuffer, boolean bl) throws Asn1Exception {
        int n;
        boolean bl2 = AlgorithmIdentifier.skipChecks;
        int n2 = 0;
        if (this.value == null) {
            throw new Asn1MissingRequiredException(messages[0]);
        }
        if (this.value.getLength() < 1 || this.value.getLength() > 128) {
            throw new Asn1ConsVioException(messages[3], this.value.getLength());
        }
        // Value is encoded before type because the BER encode buffer is filled from the end
        // backward, which puts type ahead of value in the output.
        n2 += this.value.encode(asn1BerEncodeBuffer, true);
        if (bl2) {
            throw new Asn1MissingRequiredException(messages[0]);
        }
        if (this.type == null) {
            throw new Asn1MissingRequiredException(messages[2]);
        }
        if (this.type.getLength() < 1 || this.type.getLength() > 8) {
            throw new Asn1ConsVioException(messages[1], this.type.getLength());
        }
        n2 += this.type.encode(asn1BerEncodeBuffer, true);
        if (bl2) {
            throw new Asn1MissingRequiredException(messages[2]);
        }
        // Adds the SEQUENCE header only for explicit tagging. For example, type "ab" (4 bytes) and
        // value "xyz" (5 bytes) give 9 content bytes, plus a 2-byte header makes 11.
        if (bl) {
            n = asn1BerEncodeBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, n2);
            n2 += n;
        }
        return n2;
    }

    /**
     * Two attributes are equal when both fields match, with null equal only to null; an instance
     * with both fields null equals any other such instance.
     */
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof BuiltInDomainDefinedAttribute)) {
            return false;
        }
        BuiltInDomainDefinedAttribute builtInDomainDefinedAttribute = (BuiltInDomainDefinedAttribute)object;
        // Null-safe comparison: a null type matches only a null type, and otherwise the
        // component's own equals decides.
        if (this.type == null ? builtInDomainDefinedAttribute.type != null : !this.type.equals(builtInDomainDefinedAttribute.type)) {
            return false;
        }
        if (!(this.value == null ? builtInDomainDefinedAttribute.value == null : this.value.equals(builtInDomainDefinedAttribute.value))) {
            return false;
        }
        return true;
    }

    /**
     * Combines the fields in the 31-multiplier style, using 1 as the start; with both fields null
     * the result is 1, and a null value leaves the type-based part unchanged.
     */
    @Override
    public int hashCode() {
        int n = this.type != null ? 31 + this.type.hashCode() : 1;
        return this.value != null ? n * 31 + this.value.hashCode() : n;
    }

    /**
     * Resets both components to null; decode calls this before reading so that each decode starts
     * empty.
     */
    public void init() {
        this.type = null;
        this.value = null;
    }

    /**
     * Prints a labelled block indented to depth n, with each non-null component one level deeper
     * and a closing brace back at depth n.
     */
    @Override
    public void print(PrintStream printStream, String string, int n) {
        this.indent(printStream, n);
        // The caller's label comes first, followed by the table's header suffix.
        printStream.println(string + messages[6]);
        if (this.type != null) {
            this.type.print(printStream, messages[4], n + 1);
        }
        if (this.value != null) {
            this.value.print(printStream, messages[5], n + 1);
        }
        // The closing brace goes back to the opening indent so that nested structures line up.
        this.indent(printStream, n);
        printStream.println("}");
    }
}
