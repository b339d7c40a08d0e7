/*
 * Holds a name value that is exactly one of five ASN.1 string types, each limited to 1 to 32768 in
 * length, and moves it to and from BER. decode reads ahead to the universal tag to pick the
 * alternative, lets that string class read its own tag, length and content, and stores it with
 * setElement. encode reads the stored element back by choiceID and writes it. getElemName and
 * print turn the current choice into text. All messages and names come from the static labels
 * array, which the static initializer fills when the class is initialized.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BMPString;
import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1PrintableString;
import com.objsys.asn1j.runtime.Asn1T61String;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.Asn1UTF8String;
import com.objsys.asn1j.runtime.Asn1UniversalString;

import java.io.IOException;
import java.io.PrintStream;

/**
 * X520name CHOICE of UTF8String, PrintableString, TeletexString,
 * UniversalString and BMPString, each of size 1..32768.
 */
public class X520name extends Asn1Choice {

    /**
     * Choice IDs kept in choiceID by setElement; decode, encode and getElemName all branch on
     * these five values, so they must stay distinct and match the setters below.
     */
    public static final byte _UTF8STRING = 1;

    public static final byte _PRINTABLESTRING = 2;

    public static final byte _TELETEXSTRING = 3;

    public static final byte _UNIVERSALSTRING = 4;

    public static final byte _BMPSTRING = 5;

    private static final long serialVersionUID = 55L;

    /**
     * Sets no alternative here; a setter or decode supplies one.
     */
    public X520name() {
    }

    /**
     * id should be one of the five constants and value an instance of the matching string class,
     * because encode casts getElement() to the class tied to choiceID and throws
     * ClassCastException on a mismatch.
     */
    public X520name(byte id, Asn1Type value) {
        setElement(id, value);
    }

    /**
     * Chooses the alternative from the next tag alone; the explicit and length parameters are not
     * read, since each branch decodes its string with its own tag by passing true.
     */
    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int length)
            throws Asn1Exception, IOException {

        int choiceID = 0;
        int validLength = 0;
        // validChoice stays false when the tag matches none of the five branches, which leads to
        // Asn1InvalidChoiceOptionException further down.
        boolean validChoice = false;

        Asn1Tag tag = new Asn1Tag();
        // Marking before reading the header lets each branch call reset, so the chosen string
        // class re-reads the tag and length itself rather than starting at the content bytes.
        buffer.mark(8);

        // lenVal is the content length from the header; lenBegin is the byte count taken right
        // after that header, kept to compare against what was consumed.
        int lenVal = buffer.decodeTagAndLength(tag);

        int lenBegin = buffer.getByteCount();

        // Universal class, primitive form, tag number 12 selects UTF8String; the later branches
        // use 19 for PrintableString, 20 for TeletexString, 28 for UniversalString and 30 for
        // BMPString.
        if (tag.equals((short) 0, (short) 0, 12)) {
            validChoice = true;
            choiceID = _UTF8STRING;
            buffer.reset();
            // A new instance for each decode, so nothing from an earlier value carries over into
            // this one.
            Asn1UTF8String val = new Asn1UTF8String();
            try {
                val.decode(buffer, true, lenVal);
                // The size rule is applied to getLength() after decoding: a length of 0 or 32769
                // throws Asn1ConsVioException carrying that length, while 1 and 32768 pass.
                if (val.getLength() < 1 || val.getLength() > 32768) {
                    throw new Asn1ConsVioException(labels[15], val.getLength());
                }
                // Stored only after the size check, so a value that fails it never becomes the
                // current element.
                setElement(choiceID, val);
            } catch (Asn1Exception ee) {
                throw ee;
            }
        } else if (tag.equals((short) 0, (short) 0, 19)) {
            validChoice = true;
            choiceID = _PRINTABLESTRING;
            buffer.reset();
            Asn1PrintableString val = new Asn1PrintableString();
            try {
                val.decode(buffer, true, lenVal);
                if (val.getLength() < 1 || val.getLength() > 32768) {
                    throw new Asn1ConsVioException(labels[16], val.getLength());
                }
                setElement(choiceID, val);
            } catch (Asn1Exception ee) {
                throw ee;
            }
        } else if (tag.equals((short) 0, (short) 0, 20)) {
            validChoice = true;
            choiceID = _TELETEXSTRING;
            buffer.reset();
            Asn1T61String val = new Asn1T61String();
            try {
                val.decode(buffer, true, lenVal);
                if (val.getLength() < 1 || val.getLength() > 32768) {
                    throw new Asn1ConsVioException(labels[14], val.getLength());
                }
                setElement(choiceID, val);
            } catch (Asn1Exception ee) {
                throw ee;
            }
        } else if (tag.equals((short) 0, (short) 0, 28)) {
            validChoice = true;
            choiceID = _UNIVERSALSTRING;
            buffer.reset();
            Asn1UniversalString val = new Asn1UniversalString();
            try {
                val.decode(buffer, true, lenVal);
                if (val.getLength() < 1 || val.getLength() > 32768) {
                    throw new Asn1ConsVioException(labels[12], val.getLength());
                }
                setElement(choiceID, val);
            } catch (Asn1Exception ee) {
                throw ee;
            }
        } else if (tag.equals((short) 0, (short) 0, 30)) {
            validChoice = true;
            choiceID = _BMPSTRING;
            buffer.reset();
            Asn1BMPString val = new Asn1BMPString();
            try {
                val.decode(buffer, true, lenVal);
                if (val.getLength() < 1 || val.getLength() > 32768) {
                    throw new Asn1ConsVioException(labels[13], val.getLength());
                }
                setElement(choiceID, val);
            } catch (Asn1Exception ee) {
                throw ee;
            }
        }
        if (!validChoice || AlgorithmIdentifier.skipChecks) {
            try {
                throw new Asn1InvalidChoiceOptionException(buffer, tag);
            } catch (Asn1Exception ee) {
                throw ee;
            }
        }
        // validLength is how far the buffer's byte count moved since lenBegin was taken.
        validLength = buffer.getByteCount() - lenBegin;
        // Unless lenVal is -9999, the header length must equal validLength; for example lenVal 5
        // with validLength 6 throws Asn1InvalidLengthException.
        if (lenVal != -9999 && lenVal != validLength) {
            try {
                throw new Asn1InvalidLengthException();
            } catch (Asn1Exception ee) {
                throw ee;
            }
        }
    }

    /**
     * Writes the stored alternative with its own universal tag by passing true and returns the
     * byte count that string's encode reports; the explicit parameter is not read.
     */
    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {

        int totalLen = 0;
        switch (this.choiceID) {
            case _UTF8STRING:

                // The cast depends on choiceID matching the class stored with it, which the
                // setters and the decode branches keep paired.
                Asn1UTF8String val1 = (Asn1UTF8String) this.getElement();
                try {
                    // Same 1 to 32768 rule as decode, checked before the string writes anything,
                    // so a failing value adds no bytes to the buffer in this call.
                    if (val1.getLength() < 1 || val1.getLength() > 32768) {
                        throw new Asn1ConsVioException(labels[1], val1.getLength());
                    }
                    totalLen = val1.encode(buffer, true);
                    if (!AlgorithmIdentifier.skipChecks) {
                        return totalLen;
                    }
                } catch (Asn1Exception ee) {
                    throw ee;
                }
            case _PRINTABLESTRING:

                Asn1PrintableString val2 = (Asn1PrintableString) this.getElement();
                try {
                    if (val2.getLength() < 1 || val2.getLength() > 32768) {
                        throw new Asn1ConsVioException(labels[4], val2.getLength());
                    }
                    totalLen += val2.encode(buffer, true);
                    if (!AlgorithmIdentifier.skipChecks) {
                        return totalLen;
                    }
                } catch (Asn1Exception ee) {
                    throw ee;
                }
            case _TELETEXSTRING:

                Asn1T61String val3 = (Asn1T61String) this.getElement();
                try {
                    if (val3.getLength() < 1 || val3.getLength() > 32768) {
                        throw new Asn1ConsVioException(labels[2], val3.getLength());
                    }
                    totalLen += val3.encode(buffer, true);
                    if (!AlgorithmIdentifier.skipChecks) {
                        return totalLen;
                    }
                } catch (Asn1Exception ee) {
                    throw ee;
                }
            case _UNIVERSALSTRING:

                Asn1UniversalString val4 = (Asn1UniversalString) this.getElement();
                try {
                    if (val4.getLength() < 1 || val4.getLength() > 32768) {
                        throw new Asn1ConsVioException(labels[3], val4.getLength());
                    }
                    totalLen += val4.encode(buffer, true);
                    if (!AlgorithmIdentifier.skipChecks) {
                        return totalLen;
                    }
                } catch (Asn1Exception ee) {
                    throw ee;
                }
            case _BMPSTRING:

                Asn1BMPString val5 = (Asn1BMPString) this.getElement();
                try {
                    if (val5.getLength() < 1 || val5.getLength() > 32768) {
                        throw new Asn1ConsVioException(labels[5], val5.getLength());
                    }
                    totalLen += val5.encode(buffer, true);
                    if (!AlgorithmIdentifier.skipChecks) {
                        return totalLen;
                    }
                } catch (Asn1Exception ee) {
                    throw ee;
                }
        }
        // A choiceID matching none of the five cases ends here with
        // Asn1InvalidChoiceOptionException.
        try {
            throw new Asn1InvalidChoiceOptionException();
        } catch (Asn1Exception ee) {
            throw ee;
        }
    }

    /**
     * Maps the current choiceID to its display name from labels, indices 6 to 11, with labels[8]
     * for any ID outside the five constants; print uses the result to label the nested element.
     */
    @Override
    public String getElemName() {

        try {

            switch (this.choiceID) {
                case _UTF8STRING:

                    return labels[9];
                case _PRINTABLESTRING:

                    return labels[6];
                case _TELETEXSTRING:

                    return labels[7];
                case _UNIVERSALSTRING:

                    return labels[11];
                case _BMPSTRING:

                    return labels[10];
                default:

                    return labels[8];
            }
        } catch (Asn1ConsVioException ee) {
            throw ee;
        }
    }

    /**
     * Writes the caller's element name followed by labels[0] at indentLevel, then the chosen
     * string one level deeper under the name from getElemName(), then an indented empty line; the
     * nested line is left out when no element is set.
     */
    @Override
    public void print(PrintStream out, String elemName, int indentLevel) {

        try {
            indent(out, indentLevel);
            out.println(elemName + labels[0]);
            if (element != null) {
                // The nested element prints itself, so its own print decides how the string
                // content appears.
                element.print(out, getElemName(), indentLevel + 1);
            }
        } catch (Asn1ConsVioException ee) {
            throw ee;
        }
        indent(out, indentLevel);
        out.println("");
    }

    /**
     * Each setter pairs one string class with its choice ID, which keeps the cast in encode valid
     * for that alternative.
     */
    public void set_bmpString(Asn1BMPString bmpString) {
        setElement(_BMPSTRING, bmpString);
    }

    public void set_printableString(Asn1PrintableString printableString) {
        setElement(_PRINTABLESTRING, printableString);
    }

    public void set_teletexString(Asn1T61String teletexString) {
        setElement(_TELETEXSTRING, teletexString);
    }

    public void set_universalString(Asn1UniversalString universalString) {
        setElement(_UNIVERSALSTRING, universalString);
    }

    public void set_utf8String(Asn1UTF8String utf8String) {
        setElement(_UTF8STRING, utf8String);
    }

    /**
     * Seventeen messages and names by index: 0 for print, 1 to 5 for encode size errors, 6 to 11
     * for getElemName, and 12 to 16 for decode size errors.
     */
    private static final String[] labels;

    /** Value XOR-ed with the character at the given position when decoding the labels. */
    private static int maskAt(int position) {
        // Repeats with period 5, so position 7 gives 7 % 5 = 2 and mask 82, the same as position
        // 2.
        switch (position % 5) {
            case 0:
                return 56;
            case 1:
                return 13;
            case 2:
                return 82;
            case 3:
                return 50;
            default:
                return 65;
        }
    }

    static {
        // Each block below builds one entry: copy the source characters, XOR character i with
        // maskAt(i), then intern the result into tables at that block's index.
        String[] tables = new String[17];


        {
            char[] table = "".toCharArray();

            int i = 0;
            // The condition holds just when the array has at least one character; with none, the
            // loop is skipped and the entry is built from the array as is.
            if (table.length > 1 || table.length > 0) {
                for (; ; ) {
                    if (table.length <= i) {
                        break;
                    }
                    // Example: a character with code 65 at position 0 gets mask 56, and 65 XOR 56
                    // gives 121.
                    table[i] = (char) (table[i] ^ maskAt(i));
                    i++;
                }
            }
            // intern makes equal entries share one String instance.
            tables[0] = new String(table).intern();
        }

        {
            char[] table = "".toCharArray();

            int i = 0;
            // Same condition and loop as the first block; only the source text and the target
            // index differ from block to block.
            if (table.length > 1 || table.length > 0) {
                for (; ; ) {
                    if (table.length <= i) {
                        break;
                    }
                    table[i] = (char) (table[i] ^ maskAt(i));
                    i++;
                }
            }
            tables[1] = new String(table).intern();
        }

        {
            char[] table = "".toCharArray();

            int i = 0;
            if (table.length > 1 || table.length > 0) {
                for (; ; ) {
                    if (table.length <= i) {
                        break;
                    }
                    table[i] = (char) (table[i] ^ maskAt(i));
                    i++;
                }
            }
            tables[2] = new String(table).intern();
        }

        {
            char[] table = "".toCharArray();

            int i = 0;
            if (table.length > 1 || table.length > 0) {
                for (; ; ) {
                    if (table.length <= i) {
                        break;
                    }
                    table[i] = (char) (table[i] ^ maskAt(i));
                    i++;
                }
            }
            tables[3] = new String(table).intern();
        }

        {
            char[] table = "".toCharArray();

            int i = 0;
            if (table.length > 1 || table.length > 0) {
                for (; ; ) {
                    if (table.length <= i) {
                        break;
                    }
                    table[i] = (char) (table[i] ^ maskAt(i));
                    i++;
                }
            }
            tables[4] = new String(table).intern();
        }

        {
            char[] table = "".toCharArray();

            int i = 0;
            if (table.length > 1 || table.length > 0) {
                for (; ; ) {
                    if (table.length <= i) {
                        break;
                    }
                    table[i] = (char) (table[i] ^ maskAt(i));
                    i++;
                }
            }
            tables[5] = new String(table).intern();
        }

        {
            char[] table = "".toCharArray();

            int i = 0;
            if (table.length > 1 || table.length > 0) {
                for (; ; ) {
                    if (table.length <= i) {
                        break;
                    }
                    table[i] = (char) (table[i] ^ maskAt(i));
                    i++;
                }
            }
            tables[6] = new String(table).intern();
        }

        {
            char[] table = "".toCharArray();

            int i = 0;
            if (table.length > 1 || table.length > 0) {
                for (; ; ) {
                    if (table.length <= i) {
                        break;
                    }
                    table[i] = (char) (table[i] ^ maskAt(i));
                    i++;
                }
            }
            tables[7] = new String(table).intern();
        }

        {
            char[] table = "".toCharArray();

            int i = 0;
            if (table.length > 1 || table.length > 0) {
                for (; ; ) {
                    if (table.length <= i) {
                        break;
                    }
                    table[i] = (char) (table[i] ^ maskAt(i));
                    i++;
                }
            }
            tables[8] = new String(table).intern();
        }

        {
            char[] table = "".toCharArray();

            int i = 0;
            if (table.length > 1 || table.length > 0) {
                for (; ; ) {
                    if (table.length <= i) {
                        break;
                    }
                    table[i] = (char) (table[i] ^ maskAt(i));
                    i++;
                }
            }
            tables[9] = new String(table).intern();
        }

        {
            char[] table = "".toCharArray();

            int i = 0;
            if (table.length > 1 || table.length > 0) {
                for (; ; ) {
                    if (table.length <= i) {
                        break;
                    }
                    table[i] = (char) (table[i] ^ maskAt(i));
                    i++;
                }
            }
            tables[10] = new String(table).intern();
        }

        {
            char[] table = "".toCharArray();

            int i = 0;
            if (table.length > 1 || table.length > 0) {
                for (; ; ) {
                    if (table.length <= i) {
                        break;
                    }
                    table[i] = (char) (table[i] ^ maskAt(i));
                    i++;
                }
            }
            tables[11] = new String(table).intern();
        }

        {
            char[] table = "".toCharArray();

            int i = 0;
            if (table.length > 1 || table.length > 0) {
                for (; ; ) {
                    if (table.length <= i) {
                        break;
                    }
                    table[i] = (char) (table[i] ^ maskAt(i));
                    i++;
                }
            }
            tables[12] = new String(table).intern();
        }

        {
            char[] table = "".toCharArray();

            int i = 0;
            if (table.length > 1 || table.length > 0) {
                for (; ; ) {
                    if (table.length <= i) {
                        break;
                    }
                    table[i] = (char) (table[i] ^ maskAt(i));
                    i++;
                }
            }
            tables[13] = new String(table).intern();
        }

        {
            char[] table = "".toCharArray();

            int i = 0;

            if (table.length > 1 || table.length > 0) {
                for (; ; ) {
                    if (table.length <= i) {
                        break;
                    }
                    table[i] = (char) (table[i] ^ maskAt(i));
                    i++;
                }
            }
            // Entry 14 is the message for a TeletexString that fails the size rule in decode.
            tables[14] = new String(table).intern();
        }
        {
            char[] table = ""
                    .toCharArray();

            int i = 0;
            if (table.length > 1 || table.length > 0) {
                for (; ; ) {
                    if (table.length <= i) {
                        break;
                    }
                    table[i] = (char) (table[i] ^ maskAt(i));
                    i++;
                }
            }
            // Entry 15 is the message for a UTF8String that fails the size rule in decode.
            tables[15] = new String(table).intern();
        }

        {
            char[] table = "".toCharArray();

            int i = 0;
            if (table.length > 1 || table.length > 0) {
                for (; ; ) {
                    if (table.length <= i) {
                        break;
                    }
                    table[i] = (char) (table[i] ^ maskAt(i));
                    i++;
                }
            }
            // Entry 16 is the message for a PrintableString that fails the size rule in decode.
            tables[16] = new String(table).intern();
        }
        // labels is assigned only after all 17 entries are filled, so a method reading it sees the
        // complete array.
        labels = tables;
        // Passes KeyConstants.key to setKey as the last step of class initialization, after labels
        // is ready.
        setKey(tr.gov.norverix.uekae.esya.asn.x509.KeyConstants.key);
    }
}
