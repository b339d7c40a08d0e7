/*
 * Holds an OCSP request made of a required TBSRequest and an optional Signature, and converts it
 * to and from BER. decode reads the outer SEQUENCE, then the TBSRequest as a universal SEQUENCE,
 * then the Signature only if it is wrapped in a constructed context tag [0], and it rejects either
 * known tag when it turns up after its slot. encode writes the same components back to front,
 * Signature wrapper first and outer SEQUENCE header last. print dumps both parts under names from
 * the static labels table.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class OCSPRequest extends Asn1Type {

    /**
     * Starts with both fields null; decode fills them from a buffer.
     */
    public OCSPRequest() {
        init();
    }

    public OCSPRequest(TBSRequest tbsRequest) {
        this.tbsRequest = tbsRequest;
    }

    /**
     * Neither argument is checked; a null tbsRequest only fails later, in encode.
     */
    public OCSPRequest(TBSRequest tbsRequest, Signature optionalSignature) {
        this.tbsRequest = tbsRequest;
        this.optionalSignature = optionalSignature;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer decBuf, boolean explicit, int elemLen) throws Asn1Exception, IOException {

        int elemCount;

        Asn1BerDecodeContext context = null;
        Asn1Tag tag = null;
        IntHolder lenHolder = new IntHolder();


        // With explicit set, the outer SEQUENCE tag is consumed here and its content length
        // replaces elemLen; otherwise the caller has already read the tag and passes the content
        // length.
        if (explicit) {
            try {
                elemLen = matchTag(decBuf, Asn1Tag.SEQUENCE);
            } catch (Asn1Exception e) {
                throw e;
            }
        }

        // Clears both fields after the tag check, so a reused object cannot keep an
        // optionalSignature from an earlier decode when the new input has none.
        init();

        // The context bounds all later tag matches to elemLen bytes of content, which lets
        // expired() tell whether any element is left.
        context = new Asn1BerDecodeContext(decBuf, elemLen);


        try {
            // The first element must carry the universal constructed SEQUENCE tag (class 0, form
            // 32, number 16); lenHolder receives its content length.
            if (context.matchElemTag((short) 0, (short) 32, 16, lenHolder, false)) {
                tbsRequest = new TBSRequest();
                tbsRequest.decode(decBuf, true, lenHolder.value);
            } else throw new Asn1MissingRequiredException(decBuf, labels[0]);
            // Even after a successful read, a set _ocspValues.controlFlag is reported as a missing
            // required element.
            if (_ocspValues.controlFlag) throw new Asn1MissingRequiredException(decBuf, labels[0]);
        } catch (Asn1Exception e) {
            throw e;
        }

        try {

            // The signature is optional and must sit inside a constructed context-specific tag [0]
            // (class 128, form 32); if that tag is absent, optionalSignature stays null.
            if (context.matchElemTag((short) 128, (short) 32, 0, lenHolder, true)) {

                // Reads the buffer's byte count before and after decoding, so the bytes the
                // Signature used can be compared with the [0] wrapper length; for a wrapper of
                // length 50, the Signature must consume exactly 50 bytes.
                elemCount = decBuf.getByteCount();
                optionalSignature = new Signature();
                optionalSignature.decode(decBuf, true, lenHolder.value);

                elemCount = decBuf.getByteCount() - elemCount;

                if ((elemCount != lenHolder.value)) {

                    // A length holder value of -9999 skips the mismatch check.
                    if (lenHolder.value != -9999) {

                        throw new Asn1InvalidLengthException();

                    }
                }

            }

            // Leftover content is inspected: a SEQUENCE or [0] tag here means a component is
            // repeated or out of place, so decoding fails; any other tag is left unread and decode
            // returns normally.
            if (context.expired() == false) {

                tag = decBuf.peekTag();

                if (tag.equals((short) 0, (short) 32, 16) ||
                        tag.equals((short) 128, (short) 32, 0))
                    throw new Asn1SeqOrderException();

                return;

            } else {

                return;

            }

        } catch (Asn1Exception e) {

            throw e;

        }

    }

    /**
     * Returns the total number of bytes written. Fields go in back to front, optionalSignature
     * then tbsRequest, with each header written after its contents once their size is known.
     */
    @Override
    public int encode(Asn1BerEncodeBuffer encBuf, boolean explicit) throws Asn1Exception {
        int totalCount = 0;

        if (optionalSignature != null) {

            int size = optionalSignature.encode(encBuf, true);

            totalCount += size;
            // The [0] wrapper header is sized from the Signature bytes; a 50-byte Signature gets a
            // 2-byte header (tag plus short-form length), adding 52 in total.
            totalCount += encBuf.encodeTagAndLength((short) 128, (short) 32, 0, size);

        }

        if (tbsRequest != null) {


            int size = tbsRequest.encode(encBuf, true);

            totalCount += size;

            // The SEQUENCE header is added only when explicit is true and controlFlag is clear;
            // with 100 bytes of TBSRequest after the 52 above, totalCount is 152, the long-form
            // length makes the header 3 bytes, and 155 is returned.
            if (!_ocspValues.controlFlag) {

                if (explicit) {

                    totalCount += encBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, totalCount);

                }

                return totalCount;

            }

        }
        // Reached when tbsRequest is null or controlFlag is set; any Signature bytes already
        // written stay in the buffer.
        throw new Asn1MissingRequiredException(labels[4]);
    }

    /**
     * Writes the name with a header label at level, the parts one level deeper, then an indented
     * blank line; the catch blocks only rethrow.
     */
    @Override
    public void print(PrintStream out, String varName, int level) {
        try {

            indent(out, level);
            out.println(varName + labels[1]);

            if (tbsRequest != null)

                tbsRequest.print(out, labels[3], level + 1);

        } catch (Asn1MissingRequiredException e) {

            throw e;

        }

        try {

            if (optionalSignature != null) {

                optionalSignature.print(out, labels[2], level + 1);

            }

        } catch (Asn1MissingRequiredException e) {

            throw e;

        }

        indent(out, level);
        out.println("");
    }

    /**
     * Resets both components to null; called by the default constructor and at the start of every
     * decode.
     */
    public void init() {
        tbsRequest = null;
        optionalSignature = null;

    }

    /**
     * Required on encode; a null value here makes encode throw.
     */
    public TBSRequest tbsRequest;
    /**
     * Null means the request is unsigned, and no [0] element is written.
     */
    public Signature optionalSignature;

    private static final long serialVersionUID = 55L;

    /**
     * Five names used in missing-element errors and in print output, indexed 0 to 4 by the methods
     * above.
     */
    private static final String[] labels;

    static {

        //Decode Strings
        String[] strings = new String[5];
        // Each block builds one label by XOR-ing each character in place with a key chosen by its
        // position modulo 5.
        char[] cs1 = "".toCharArray();
        char[] cs2 = cs1;
        int decodeIndex = 0;
        if (cs1.length > decodeIndex) {
            do {
                char decodeChar = cs1[decodeIndex];
                int xorIndex = decodeIndex % 5;
                int key = xorIndex == 0 ? 43 : xorIndex == 1 ? 60 : xorIndex == 2 ? 10 : xorIndex == 3 ? 100 : 101;
                cs2[decodeIndex++] = (char) (decodeChar ^ key);
            }
            while (cs1.length > decodeIndex);
        }
        // intern() lets equal labels share one String instance.
        strings[0] = new String(cs2).intern();

        cs1 = "".toCharArray();
        cs2 = cs1;
        decodeIndex = 0;
        if (cs1.length > decodeIndex) {
            do {
                char decodeChar = cs1[decodeIndex];
                int xorIndex = decodeIndex % 5;
                int key = xorIndex == 0 ? 43 : xorIndex == 1 ? 60 : xorIndex == 2 ? 10 : xorIndex == 3 ? 100 : 101;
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
                int key = xorIndex == 0 ? 43 : xorIndex == 1 ? 60 : xorIndex == 2 ? 10 : xorIndex == 3 ? 100 : 101;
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
                int key = xorIndex == 0 ? 43 : xorIndex == 1 ? 60 : xorIndex == 2 ? 10 : xorIndex == 3 ? 100 : 101;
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
                int key = xorIndex == 0 ? 43 : xorIndex == 1 ? 60 : xorIndex == 2 ? 10 : xorIndex == 3 ? 100 : 101;
                cs2[decodeIndex++] = (char) (decodeChar ^ key);
            }
            while (cs1.length > decodeIndex);
        }
        strings[4] = new String(cs2).intern();

        labels = strings;

        // Runs once per class load, after labels are set.
        setKey(LicenseKey.EMPTY_KEY);

    }
}
