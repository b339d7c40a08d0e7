/*
 * Holds a required sequence of ESSCertID values and an optional sequence of PolicyInformation
 * values, encoded in BER as a SEQUENCE of two universal SEQUENCE elements with no distinguishing
 * tags. decode reads certs first and throws Asn1MissingRequiredException if it is absent or if
 * CMSVersion.abortFlag is nonzero afterwards; the next SEQUENCE, if any, becomes policies. encode
 * writes the two in reverse order and rejects a null certs.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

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

public class SigningCertificate extends Asn1Type {
    private static final long serialVersionUID = 55L;

    /**
     * Required: encode throws when it is null, and decode throws when no SEQUENCE starts the
     * content.
     */
    public _SeqOfESSCertID certs;
    /**
     * Optional; null leaves it out of the encoding and the printout.
     */
    public _SeqOfPolicyInformation policies;

    public SigningCertificate() {
        init();
    }

    /**
     * Leaves policies null so it is omitted; neither field constructor calls init.
     */
    public SigningCertificate(_SeqOfESSCertID certs) {
        this.certs = certs;
    }

    public SigningCertificate(_SeqOfESSCertID certs, _SeqOfPolicyInformation policies) {
        this.certs = certs;
        this.policies = policies;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer asn1BerDecodeBuffer, boolean explicit, int expTaglen) throws Asn1Exception, IOException {
        int decodeLength;


        if (explicit)
            decodeLength = matchTag (asn1BerDecodeBuffer, Asn1Tag.SEQUENCE);
        else
            decodeLength = expTaglen;
        // Clearing first stops a reused object from keeping policies from an earlier decode when
        // the new input has none.
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext (asn1BerDecodeBuffer, decodeLength);
        IntHolder lenHolder = new IntHolder();
        // Class 0, form 32, tag 16 is a universal constructed SEQUENCE; the last argument false
        // leaves the tag in the buffer, so certs.decode with explicit true reads it itself.
        if (context.matchElemTag ((short) 0, (short) 32, 16,  lenHolder, false)) {
            certs = new _SeqOfESSCertID();
            certs.decode (asn1BerDecodeBuffer, true, lenHolder.value);
            if (CMSVersion.abortFlag != 0)
                throw new Asn1MissingRequiredException (asn1BerDecodeBuffer, labels[4]);
        }
        else
            throw new Asn1MissingRequiredException (asn1BerDecodeBuffer, labels[4]);

        // Both elements share the SEQUENCE tag, so only position tells them apart: whatever
        // SEQUENCE follows certs is taken as policies.
        if (context.matchElemTag ((short) 0, (short) 32, 16, lenHolder, false)) {
            policies = new _SeqOfPolicyInformation();
            policies.decode (asn1BerDecodeBuffer, true, lenHolder.value);
        }
        // A third SEQUENCE after policies is rejected as out of order rather than ignored.
        if (!context.expired()) {
            Asn1Tag tempTag = asn1BerDecodeBuffer.peekTag();
            if (tempTag.equals ((short) 0, (short) 32, 16))
                throw new Asn1SeqOrderException();
        }
        // A length of -9999 means the content ends with an end-of-contents tag, which is consumed
        // here, but only when this call read the outer tag itself.
        if ((explicit && (decodeLength == -9999)))
            matchTag (asn1BerDecodeBuffer, Asn1Tag.EOC);
    }

    @Override
    public int encode (Asn1BerEncodeBuffer asn1BerEncodeBuffer, boolean explicit) throws Asn1Exception{
        int totalCount = 0;
        int fieldSize;

        if (policies != null) {
            fieldSize = policies.encode (asn1BerEncodeBuffer, true);
            totalCount += fieldSize;
        }
        if (certs == null)
            throw new Asn1MissingRequiredException(labels[0]);
        fieldSize = certs.encode (asn1BerEncodeBuffer, true);
        totalCount += fieldSize;
        // The flag is checked after certs is written, so a nonzero value still fails the whole
        // encode.
        if (CMSVersion.abortFlag != 0)
            throw new Asn1MissingRequiredException(labels[0]);
        if (explicit)
            totalCount += asn1BerEncodeBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, totalCount);
        return totalCount;
    }

    public void init() {
        certs = null;
        policies = null;
    }

    private static final String labels [] = {
            unmask(""),
            unmask(""),
            unmask(""),
            unmask(""),
            unmask("")
    };

    // Reverses the per-character XOR masking of the label strings.
    private static String unmask (String masked) {
        // Each character is XORed with one of five values picked by its position modulo 5, the
        // same scheme as the other label unmasking but with its own five values.
        char[] chars = masked.toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            int keyIndex = pos % 5;
            chars[pos] = (char) (chars[pos] ^ (keyIndex == 0 ? 18 : keyIndex == 1 ? 6 : keyIndex == 2 ? 49 : keyIndex == 3 ? 104 : 109));
        }
        return new String(chars).intern();
    }

    @Override
    public void print (PrintStream out, String fieldName, int indent) {
        indent (out, indent);
        out.println(fieldName + labels[2]);
        if (certs != null)
            certs.print (out, labels[3], indent + 1);
        if (policies != null)
            policies.print (out, labels[1], indent + 1);
        indent (out, indent);
        out.println("");
    }

	static {
		// Runs once at class initialization, after labels is built, since static initializers run
		// in textual order.
		setKey(CertificateKeys.key);
	}
}
