/*
 * Holds three optional AlgorithmIdentifier fields and converts them to and from a BER SEQUENCE in
 * which each present field sits inside its own explicit context tag [0], [1] or [2]. decode clears
 * the fields and reads whichever tagged elements appear, in that order. It rejects a repeated or
 * misplaced one. encode writes the present fields in reverse so they come out as [0], [1], [2]. A
 * null field is left out on both paths, and print lists only the non-null ones.
 */
package tr.gov.norverix.uekae.esya.asn.algorithms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class RSAES_OAEP_params extends Asn1Type {

    private static final String[] messages;

    /**
     * Applied in turn by unmask, character i using MASK[i % 5].
     */
    private static final int[] MASK = {72, 76, 75, 97, 60};

    static {
        // Four labels, read only by print.
        messages = new String[4];
        RSAES_OAEP_params.messages[0] = intern(unmask("".toCharArray()));
        RSAES_OAEP_params.messages[1] = intern(unmask("".toCharArray()));
        RSAES_OAEP_params.messages[2] = intern(unmask("".toCharArray()));
        RSAES_OAEP_params.messages[3] = intern(unmask("".toCharArray()));
        RSAES_OAEP_params.setKey(Keys.runtimeKey);
    }

    private static String intern(char[] chars) {
        return new String(chars).intern();
    }

    /**
     * Removes the XOR mask from a stored string constant.
     */
    private static char[] unmask(char[] chars) {
        for (int i = 0, len = chars.length; i < len; i++) {
            chars[i] ^= MASK[i % 5];
        }
        return chars;
    }

    /**
     * Any argument may be null; a null field is left out by encode and skipped by print.
     */
    public RSAES_OAEP_params(AlgorithmIdentifier hashAlgorithm, AlgorithmIdentifier maskGenAlgorithm, AlgorithmIdentifier pSourceAlgorithm) {
        this.hashAlgorithm = hashAlgorithm;
        this.maskGenAlgorithm = maskGenAlgorithm;
        this.pSourceAlgorithm = pSourceAlgorithm;
    }

    /**
     * All fields start null, which encodes as an empty SEQUENCE.
     */
    public RSAES_OAEP_params() {
        this.init();
    }

    @Override
    public void decode(Asn1BerDecodeBuffer cdrstream, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        int elemLength;
        if (explicit) {
            try {
                elemLength = this.matchTag(cdrstream, Asn1Tag.SEQUENCE);
            } catch (Asn1Exception ae) {
                throw ae;
            }
        } else {
            elemLength = implicitLength;
        }
        this.init();
        Asn1BerDecodeContext asn1BerDecodeContext = new Asn1BerDecodeContext(cdrstream, elemLength);
        IntHolder holder = new IntHolder();
        try {
            // (128,32,n) is the context-specific constructed tag [n]; when [0] is present its
            // length goes to holder.value and the wrapped AlgorithmIdentifier is decoded with its
            // own SEQUENCE tag, and when it is absent hashAlgorithm stays null with no default
            // filled in.
            if (asn1BerDecodeContext.matchElemTag((short) 128, (short) 32, 0, holder, true)) {
                this.hashAlgorithm = new AlgorithmIdentifier();
                this.hashAlgorithm.decode(cdrstream, true, holder.value);
            }
        } catch (Asn1Exception e) {
            throw e;
        }
        try {
            if (asn1BerDecodeContext.matchElemTag((short) 128, (short) 32, 1, holder, true)) {
                this.maskGenAlgorithm = new AlgorithmIdentifier();
                this.maskGenAlgorithm.decode(cdrstream, true, holder.value);
            }
        } catch (Asn1Exception e) {
            throw e;
        }
        try {
            if (asn1BerDecodeContext.matchElemTag((short) 128, (short) 32, 2, holder, true)) {
                this.pSourceAlgorithm = new AlgorithmIdentifier();
                this.pSourceAlgorithm.decode(cdrstream, true, holder.value);
            }
        } catch (Asn1Exception e) {
            throw e;
        }
        // All content was consumed; otherwise the next tag is only peeked, not read.
        if (asn1BerDecodeContext.expired()) return;
        Asn1Tag tag = cdrstream.peekTag();
        boolean misplaced;
        try {
            // Any of [0], [1] or [2] here is a second copy or an element placed after a later one,
            // since each slot was already tried once in order; other tags are left for the caller.
            if (tag.equals((short) 128, (short) 32, 0)) {
                throw new Asn1SeqOrderException();
            }
            misplaced = tag.equals((short) 128, (short) 32, 1);
        } catch (Asn1Exception asn1Exception) {
            throw asn1Exception;
        }
        if (misplaced) {
            throw new Asn1SeqOrderException();
        }
        if (!tag.equals((short) 128, (short) 32, 2)) return;
        throw new Asn1SeqOrderException();

    }

    @Override
    public int encode(Asn1BerEncodeBuffer cdrstream, boolean explicit) throws Asn1Exception {
        int len;
        int total = 0;
        // Written in reverse, pSourceAlgorithm first, because the buffer fills from its end; each
        // inner length len is then wrapped in its [n] tag header, and total counts both.
        if (this.pSourceAlgorithm != null) {
            len = this.pSourceAlgorithm.encode(cdrstream, true);
            total += len + cdrstream.encodeTagAndLength((short) 128, (short) 32, (int) 2, len);
        }
        if (this.maskGenAlgorithm != null) {
            len = this.maskGenAlgorithm.encode(cdrstream, true);
            total += len + cdrstream.encodeTagAndLength((short) 128, (short) 32, (int) 1, len);
        }
        if (this.hashAlgorithm != null) {
            len = this.hashAlgorithm.encode(cdrstream, true);
            total += len + cdrstream.encodeTagAndLength((short) 128, (short) 32, (int) 0, len);
        }
        // Example: with all fields null and explicit true, total is 0 and the SEQUENCE header adds
        // 2 bytes (tag and zero length), so 2 is returned.
        int result = explicit ? total + cdrstream.encodeTagAndLength(Asn1Tag.SEQUENCE, total) : total;
        return result;
    }

    public void init() {
        this.hashAlgorithm = null;
        this.maskGenAlgorithm = null;
        this.pSourceAlgorithm = null;
    }

    @Override
    public void print(PrintStream out, String fld, int llevel) {
        this.indent(out, llevel);
        // Header line, then the present fields one level deeper in the order hash, mask
        // generation, p source, then an empty line at the original indent.
        out.println(fld + messages[3]);
        try {
            if (this.hashAlgorithm != null) {
                this.hashAlgorithm.print(out, messages[1], llevel + 1);
            }
        } catch (Asn1SeqOrderException ex) {
            throw ex;
        }
        try {
            if (this.maskGenAlgorithm != null) {
                this.maskGenAlgorithm.print(out, messages[0], llevel + 1);
            }
            if (this.pSourceAlgorithm != null) {
                this.pSourceAlgorithm.print(out, messages[2], llevel + 1);
           }
        } catch (Asn1SeqOrderException ex) {
            throw ex;
        }
        this.indent(out, llevel);
        out.println("");
    }

    public AlgorithmIdentifier hashAlgorithm;
    public AlgorithmIdentifier maskGenAlgorithm;
    public AlgorithmIdentifier pSourceAlgorithm;
    private static final long serialVersionUID = 55L;

}
