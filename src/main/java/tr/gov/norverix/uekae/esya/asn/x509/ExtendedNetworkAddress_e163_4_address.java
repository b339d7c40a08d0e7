/*
 * Decodes and encodes a SEQUENCE of a required number under context tag [0] and an optional
 * sub_address under [1], both implicitly tagged numeric strings. decode clears the fields with
 * init, reads the elements in order and checks each length with check. encode validates the same
 * bounds and writes the elements in reverse order. A missing sub_address stays null, and equals
 * and hashCode treat null as a value.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1NumericString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Objects;

/**
 * SEQUENCE { number [0] IMPLICIT NumericString (SIZE (1..15)),
 * sub-address [1] IMPLICIT NumericString (SIZE (1..40)) OPTIONAL }
 */
public class ExtendedNetworkAddress_e163_4_address extends Asn1Type
{
    private static final long serialVersionUID = 55L;

    /**
     * Index 0 names number and index 1 sub_address; check uses the same index to choose its size
     * bound.
     */
    private static final String[] labels = { "number", "sub_address" };

    static {
        setKey(KeyConstants.key);
    }

    public Asn1NumericString number;
    public Asn1NumericString sub_address;

    public ExtendedNetworkAddress_e163_4_address() {
        init();
    }

    public ExtendedNetworkAddress_e163_4_address(Asn1NumericString number, Asn1NumericString sub_address) {
        this.number = number;
        this.sub_address = sub_address;
    }

    /**
     * A null sub_address string leaves the optional field null, so encode omits it; number is
     * wrapped as given.
     */
    public ExtendedNetworkAddress_e163_4_address(String number, String sub_address) {
        this.number = new Asn1NumericString(number);
        this.sub_address = sub_address == null ? null : new Asn1NumericString(sub_address);
    }

    public void init() {
        number = null;
        sub_address = null;
    }

    /**
     * Bounds are 1..15 for index 0 and 1..40 otherwise; for example an 18-digit number fails with
     * length 18, while a 20-digit sub_address passes.
     */
    private static void check(int i, Asn1NumericString s) throws Asn1ConsVioException {
        if (s.getLength() < 1 || s.getLength() > (i == 0 ? 15 : 40))
            throw new Asn1ConsVioException(labels[i], s.getLength());
    }

    public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int implicitLength)
        throws Asn1Exception, IOException
    {
        // With explicit the SEQUENCE header is read here; otherwise the caller has already read an
        // implicit tag and passes its length.
        int len = explicit ? matchTag(_b, Asn1Tag.SEQUENCE) : implicitLength;
        init();
        Asn1BerDecodeContext ctx = new Asn1BerDecodeContext(_b, len);
        IntHolder h = new IntHolder();

        // Context-specific primitive [0] must come first; h receives its content length, which the
        // implicit decode below uses.
        if (!ctx.matchElemTag((short) 0x80, (short) 0, 0, h, true)) throw new Asn1MissingRequiredException(_b, labels[0]);
        number = new Asn1NumericString();
        number.decode(_b, false, h.value);
        check(0, number);

        // The optional [1] is tried only after number, so a sub_address placed before the number
        // is not taken here.
        if (ctx.matchElemTag((short) 0x80, (short) 0, 1, h, true)) {
            sub_address = new Asn1NumericString();
            sub_address.decode(_b, false, h.value);
            check(1, sub_address);
        }

        // Leftover bytes starting with [0] or [1] mean a repeated or misplaced element and raise a
        // sequence-order error; any other tag does not throw at this point.
        if (!ctx.expired()) {
            Asn1Tag tag = _b.peekTag();
            if (tag.equals((short) 0x80, (short) 0, 0) || tag.equals((short) 0x80, (short) 0, 1))
                throw new Asn1SeqOrderException();
        }
        // For the -9999 length the SEQUENCE ends with an end-of-contents marker, which must be
        // consumed.
        if (explicit && len == -9999) matchTag(_b, Asn1Tag.EOC);
    }

    public int encode(Asn1BerEncodeBuffer _b, boolean explicit) throws Asn1Exception
    {
        int len = 0, l;
        // The buffer is filled back to front, since each tag and length is written after its
        // contents, so the later element, sub_address, is encoded first.
        if (sub_address != null) {
            check(1, sub_address);
            l = sub_address.encode(_b, false);
            len += l + _b.encodeTagAndLength((short) 0x80, (short) 0, 1, l);
        }
        if (number == null) throw new Asn1MissingRequiredException(labels[0]);
        check(0, number);
        l = number.encode(_b, false);
        len += l + _b.encodeTagAndLength((short) 0x80, (short) 0, 0, l);
        // len sums each element's contents and header; the SEQUENCE header is added only when
        // explicit, since an implicit caller writes its own tag.
        if (explicit) len += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
        return len;
    }

    public boolean equals(Object o) {
        if (!(o instanceof ExtendedNetworkAddress_e163_4_address)) return false;
        ExtendedNetworkAddress_e163_4_address x = (ExtendedNetworkAddress_e163_4_address) o;
        return Objects.equals(number, x.number) && Objects.equals(sub_address, x.sub_address);
    }

    public int hashCode() {
        return Objects.hash(number, sub_address);
    }

    public void print(PrintStream _ps, String name, int level)
    {
        indent(_ps, level);
        _ps.println(name + " {");
        if (number != null) number.print(_ps, labels[0], level + 1);
        if (sub_address != null) sub_address.print(_ps, labels[1], level + 1);
        indent(_ps, level);
        _ps.println("}");
    }
}
