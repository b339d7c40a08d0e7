/*
 * Holds a pair of algorithm identifiers, a required sigIdentifier and an optional certIdentifier,
 * and converts it to and from BER as a SEQUENCE. Both components carry the same universal SEQUENCE
 * tag, so decode tells them apart only by position: the first SEQUENCE found is sigIdentifier, a
 * second is certIdentifier, and a third is rejected as out of order. encode writes certIdentifier
 * before sigIdentifier and the outer header last, and print lists the components that are set,
 * under names from the labels table.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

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

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class PreferredSignatureAlgorithm extends Asn1Type {

    public PreferredSignatureAlgorithm() {
        init();
    }

    /**
     * A null argument is accepted here but makes encode throw.
     */
    public PreferredSignatureAlgorithm(AlgorithmIdentifier sigIdentifier) {
        this.sigIdentifier = sigIdentifier;
    }

    public PreferredSignatureAlgorithm(AlgorithmIdentifier sigIdentifier, AlgorithmIdentifier certIdentifier) {
        this.sigIdentifier = sigIdentifier;
        this.certIdentifier = certIdentifier;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer decBuf, boolean explicit, int elemLen) throws Asn1Exception, IOException {
        Asn1BerDecodeContext context = null;
        IntHolder lenHolder = new IntHolder();
        

        // When explicit is true, the outer SEQUENCE tag is read here and its content length
        // replaces elemLen.
        if (explicit) {
            try {
                elemLen = matchTag(decBuf, Asn1Tag.SEQUENCE);
            } catch (Asn1Exception e) {
                throw e;
            }
        }

        // Clearing both fields after the tag match keeps a reused instance from holding a
        // certIdentifier left over from an earlier decode.
        init();

        context = new Asn1BerDecodeContext(decBuf, elemLen);


        try {

            // sigIdentifier is required: without a leading SEQUENCE element, decoding fails with
            // the label at index 4.
            if (context.matchElemTag((short) 0, (short) 32, 16, lenHolder, false)) {

                sigIdentifier = new AlgorithmIdentifier();
                sigIdentifier.decode(decBuf, true, lenHolder.value);

            } else {

                throw new Asn1MissingRequiredException(decBuf, labels[4]);

            }

            // A set controlFlag turns even a successful read into the same missing-element error.
            if (_ocspValues.controlFlag)

                throw new Asn1MissingRequiredException(decBuf, labels[4]);

        } catch (Asn1Exception e) {

            throw e;

        }

        try {

            // The same SEQUENCE tag is tried again; a match can only be certIdentifier because
            // sigIdentifier's slot is already filled, and no match leaves it null.
            if (context.matchElemTag((short) 0, (short) 32, 16, lenHolder, false)) {

                certIdentifier = new AlgorithmIdentifier();
                certIdentifier.decode(decBuf, true, lenHolder.value);

            }

        } catch (Asn1Exception e) {

            throw e;

        }

        // With content still left, a further SEQUENCE would be a third identifier and is rejected;
        // any other tag is left for the caller and decode returns.
        if (context.expired() == false) {


            Asn1Tag tag = decBuf.peekTag();

            try {

                // disallow out of order tags
                if ((tag.equals((short) 0, (short) 32, 16)))
                    throw new Asn1SeqOrderException();

            } catch (Asn1Exception e) {

                throw e;

            }
        }

        return;
    }


    /**
     * Returns the number of bytes written, with components going in back to front; for a 15-byte
     * sigIdentifier and a 13-byte certIdentifier, totalCount reaches 28, and an explicit 2-byte
     * header brings it to 30.
     */
    @Override
    public int encode(Asn1BerEncodeBuffer encBuf, boolean explicit) throws Asn1Exception {
        int totalCount = 0;

        if (certIdentifier != null) {


            //encode certIdentifier
            int size = certIdentifier.encode(encBuf, true);

            totalCount += size;

        }

        if (sigIdentifier != null) {

            //encode sigIdentifier
            int size = sigIdentifier.encode(encBuf, true);

            totalCount += size;

            // A null sigIdentifier and a set controlFlag end in the same error; bytes already
            // written for certIdentifier remain in the buffer.
            if (_ocspValues.controlFlag)

                throw new Asn1MissingRequiredException(labels[0]);

        } else {

            throw new Asn1MissingRequiredException(labels[0]);

        }

        // Without explicit, the caller supplies the enclosing tag, so only content bytes are
        // counted.
        if (explicit) {

            totalCount += encBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, totalCount);

        }

        return totalCount;

    }


    /**
     * Prints the header label at level and each set identifier one level deeper, then an indented
     * blank line; the catch blocks only rethrow.
     */
    @Override
    public void print(PrintStream out, String varName, int level) {

        try {

            indent(out, level);
            out.println(varName + labels[3]);

            if (sigIdentifier != null) {

                sigIdentifier.print(out, labels[1], level + 1);

            }

        } catch (Asn1MissingRequiredException e) {

            throw e;

        }

        try {

            if (certIdentifier != null) {

                certIdentifier.print(out, labels[2], level + 1);

            }

        } catch (Asn1MissingRequiredException e) {

            throw e;

        }

        indent(out, level);
        out.println("");

    }


    /**
     * Called by the default constructor and by decode before any element is read.
     */
    public void init() {

        sigIdentifier = null;
        certIdentifier = null;

    }


    /**
     * Required: encode throws if it is null.
     */
    public AlgorithmIdentifier sigIdentifier;

    /**
     * Optional: null means no second SEQUENCE is written.
     */
    public AlgorithmIdentifier certIdentifier;

    private static final long serialVersionUID = 55L;

    /**
     * Labels 0 and 4 name the missing element in encode and decode errors; labels 1 to 3 are used
     * by print.
     */
    private static final String[] labels;

    static {

        //Decode Strings
        String[] strings = new String[5];
        // Each of the five blocks XORs its string's characters in place with a key picked by
        // position modulo 5, then interns the result.
        char[] cs1 = "".toCharArray();
        char[] cs2 = cs1;
        int decodeIndex = 0;
        if (cs1.length > decodeIndex) {
            do {
                char decodeChar = cs1[decodeIndex];
                int xorIndex = decodeIndex % 5;
                int key = xorIndex == 0 ? 110 : xorIndex == 1 ? 48 : xorIndex == 2 ? 38 : xorIndex == 3 ? 111 : 24;
                cs2[decodeIndex++] = (char) (decodeChar ^ key);
            }
            while (cs1.length > decodeIndex);
        }
        strings[0] = new String(cs2).intern();

        cs1 = "".toCharArray();
        cs2 = cs1;
        decodeIndex = 0;
        if (cs1.length > decodeIndex) {
            do {
                char decodeChar = cs1[decodeIndex];
                int xorIndex = decodeIndex % 5;
                int key = xorIndex == 0 ? 110 : xorIndex == 1 ? 48 : xorIndex == 2 ? 38 : xorIndex == 3 ? 111 : 24;
                cs2[decodeIndex++] = (char) (decodeChar ^ key);
            }
            while (cs1.length > decodeIndex);
        }
        strings[1] = new String(cs2).intern();

        cs1 = "".toCharArray();
        cs2 = cs1;
        decodeIndex = 0;
        if (cs1.length > decodeIndex) {
            do {
                char decodeChar = cs1[decodeIndex];
                int xorIndex = decodeIndex % 5;
                int key = xorIndex == 0 ? 110 : xorIndex == 1 ? 48 : xorIndex == 2 ? 38 : xorIndex == 3 ? 111 : 24;
                cs2[decodeIndex++] = (char) (decodeChar ^ key);
            }
            while (cs1.length > decodeIndex);
        }
        strings[2] = new String(cs2).intern();

        cs1 = "".toCharArray();
        cs2 = cs1;
        decodeIndex = 0;
        if (cs1.length > decodeIndex) {
            do {
                char decodeChar = cs1[decodeIndex];
                int xorIndex = decodeIndex % 5;
                int key = xorIndex == 0 ? 110 : xorIndex == 1 ? 48 : xorIndex == 2 ? 38 : xorIndex == 3 ? 111 : 24;
                cs2[decodeIndex++] = (char) (decodeChar ^ key);
            }
            while (cs1.length > decodeIndex);
        }
        strings[3] = new String(cs2).intern();

        cs1 = "".toCharArray();
        cs2 = cs1;
        decodeIndex = 0;
        if (cs1.length > decodeIndex) {
            do {
                char decodeChar = cs1[decodeIndex];
                int xorIndex = decodeIndex % 5;
                int key = xorIndex == 0 ? 110 : xorIndex == 1 ? 48 : xorIndex == 2 ? 38 : xorIndex == 3 ? 111 : 24;
                cs2[decodeIndex++] = (char) (decodeChar ^ key);
            }
            while (cs1.length > decodeIndex);
        }
        strings[4] = new String(cs2).intern();


        labels = strings;

        // Runs once, when the class is first loaded.
        setKey(LicenseKey.EMPTY_KEY);

    }

}
