/*
 * Decodes and encodes the X.509 validity period as a SEQUENCE of exactly two Time values,
 * notBefore then notAfter. decode walks the sequence content with a decode context that tracks the
 * bytes left. It requires each field to start with a UTCTime or GeneralizedTime tag and rejects a
 * third Time. encode writes the fields last-first and then prepends the sequence header, so the
 * buffer is filled from the end. equals and hashCode compare both fields by value.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Objects;

/**
 * Validity ::= SEQUENCE { notBefore Time, notAfter Time }
 */
public class Validity extends Asn1Type
{
    private static final long serialVersionUID = 55L;

    private static final String[] labels = { "notBefore", "notAfter" };

    static {
        setKey(KeyConstants.key);
    }

    public Time notBefore;
    public Time notAfter;

    /**
     * The no-argument constructor leaves both fields null, and encode refuses to run until both
     * are set.
     */
    public Validity() {
        init();
    }

    public Validity(Time notBefore, Time notAfter) {
        this.notBefore = notBefore;
        this.notAfter = notAfter;
    }

    public void init() {
        notBefore = null;
        notAfter = null;
    }

    /**
     * Peek test for a Time alternative: universal tag 23 or 24, the same two tags that Time.decode
     * accepts.
     */
    private static boolean isTime(Asn1Tag tag) {
        return tag.equals((short) 0, (short) 0, 23) || tag.equals((short) 0, (short) 0, 24);
    }

    public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int implicitLength)
        throws Asn1Exception, IOException
    {
        // With explicit, the outer SEQUENCE tag is matched here and its length returned. Otherwise
        // the caller has already read the tag and passes the content length.
        int len = explicit ? matchTag(_b, Asn1Tag.SEQUENCE) : implicitLength;
        // Clears both fields so that values from an earlier decode do not carry over into this
        // one.
        init();
        Asn1BerDecodeContext ctx = new Asn1BerDecodeContext(_b, len);

        // A missing first element, or one that is not a Time, fails with the field name notBefore.
        // The next check does the same for notAfter.
        if (ctx.expired() || !isTime(_b.peekTag())) throw new Asn1MissingRequiredException(_b, labels[0]);
        notBefore = new Time();
        notBefore.decode(_b, true, 0);

        if (ctx.expired() || !isTime(_b.peekTag())) throw new Asn1MissingRequiredException(_b, labels[1]);
        notAfter = new Time();
        notAfter.decode(_b, true, 0);

        // A third Time inside the sequence is reported as an order error. Other trailing content
        // is not examined here.
        if (!ctx.expired() && isTime(_b.peekTag())) throw new Asn1SeqOrderException();
        // For a length of -9999 the sequence ends with an end-of-contents marker, which must be
        // consumed so the outer decoder resumes at the right byte.
        if (explicit && len == -9999) matchTag(_b, Asn1Tag.EOC);
    }

    public int encode(Asn1BerEncodeBuffer _b, boolean explicit) throws Asn1Exception
    {
        if (notAfter == null) throw new Asn1MissingRequiredException(labels[1]);
        if (notBefore == null) throw new Asn1MissingRequiredException(labels[0]);
        // Encoding starts with the last field so that, once the tag and length are prepended, the
        // output reads notBefore followed by notAfter.
        int len = notAfter.encode(_b, true);
        len += notBefore.encode(_b, true);
        if (explicit) len += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
        return len;
    }

    public boolean equals(Object o) {
        if (!(o instanceof Validity)) return false;
        Validity x = (Validity) o;
        return Objects.equals(notBefore, x.notBefore) && Objects.equals(notAfter, x.notAfter);
    }

    public int hashCode() {
        return Objects.hash(notBefore, notAfter);
    }

    public void print(PrintStream _ps, String name, int level)
    {
        indent(_ps, level);
        _ps.println(name + " {");
        if (notBefore != null) notBefore.print(_ps, labels[0], level + 1);
        if (notAfter != null) notAfter.print(_ps, labels[1], level + 1);
        indent(_ps, level);
        _ps.println("}");
    }
}
