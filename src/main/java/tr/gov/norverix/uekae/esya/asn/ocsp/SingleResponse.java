/*
 * Represents one OCSP per-certificate answer as an ASN.1 SEQUENCE and converts it to and from BER.
 * The SEQUENCE holds a certificate identifier, a status, a this-update time, and an optional
 * next-update time and optional extensions. decode reads the fields in sequence order from a
 * length-bounded context. encode writes them last-to-first so the outer SEQUENCE header can be put
 * in front once the content length is known. print dumps whichever fields are set, and the public
 * fields are the only state the three share.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1GeneralizedTime;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.Extensions;

public class SingleResponse extends Asn1Type {

    private static final long serialVersionUID = 55L;
    /**
     * Label table filled once in the static block; decode and encode pass its entries to
     * missing-element exceptions, and print uses them as field captions.
     */
    private static final String[] messages;

    /**
     * Required first element, decoded from a universal constructed SEQUENCE tag.
     */
    public CertID            certID;
    /**
     * Required status, a CHOICE told apart on decode by its context tag [0], [1] or [2].
     */
    public CertStatus        certStatus;
    /**
     * Required time, carried under the universal GeneralizedTime tag.
     */
    public Asn1GeneralizedTime thisUpdate;
    /**
     * Optional, wrapped in explicit context tag [0]; null means absent and encode then omits it.
     */
    public Asn1GeneralizedTime nextUpdate;
    /**
     * Optional, wrapped in explicit context tag [1]; null means absent.
     */
    public Extensions        singleExtensions;

    // Element names are stored XOR-encoded and decoded once at class load.
    static {
        String[] strings = new String[13];
        char[] chars0 = "".toCharArray();
        int length0 = chars0.length;
        for (int x0 = 0; length0 > x0; x0++) {
            char c = chars0[x0];
            int m0 = x0 % 5;
            chars0[x0] = (char) (c ^ (m0 == 0 ? 74 : m0 == 1 ? 16 : m0 == 2 ? 49 : m0 == 3 ? 46 : 104));
        }
        strings[0] = new String(chars0).intern();
        char[] chars1 = "".toCharArray();
        int length1 = chars1.length;
        for (int x1 = 0; length1 > x1; x1++) {
            char c = chars1[x1];
            int m1 = x1 % 5;
            chars1[x1] = (char) (c ^ (m1 == 0 ? 74 : m1 == 1 ? 16 : m1 == 2 ? 49 : m1 == 3 ? 46 : 104));
        }
        strings[1] = new String(chars1).intern();
        char[] chars2 = "".toCharArray();
        int length2 = chars2.length;
        for (int x2 = 0; length2 > x2; x2++) {
            char c = chars2[x2];
            int m2 = x2 % 5;
            chars2[x2] = (char) (c ^ (m2 == 0 ? 74 : m2 == 1 ? 16 : m2 == 2 ? 49 : m2 == 3 ? 46 : 104));
        }
        strings[2] = new String(chars2).intern();
        char[] chars3 = "".toCharArray();
        int length3 = chars3.length;
        for (int x3 = 0; length3 > x3; x3++) {
            char c = chars3[x3];
            int m3 = x3 % 5;
            chars3[x3] = (char) (c ^ (m3 == 0 ? 74 : m3 == 1 ? 16 : m3 == 2 ? 49 : m3 == 3 ? 46 : 104));
        }
        strings[3] = new String(chars3).intern();
        char[] chars4 = "".toCharArray();
        int length4 = chars4.length;
        for (int x4 = 0; length4 > x4; x4++) {
            char c = chars4[x4];
            int m4 = x4 % 5;
            chars4[x4] = (char) (c ^ (m4 == 0 ? 74 : m4 == 1 ? 16 : m4 == 2 ? 49 : m4 == 3 ? 46 : 104));
        }
        strings[4] = new String(chars4).intern();
        char[] chars5 = "".toCharArray();
        int length5 = chars5.length;
        for (int x5 = 0; length5 > x5; x5++) {
            char c = chars5[x5];
            int m5 = x5 % 5;
            chars5[x5] = (char) (c ^ (m5 == 0 ? 74 : m5 == 1 ? 16 : m5 == 2 ? 49 : m5 == 3 ? 46 : 104));
        }
        strings[5] = new String(chars5).intern();
        char[] chars6 = "".toCharArray();
        int length6 = chars6.length;
        for (int x6 = 0; length6 > x6; x6++) {
            char c = chars6[x6];
            int m6 = x6 % 5;
            chars6[x6] = (char) (c ^ (m6 == 0 ? 74 : m6 == 1 ? 16 : m6 == 2 ? 49 : m6 == 3 ? 46 : 104));
        }
        strings[6] = new String(chars6).intern();
        char[] chars7 = "".toCharArray();
        int length7 = chars7.length;
        for (int x7 = 0; length7 > x7; x7++) {
            char c = chars7[x7];
            int m7 = x7 % 5;
            chars7[x7] = (char) (c ^ (m7 == 0 ? 74 : m7 == 1 ? 16 : m7 == 2 ? 49 : m7 == 3 ? 46 : 104));
        }
        strings[7] = new String(chars7).intern();
        char[] chars8 = "".toCharArray();
        int length8 = chars8.length;
        for (int x8 = 0; length8 > x8; x8++) {
            char c = chars8[x8];
            int m8 = x8 % 5;
            chars8[x8] = (char) (c ^ (m8 == 0 ? 74 : m8 == 1 ? 16 : m8 == 2 ? 49 : m8 == 3 ? 46 : 104));
        }
        strings[8] = new String(chars8).intern();
        char[] chars9 = "".toCharArray();
        int length9 = chars9.length;
        for (int x9 = 0; length9 > x9; x9++) {
            char c = chars9[x9];
            int m9 = x9 % 5;
            chars9[x9] = (char) (c ^ (m9 == 0 ? 74 : m9 == 1 ? 16 : m9 == 2 ? 49 : m9 == 3 ? 46 : 104));
        }
        strings[9] = new String(chars9).intern();
        char[] chars10 = "".toCharArray();
        int length10 = chars10.length;
        for (int x10 = 0; length10 > x10; x10++) {
            char c = chars10[x10];
            int m10 = x10 % 5;
            chars10[x10] = (char) (c ^ (m10 == 0 ? 74 : m10 == 1 ? 16 : m10 == 2 ? 49 : m10 == 3 ? 46 : 104));
        }
        strings[10] = new String(chars10).intern();
        char[] chars11 = "".toCharArray();
        int length11 = chars11.length;
        for (int x11 = 0; length11 > x11; x11++) {
            char c = chars11[x11];
            int m11 = x11 % 5;
            chars11[x11] = (char) (c ^ (m11 == 0 ? 74 : m11 == 1 ? 16 : m11 == 2 ? 49 : m11 == 3 ? 46 : 104));
        }
        strings[11] = new String(chars11).intern();
        char[] chars12 = "".toCharArray();
        int length12 = chars12.length;
        for (int x12 = 0; length12 > x12; x12++) {
            char c = chars12[x12];
            int m12 = x12 % 5;
            chars12[x12] = (char) (c ^ (m12 == 0 ? 74 : m12 == 1 ? 16 : m12 == 2 ? 49 : m12 == 3 ? 46 : 104));
        }
        strings[12] = new String(chars12).intern();
        // The field is assigned only after all 13 slots are filled, so every index used later in
        // decode, encode and print resolves.
        messages = strings;
        setKey(OcspEmptyKey.key);
    }

    /**
     * Leaves every field null, ready for decode to fill it.
     */
    public SingleResponse() {
        init();
    }

    /**
     * Stores the given objects as they are, so a null nextUpdate or singleExtensions makes encode
     * leave that element out.
     */
    public SingleResponse(CertID certID, CertStatus certStatus, Asn1GeneralizedTime thisUpdate, Asn1GeneralizedTime nextUpdate, Extensions singleExtensions) {
        this.certID = certID;
        this.certStatus = certStatus;
        this.thisUpdate = thisUpdate;
        this.nextUpdate = nextUpdate;
        this.singleExtensions = singleExtensions;
    }

    /**
     * The optional nextUpdate and singleExtensions stay null, so the encoding holds only the three
     * required elements.
     */
    public SingleResponse(CertID certID, CertStatus certStatus, Asn1GeneralizedTime thisUpdate) {
        this.certID = certID;
        this.certStatus = certStatus;
        this.thisUpdate = thisUpdate;
    }

    /**
     * The time text is parsed by Asn1GeneralizedTime when the object is built, so a malformed
     * value fails here rather than at encode time.
     */
    public SingleResponse(CertID certID, CertStatus certStatus, String thisUpdate) {
        this.certID = certID;
        this.certStatus = certStatus;
        this.thisUpdate = new Asn1GeneralizedTime(thisUpdate);
    }

    /**
     * Both time strings are wrapped in Asn1GeneralizedTime objects here, while singleExtensions is
     * kept as given.
     */
    public SingleResponse(CertID certID, CertStatus certStatus, String thisUpdate, String nextUpdate, Extensions singleExtensions) {
        this.certID = certID;
        this.certStatus = certStatus;
        this.thisUpdate = new Asn1GeneralizedTime(thisUpdate);
        this.nextUpdate = new Asn1GeneralizedTime(nextUpdate);
        this.singleExtensions = singleExtensions;
    }

    /**
     * Reads the fields in SEQUENCE order and throws Asn1MissingRequiredException when a required
     * element's tag is absent. With explicit true, the outer SEQUENCE tag is consumed and its
     * length bounds the read. Otherwise implLength from the caller gives the content length.
     */
    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implLength) throws Asn1Exception, IOException {
        boolean explicit1 = _ocspValues.flowFlag;
        if (explicit) {
            implLength = matchTag(buffer, Asn1Tag.SEQUENCE);
        }
        // Clears earlier values first, so an optional field missing from this input does not keep
        // data from a previous decode.
        init();
        // The context limits matching to implLength bytes, which is what lets expired() report
        // that the SEQUENCE content is used up.
        Asn1BerDecodeContext ctx = new Asn1BerDecodeContext(buffer, implLength);
        IntHolder len = new IntHolder();
        try {
            if (!ctx.matchElemTag((short) 0, (short) 32, 16, len, false)) {
                throw new Asn1MissingRequiredException(buffer, messages[0]);
            }
            certID = new CertID();
            certID.decode(buffer, true, len.value);
            if (explicit1) {
                throw new Asn1MissingRequiredException(buffer, messages[0]);
            }
            // Running out of content right after certID means the status element is missing.
            if (ctx.expired()) {
                throw new Asn1MissingRequiredException(buffer, messages[3]);
            }
            // The tag is only peeked, not consumed, so CertStatus.decode can read the same tag
            // itself to pick its alternative.
            Asn1Tag tag = buffer.peekTag();
            // Accepts only the three status alternatives: [0] primitive, [1] constructed and [2]
            // primitive; any other tag counts as a missing status.
            if ((tag.equals((short) 128, (short) 0, 0) || tag.equals((short) 128, (short) 32, 1) || tag.equals((short) 128, (short) 0, 2))) {
                certStatus = new CertStatus();
                certStatus.decode(buffer, true, len.value);
                if (explicit1) {
                    throw new Asn1MissingRequiredException(buffer, messages[2]);
                }
            } else {
                throw new Asn1MissingRequiredException(buffer, messages[2]);
            }
        } catch (Asn1Exception e2) {
            throw e2;
        }
        try {
            if (!ctx.matchElemTag((short) 0, (short) 0, 24, len, false)) {
                throw new Asn1MissingRequiredException(buffer, messages[1]);
            }
            thisUpdate = new Asn1GeneralizedTime(true);
            thisUpdate.decode(buffer, true, len.value);
            if (explicit1) {
                throw new Asn1MissingRequiredException(buffer, messages[1]);
            }
            // An optional [0] wrapper; if its tag is not next, nextUpdate stays null from init.
            if ((ctx.matchElemTag((short) 128, (short) 32, 0, len, true))) {
                int startPos = buffer.getByteCount();
                nextUpdate = new Asn1GeneralizedTime(true);
                nextUpdate.decode(buffer, true, len.value);
                int codeLength = buffer.getByteCount() - startPos;
                // The bytes consumed inside the wrapper must equal the length the wrapper
                // declared, for example 17 declared and 15 read throws. A length of -9999 skips
                // the comparison.
                if ((codeLength != len.value) && (len.value != -9999)) {
                    throw new Asn1InvalidLengthException();
                }
            }
            // Same handling for the optional [1] extensions wrapper.
            if ((ctx.matchElemTag((short) 128, (short) 32, 1, len, true))) {
                int startPos = buffer.getByteCount();
                singleExtensions = new Extensions();
                singleExtensions.decode(buffer, true, len.value);
                int codeLength = buffer.getByteCount() - startPos;
                if ((codeLength != len.value) && (len.value != -9999)) {
                    throw new Asn1InvalidLengthException();
                }
            }
            // If content remains and the next tag belongs to one of this SEQUENCE's own elements,
            // that element has appeared out of order or repeated. Any other trailing tag is left
            // unread.
            if (!ctx.expired()) {
                Asn1Tag tag = buffer.peekTag();
                if ((tag.equals((short) 0, (short) 32, 16) || tag.equals((short) 0, (short) 0, 24) || tag.equals((short) 128, (short) 32, 0) || tag.equals((short) 128, (short) 32, 1))) {
                    throw new Asn1SeqOrderException();
                }
            }
        } catch (Asn1Exception e) {
            throw e;
        }
        // Toggles the shared control flag when the wrapper's state is set.
        if (BaseASNWrapper.flowState != 0) {
            _ocspValues.flowFlag = !explicit1;
        }
    }

    /**
     * Writes the elements last-to-first, because the buffer grows toward its front, and returns
     * the total number of bytes written. A required field that is null raises
     * Asn1MissingRequiredException naming that element.
     */
    @Override
    public int encode(Asn1BerEncodeBuffer asn1BerEncodeBuffer, boolean explicit) throws Asn1Exception {
        boolean explicit1 = _ocspValues.flowFlag;
        int dataLength = 0;
        int i = 0;
        try {
            // The inner value is written first so its byte count i is known before the [1] tag and
            // length are put in front of it. For example, i = 20 gives a two-byte header (one tag
            // byte, one short-form length byte), adding 22 to dataLength.
            if (singleExtensions != null) {
                i = singleExtensions.encode(asn1BerEncodeBuffer, true);
                dataLength += i + asn1BerEncodeBuffer.encodeTagAndLength((short) 128, (short) 32, 1, i);
            }
            if (nextUpdate != null) {
                i = nextUpdate.encode(asn1BerEncodeBuffer, true);
                dataLength += i + asn1BerEncodeBuffer.encodeTagAndLength((short) 128, (short) 32, 0, i);
            }
            // The three required elements are checked only after the optional ones have already
            // been written into the buffer.
            if (thisUpdate == null) {
                throw new Asn1MissingRequiredException(messages[4]);
            }
            dataLength += thisUpdate.encode(asn1BerEncodeBuffer, true);
            if (explicit1) {
                throw new Asn1MissingRequiredException(messages[4]);
            }
            if (certStatus == null) {
                throw new Asn1MissingRequiredException(messages[6]);
            }
            dataLength += certStatus.encode(asn1BerEncodeBuffer, true);
            if (explicit1) {
                throw new Asn1MissingRequiredException(messages[6]);
            }
            // certID is written last of the elements because it must come first in the output. If
            // it is null, control falls through to the missing-element throw below.
            if (certID != null) {
                dataLength += certID.encode(asn1BerEncodeBuffer, true);
                if (!explicit1) {
                    // With explicit false, the caller gets content only and must supply its own
                    // tag and length. With true, the SEQUENCE header covering all of dataLength is
                    // added here.
                    if (explicit) {
                        dataLength += asn1BerEncodeBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, dataLength);
                    }
                    return dataLength;
                }
            }
            throw new Asn1MissingRequiredException(messages[5]);
        } catch (Asn1Exception e) {
            throw e;
        }
    }

    /**
     * Resets all five fields to null, marking every element absent.
     */
    public void init() {
        certID = null;
        certStatus = null;
        thisUpdate = null;
        nextUpdate = null;
        singleExtensions = null;
    }

    /**
     * Prints a caption line at indent level i, then each non-null field one level deeper in
     * SEQUENCE order, then a closing line at level i. Null fields print nothing, so the output
     * never signals a missing required element.
     */
    @Override
    public void print(PrintStream printStream, String s, int i) {
        try {
            indent(printStream, i);
            // The caller's prefix s is joined to the table caption to form the heading line.
            printStream.println(s + messages[11]);
            if (certID != null) {
                certID.print(printStream, messages[9], i + 1);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }
        try {
            if (certStatus != null) {
                certStatus.print(printStream, messages[12], i + 1);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }
        try {
            if (thisUpdate != null) {
                thisUpdate.print(printStream, messages[8], i + 1);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }
        try {
            if (nextUpdate != null) {
                nextUpdate.print(printStream, messages[10], i + 1);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }
        try {
            if (singleExtensions != null) {
                singleExtensions.print(printStream, messages[7], i + 1);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }
        // Closes the block at the same indentation as the heading, so nested dumps line up.
        indent(printStream, i);
        printStream.println("");
    }
}
