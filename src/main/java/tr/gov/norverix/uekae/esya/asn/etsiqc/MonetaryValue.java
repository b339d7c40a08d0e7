/*
 * Holds a monetary amount as a SEQUENCE of three fields: a currency-code CHOICE and two INTEGERs,
 * amount and exponent. It converts the value to and from BER. decode takes the three fields
 * strictly in order and throws Asn1MissingRequiredException for the first one that is absent.
 * encode requires all three to be non-null. The currency field carries its own tag logic, so this
 * class hands it the buffer directly instead of matching a tag for it.
 */
package tr.gov.norverix.uekae.esya.asn.etsiqc;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * MonetaryValue ::= SEQUENCE { currency Iso4217CurrencyCode, amount INTEGER, exponent INTEGER }
 */
public class MonetaryValue extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        setKey(EtsiQcEmptyKey.emptyKey);
    }

    public Iso4217CurrencyCode currency;
    public Asn1Integer amount;
    public Asn1Integer exponent;

    public MonetaryValue() {
        init();
    }

    public MonetaryValue(Iso4217CurrencyCode currency, Asn1Integer amount, Asn1Integer exponent) {
        this.currency = currency;
        this.amount = amount;
        this.exponent = exponent;
    }

    /**
     * Wraps plain longs: new MonetaryValue(code, 250, 2) stores Asn1Integer values 250 and 2.
     */
    public MonetaryValue(Iso4217CurrencyCode currency, long amount, long exponent) {
        this.currency = currency;
        this.amount = new Asn1Integer(amount);
        this.exponent = new Asn1Integer(exponent);
    }

    public void init() {
        currency = null;
        amount = null;
        exponent = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int implicitLen) throws Asn1Exception, IOException {
        // With explicit set, the SEQUENCE header is consumed here and its length bounds the decode
        // context. Otherwise the caller has already read the tag and passes the length in.
        int len = explicit ? matchTag(_b, Asn1Tag.SEQUENCE) : implicitLen;
        init();
        Asn1BerDecodeContext ctx = new Asn1BerDecodeContext(_b, len);
        IntHolder h = new IntHolder();
        // A CHOICE has no single tag to match, so the only test for currency is that content
        // remains. Iso4217CurrencyCode.decode then throws on a tag that is neither PrintableString
        // nor INTEGER.
        if (ctx.expired()) {
            throw new Asn1MissingRequiredException(_b, "currency");
        }
        currency = new Iso4217CurrencyCode();
        currency.decode(_b, true, 0);
        // amount and exponent share INTEGER tag 2, so only their order tells them apart. The first
        // INTEGER after the currency is the amount.
        if (ctx.matchElemTag((short) 0, (short) 0, 2, h, false)) {
            amount = new Asn1Integer();
            amount.decode(_b, true, h.value);
        } else {
            throw new Asn1MissingRequiredException(_b, "amount");
        }
        if (ctx.matchElemTag((short) 0, (short) 0, 2, h, false)) {
            exponent = new Asn1Integer();
            exponent.decode(_b, true, h.value);
        } else {
            throw new Asn1MissingRequiredException(_b, "exponent");
        }
        // Leftover content is rejected only when it starts with an INTEGER or PrintableString tag,
        // which would mean a repeated field. Other trailing tags pass unread.
        if (!ctx.expired()) {
            Asn1Tag t = _b.peekTag();
            if (t.equals((short) 0, (short) 0, 2) || t.equals((short) 0, (short) 0, 19)) {
                throw new Asn1SeqOrderException();
            }
        }
        // When the length came back as -9999, the content is closed by an EOC tag, which is
        // consumed here.
        if (explicit && len == -9999) {
            matchTag(_b, Asn1Tag.EOC);
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer _b, boolean explicit) throws Asn1Exception {
        // Fields are written last to first, and the SEQUENCE header after them, because the encode
        // buffer is filled from its end. The returned total counts every byte written, header
        // included.
        int len = 0;
        if (exponent == null) {
            throw new Asn1MissingRequiredException("exponent");
        }
        len += exponent.encode(_b, true);
        if (amount == null) {
            throw new Asn1MissingRequiredException("amount");
        }
        len += amount.encode(_b, true);
        if (currency == null) {
            throw new Asn1MissingRequiredException("currency");
        }
        len += currency.encode(_b, true);
        if (explicit) {
            len += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
        }
        return len;
    }

    @Override
    public void print(PrintStream out, String name, int level) {
        indent(out, level);
        out.println(name + " {");
        if (currency != null) currency.print(out, "currency", level + 1);
        if (amount != null) amount.print(out, "amount", level + 1);
        if (exponent != null) exponent.print(out, "exponent", level + 1);
        indent(out, level);
        out.println("}");
    }
}
