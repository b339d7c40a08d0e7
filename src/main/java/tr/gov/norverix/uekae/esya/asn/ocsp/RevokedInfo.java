/*
 * Holds an OCSP RevokedInfo SEQUENCE and converts it to and from BER: a required GeneralizedTime
 * revocation time and an optional CRLReason wrapped in an explicit context tag [0]. decode reads
 * the time, then reads the reason only when the [0] tag follows, and checks that the enumerated
 * value used exactly the length its wrapper declared. encode writes in reverse: first the wrapped
 * reason, then the time, then the SEQUENCE header. The shared _ocspValues.forceFailure flag is
 * checked after the time in both directions, and print lists the fields that are present.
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

import tr.gov.norverix.uekae.esya.asn.x509.CRLReason;

/**
 * Class for ASN.1 Naming (RevokedInfo)
 * of type Sequence
 *
 * <pre>
 *  RevokedInfo ::= SEQUENCE {
 *      revocationTime GeneralizedTime,
 *      revocationReason [0] EXPLICIT CRLReason OPTIONAL
 *  }
 * </pre>
 */

public class RevokedInfo extends Asn1Type {

    public Asn1GeneralizedTime revocationTime;

    /**
     * Null means the optional [0] element is absent; encode then leaves it out, and decode leaves
     * it null when the tag does not appear.
     */
    public CRLReason revocationReason = null;


    /**
     * Both fields start null; revocationTime must be set before encode will succeed.
     */
    public RevokedInfo() {
        init();
    }

    public RevokedInfo(Asn1GeneralizedTime arg_revocationTime) {
        revocationTime = arg_revocationTime;
    }

    public RevokedInfo(
            Asn1GeneralizedTime arg_revocationTime,
            CRLReason arg_revocationReason) {
        revocationTime = arg_revocationTime;
        revocationReason = arg_revocationReason;
    }

    /**
     * Builds the time from its text form; revocationReason keeps its null default.
     */
    public RevokedInfo(String arg_revocationTime) {
        revocationTime = new Asn1GeneralizedTime(arg_revocationTime);
    }

    public RevokedInfo(String arg_revocationTime, CRLReason arg_revocationReason) {
        revocationTime = new Asn1GeneralizedTime(arg_revocationTime);
        revocationReason = arg_revocationReason;
    }


    /**
     * When explicit is true, the SEQUENCE tag and length are read from buf; otherwise implicitLen
     * bounds the contents. The time must come first; the reason may follow it or be absent.
     */
    public void decode(
            Asn1BerDecodeBuffer buf, boolean explicit, int implicitLen)
            throws Asn1Exception, java.io.IOException {

        int seqLen = 0;
        boolean skipElmts = false;

        if (explicit) {
            try {
                seqLen = matchTag(buf, Asn1Tag.SEQUENCE);
            } catch (Asn1Exception ex) {
                throw ex;
            }
        } else seqLen = implicitLen;

        // Fields are cleared first, so a reason from an earlier decode does not remain when this
        // input has none.
        init();

        Asn1BerDecodeContext context =
                new Asn1BerDecodeContext(buf, seqLen);
        IntHolder lenHolder = new IntHolder();

        // Universal tag number 24 is GeneralizedTime.
        if (context.matchElemTag(
                (short) 0,
                (short) 0,
                24,
                lenHolder, false)) {
            try {
                revocationTime =
                        new Asn1GeneralizedTime(true);

                revocationTime.decode(
                        buf, true, lenHolder.value);

            } catch (Asn1Exception ex) {
                throw ex;
            }
        } else {
            throw new Asn1MissingRequiredException(
                    buf, labels[4]);
        }
        // when set, required elements are reported as missing
        if (_ocspValues.forceFailure) {
            throw new Asn1MissingRequiredException(
                    buf, labels[4]);
        }

        int _tmp__len0 = 0;

        // Class 128 is context-specific and form 32 is constructed, which matches the explicit [0]
        // wrapper. If it does not match, that is not an error, because the reason is OPTIONAL.
        if (context.matchElemTag(
                (short) 128,
                (short) 32,
                0,
                lenHolder, true)) {
            try {
                // The byte count taken before and after the inner decode measures what the
                // enumerated value consumed. Example: a wrapper declaring length 3 over 0A 01 01
                // consumes 3 and passes, but a wrapper declaring 4 over the same bytes throws an
                // invalid-length exception.
                _tmp__len0 = buf.getByteCount();

                // The inner value is read as an enumerated integer under CRLReason.TAG and then
                // converted through CRLReason.valueOf.
                revocationReason =
                        CRLReason.valueOf(
                                buf.decodeEnumValue(
                                        CRLReason.TAG, true, lenHolder.value));
                _tmp__len0 =
                        buf.getByteCount() - _tmp__len0;

                if (_tmp__len0 != lenHolder.value &&
                        lenHolder.value != -9999)
                    throw new Asn1InvalidLengthException();

            } catch (Asn1Exception ex) {
                throw ex;
            }
        }
        // Once the sequence length is used up, no lookahead is done.
        if (context.expired()) {
            skipElmts = true;
        }
        if (!skipElmts) {
            // A second time or reason tag still inside the sequence is rejected as out of order.
            Asn1Tag lookahead = buf.peekTag();

            if (false
                    ||
                    lookahead.equals((short) 0, (short) 0, 24)
                    ||
                    lookahead.equals((short) 128, (short) 32, 0)
            )
                throw new Asn1SeqOrderException();

        }
    }

    /**
     * The optional reason is written first and the SEQUENCE header last, giving the reverse of
     * schema order. Example: a 17-byte time plus a 5-byte wrapped reason gives 22; a 2-byte header
     * makes the result 24.
     */
    public int encode(Asn1BerEncodeBuffer buf, boolean explicit)
            throws Asn1Exception {

        int len;
        int totalLen = 0;

        if (revocationReason != null) {
            len = revocationReason.encode(buf, true);

            totalLen += len;

            // The [0] header wraps exactly len bytes of the encoded reason. For example, 0A 01 01
            // becomes A0 03 0A 01 01, and totalLen grows by 5.
            totalLen += buf.encodeTagAndLength(
                    (short) 128,
                    (short) 32,
                    0,
                    len);
        }

        if (revocationTime != null) {
            len = revocationTime.encode(buf, true);
        } else {
            throw new Asn1MissingRequiredException(labels[3]);
        }
        // when set, required elements are reported as missing
        if (_ocspValues.forceFailure) {
            throw new Asn1MissingRequiredException(labels[3]);
        }
        totalLen += len; //revocationTime


        if (explicit) {
            totalLen += buf.encodeTagAndLength(Asn1Tag.SEQUENCE, totalLen);
        }

        return totalLen;
    }

    /**
     * Restores the empty state used by the no-argument constructor and by decode.
     */
    public void init() {
        revocationTime = null;
        revocationReason = null;
    }

    /**
     * Prints a header line, then each present field one level deeper, then an indented empty line;
     * an absent reason prints nothing.
     */
    public void print(
            java.io.PrintStream out, String varName, int level) {

        try {
            indent(out, level);
            out.println(varName + labels[0]);
            if (revocationTime != null)
                revocationTime.print(out, labels[2], level + 1);

        } catch (Asn1MissingRequiredException ex) {
            throw ex;
        }

        try {
            if (revocationReason != null)
                revocationReason.print(out, labels[1], level + 1);

        } catch (Asn1MissingRequiredException ex) {
            throw ex;
        }

        indent(out, level);
        out.println();
    }

    private static final long serialVersionUID = 55L;
    /**
     * Names for print output and for missing-element exceptions, chosen by index and built once
     * when the class loads.
     */
    private static final String[] labels;

    static {
        labels = new String[]{
                unmask(""),
                unmask(""),
                unmask(""),
                unmask(""),
                unmask("")
        };
        setKey(RuntimeKey.key);
    }

    // Removes the XOR mask from an encoded label.
    private static String unmask(String masked) {
        // Each character is XORed with a key that cycles over five values by index modulo 5. For
        // example, index 3 uses 13, and index 8 gives 8 % 5 = 3 and uses 13 again. The result is
        // interned.
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 57;
                    break;
                case 1:
                    mask = 55;
                    break;
                case 2:
                    mask = 66;
                    break;
                case 3:
                    mask = 13;
                    break;
                default:
                    mask = 77;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}

/* end class definition RevokedInfo */
