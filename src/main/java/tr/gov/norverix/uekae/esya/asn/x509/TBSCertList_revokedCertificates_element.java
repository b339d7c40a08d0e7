/*
 * Converts one revoked-certificate entry of a revocation list between Java fields and a BER
 * SEQUENCE: a serial number, a revocation time, and optional entry extensions. decode reads them
 * in that order. Because the time is a choice of two string types, it is found by peeking at the
 * next tag rather than by matching a single one. encode writes the fields back to front and adds
 * the SEQUENCE header when explicit. A leftover element that repeats any field's tag is rejected.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BigInteger;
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
 * SEQUENCE { userCertificate CertificateSerialNumber, revocationDate Time, crlEntryExtensions Extensions OPTIONAL }
 */
public class TBSCertList_revokedCertificates_element extends Asn1Type
{
    private static final long serialVersionUID = 55L;

    private static final String[] labels = { "userCertificate", "revocationDate", "crlEntryExtensions" };

    static {
        setKey(KeyConstants.KEY);
    }

    /**
     * Required by encode; it is read as a universal INTEGER, tag 2.
     */
    public Asn1BigInteger userCertificate;
    public Time revocationDate;
    /**
     * Optional; null leaves the extensions out of the encoding.
     */
    public Extensions crlEntryExtensions;

    public TBSCertList_revokedCertificates_element() {
        init();
    }

    public TBSCertList_revokedCertificates_element(Asn1BigInteger userCertificate, Time revocationDate,
        Extensions crlEntryExtensions) {
        this.userCertificate = userCertificate;
        this.revocationDate = revocationDate;
        this.crlEntryExtensions = crlEntryExtensions;
    }

    public TBSCertList_revokedCertificates_element(Asn1BigInteger userCertificate, Time revocationDate) {
        this.userCertificate = userCertificate;
        this.revocationDate = revocationDate;
    }

    public void init() {
        userCertificate = null;
        revocationDate = null;
        crlEntryExtensions = null;
    }

    public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int implicitLength)
        throws Asn1Exception, IOException
    {
        int len = explicit ? matchTag(_b, Asn1Tag.SEQUENCE) : implicitLength;
        // Clears all three fields, so a reused instance keeps no extensions from an earlier entry.
        init();
        Asn1BerDecodeContext ctx = new Asn1BerDecodeContext(_b, len);
        IntHolder h = new IntHolder();

        // Universal primitive tag 2 is INTEGER; the serial number must come first.
        if (!ctx.matchElemTag((short) 0, (short) 0, 2, h, false)) throw new Asn1MissingRequiredException(_b, labels[0]);
        userCertificate = new Asn1BigInteger();
        userCertificate.decode(_b, true, h.value);

        // The next tag must be UTCTime (23) or GeneralizedTime (24). An expired context gives
        // null, which is reported as a missing revocationDate just like a wrong tag.
        Asn1Tag tag = ctx.expired() ? null : _b.peekTag();
        if (tag == null || !(tag.equals((short) 0, (short) 0, 23) || tag.equals((short) 0, (short) 0, 24)))
            throw new Asn1MissingRequiredException(_b, labels[1]);
        revocationDate = new Time();
        // Time decodes its own tag and picks its alternative itself, so no length is passed.
        revocationDate.decode(_b, true, 0);

        // A SEQUENCE here is taken as the extensions; otherwise crlEntryExtensions stays null from
        // init.
        if (ctx.matchElemTag((short) 0, (short) 0x20, 16, h, false)) {
            crlEntryExtensions = new Extensions();
            crlEntryExtensions.decode(_b, true, h.value);
        }

        // A leftover INTEGER, either time tag or SEQUENCE means a field was repeated or out of
        // order. Other tags are left unread.
        if (!ctx.expired()) {
            tag = _b.peekTag();
            if (tag.equals((short) 0, (short) 0, 2) || tag.equals((short) 0, (short) 0, 23)
                || tag.equals((short) 0, (short) 0, 24) || tag.equals((short) 0, (short) 0x20, 16))
                throw new Asn1SeqOrderException();
        }
        if (explicit && len == -9999) matchTag(_b, Asn1Tag.EOC);
    }

    /**
     * Fields are written last to first into the back-to-front buffer, so the output order is
     * serial number, time, then extensions. len counts the content bytes, and the header is added
     * only when explicit is set.
     */
    public int encode(Asn1BerEncodeBuffer _b, boolean explicit) throws Asn1Exception
    {
        int len = 0;
        if (crlEntryExtensions != null) len += crlEntryExtensions.encode(_b, true);
        if (revocationDate == null) throw new Asn1MissingRequiredException(labels[1]);
        len += revocationDate.encode(_b, true);
        if (userCertificate == null) throw new Asn1MissingRequiredException(labels[0]);
        len += userCertificate.encode(_b, true);
        if (explicit) len += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
        return len;
    }

    public boolean equals(Object o) {
        if (!(o instanceof TBSCertList_revokedCertificates_element)) return false;
        TBSCertList_revokedCertificates_element x = (TBSCertList_revokedCertificates_element) o;
        return Objects.equals(userCertificate, x.userCertificate) && Objects.equals(revocationDate, x.revocationDate) && Objects.equals(crlEntryExtensions, x.crlEntryExtensions);
    }

    public int hashCode() {
        return Objects.hash(userCertificate, revocationDate, crlEntryExtensions);
    }

    public void print(PrintStream _ps, String name, int level)
    {
        indent(_ps, level);
        _ps.println(name + " {");
        if (userCertificate != null) userCertificate.print(_ps, labels[0], level + 1);
        if (revocationDate != null) revocationDate.print(_ps, labels[1], level + 1);
        if (crlEntryExtensions != null) crlEntryExtensions.print(_ps, labels[2], level + 1);
        indent(_ps, level);
        _ps.println("}");
    }
}
