/*
 * Models a CHOICE of five ASN.1 string types for an organization name and converts it to and from
 * BER. The decoder reads the next tag and length, matches the tag to one option, rewinds and lets
 * that string type decode itself, checks its length range and stores it with setElement. The
 * encoder switches on the stored choice ID, repeats the length check and writes the element with
 * its own tag. Both paths read the shared AlgorithmIdentifier.skipChecks flag, and the choice ID
 * given to setElement must match the element's type because encode casts by ID.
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

public class X520OrganizationName extends Asn1Choice {

    /**
     * Choice IDs 1 to 5 here are the values passed to setElement and matched in the encode and
     * getElemName switches.
     */
    private static final long serialVersionUID = 55L;
    public static final byte _BMPSTRING = 5;
    public static final byte _PRINTABLESTRING = 2;
    public static final byte _TELETEXSTRING = 3;
    public static final byte _UNIVERSALSTRING = 4;
    public static final byte _UTF8STRING = 1;
    /**
     * Text used for exception messages, element names and the print header, looked up by fixed
     * index.
     */
    private static final String[] messages = {"".intern(), "".intern(), "".intern(),
                                              "".intern(), "".intern(),
                                              "".intern(), "".intern(), "".intern(), "".intern(), "".intern(),
                                              "".intern(), "".intern(), "".intern(),
                                              "".intern(), "".intern(), "".intern(), "".intern()};

    static {
        // Runs once when the class loads, before any instance decodes or encodes.
        setKey(KeyConstants.key);
    }

    public X520OrganizationName() {
    }

    /**
     * The element's type must match choiceID (for example 2 with an Asn1PrintableString), or
     * encode will throw a ClassCastException when it casts.
     */
    public X520OrganizationName(byte choiceID, Asn1Type element) {
        setElement(choiceID, element);
    }

    @Override
    public void decode(Asn1BerDecodeBuffer decodeBuffer, boolean explicit, int length) throws Asn1Exception, IOException {
        boolean skipChecks = AlgorithmIdentifier.skipChecks;
        Asn1Tag explicitTag = new Asn1Tag();
        // Marking lets each branch rewind to the start of the tag, so the chosen string type can
        // decode its own tag and length with explicit set to true.
        decodeBuffer.mark(8);
        length = decodeBuffer.decodeTagAndLength(explicitTag);
        // The byte count after the header is the baseline for the length check at the end.
        int readBytes = decodeBuffer.getByteCount();
        // leaving this block means an option was decoded; the length is verified afterwards
        decoded:
        {
            // Universal class, primitive form, tag 12 is the ASN.1 UTF8String tag; tags 19, 20, 28
            // and 30 below are PrintableString, TeletexString, UniversalString and BMPString.
            if (explicitTag.equals((short) 0, (short) 0, 12)) {
                decodeBuffer.reset();
                Asn1UTF8String item = new Asn1UTF8String();
                item.decode(decodeBuffer, true, length);
                // A decoded value of 0 or 257 characters is rejected; 1 through 256 are accepted.
                if (item.getLength() < 1 || item.getLength() > 256) {
                    throw new Asn1ConsVioException(messages[13], item.getLength());
                }

                this.setElement((byte) 1, item);
                // With skipChecks false, control leaves the block and goes to the length check.
                if (!skipChecks) {
                    break decoded;
                }
            }

            if (explicitTag.equals((short) 0, (short) 0, 19)) {
                decodeBuffer.reset();
                Asn1PrintableString item = new Asn1PrintableString();
                item.decode(decodeBuffer, true, length);
                if (item.getLength() < 1 || item.getLength() > 256) {
                    throw new Asn1ConsVioException(messages[14], item.getLength());
                }

                this.setElement((byte) 2, item);
                if (!skipChecks) {
                    break decoded;
                }
            }

            if (explicitTag.equals((short) 0, (short) 0, 20)) {
                decodeBuffer.reset();
                Asn1T61String item = new Asn1T61String();
                item.decode(decodeBuffer, true, length);
                if (item.getLength() < 1 || item.getLength() > 256) {
                    throw new Asn1ConsVioException(messages[12], item.getLength());
                }

                this.setElement((byte) 3, item);
                if (!skipChecks) {
                    break decoded;
                }
            }

            if (explicitTag.equals((short) 0, (short) 0, 28)) {
                decodeBuffer.reset();
                Asn1UniversalString item = new Asn1UniversalString();
                item.decode(decodeBuffer, true, length);
                if (item.getLength() < 1 || item.getLength() > 256) {
                    throw new Asn1ConsVioException(messages[15], item.getLength());
                }

                this.setElement((byte) 4, item);
                if (!skipChecks) {
                    break decoded;
                }
            }

            if (explicitTag.equals((short) 0, (short) 0, 30)) {
                decodeBuffer.reset();
                Asn1BMPString item = new Asn1BMPString();
                item.decode(decodeBuffer, true, length);
                if (item.getLength() < 1 || item.getLength() > 256) {
                    throw new Asn1ConsVioException(messages[11], item.getLength());
                }

                this.setElement((byte) 5, item);
                if (!skipChecks) {
                    break decoded;
                }
            }

            // Reached when the tag matches none of the five string types.
            throw new Asn1InvalidChoiceOptionException(decodeBuffer, explicitTag);
        }

        // The number of bytes read since the header is compared with the header's length.
        int consumed = decodeBuffer.getByteCount() - readBytes;
        // A length of -9999 disables this comparison; any other length that differs from the bytes
        // consumed throws.
        if (length != -9999 && length != consumed) {
            throw new Asn1InvalidLengthException();
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer encodeBuffer, boolean explicit) throws Asn1Exception {
        // Read once per call so every case sees the same value.
        boolean skipChecks = AlgorithmIdentifier.skipChecks;
        int bytes = 0;
        Asn1UTF8String utf8String;
        Asn1UniversalString universalString;
        Asn1PrintableString printableString;
        Asn1T61String t61String;
        Asn1BMPString bmpString;
        // Encodes the element stored under the current choice ID; each case casts to the type that
        // ID stands for.
        switch (this.choiceID) {
            case 1:
                utf8String = (Asn1UTF8String) this.getElement();
                // The encoder applies the same 1 to 256 range as decode, so a value set through a
                // setter with an empty string fails here and not at construction time.
                if (utf8String.getLength() < 1 || utf8String.getLength() > 256) {
                    throw new Asn1ConsVioException(messages[3], utf8String.getLength());
                }

                // Encoding with explicit true writes the string's own universal tag, which is what
                // lets decode tell the options apart.
                bytes = utf8String.encode(encodeBuffer, true) + 0;
                // With skipChecks false, the byte count of the single encoded element is returned
                // at once.
                if (!skipChecks) {
                    return bytes;
                }
            case 2:
                printableString = (Asn1PrintableString) this.getElement();
                if (printableString.getLength() < 1 || printableString.getLength() > 256) {
                    throw new Asn1ConsVioException(messages[2], printableString.getLength());
                }

                bytes += printableString.encode(encodeBuffer, true);
                if (!skipChecks) {
                    return bytes;
                }
            case 3:
                t61String = (Asn1T61String) this.getElement();
                if (t61String.getLength() < 1 || t61String.getLength() > 256) {
                    throw new Asn1ConsVioException(messages[0], t61String.getLength());
                }

                bytes += t61String.encode(encodeBuffer, true);
                if (!skipChecks) {
                    return bytes;
                }
            case 4:
                universalString = (Asn1UniversalString) this.getElement();
                if (universalString.getLength() < 1 || universalString.getLength() > 256) {
                    throw new Asn1ConsVioException(messages[4], universalString.getLength());
                }

                bytes += universalString.encode(encodeBuffer, true);
                if (!skipChecks) {
                    return bytes;
                }
            case 5:
                bmpString = (Asn1BMPString) this.getElement();
                if (bmpString.getLength() < 1 || bmpString.getLength() > 256) {
                    throw new Asn1ConsVioException(messages[1], bmpString.getLength());
                }

                bytes += bmpString.encode(encodeBuffer, true);
                if (!skipChecks) {
                    return bytes;
                }
            // Any choice ID outside 1 to 5, including the state of an instance whose element was
            // never set, throws.
            default:
                throw new Asn1InvalidChoiceOptionException();
        }
    }

    @Override
    public String getElemName() {
        // Returns the option's name for the current choice ID; any other ID gets a separate
        // default entry.
        switch (this.choiceID) {
            case 1:
                return messages[8];
            case 2:
                return messages[5];
            case 3:
                return messages[9];
            case 4:
                return messages[10];
            case 5:
                return messages[6];
            default:
                return messages[7];
        }
    }

    @Override
    public void print(PrintStream destStream, String varName, int level) {
        // Prints the variable name with a header, then the element one level deeper under the name
        // from getElemName, then a closing line at the original level.
        this.indent(destStream, level);
        destStream.println(varName + messages[16]);
        // Nothing is printed for the element when no option has been set.
        if (this.element != null) {
            this.element.print(destStream, this.getElemName(), level + 1);
        }

        this.indent(destStream, level);
        destStream.println("");
    }

    /**
     * Each setter pins the choice ID that matches its argument's type, which keeps the cast in
     * encode valid.
     */
    public void set_bmpString(Asn1BMPString value) {
        this.setElement((byte) 5, value);
    }

    public void set_printableString(Asn1PrintableString value) {
        this.setElement((byte) 2, value);
    }

    public void set_teletexString(Asn1T61String value) {
        this.setElement((byte) 3, value);
    }

    public void set_universalString(Asn1UniversalString value) {
        this.setElement((byte) 4, value);
    }

    public void set_utf8String(Asn1UTF8String value) {
        this.setElement((byte) 1, value);
    }
}
