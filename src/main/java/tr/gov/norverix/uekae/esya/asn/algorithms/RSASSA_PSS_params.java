/*
 * Holds the four optional RSASSA-PSS signature parameters (hash algorithm, mask generation
 * algorithm, salt length and trailer field). It converts them to and from BER as a SEQUENCE whose
 * elements carry explicit context tags [0] to [3]. init supplies the defaults: both algorithms
 * null, salt length 20 and trailer field 1. decode calls init first, so absent elements keep those
 * values, and encode leaves out any element that is null or still equal to its default. print
 * writes an indented dump using labels built once in a static block.
 */
package tr.gov.norverix.uekae.esya.asn.algorithms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class RSASSA_PSS_params extends Asn1Type
{
    /**
     * Null means the element was absent; encode then skips it instead of writing anything.
     */
    public AlgorithmIdentifier hashAlgorithm;
    public AlgorithmIdentifier maskGenAlgorithm;
    /**
     * Defaults to 20 in init; encode omits it whenever its value is 20.
     */
    public Asn1Integer saltLength;
    public Asn1Integer trailerField;

    public RSASSA_PSS_params()
    {
        init();
    }

    /**
     * Stores the given objects as they are and does not run init, so a null argument stays null
     * and that element is omitted on encode.
     */
    public RSASSA_PSS_params(AlgorithmIdentifier hashAlgorithm, AlgorithmIdentifier maskGenAlgorithm,
                             Asn1Integer saltLength, Asn1Integer trailerField)
    {
        this.hashAlgorithm = hashAlgorithm;
        this.maskGenAlgorithm = maskGenAlgorithm;
        this.saltLength = saltLength;
        this.trailerField = trailerField;
    }
    /**
     * Wraps both numbers in new Asn1Integer objects; passing 20 and 1 gives the same encoding as
     * leaving those elements out.
     */
    public RSASSA_PSS_params(AlgorithmIdentifier hashAlgorithm, AlgorithmIdentifier maskGenAlgorithm,
                             long saltLength, long trailerField)
    {
        this.hashAlgorithm = hashAlgorithm;
        this.maskGenAlgorithm = maskGenAlgorithm;
        this.saltLength = new Asn1Integer(saltLength);
        this.trailerField = new Asn1Integer(trailerField);
    }

    /**
     * With explicit true the outer SEQUENCE tag is read and its length taken from it; otherwise
     * implicitLen is the content length already known to the caller.
     */
    public void decode(Asn1BerDecodeBuffer asn1BerDecodeBuffer, boolean explicit, int implicitLen)
        throws Asn1Exception, IOException
    {
        int decodedLen;

        try {
        if ( explicit ) {
            decodedLen = matchTag(asn1BerDecodeBuffer, Asn1Tag.SEQUENCE);
        } else {
            decodedLen = implicitLen;
        }
        } catch ( Asn1Exception ex ) { throw ex; }

        // Resets every field before reading, so elements missing from the input end up null (the
        // algorithms) or 20 and 1 (the integers).
        init();

        // The context limits element matching to the decodedLen content bytes of this SEQUENCE.
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(asn1BerDecodeBuffer, decodedLen);
        IntHolder elemLen = new IntHolder();

        // 0x80 is the context-specific class and 0x20 the constructed bit, so this matches tag
        // [0], byte 0xA0. Every element is optional, and when its tag is absent the field keeps
        // its init value.
        if (context.matchElemTag((short)0x80, (short)0x20, 0, elemLen, true)) {
            int numBytes;

            numBytes =  asn1BerDecodeBuffer.getByteCount();
            hashAlgorithm = new AlgorithmIdentifier();

            // The inner value is decoded with its own tag, because the context tag wraps it
            // explicitly.
            hashAlgorithm.decode (asn1BerDecodeBuffer, true, elemLen.value);
            numBytes = asn1BerDecodeBuffer.getByteCount() - numBytes;

            try {
                // Bytes consumed must equal the length from the [0] header; the check is skipped
                // when elemLen.value is -9999.
                if (numBytes != elemLen.value && elemLen.value != -9999)
                    throw new Asn1InvalidLengthException();
            } catch ( Asn1Exception ex ) { throw ex; }
        }

        if (context.matchElemTag((short)0x80, (short)0x20, 1, elemLen, true)) {
            int numBytes;

            numBytes =  asn1BerDecodeBuffer.getByteCount();
            maskGenAlgorithm = new AlgorithmIdentifier();

            maskGenAlgorithm.decode (asn1BerDecodeBuffer, true, elemLen.value);
            numBytes = asn1BerDecodeBuffer.getByteCount() - numBytes;

            try {
                if (numBytes != elemLen.value && elemLen.value != -9999)
                    throw new Asn1InvalidLengthException();
            } catch ( Asn1Exception ex ) { throw ex; }
        }

        // Tag [2] is byte 0xA2 (0x80 | 0x20 | 2). Example: A2 03 02 01 20 decodes saltLength as
        // 32, and the 3 bytes consumed match the header length.
        if (context.matchElemTag((short)0x80, (short)0x20, 2, elemLen, true)) {
            int numBytes;

            numBytes =  asn1BerDecodeBuffer.getByteCount();
            saltLength = new Asn1Integer();

            saltLength.decode (asn1BerDecodeBuffer, true, elemLen.value);
            numBytes = asn1BerDecodeBuffer.getByteCount() - numBytes;

            try {
                if (numBytes != elemLen.value && elemLen.value != -9999)
                    throw new Asn1InvalidLengthException();
            } catch ( Asn1Exception ex ) { throw ex; }
        }

        if (context.matchElemTag((short)0x80, (short)0x20, 3, elemLen, true)) {
            int numBytes;

            numBytes =  asn1BerDecodeBuffer.getByteCount();
            trailerField = new Asn1Integer();

            trailerField.decode (asn1BerDecodeBuffer, true, elemLen.value);
            numBytes = asn1BerDecodeBuffer.getByteCount() - numBytes;

            try {
                if (numBytes != elemLen.value && elemLen.value != -9999)
                    throw new Asn1InvalidLengthException();
            } catch ( Asn1Exception ex ) { throw ex; }
        }


        // Elements are only matched in the order [0] to [3]. If bytes remain and the next tag is
        // one of these, it came after a later element (for example [0] after [2]), and the
        // sequence is rejected. Any other remaining tag is only peeked and left unread.
        if (!context.expired()) {
            Asn1Tag tag = asn1BerDecodeBuffer.peekTag();
            try {
                if (tag.equals((short)0x80, (short)0x20, 0) ||
                    tag.equals((short)0x80, (short)0x20, 1) ||
                    tag.equals((short)0x80, (short)0x20, 2) ||
                    tag.equals((short)0x80, (short)0x20, 3) )
                    throw new Asn1SeqOrderException();
            } catch ( Asn1Exception ex ) { throw ex; }
        }
    }

    /**
     * Writes the elements last to first and the SEQUENCE header after its contents, because the
     * encode buffer is filled from the end backwards and each header needs the length of what
     * follows it. The returned total counts every byte written.
     */
    public int encode(Asn1BerEncodeBuffer asn1BerEncodeBuffer, boolean explicit)
        throws Asn1Exception
    {
        int encodedLen=0, totalLen=0;

        // encode trailerField
        try {
            // A trailerField of 1 is the default and is not written, following the DER rule of
            // leaving out default values.
            if (trailerField != null && !trailerField.equals(1L)) {
                encodedLen = trailerField.encode (asn1BerEncodeBuffer, true);
                totalLen += encodedLen;
                totalLen += asn1BerEncodeBuffer.encodeTagAndLength ((short)0x80,
                    (short)0x20, 3, encodedLen);
            }
        } catch ( Asn1Exception ex ) { throw ex; }

        // encode saltLength
        try {
            // A salt length of 20 is likewise omitted. Example: with both algorithms null and both
            // defaults kept, no element is written, and with explicit true the result is 30 00, a
            // total of 2.
            if (saltLength != null && !saltLength.equals(20L)) {
                encodedLen = saltLength.encode (asn1BerEncodeBuffer, true);
                totalLen += encodedLen;
                totalLen += asn1BerEncodeBuffer.encodeTagAndLength ((short)0x80,
                    (short)0x20, 2, encodedLen);
            }
        } catch ( Asn1Exception ex ) { throw ex; }

        // encode maskGenAlgorithm
        if (maskGenAlgorithm != null) {
            encodedLen = maskGenAlgorithm.encode(asn1BerEncodeBuffer, true);
            totalLen += encodedLen;
            totalLen += asn1BerEncodeBuffer.encodeTagAndLength ((short)0x80, (short)0x20,
                1, encodedLen);
        }

        // encode hashAlgorithm
        if (hashAlgorithm != null) {
            encodedLen = hashAlgorithm.encode(asn1BerEncodeBuffer, true);
            totalLen += encodedLen;
            totalLen += asn1BerEncodeBuffer.encodeTagAndLength ((short)0x80, (short)0x20,
                0, encodedLen);
        }

        if (explicit) {
            totalLen += asn1BerEncodeBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, totalLen);
        }
        return totalLen;
    }

    /**
     * Sets the defaults that decode starts from and that encode compares against.
     */
    public void init()
    {
        hashAlgorithm = null;
        maskGenAlgorithm = null;
        saltLength = new Asn1Integer(20L);
        trailerField = new Asn1Integer(1L);
    }

    /**
     * Prints fieldName with the header label, then each non-null member one indent level deeper.
     * The label index used for each member differs from its declaration order.
     */
    public void print(PrintStream out, String fieldName, int indentLevel)
    {
        indent(out, indentLevel);
        out.println(fieldName + printLabels[3]);
        if (hashAlgorithm != null)
            hashAlgorithm.print(out, printLabels[2], indentLevel + 1);
        if (maskGenAlgorithm != null)
            maskGenAlgorithm.print(out, printLabels[4], indentLevel + 1);
        if (saltLength != null)
            saltLength.print(out, printLabels[0], indentLevel + 1);
        if (trailerField != null)
            trailerField.print(out, printLabels[1], indentLevel + 1);
        indent(out, indentLevel);
        out.println("");
    }

    private static final long serialVersionUID = 55L;
    private static final String printLabels[];
    static {
        // print uses index 3 as the header, 2 for the hash, 4 for the mask generation algorithm, 0
        // for the salt length and 1 for the trailer field.
        printLabels = new String[5];

        // labels are stored XOR-masked with a five-value cycling key
        char ach[] = "".toCharArray();
        for(int i = 0; i < ach.length; i++) {
            int j = i % 5;
            // The nested conditional maps i % 5 to the key: 0 gives 91, 1 gives 41, 2 gives 34, 3
            // gives 22 and 4 gives 46.
            ach[i] = (char) (ach[i] ^ (j != 0 ? j != 1 ? j != 2 ? j != 3 ? 46 : 22 : 34 : 41 : 91));
        }

        printLabels[0] = (new String(ach)).intern();

        ach = "".toCharArray();
        for(int i = 0; i < ach.length; i++) {
            int j = i % 5;
            ach[i] = (char) (ach[i] ^ (j != 0 ? j != 1 ? j != 2 ? j != 3 ? 46 : 22 : 34 : 41 : 91));
        }

        printLabels[1] = (new String(ach)).intern();

        ach = "".toCharArray();
        for(int i = 0; i < ach.length; i++) {
            int j = i % 5;
            ach[i] = (char) (ach[i] ^ (j != 0 ? j != 1 ? j != 2 ? j != 3 ? 46 : 22 : 34 : 41 : 91));
        }

        printLabels[2] = (new String(ach)).intern();

        ach = "".toCharArray();
        for(int i = 0; i < ach.length; i++) {
            int j = i % 5;
            ach[i] = (char) (ach[i] ^ (j != 0 ? j != 1 ? j != 2 ? j != 3 ? 46 : 22 : 34 : 41 : 91));
        }

        printLabels[3] = (new String(ach)).intern();

        ach = "".toCharArray();
        for(int i = 0; i < ach.length; i++) {
            int j = i % 5;
            ach[i] = (char) (ach[i] ^ (j != 0 ? j != 1 ? j != 2 ? j != 3 ? 46 : 22 : 34 : 41 : 91));
        }

        printLabels[4] = (new String(ach)).intern();

    }

    static {
        // Runs once when the class loads, passing Keys.RUNTIME_KEY to the inherited setKey before
        // any instance exists.
        setKey(Keys.RUNTIME_KEY);
    }
}
