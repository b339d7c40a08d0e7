/*
 * Holds an optional country name, locality name and postal address and converts them to and from
 * BER as a SEQUENCE whose elements carry explicit context tags [0], [1] and [2]. decode clears the
 * fields with init, then matches each tag in turn, decodes the inner value and checks that it used
 * exactly the announced length. encode writes the present fields back in reverse order, because
 * the encode buffer grows from its end. print writes an indented dump of whichever fields are set,
 * and a null field means the element is absent.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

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

import tr.gov.norverix.uekae.esya.asn.x509.DirectoryString;

public class SignerLocation extends Asn1Type {
    private static final long serialVersionUID = 55L;

    /**
     * Each field is optional; null means the element is left out when encoding and skipped when
     * printing.
     */
    public DirectoryString countryName;
    public DirectoryString localityName;
    public PostalAddress postalAdddress;

    /**
     * Starts with all three fields null, unlike the three-argument constructor, which stores its
     * arguments as given, nulls included, without calling init.
     */
    public SignerLocation() {
        init();
    }

    public SignerLocation(DirectoryString countryName, DirectoryString localityName, PostalAddress postalAdddress) {
        this.countryName = countryName;
        this.localityName = localityName;
        this.postalAdddress = postalAdddress;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer asn1BerDecodeBuffer, boolean explicit, int expTaglen) throws Asn1Exception, IOException {
        int decodeLength;
        int seqBytecount;

        if (explicit)
            decodeLength = matchTag (asn1BerDecodeBuffer, Asn1Tag.SEQUENCE);
        else
            decodeLength = expTaglen;
        // Clearing first keeps a reused object from carrying a field over from an earlier decode
        // when that element is absent in the new input.
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext (asn1BerDecodeBuffer, decodeLength);
        IntHolder lenHolder = new IntHolder();
        // Class 128 with form 32 is a context-specific constructed tag; the last argument true
        // consumes it, so the inner decode then reads the DirectoryString's own tag inside it.
        if (context.matchElemTag ((short) 128, (short) 32, 0, lenHolder, true)) {
            seqBytecount = asn1BerDecodeBuffer.getByteCount();
            countryName = new DirectoryString();
            countryName.decode (asn1BerDecodeBuffer, true, lenHolder.value);

            // The bytes the inner value consumed must equal the length from the [0] tag, so a
            // length of 5 with only 4 bytes consumed throws; a length of -9999 is exempt from the
            // check.
            if ((asn1BerDecodeBuffer.getByteCount() - seqBytecount != lenHolder.value) && (lenHolder.value != -9999)) {
                throw new Asn1InvalidLengthException();
            }
        }
        if (context.matchElemTag ((short) 128, (short) 32, 1, lenHolder, true)) {
            seqBytecount = asn1BerDecodeBuffer.getByteCount();
            localityName = new DirectoryString();
            localityName.decode (asn1BerDecodeBuffer, true, lenHolder.value);

            if ((asn1BerDecodeBuffer.getByteCount() - seqBytecount != lenHolder.value) && (lenHolder.value != -9999)) {
                throw new Asn1InvalidLengthException();
            }
        }
        if (context.matchElemTag ((short) 128, (short) 32, 2, lenHolder, true)) {
            seqBytecount = asn1BerDecodeBuffer.getByteCount();
            postalAdddress = new PostalAddress();
            postalAdddress.decode (asn1BerDecodeBuffer, true, lenHolder.value);

            if ((asn1BerDecodeBuffer.getByteCount() - seqBytecount != lenHolder.value) && (lenHolder.value != -9999)) {
                throw new Asn1InvalidLengthException();
            }
        }
        // Leftover content starting with one of the three tags means the elements came out of
        // order: for input [1] then [0], [0] fails to match, [1] decodes, [2] fails, and the
        // peeked [0] triggers Asn1SeqOrderException.
        if (!context.expired()) {
            Asn1Tag tempTag = asn1BerDecodeBuffer.peekTag();
            if ((tempTag.equals ((short) 128, (short) 32, 0)) || (tempTag.equals ((short) 128, (short) 32, 1)) || (tempTag.equals ((short) 128, (short) 32, 2)))

                throw new Asn1SeqOrderException();
        }
    }

    @Override
    public int encode (Asn1BerEncodeBuffer asn1BerEncodeBuffer, boolean explicit) throws Asn1Exception {
        int totalCount = 0;
        int fieldSize;

        if (postalAdddress != null) {
            fieldSize = postalAdddress.encode (asn1BerEncodeBuffer, true);
            fieldSize += asn1BerEncodeBuffer.encodeTagAndLength ((short) 128, (short) 32, 2, fieldSize);
            totalCount += fieldSize;
        }
        if (localityName != null) {
            fieldSize = localityName.encode (asn1BerEncodeBuffer, true);
            fieldSize += asn1BerEncodeBuffer.encodeTagAndLength ((short) 128, (short) 32, 1, fieldSize);
            totalCount += fieldSize;
        }
        if (countryName != null) {
            fieldSize = countryName.encode (asn1BerEncodeBuffer, true);
            fieldSize += asn1BerEncodeBuffer.encodeTagAndLength ((short) 128, (short) 32, 0, fieldSize);
            totalCount += fieldSize;
        }
        // The SEQUENCE header wraps the sum of the present fields, so with every field null it
        // encodes an empty SEQUENCE.
        if (explicit)
            totalCount += asn1BerEncodeBuffer.encodeTagAndLength (Asn1Tag.SEQUENCE, totalCount);
        return totalCount;
    }

    /**
     * Resets every field to absent; called by the no-argument constructor and at the start of
     * decode.
     */
    public void init() {
        countryName = null;
        localityName = null;
        postalAdddress = null;
    }

    /**
     * Label strings used by print, each restored by unmask when the class loads.
     */
    private static final String labels [] = {
            unmask(""),
            unmask(""),
            unmask(""),
            unmask("")
    };

    // Reverses the per-character XOR masking of the label strings.
    private static String unmask (String masked) {
        // The key value repeats every five characters, so position 7 uses the same value as
        // position 2; interning lets equal labels share one String.
        char[] chars = masked.toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            int keyIndex = pos % 5;
            chars[pos] = (char) (chars[pos] ^ (keyIndex == 0 ? 4 : keyIndex == 1 ? 105 : keyIndex == 2 ? 50 : keyIndex == 3 ? 82 : 28));
        }
        return new String(chars).intern();
    }

    @Override
    public void print (PrintStream out, String fieldName, int indent) {

        indent (out, indent);
        out.println(fieldName + labels[0]);
        if (countryName != null)
            countryName.print (out, labels[2], indent + 1);

        if (localityName != null)
            localityName.print (out, labels[1], indent + 1);

        if (postalAdddress != null)
            postalAdddress.print (out, labels[3], indent + 1);
        indent (out, indent);
        out.println("");
    }

	static {
		// Static initializers run in textual order, so labels is already built when this runs at
		// class initialization.
		setKey(KeyConstants.key);
	}
}
