/*
 * Models a certification request as a sequence of three required components: request info,
 * signature algorithm and signature bit string. Decoding reads them in that order inside one
 * SEQUENCE, and encoding writes them in reverse, because the encode buffer is filled from the
 * back. Both directions read a shared static controlFlag at entry, and decoding may update it at
 * exit. Text for error messages and printing comes from a static labels array built once, when the
 * class loads.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs10;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BitString;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class CertificationRequest extends Asn1Type {

    public CertificationRequestInfo certificationRequestInfo;
    public AlgorithmIdentifier signatureAlgorithm;
    public Asn1BitString signature;

    /**
     * Clears all three components so that a decode never keeps values from an earlier one.
     */
    public void init() {
        certificationRequestInfo = null;
        signatureAlgorithm = null;
        signature = null;
    }

    public CertificationRequest() {
        init();
    }

    /**
     * Stores the given objects as they are, and null is accepted here; encode later rejects any
     * null component.
     */
    public CertificationRequest(CertificationRequestInfo certificationRequestInfo, AlgorithmIdentifier signatureAlgorithm, Asn1BitString signature) {
        this.certificationRequestInfo = certificationRequestInfo;
        this.signatureAlgorithm = signatureAlgorithm;
        this.signature = signature;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer all, boolean expl, int tlvByteCount) throws Asn1Exception, IOException {
        // A snapshot taken before decoding; after each component is read, a nonzero value ends
        // decoding with the same exception an absent component raises.
        int controlFlag = Attributes.controlFlag;
        IntHolder elemLen = new IntHolder();
        // When expl is true, the outer SEQUENCE tag is consumed and tlvByteCount becomes its
        // content length; otherwise the caller has already read the tag.
        if (expl) {
            tlvByteCount = this.matchTag(all, Asn1Tag.SEQUENCE);
        }
        init();

        Asn1BerDecodeContext con = new Asn1BerDecodeContext(all, tlvByteCount);
        // The arguments are class 0 (universal), form 0x20 (constructed) and tag number 16, which
        // is SEQUENCE; together they give the identifier byte 0x00|0x20|16 = 0x30.
        if (con.matchElemTag((short) 0, (short) '\u0020', 16, elemLen, false)) {
            this.certificationRequestInfo = new CertificationRequestInfo();
            this.certificationRequestInfo.decode(all, true, elemLen.value);
            if (controlFlag != 0) {
                throw new Asn1MissingRequiredException(all, labels[7]);
            }
        } else {
            throw new Asn1MissingRequiredException(all, labels[7]);
        }

        if (con.matchElemTag((short) 0, (short) '\u0020', 16, elemLen, false)) {
            this.signatureAlgorithm = new AlgorithmIdentifier();
            this.signatureAlgorithm.decode(all, true, elemLen.value);
            if (controlFlag != 0) {
                throw new Asn1MissingRequiredException(all, labels[9]);
            }
        } else {
            throw new Asn1MissingRequiredException(all, labels[9]);
        }

        // The bit string is matched as universal and primitive with tag 3, so its identifier byte
        // is 0x03.
        if (con.matchElemTag((short) 0, (short) 0, 3, elemLen, false)) {
            this.signature = new Asn1BitString();
            this.signature.decode(all, true, elemLen.value);
            if (controlFlag != 0) {
                throw new Asn1MissingRequiredException(all, labels[8]);
            }
        } else {
            throw new Asn1MissingRequiredException(all, labels[8]);
        }

        // Content left over after the three components is rejected only if it begins with a
        // SEQUENCE or BIT STRING tag; any other trailing tag is left unread.
        if (!con.expired()) {
            Asn1Tag tag;
            tag = all.peekTag();
            if (tag.equals((short) 0, (short) '\u0020', 16) || tag.equals((short) 0, (short) 0, 3)) {
                throw new Asn1SeqOrderException();
            }
        }

        // Reads a second shared flag, and when it is set, writes the entry snapshot plus one back
        // into Attributes.controlFlag.
        if (BaseASNWrapper.controlFlag != 0) {
            Attributes.controlFlag = controlFlag + 1;
        }

    }

    @Override
    public int encode(Asn1BerEncodeBuffer all, boolean expl) throws Asn1Exception {
        // Each component's encode returns the bytes it wrote, and dataLen sums them so the outer
        // SEQUENCE length can be written last.
        int dataLen = 0;
        int controlFlag = Attributes.controlFlag;
        // The signature is written first because the buffer grows toward its start, so it ends up
        // last in the output.
        if (this.signature != null) {
            dataLen += this.signature.encode(all, true);
            if (controlFlag != 0) {
                throw new Asn1MissingRequiredException(labels[6]);
            }
        } else {
            throw new Asn1MissingRequiredException(labels[6]);
        }

        if (this.signatureAlgorithm != null) {
            dataLen += this.signatureAlgorithm.encode(all, true);
            if (controlFlag != 0) {
                throw new Asn1MissingRequiredException(labels[5]);
            }
        } else {
            throw new Asn1MissingRequiredException(labels[5]);
        }

        if (this.certificationRequestInfo != null) {
            dataLen += this.certificationRequestInfo.encode(all, true);
            if (controlFlag != 0) {
                throw new Asn1MissingRequiredException(labels[4]);
            }
        } else {
            throw new Asn1MissingRequiredException(labels[4]);
        }

        // With expl false, only the content length is returned and the caller adds the tag and
        // length.
        return expl ? dataLen + all.encodeTagAndLength(Asn1Tag.SEQUENCE, dataLen) : dataLen;
    }

    @Override
    public void print(PrintStream p, String label, int level) {
        // Each catch rethrows the same exception, so a failure from a child print passes to the
        // caller unchanged.
        try {
            this.indent(p, level);
            // The header line is printed even when every component is null; null components are
            // skipped silently.
            p.println(label + labels[2]);
            if (this.certificationRequestInfo != null) {
                this.certificationRequestInfo.print(p, labels[3], level + 1);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }

        try {
            if (this.signatureAlgorithm != null) {
                this.signatureAlgorithm.print(p, labels[0], level + 1);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }

        try {
            if (this.signature != null) {
                this.signature.print(p, labels[1], level + 1);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }

        this.indent(p, level);
        p.println("");
    }

    private static final long serialVersionUID = 55L;
    private static final String[] labels;

    static {
        labels = new String[]{decodeLabel(""), decodeLabel(""), decodeLabel(""), decodeLabel(""), decodeLabel(""), decodeLabel(""), decodeLabel(""), decodeLabel(""), decodeLabel(""), decodeLabel("")};
        setKey(KeyConstants.key);
    }

    // XORs each character with a key that repeats every five positions
    private static String decodeLabel(String encoded) {
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        int index = 0;

        // An empty input skips the loop, so new String of an empty array is returned, interned.
        if (length > index) do {
            char current = chars[index];
            int key;
            // The key depends only on the position modulo 5; for example, index 7 gives 7 % 5 = 2
            // and XOR key 86.
            switch (index % 5) {
                case 0:
                    key = 29;
                    break;
                case 1:
                    key = 99;
                    break;
                case 2:
                    key = 86;
                    break;
                case 3:
                    key = 62;
                    break;
                default:
                    key = 59;
            }

            chars[index] = (char) (current ^ key);
            ++index;
        } while (length > index);

        // Interning makes equal decoded labels share one String instance.
        return (new String(chars)).intern();
    }
}
