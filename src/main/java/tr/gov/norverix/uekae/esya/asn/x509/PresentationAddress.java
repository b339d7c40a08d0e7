/*
 * Converts a presentation address between fields and BER: three optional selectors and a required
 * address set, each inside its own explicit context tag from [0] to [3]. decode tries the
 * selectors in tag order through selector and then requires [3]. Each wrapper is closed by
 * endExplicit, which checks the bytes consumed against the wrapper's length. encode walks the
 * fields from last to first into the back-to-front buffer, adding each wrapper around its content
 * before the outer SEQUENCE header.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Objects;

/**
 * PresentationAddress ::= SEQUENCE { pSelector [0] EXPLICIT OCTET STRING OPTIONAL,
 * sSelector [1] EXPLICIT OCTET STRING OPTIONAL, tSelector [2] EXPLICIT OCTET STRING OPTIONAL,
 * nAddresses [3] EXPLICIT SET SIZE (1..MAX) OF OCTET STRING }
 */
public class PresentationAddress extends Asn1Type
{
    private static final long serialVersionUID = 55L;

    private static final String[] labels = { "pSelector", "sSelector", "tSelector", "nAddresses" };

    static {
        setKey(KeyConstants.KEY);
    }

    public Asn1OctetString pSelector;
    public Asn1OctetString sSelector;
    public Asn1OctetString tSelector;
    /**
     * Required by encode; it holds at least one octet string.
     */
    public PresentationAddress_nAddresses nAddresses;

    public PresentationAddress() {
        init();
    }

    public PresentationAddress(Asn1OctetString pSelector, Asn1OctetString sSelector, Asn1OctetString tSelector,
        PresentationAddress_nAddresses nAddresses) {
        this.pSelector = pSelector;
        this.sSelector = sSelector;
        this.tSelector = tSelector;
        this.nAddresses = nAddresses;
    }

    public void init() {
        pSelector = null;
        sSelector = null;
        tSelector = null;
        nAddresses = null;
    }

    /**
     * For an indefinite wrapper (-9999) the end-of-contents marker is read. Otherwise the inner
     * value must fill exactly len bytes counted from start, so a wrapper that holds extra bytes
     * after its value fails.
     */
    private void endExplicit(Asn1BerDecodeBuffer _b, int start, int len) throws Asn1Exception, IOException {
        if (len == -9999) matchTag(_b, Asn1Tag.EOC);
        else if (_b.getByteCount() - start != len) throw new Asn1InvalidLengthException();
    }

    /**
     * Returns null when the next element is not constructed context tag [n], leaving it for the
     * next call. The calls must go in rising n, because each selector is tried only once, in
     * order.
     */
    private Asn1OctetString selector(Asn1BerDecodeContext ctx, Asn1BerDecodeBuffer _b, int n, IntHolder h)
        throws Asn1Exception, IOException
    {
        if (!ctx.matchElemTag((short) 0x80, (short) 0x20, n, h, true)) return null;
        // Byte count just after the wrapper header; it is the base for endExplicit's length check.
        int start = _b.getByteCount();
        Asn1OctetString s = new Asn1OctetString();
        s.decode(_b, true, 0);
        endExplicit(_b, start, h.value);
        return s;
    }

    public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int implicitLength)
        throws Asn1Exception, IOException
    {
        int len = explicit ? matchTag(_b, Asn1Tag.SEQUENCE) : implicitLength;
        init();
        Asn1BerDecodeContext ctx = new Asn1BerDecodeContext(_b, len);
        IntHolder h = new IntHolder();

        pSelector = selector(ctx, _b, 0, h);
        sSelector = selector(ctx, _b, 1, h);
        tSelector = selector(ctx, _b, 2, h);
        // [3] is mandatory, so a SEQUENCE that holds only selectors fails here.
        if (!ctx.matchElemTag((short) 0x80, (short) 0x20, 3, h, true)) throw new Asn1MissingRequiredException(_b, labels[3]);
        int start = _b.getByteCount();
        nAddresses = new PresentationAddress_nAddresses();
        nAddresses.decode(_b, true, 0);
        endExplicit(_b, start, h.value);

        // A leftover constructed context tag from [0] to [3] means a field was repeated or out of
        // order. Any other tag is left unread.
        if (!ctx.expired()) {
            Asn1Tag tag = _b.peekTag();
            if (tag.tagClass == 0x80 && tag.form == 0x20 && tag.id <= 3)
                throw new Asn1SeqOrderException();
        }
        if (explicit && len == -9999) matchTag(_b, Asn1Tag.EOC);
    }

    public int encode(Asn1BerEncodeBuffer _b, boolean explicit) throws Asn1Exception
    {
        if (nAddresses == null) throw new Asn1MissingRequiredException(labels[3]);
        // Each field's array index equals its context tag number, so the loop writes field i under
        // tag [i].
        Asn1Type[] f = { pSelector, sSelector, tSelector, nAddresses };
        int len = 0;
        // Each wrapper's length is l, the size of the content just written. For example, one
        // 4-byte address gives 6 bytes for the octet string and 8 with the SET header. The A3 08
        // wrapper then brings it to 10.
        for (int i = f.length - 1; i >= 0; i--) {
            if (f[i] == null) continue;
            int l = f[i].encode(_b, true);
            len += l + _b.encodeTagAndLength((short) 0x80, (short) 0x20, i, l);
        }
        if (explicit) len += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
        return len;
    }

    public boolean equals(Object o) {
        if (!(o instanceof PresentationAddress)) return false;
        PresentationAddress x = (PresentationAddress) o;
        return Objects.equals(pSelector, x.pSelector) && Objects.equals(sSelector, x.sSelector)
            && Objects.equals(tSelector, x.tSelector) && Objects.equals(nAddresses, x.nAddresses);
    }

    public int hashCode() {
        return Objects.hash(pSelector, sSelector, tSelector, nAddresses);
    }

    public void print(PrintStream _ps, String name, int level)
    {
        indent(_ps, level);
        _ps.println(name + " {");
        if (pSelector != null) pSelector.print(_ps, labels[0], level + 1);
        if (sSelector != null) sSelector.print(_ps, labels[1], level + 1);
        if (tSelector != null) tSelector.print(_ps, labels[2], level + 1);
        if (nAddresses != null) nAddresses.print(_ps, labels[3], level + 1);
        indent(_ps, level);
        _ps.println("}");
    }
}
