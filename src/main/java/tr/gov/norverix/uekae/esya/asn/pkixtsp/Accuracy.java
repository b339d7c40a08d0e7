/*
 * Converts the time-stamp accuracy SEQUENCE of up to three optional INTEGERs to and from BER.
 * seconds keeps its universal INTEGER tag, while millis and micros are carried under implicit
 * context tags [0] and [1]. Both millis and micros must lie in 1..999 on decode and on encode.
 * decode takes the fields in declaration order and skips any that are absent. encode writes them
 * back to front and then wraps them in a SEQUENCE header.
 */
package tr.gov.norverix.uekae.esya.asn.pkixtsp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * Accuracy ::= SEQUENCE { seconds INTEGER OPTIONAL, millis [0] INTEGER (1..999) OPTIONAL,
 * micros [1] INTEGER (1..999) OPTIONAL }
 */
public class Accuracy extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        setKey(KeyHolder.key);
    }

    public Asn1Integer seconds;
    public Asn1Integer millis;
    public Asn1Integer micros;

    public Accuracy() {
        init();
    }

    public Accuracy(Asn1Integer seconds, Asn1Integer millis, Asn1Integer micros) {
        this.seconds = seconds;
        this.millis = millis;
        this.micros = micros;
    }

    /**
     * Every field is set here, so encode writes all three and throws for a millis or micros
     * outside 1..999. To leave a field out, use the other constructor with null for it.
     */
    public Accuracy(long seconds, long millis, long micros) {
        this.seconds = new Asn1Integer(seconds);
        this.millis = new Asn1Integer(millis);
        this.micros = new Asn1Integer(micros);
    }

    public void init() {
        seconds = null;
        millis = null;
        micros = null;
    }

    /**
     * Rejects values outside 1..999. For example, 0 or 1000 throw Asn1ConsVioException naming the
     * field, while 1 and 999 pass.
     */
    private static void check(Asn1Integer v, String name) throws Asn1ConsVioException {
        if (v.value < 1 || v.value > 999) {
            throw new Asn1ConsVioException(name, v.value);
        }
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int implicitLen) throws Asn1Exception, IOException {
        int len = explicit ? matchTag(_b, Asn1Tag.SEQUENCE) : implicitLen;
        init();
        Asn1BerDecodeContext ctx = new Asn1BerDecodeContext(_b, len);
        IntHolder h = new IntHolder();
        if (ctx.matchElemTag((short) 0, (short) 0, 2, h, false)) {
            seconds = new Asn1Integer();
            seconds.decode(_b, true, h.value);
        }
        // Context class, primitive, tag 0 is an implicit tag that replaces the INTEGER tag. That
        // is why the value is decoded with explicit false and the matched length.
        if (ctx.matchElemTag((short) 0x80, (short) 0, 0, h, true)) {
            millis = new Asn1Integer();
            millis.decode(_b, false, h.value);
            check(millis, "millis");
        }
        if (ctx.matchElemTag((short) 0x80, (short) 0, 1, h, true)) {
            micros = new Asn1Integer();
            micros.decode(_b, false, h.value);
            check(micros, "micros");
        }
        // A field tag still pending here is out of order. If millis comes before seconds, seconds
        // is skipped as absent, millis is read, and the leftover INTEGER tag throws
        // Asn1SeqOrderException.
        if (!ctx.expired()) {
            Asn1Tag t = _b.peekTag();
            if (t.equals((short) 0, (short) 0, 2) || t.equals((short) 0x80, (short) 0, 0) || t.equals((short) 0x80, (short) 0, 1)) {
                throw new Asn1SeqOrderException();
            }
        }
        if (explicit && len == -9999) {
            matchTag(_b, Asn1Tag.EOC);
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer _b, boolean explicit) throws Asn1Exception {
        int len = 0;
        if (micros != null) {
            check(micros, "micros");
            // Encoding the contents only and then writing the [1] tag with their length n gives
            // the implicit tagging that decode expects. n plus the header size is added to the
            // total.
            int n = micros.encode(_b, false);
            len += n + _b.encodeTagAndLength((short) 0x80, (short) 0, 1, n);
        }
        if (millis != null) {
            check(millis, "millis");
            int n = millis.encode(_b, false);
            len += n + _b.encodeTagAndLength((short) 0x80, (short) 0, 0, n);
        }
        // seconds is encoded last because the buffer is filled from the end, which puts it first
        // in the output.
        if (seconds != null) {
            len += seconds.encode(_b, true);
        }
        if (explicit) {
            len += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
        }
        return len;
    }

    @Override
    public void print(PrintStream out, String name, int level) {
        indent(out, level);
        out.println(name + " {");
        if (seconds != null) seconds.print(out, "seconds", level + 1);
        if (millis != null) millis.print(out, "millis", level + 1);
        if (micros != null) micros.print(out, "micros", level + 1);
        indent(out, level);
        out.println("}");
    }
}
