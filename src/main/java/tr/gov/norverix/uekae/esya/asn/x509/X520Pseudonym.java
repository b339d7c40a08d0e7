/*
 * Holds a five-way ASN.1 CHOICE of string types for a pseudonym value and converts it to and from
 * BER with the Objective Systems asn1j runtime. The chosen alternative lives in the inherited
 * choiceID and element. The constructor, the set_ methods and decode write them; encode,
 * getElemName and print read them back by switching on choiceID. Both decode and encode require
 * the chosen string to be 1 to 128 characters long and report a violation with a message from the
 * static errorMessages table. The static initializer fills that table before any instance method
 * can use it.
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

public class X520Pseudonym extends Asn1Choice
{

    /**
     * Table of 17 strings built once by the static initializer. Index 0 is the suffix of the print
     * header, 1 to 5 are encode constraint messages, 6 to 10 are decode constraint messages, and
     * 11 to 16 are the names getElemName returns.
     */
    private static final String[] errorMessages;
    /**
     * These byte constants are the choice IDs. decode, encode, getElemName and the setters repeat
     * the same numbers as literals, so changing a value here alone would put them out of step.
     */
    public static final byte _BMPSTRING = 5;
    public static final byte _PRINTABLESTRING = 2;
    public static final byte _TELETEXSTRING = 3;
    public static final byte _UNIVERSALSTRING = 4;
    public static final byte _UTF8STRING = 1;
    private static final long serialVersionUID = 55L;

    public X520Pseudonym()
    {
    }

    /**
     * The caller must pair the ID with the matching string class, because encode casts the element
     * to the class tied to that ID.
     */
    public X520Pseudonym(byte byte0, Asn1Type asn1type)
    {
        setElement(byte0, asn1type);
    }

    /**
     * Reads one BER tag-length-value, selects the alternative by its universal tag, decodes it,
     * enforces the 1 to 128 length bound and stores it as the current choice.
     */
    public void decode(Asn1BerDecodeBuffer asn1berdecodebuffer, boolean flag, int i) throws Asn1Exception, IOException
    {
        boolean alwaysEmptyFlag = AlgorithmIdentifier.skipChecks;
        Asn1Tag asn1tag = new Asn1Tag();
        int j;
        // Marks the position before the header so each branch can rewind. The string decoders are
        // called with the explicit-tag flag set, so they read the tag and length again themselves.
        asn1berdecodebuffer.mark(8);
        // j receives the content length declared in the header; the check at the end compares
        // against it.
        j = asn1berdecodebuffer.decodeTagAndLength(asn1tag);
        // k is the byte count right after the header, the baseline for the final length
        // comparison.
        int k = asn1berdecodebuffer.getByteCount();

        decoded:
        {
            // Universal tag 12 is UTF8String. For example, a 129-character value throws
            // Asn1ConsVioException carrying errorMessages[9] and the length 129, and a 1-character
            // value is accepted.
            if(asn1tag.equals((short)0, (short)0, 12))
            {
                asn1berdecodebuffer.reset();
                Asn1UTF8String asn1utf8string1 = new Asn1UTF8String();
                asn1utf8string1.decode(asn1berdecodebuffer, true, j);
                if(asn1utf8string1.getLength() < 1 || asn1utf8string1.getLength() > 128)
                    throw new Asn1ConsVioException(errorMessages[9], asn1utf8string1.getLength());
                setElement(1, asn1utf8string1);
                // When AlgorithmIdentifier.skipChecks is false, control leaves the labeled block
                // and goes to the length check. Every branch ends the same way.
                if(!alwaysEmptyFlag)
                    break decoded;
            }

            // Universal tag 19 is PrintableString, stored as choice 2, with decode message index
            // 7.
            if(asn1tag.equals((short)0, (short)0, 19))
            {
                asn1berdecodebuffer.reset();
                Asn1PrintableString asn1printablestring = new Asn1PrintableString();
                asn1printablestring.decode(asn1berdecodebuffer, true, j);
                if(asn1printablestring.getLength() < 1 || asn1printablestring.getLength() > 128)
                    throw new Asn1ConsVioException(errorMessages[7], asn1printablestring.getLength());
                setElement(2, asn1printablestring);
                if(!alwaysEmptyFlag)
                    break decoded;
            }

            // Universal tag 20 is T61String (teletex), stored as choice 3, with decode message
            // index 8.
            if(asn1tag.equals((short)0, (short)0, 20))
            {
                asn1berdecodebuffer.reset();
                Asn1T61String asn1t61string = new Asn1T61String();
                asn1t61string.decode(asn1berdecodebuffer, true, j);
                if(asn1t61string.getLength() < 1 || asn1t61string.getLength() > 128)
                    throw new Asn1ConsVioException(errorMessages[8], asn1t61string.getLength());
                setElement(3, asn1t61string);
                if(!alwaysEmptyFlag)
                    break decoded;
            }

            // Universal tag 28 is UniversalString, stored as choice 4, with decode message index
            // 10.
            if(asn1tag.equals((short)0, (short)0, 28))
            {
                asn1berdecodebuffer.reset();
                Asn1UniversalString asn1universalstring = new Asn1UniversalString();
                asn1universalstring.decode(asn1berdecodebuffer, true, j);
                if(asn1universalstring.getLength() < 1 || asn1universalstring.getLength() > 128)
                    throw new Asn1ConsVioException(errorMessages[10], asn1universalstring.getLength());
                setElement(4, asn1universalstring);
                if(!alwaysEmptyFlag)
                    break decoded;
            }

            // Universal tag 30 is BMPString, stored as choice 5, with decode message index 6.
            if(asn1tag.equals((short)0, (short)0, 30))
            {
                asn1berdecodebuffer.reset();
                Asn1BMPString asn1bmpstring = new Asn1BMPString();
                asn1bmpstring.decode(asn1berdecodebuffer, true, j);
                if(asn1bmpstring.getLength() < 1 || asn1bmpstring.getLength() > 128)
                    throw new Asn1ConsVioException(errorMessages[6], asn1bmpstring.getLength());
                setElement(5, asn1bmpstring);
                if(!alwaysEmptyFlag)
                    break decoded;
            }

            // Reached when the tag matches none of the five string types, for example an IA5String
            // with tag 22; the exception carries the buffer and the tag that was read.
            throw new Asn1InvalidChoiceOptionException(asn1berdecodebuffer, asn1tag);
        }
        // l is the number of bytes the buffer counted from the baseline k up to the end of the
        // element decode.
        int l = asn1berdecodebuffer.getByteCount() - k;
        // The length -9999 is exempt from this comparison. Any other declared length must equal l,
        // otherwise Asn1InvalidLengthException is thrown after the element has already been
        // stored.
        if(j != -9999 && j != l)
            throw new Asn1InvalidLengthException();
    }

    /**
     * Writes the current alternative with its own universal tag and returns the number of bytes
     * written. The length bound is checked before encoding, so an out-of-range value throws before
     * anything is written.
     */
    public int encode(Asn1BerEncodeBuffer asn1berencodebuffer, boolean flag) throws Asn1Exception
    {
        boolean alwaysEmptyFlag = AlgorithmIdentifier.skipChecks;
        int i = 0;
        // Any choiceID outside 1 to 5 goes to the default branch and throws
        // Asn1InvalidChoiceOptionException.
        switch(choiceID)
        {
        case 1: // '\001'
            Asn1UTF8String asn1utf8string = (Asn1UTF8String)getElement();
            // The same 1 to 128 bound as decode applies, with a different message table slot. An
            // empty string fails with errorMessages[1]; 128 characters pass.
            if(asn1utf8string.getLength() < 1 || asn1utf8string.getLength() > 128)
                throw new Asn1ConsVioException(errorMessages[1], asn1utf8string.getLength());
            // i starts at 0, so the returned value is just this element's encoded length.
            i += asn1utf8string.encode(asn1berencodebuffer, true);
            if(!alwaysEmptyFlag)
                return i;

        case 2: // '\002'
            // Encode message indexes do not follow choice order: printable uses 5, teletex 2,
            // universal 4 and BMP 3.
            Asn1PrintableString asn1printablestring = (Asn1PrintableString)getElement();
            if(asn1printablestring.getLength() < 1 || asn1printablestring.getLength() > 128)
                throw new Asn1ConsVioException(errorMessages[5], asn1printablestring.getLength());
            i += asn1printablestring.encode(asn1berencodebuffer, true);
            if(!alwaysEmptyFlag)
                return i;

        case 3: // '\003'
            Asn1T61String asn1t61string = (Asn1T61String)getElement();
            if(asn1t61string.getLength() < 1 || asn1t61string.getLength() > 128)
                throw new Asn1ConsVioException(errorMessages[2], asn1t61string.getLength());
            i += asn1t61string.encode(asn1berencodebuffer, true);
            if(!alwaysEmptyFlag)
                return i;

        case 4: // '\004'
            Asn1UniversalString asn1universalstring = (Asn1UniversalString)getElement();
            if(asn1universalstring.getLength() < 1 || asn1universalstring.getLength() > 128)
                throw new Asn1ConsVioException(errorMessages[4], asn1universalstring.getLength());
            i += asn1universalstring.encode(asn1berencodebuffer, true);
            if(!alwaysEmptyFlag)
                return i;

        case 5: // '\005'
            Asn1BMPString asn1bmpstring = (Asn1BMPString)getElement();
            if(asn1bmpstring.getLength() < 1 || asn1bmpstring.getLength() > 128)
                throw new Asn1ConsVioException(errorMessages[3], asn1bmpstring.getLength());
            i += asn1bmpstring.encode(asn1berencodebuffer, true);
            if(!alwaysEmptyFlag)
                return i;

        default:
            throw new Asn1InvalidChoiceOptionException();
        }
    }

    /**
     * Maps the choice ID to the label print uses: 1 to index 14, 2 to 16, 3 to 11, 4 to 15 and 5
     * to 13.
     */
    public String getElemName()
    {
        switch(choiceID)
        {
        case 1: // '\001'
            return errorMessages[14];

        case 5: // '\005'
            return errorMessages[13];

        case 3: // '\003'
            return errorMessages[11];

        case 4: // '\004'
            return errorMessages[15];

        case 2: // '\002'
            return errorMessages[16];
        }
        // Any other ID, including a choice with nothing set, falls back to errorMessages[12].
        return errorMessages[12];
    }

    /**
     * s is the caller's label for this value and i is the indent depth. The nested element is
     * printed one level deeper, under its getElemName label.
     */
    public void print(PrintStream printstream, String s, int i)
    {
        indent(printstream, i);
        printstream.println(s + errorMessages[0]);
        // With a null element only the header and the trailing line are printed.
        if(element != null)
            element.print(printstream, getElemName(), i + 1);
        indent(printstream, i);
        printstream.println("");
    }

    /**
     * Each setter replaces both the choice ID and the element. It does not check length, so an
     * out-of-range string is accepted here and rejected only when encode runs.
     */
    public void set_bmpString(Asn1BMPString asn1bmpstring)
    {
        setElement(5, asn1bmpstring);
    }

    public void set_printableString(Asn1PrintableString asn1printablestring)
    {
        setElement(2, asn1printablestring);
    }

    public void set_teletexString(Asn1T61String asn1t61string)
    {
        setElement(3, asn1t61string);
    }

    public void set_universalString(Asn1UniversalString asn1universalstring)
    {
        setElement(4, asn1universalstring);
    }

    public void set_utf8String(Asn1UTF8String asn1utf8string)
    {
        setElement(1, asn1utf8string);
    }

    /**
     * Builds errorMessages at class-load time, so the table is ready before any constructor or
     * method runs.
     */
    static 
    {
        String errorConstants[] = new String[17];
        // toCharArray returns a new array, so the in-place XOR below changes only this copy and
        // never the literal.
        char c[] = "".toCharArray();
        char ac1[] = c;
        int j = c.length;
        int k = 0;
        // The guarded do-while runs once per character and not at all for a zero-length array.
        if (k < j) do {
            char c30 = ac1[k];
            char c56;
            // The key character is chosen by position modulo 5. For example, position 7 gives 7 %
            // 5 = 2 and uses '+', and position 10 wraps back to 'H'.
            switch(k % 5) {
                case 0: c56 = 'H'; break;
                case 1: c56 = ']'; break;
                case 2: c56 = '+'; break;
                case 3: c56 = 'r'; break;
                default: c56 = 'u'; break;
            }
            // Each character is XORed with the key character for its position and written back
            // into the same array.
            ac1[k] = (char) (c30 ^ c56);
        } while(++k < j);
        // c and ac1 are the same array, so this string holds the transformed characters. intern
        // returns the canonical pooled instance.
        errorConstants[0] = (new String(c)).intern();
        // Each following block repeats the same procedure with its own array, loop variables and
        // key variable, and writes to the next table index.
        char[] temp = "".toCharArray();
        char ac2[] = temp;
        int k1 = temp.length;
        int l1 = 0;
        if (l1 < k1) do {
            char c31 = ac2[l1];
            char c57;
            switch(l1 % 5) {
                case 0: c57 = 'H'; break;
                case 1: c57 = ']'; break;
                case 2: c57 = '+'; break;
                case 3: c57 = 'r'; break;
                default: c57 = 'u'; break;
            }
            ac2[l1] = (char) (c31 ^ c57);
        } while(++l1 < k1);
        // Index 1 is the UTF8String encode constraint message.
        errorConstants[1] = (new String(ac2)).intern();
        char[] temp2 = "".toCharArray();
        char ac3[] = temp2;
        int i2 = temp2.length;
        int j2 = 0;
        if (j2 < i2) do {
            char c32 = ac3[j2];
            char c58;
            switch(j2 % 5) {
                case 0: c58 = 'H'; break;
                case 1: c58 = ']'; break;
                case 2: c58 = '+'; break;
                case 3: c58 = 'r'; break;
                default: c58 = 'u'; break;
            }
            ac3[j2] = (char) (c32 ^ c58);
        } while(++j2 < i2);
        errorConstants[2] = (new String(ac3)).intern();
        char[] temp3 = "".toCharArray();
        char ac4[] = temp3;
        int k2 = temp3.length;
        int l2 = 0;
        if (l2 < k2) do {
            char c33 = ac4[l2];
            char c59;
            switch(l2 % 5) {
                case 0: c59 = 'H'; break;
                case 1: c59 = ']'; break;
                case 2: c59 = '+'; break;
                case 3: c59 = 'r'; break;
                default: c59 = 'u'; break;
            }
            ac4[l2] = (char) (c33 ^ c59);
        } while(++l2 < k2);
        errorConstants[3] = (new String(ac4)).intern();
        char[] temp4 = "".toCharArray();
        char ac5[] = temp4;
        int i3 = temp4.length;
        int j3 = 0;
        if (j3 < i3) do {
            char c34 = ac5[j3];
            char c60;
            switch(j3 % 5) {
                case 0: c60 = 'H'; break;
                case 1: c60 = ']'; break;
                case 2: c60 = '+'; break;
                case 3: c60 = 'r'; break;
                default: c60 = 'u'; break;
            }
            ac5[j3] = (char) (c34 ^ c60);
        } while(++j3 < i3);
        errorConstants[4] = (new String(ac5)).intern();
        char[] temp5 = "".toCharArray();
        char ac6[] = temp5;
        int k3 = temp5.length;
        int l3 = 0;
        if (l3 < k3) do {
            char c35 = ac6[l3];
            char c61;
            switch(l3 % 5) {
                case 0: c61 = 'H'; break;
                case 1: c61 = ']'; break;
                case 2: c61 = '+'; break;
                case 3: c61 = 'r'; break;
                default: c61 = 'u'; break;
            }
            ac6[l3] = (char) (c35 ^ c61);
        } while(++l3 < k3);
        errorConstants[5] = (new String(ac6)).intern();
        char[] temp6 = "".toCharArray();
        char ac7[] = temp6;
        int i4 = temp6.length;
        int j4 = 0;
        if (j4 < i4) do {
            char c36 = ac7[j4];
            char c62;
            switch(j4 % 5) {
                case 0: c62 = 'H'; break;
                case 1: c62 = ']'; break;
                case 2: c62 = '+'; break;
                case 3: c62 = 'r'; break;
                default: c62 = 'u'; break;
            }
            ac7[j4] = (char) (c36 ^ c62);
        } while(++j4 < i4);
        // Index 6 is the BMPString decode constraint message.
        errorConstants[6] = (new String(ac7)).intern();
        char[] temp7 = "".toCharArray();
        char ac8[] = temp7;
        int i5 = temp7.length;
        int j5 = 0;
        if (j5 < i5) do {
            char c37 = ac8[j5];
            char c63;
            switch(j5 % 5) {
                case 0: c63 = 'H'; break;
                case 1: c63 = ']'; break;
                case 2: c63 = '+'; break;
                case 3: c63 = 'r'; break;
                default: c63 = 'u'; break;
            }
            ac8[j5] = (char) (c37 ^ c63);
        } while(++j5 < i5);
        errorConstants[7] = (new String(ac8)).intern();
        char[] temp8 = "".toCharArray();
        char ac9[] = temp8;
        int i6 = temp8.length;
        int j6 = 0;
        if (j6 < i6) do {
            char c38 = ac9[j6];
            char c64;
            switch(j6 % 5) {
                case 0: c64 = 'H'; break;
                case 1: c64 = ']'; break;
                case 2: c64 = '+'; break;
                case 3: c64 = 'r'; break;
                default: c64 = 'u'; break;
            }
            ac9[j6] = (char) (c38 ^ c64);
        } while(++j6 < i6);
        errorConstants[8] = (new String(ac9)).intern();
        char[] temp9 = "".toCharArray();
        char ac10[] = temp9;
        int i7 = temp9.length;
        int j7 = 0;
        if (j7 < i7) do {
            char c39 = ac10[j7];
            char c65;
            switch(j7 % 5) {
                case 0: c65 = 'H'; break;
                case 1: c65 = ']'; break;
                case 2: c65 = '+'; break;
                case 3: c65 = 'r'; break;
                default: c65 = 'u'; break;
            }
            ac10[j7] = (char) (c39 ^ c65);
        } while(++j7 < i7);
        // Index 9 is the UTF8String decode constraint message.
        errorConstants[9] = (new String(ac10)).intern();
        char[] temp10 = "".toCharArray();
        char ac11[] = temp10;
        int i8 = temp10.length;
        int j8 = 0;
        if (j8 < i8) do {
            char c40 = ac11[j8];
            char c66;
            switch(j8 % 5) {
                case 0: c66 = 'H'; break;
                case 1: c66 = ']'; break;
                case 2: c66 = '+'; break;
                case 3: c66 = 'r'; break;
                default: c66 = 'u'; break;
            }
            ac11[j8] = (char) (c40 ^ c66);
        } while(++j8 < i8);
        errorConstants[10] = (new String(ac11)).intern();
        char[] temp11 = "".toCharArray();
        char ac12[] = temp11;
        int i9 = temp11.length;
        int j9 = 0;
        if (j9 < i9) do {
            char c41 = ac12[j9];
            char c67;
            switch(j9 % 5) {
                case 0: c67 = 'H'; break;
                case 1: c67 = ']'; break;
                case 2: c67 = '+'; break;
                case 3: c67 = 'r'; break;
                default: c67 = 'u'; break;
            }
            ac12[j9] = (char) (c41 ^ c67);
        } while(++j9 < i9);
        // Index 11 is the name getElemName returns for choice 3.
        errorConstants[11] = (new String(ac12)).intern();
        char[] temp12 = "".toCharArray();
        char ac13[] = temp12;
        int i10 = temp12.length;
        int j10 = 0;
        if (j10 < i10) do {
            char c42 = ac13[j10];
            char c68;
            switch(j10 % 5) {
                case 0: c68 = 'H'; break;
                case 1: c68 = ']'; break;
                case 2: c68 = '+'; break;
                case 3: c68 = 'r'; break;
                default: c68 = 'u'; break;
            }
            ac13[j10] = (char) (c42 ^ c68);
        } while(++j10 < i10);
        // Index 12 is the fallback name for an unrecognized choice ID.
        errorConstants[12] = (new String(ac13)).intern();
        char[] temp13 = "".toCharArray();
        char ac14[] = temp13;
        int i11 = temp13.length;
        int j11 = 0;
        if (j11 < i11) do {
            char c43 = ac14[j11];
            char c69;
            switch(j11 % 5) {
                case 0: c69 = 'H'; break;
                case 1: c69 = ']'; break;
                case 2: c69 = '+'; break;
                case 3: c69 = 'r'; break;
                default: c69 = 'u'; break;
            }
            ac14[j11] = (char) (c43 ^ c69);
        } while(++j11 < i11);
        errorConstants[13] = (new String(ac14)).intern();
        char[] temp14 = "".toCharArray();
        char ac15[] = temp14;
        int i12 = temp14.length;
        int j12 = 0;
        if (j12 < i12) do {
            char c44 = ac15[j12];
            char c70;
            switch(j12 % 5) {
                case 0: c70 = 'H'; break;
                case 1: c70 = ']'; break;
                case 2: c70 = '+'; break;
                case 3: c70 = 'r'; break;
                default: c70 = 'u'; break;
            }
            ac15[j12] = (char) (c44 ^ c70);
        } while(++j12 < i12);
        // Index 14 is the name for choice 1.
        errorConstants[14] = (new String(ac15)).intern();
        char[] temp15 = "".toCharArray();
        char ac16[] = temp15;
        int i13 = temp15.length;
        int j13 = 0;
        if (j13 < i13) do {
            char c45 = ac16[j13];
            char c71;
            switch(j13 % 5) {
                case 0: c71 = 'H'; break;
                case 1: c71 = ']'; break;
                case 2: c71 = '+'; break;
                case 3: c71 = 'r'; break;
                default: c71 = 'u'; break;
            }
            ac16[j13] = (char) (c45 ^ c71);
        } while(++j13 < i13);
        errorConstants[15] = (new String(ac16)).intern();
        char[] temp16 = "".toCharArray();
        char ac17[] = temp16;
        int i14 = temp16.length;
        int j14 = 0;
        if (j14 < i14) do {
            char c46 = ac17[j14];
            char c72;
            switch(j14 % 5) {
                case 0: c72 = 'H'; break;
                case 1: c72 = ']'; break;
                case 2: c72 = '+'; break;
                case 3: c72 = 'r'; break;
                default: c72 = 'u'; break;
            }
            ac17[j14] = (char) (c46 ^ c72);
        } while(++j14 < i14);
        // Index 16 is the name for choice 2, the last of the 17 slots.
        errorConstants[16] = (new String(ac17)).intern();
        // The field is assigned only after all 17 entries are filled, so no method sees a partly
        // built table.
        errorMessages = errorConstants;
        // Runs last in class initialization, after errorMessages is assigned.
        setKey(KeyConstants.KEY);
    }
}
