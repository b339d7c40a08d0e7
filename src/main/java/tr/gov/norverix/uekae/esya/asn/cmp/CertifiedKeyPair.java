/*
 * Maps a BER-encoded SEQUENCE made of a required certificate choice, an optional encrypted private
 * key and optional publication info onto three public fields, using the asn1j runtime. decode
 * clears the fields through init and then fills them in element order. encode writes them back in
 * reverse order, because the runtime's encode buffer fills from the end. print dumps them with
 * indentation. All of these methods take element names from the static labels table, which the
 * static initializer fills when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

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

import tr.gov.norverix.uekae.esya.asn.crmf.EncryptedValue;
import tr.gov.norverix.uekae.esya.asn.crmf.PKIPublicationInfo;

public class CertifiedKeyPair extends Asn1Type {

    private static final long serialVersionUID = 55L;

    /**
     * The required element. encode throws when it is null, and decode throws when its tag is
     * absent.
     */
    public CertOrEncCert certOrEncCert;

    /**
     * Optional element, carried under an explicit context tag [0]. A null value means it is
     * omitted.
     */
    public EncryptedValue privateKey;

    /**
     * Optional element, carried under an explicit context tag [1]. A null value means it is
     * omitted.
     */
    public PKIPublicationInfo publicationInfo;

    /**
     * Assigns all three fields without calling init, so passing null for either optional value
     * leaves it out of the encoding.
     */
    public CertifiedKeyPair(CertOrEncCert certOrEncCert, EncryptedValue privateKey, PKIPublicationInfo publicationInfo) {
        this.certOrEncCert = certOrEncCert;
        this.privateKey = privateKey;
        this.publicationInfo = publicationInfo;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer decoderbuffer, boolean explicit, int expParamTag) throws Asn1Exception, IOException {
        // The flag is read once, before any bytes are consumed. When it is set, decode fails after
        // the certificate choice has been read.
        boolean flag = CMPCertificate.flag;
        if (explicit) {
            // With an explicit outer tag, the SEQUENCE header is consumed here, and its content
            // length replaces expParamTag as the bound for the context below.
            expParamTag = matchTag(decoderbuffer, Asn1Tag.SEQUENCE);
        }

        // Clears any values left from an earlier decode of this same object, so an optional
        // element missing from the input ends up null.
        init();
        // The context tracks where the SEQUENCE content ends, so expired() reports when every
        // content byte has been read.
        Asn1BerDecodeContext sequencecontext = new Asn1BerDecodeContext(decoderbuffer, expParamTag);
        IntHolder holder = new IntHolder();
        if (sequencecontext.expired()) {
            throw new Asn1MissingRequiredException(decoderbuffer, labels[0]);
        }
        Asn1Tag tmpTag = decoderbuffer.peekTag();
        // Tag class 128 with form 32 means a constructed context-specific tag. Only [0] and [1]
        // are accepted as the choice alternatives, so any other first tag counts as a missing
        // required element.
        if (tmpTag.equals((short) 128, (short) 32, 0) || tmpTag.equals((short) 128, (short) 32, 1)) {
            certOrEncCert = new CertOrEncCert();
            certOrEncCert.decode(decoderbuffer, true, holder.value);
        } else {
            throw new Asn1MissingRequiredException(decoderbuffer, labels[1]);
        }
        if (flag) {
            throw new Asn1MissingRequiredException(decoderbuffer, labels[1]);
        }
        // After the choice, the same [0] tag means privateKey. matchElemTag consumes the tag only
        // on a match and stores the declared length in holder.value.
        if (sequencecontext.matchElemTag((short) 128, (short) 32, 0, holder, true)) {
            int elementStartPos = decoderbuffer.getByteCount();
            privateKey = new EncryptedValue();
            privateKey.decode(decoderbuffer, true, holder.value);
            // Compares the bytes actually read against the declared length. For example, a
            // declared length of 40 with 38 bytes consumed throws, while a holder value of -9999
            // skips the check.
            int elementLength = decoderbuffer.getByteCount() - elementStartPos;
            if (elementLength != holder.value && holder.value != -9999) {
                throw new Asn1InvalidLengthException();
            }
        }
        // Checked only after [0], so publicationInfo is accepted only after privateKey or in its
        // place.
        if (sequencecontext.matchElemTag((short) 128, (short) 32, 1, holder, true)) {
            int elementStartPos = decoderbuffer.getByteCount();
            publicationInfo = new PKIPublicationInfo();
            publicationInfo.decode(decoderbuffer, true, holder.value);
            int elementLength = decoderbuffer.getByteCount() - elementStartPos;
            if (elementLength != holder.value && holder.value != -9999) {
                throw new Asn1InvalidLengthException();
            }
        }
        if (!sequencecontext.expired()) {
            tmpTag = decoderbuffer.peekTag();
            if (tmpTag.equals((short) 128, (short) 32, 0) || tmpTag.equals((short) 128, (short) 32, 1)) {
                throw new Asn1SeqOrderException();
            }
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer encoderbuffer, boolean explicit) throws Asn1Exception {
        // Both counters include header bytes, and the method returns the total bytes written,
        // outer header included.
        int totalEncodedLen = 0;
        int encodedLen = 0;
        // Encoding starts with the last element, because the buffer is written backwards. This
        // puts publicationInfo after the other elements in the output.
        if (this.publicationInfo != null) {
            int size1 = this.publicationInfo.encode(encoderbuffer, true);
            // Wraps the inner encoding in an explicit [1] header. For example, a 40-byte body gets
            // a 1-byte tag and a 1-byte length, adding size0 = 2 for a total of 42.
            int size0 = encoderbuffer.encodeTagAndLength((short) 128, (short) 32, 1, size1);
            totalEncodedLen = totalEncodedLen + size1 + size0;
        }
        if (this.privateKey != null) {
            encodedLen = this.privateKey.encode(encoderbuffer, true);
            int size0 = encoderbuffer.encodeTagAndLength((short) 128, (short) 32, 0, encodedLen);
            totalEncodedLen = totalEncodedLen + encodedLen + size0;
        }
        if (this.certOrEncCert != null) {
            // No wrapper is added here, because the choice writes its own [0] or [1] tag.
            encodedLen = this.certOrEncCert.encode(encoderbuffer, true);
            totalEncodedLen = totalEncodedLen + encodedLen;
            if (CMPCertificate.flag) {
                throw new Asn1MissingRequiredException(labels[6]);
            }
        } else {
            throw new Asn1MissingRequiredException(labels[6]);
        }
        if (explicit) {
            // The SEQUENCE header covers everything written so far, so it must come last and is
            // added only when explicit is true.
            totalEncodedLen = totalEncodedLen + encoderbuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, totalEncodedLen);
        }
        return totalEncodedLen;
    }

    public CertifiedKeyPair() {
        init();
    }

    /**
     * Sets only the required element. The optional fields keep their default null, so they are
     * omitted when encoding.
     */
    public CertifiedKeyPair(CertOrEncCert certOrEncCert) {
        this.certOrEncCert = certOrEncCert;
    }

    public void init() {
        certOrEncCert = null;
        privateKey = null;
        publicationInfo = null;
    }

    @Override
    public void print(PrintStream ps, String varName, int level) {
        indent(ps, level);
        ps.println(varName + labels[3]);
        try {
            if (certOrEncCert != null) {
                certOrEncCert.print(ps, labels[5], level + 1);
            }
        } catch (Asn1MissingRequiredException mre) {
            // Rethrows unchanged, so a missing-required error from a nested print reaches the
            // caller.
            throw mre;
        }
        try {
            if (privateKey != null) {
                privateKey.print(ps, labels[4], level + 1);
            }
        } catch (Asn1MissingRequiredException mre) {
            throw mre;
        }
        try {
            if (publicationInfo != null) {
                publicationInfo.print(ps, labels[2], level + 1);
            }
        } catch (Asn1MissingRequiredException mre) {
            throw mre;
        }
        indent(ps, level);
        ps.println("");
    }

    /**
     * Holds the element names used in exception messages and by print: indices 0, 1 and 6 in
     * errors, and 2 to 5 in print.
     */
    private static final String labels[] = new String[7];


    // Decodes the obfuscated element labels with a position-dependent XOR key.
    static {
        char[] labelChars;
        char[] tmpLabelChars;
        int tmpLabelCharsLen;
        int idx;
        int i;

        labelChars = "".toCharArray();
        tmpLabelChars = labelChars;
        tmpLabelCharsLen = tmpLabelChars.length;
        idx = 0;
        // The outer guard skips empty arrays. Otherwise each pass of the inner loop rewrites one
        // char in place, using the value picked by its index mod 5, and the outer loop advances to
        // the next index until the end of the array.
        if (tmpLabelCharsLen > idx) do {
            i = idx;
            do {
                tmpLabelChars[idx] = (char) (labelChars[idx] ^ (i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? 26 : 121 : 45 : 35 : 113));
                i++;
            } while (tmpLabelCharsLen == 0);
            idx = i;
        } while (tmpLabelCharsLen > idx);
        // Interning makes repeated loads of this text share one String instance.
        labels[0] = new String(labelChars).intern();

        labelChars = "".toCharArray();
        tmpLabelChars = labelChars;
        tmpLabelCharsLen = tmpLabelChars.length;
        idx = 0;
        if (tmpLabelCharsLen > idx) do {
            i = idx;
            do {
                tmpLabelChars[idx] = (char) (labelChars[idx] ^ (i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? 26 : 121 : 45 : 35 : 113));
                i++;
            } while (tmpLabelCharsLen == 0);
            idx = i;
        } while (tmpLabelCharsLen > idx);
        labels[1] = new String(labelChars).intern();

        labelChars = "".toCharArray();
        tmpLabelChars = labelChars;
        tmpLabelCharsLen = tmpLabelChars.length;
        idx = 0;
        if (tmpLabelCharsLen > idx) do {
            i = idx;
            do {
                tmpLabelChars[idx] = (char) (labelChars[idx] ^ (i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? 26 : 121 : 45 : 35 : 113));
                i++;
            } while (tmpLabelCharsLen == 0);
            idx = i;
        } while (tmpLabelCharsLen > idx);
        labels[2] = new String(labelChars).intern();

        labelChars = "".toCharArray();
        tmpLabelChars = labelChars;
        tmpLabelCharsLen = tmpLabelChars.length;
        idx = 0;
        if (tmpLabelCharsLen > idx) do {
            i = idx;
            do {
                tmpLabelChars[idx] = (char) (labelChars[idx] ^ (i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? 26 : 121 : 45 : 35 : 113));
                i++;
            } while (tmpLabelCharsLen == 0);
            idx = i;
        } while (tmpLabelCharsLen > idx);
        labels[3] = new String(labelChars).intern();

        labelChars = "".toCharArray();
        tmpLabelChars = labelChars;
        tmpLabelCharsLen = tmpLabelChars.length;
        idx = 0;
        if (tmpLabelCharsLen > idx) do {
            i = idx;
            do {
                // The operands of the XOR are swapped here, which gives the same result as in the
                // other blocks.
                tmpLabelChars[idx] = (char) ((i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? 26 : 121 : 45 : 35 : 113) ^ labelChars[idx]);
                i++;
            } while (tmpLabelCharsLen == 0);
            idx = i;
        } while (tmpLabelCharsLen > idx);
        labels[4] = new String(labelChars).intern();

        labelChars = "".toCharArray();
        tmpLabelChars = labelChars;
        tmpLabelCharsLen = tmpLabelChars.length;
        idx = 0;
        if (tmpLabelCharsLen > idx) do {
            i = idx;
            do {
                tmpLabelChars[idx] = (char) (labelChars[idx] ^ (i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? 26 : 121 : 45 : 35 : 113));
                i++;
            } while (tmpLabelCharsLen == 0);
            idx = i;
        } while (tmpLabelCharsLen > idx);
        labels[5] = new String(labelChars).intern();

        labelChars = "".toCharArray();
        tmpLabelChars = labelChars;
        tmpLabelCharsLen = tmpLabelChars.length;
        idx = 0;
        if (tmpLabelCharsLen > idx) do {
            i = idx;
            do {
                tmpLabelChars[idx] = (char) (labelChars[idx] ^ (i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? 26 : 121 : 45 : 35 : 113));
                i++;
            } while (tmpLabelCharsLen == 0);
            idx = i;
        } while (tmpLabelCharsLen > idx);
        labels[6] = new String(labelChars).intern();

        // Runs only after all seven labels have been filled in.
        setKey(CmpKeys.KEY);
    }
}
