/*
 * Converts a public key and its algorithm between Java fields and a BER SEQUENCE, with both fields
 * required. decode reads the algorithm identifier and then the key bit string from a bounded
 * context, and rejects a leftover element that repeats either tag. It also consumes
 * end-of-contents for indefinite length. encode checks both fields before writing, then writes
 * them back to front and adds the SEQUENCE header when explicit. equals, hashCode and print all
 * cover the same two fields.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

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
import java.util.Objects;

/**
 * SubjectPublicKeyInfo ::= SEQUENCE { algorithm AlgorithmIdentifier, subjectPublicKey BIT STRING }
 */
public class SubjectPublicKeyInfo extends Asn1Type
{
    private static final long serialVersionUID = 55L;

    private static final String[] labels = { "algorithm", "subjectPublicKey" };

    static {
        setKey(KeyConstants.KEY);
    }

    public AlgorithmIdentifier algorithm;
    public Asn1BitString subjectPublicKey;

    public SubjectPublicKeyInfo() {
        init();
    }

    public SubjectPublicKeyInfo(AlgorithmIdentifier algorithm, Asn1BitString subjectPublicKey) {
        this.algorithm = algorithm;
        this.subjectPublicKey = subjectPublicKey;
    }

    public void init() {
        algorithm = null;
        subjectPublicKey = null;
    }

    public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int implicitLength)
        throws Asn1Exception, IOException
    {
        int len = explicit ? matchTag(_b, Asn1Tag.SEQUENCE) : implicitLength;
        // Clears both fields first, so a failed decode leaves nulls and no values from an earlier
        // use.
        init();
        Asn1BerDecodeContext ctx = new Asn1BerDecodeContext(_b, len);
        IntHolder h = new IntHolder();

        // Universal constructed tag 16 (SEQUENCE) introduces the algorithm identifier; its absence
        // throws with the label algorithm.
        if (!ctx.matchElemTag((short) 0, (short) 0x20, 16, h, false)) throw new Asn1MissingRequiredException(_b, labels[0]);
        algorithm = new AlgorithmIdentifier();
        algorithm.decode(_b, true, h.value);

        // Universal primitive tag 3 is BIT STRING. It must follow the algorithm immediately, since
        // no other field sits between them.
        if (!ctx.matchElemTag((short) 0, (short) 0, 3, h, false)) throw new Asn1MissingRequiredException(_b, labels[1]);
        subjectPublicKey = new Asn1BitString();
        subjectPublicKey.decode(_b, true, h.value);

        // A leftover SEQUENCE or BIT STRING means a field was repeated or out of order. Other tags
        // are left unread.
        if (!ctx.expired()) {
            Asn1Tag tag = _b.peekTag();
            if (tag.equals((short) 0, (short) 0x20, 16) || tag.equals((short) 0, (short) 0, 3))
                throw new Asn1SeqOrderException();
        }
        // For indefinite length, the closing end-of-contents octets are consumed here.
        if (explicit && len == -9999) matchTag(_b, Asn1Tag.EOC);
    }

    public int encode(Asn1BerEncodeBuffer _b, boolean explicit) throws Asn1Exception
    {
        // Both required fields are checked before anything is written, so a missing one throws
        // while the buffer is still untouched.
        if (subjectPublicKey == null) throw new Asn1MissingRequiredException(labels[1]);
        if (algorithm == null) throw new Asn1MissingRequiredException(labels[0]);
        // The key is written first and the algorithm second because the buffer fills back to
        // front, so the output order is algorithm, then key.
        int len = subjectPublicKey.encode(_b, true);
        len += algorithm.encode(_b, true);
        if (explicit) len += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
        return len;
    }

    public boolean equals(Object o) {
        if (!(o instanceof SubjectPublicKeyInfo)) return false;
        SubjectPublicKeyInfo x = (SubjectPublicKeyInfo) o;
        return Objects.equals(algorithm, x.algorithm) && Objects.equals(subjectPublicKey, x.subjectPublicKey);
    }

    public int hashCode() {
        return Objects.hash(algorithm, subjectPublicKey);
    }

    public void print(PrintStream _ps, String name, int level)
    {
        indent(_ps, level);
        _ps.println(name + " {");
        if (algorithm != null) algorithm.print(_ps, labels[0], level + 1);
        if (subjectPublicKey != null) subjectPublicKey.print(_ps, labels[1], level + 1);
        indent(_ps, level);
        _ps.println("}");
    }
}
