/*
 * BER codec for a pair made of a seed BIT STRING and a pgenCounter INTEGER, both required and in
 * that order. decode clears the fields and matches universal tags 3 and 2 one after the other. It
 * fails on a missing field, or on a repeated seed or counter right after them. encode works from
 * the last field to the first, since the encode buffer fills backwards, and adds the SEQUENCE
 * header only when explicit is true.
 */
package tr.gov.norverix.uekae.esya.asn.algorithms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BitString;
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
 * ValidationParms ::= SEQUENCE { seed BIT STRING, pgenCounter INTEGER }
 */
public class ValidationParms extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        setKey(Keys.KEY);
    }

    public Asn1BitString seed;
    public Asn1Integer pgenCounter;

    public ValidationParms() {
        // Both fields start null, so encode throws until both are set.
        init();
    }

    public ValidationParms(Asn1BitString seed, Asn1Integer pgenCounter) {
        this.seed = seed;
        this.pgenCounter = pgenCounter;
    }

    /**
     * Wraps the plain long counter in an Asn1Integer.
     */
    public ValidationParms(Asn1BitString seed, long pgenCounter) {
        this.seed = seed;
        this.pgenCounter = new Asn1Integer(pgenCounter);
    }

    public void init() {
        seed = null;
        pgenCounter = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int implicitLen) throws Asn1Exception, IOException {
        // With explicit false, the caller has read the tag and implicitLen is the content length.
        int len = explicit ? matchTag(_b, Asn1Tag.SEQUENCE) : implicitLen;
        init();
        Asn1BerDecodeContext ctx = new Asn1BerDecodeContext(_b, len);
        IntHolder h = new IntHolder();
        if (ctx.matchElemTag((short) 0, (short) 0, 3, h, false)) {
            seed = new Asn1BitString();
            seed.decode(_b, true, h.value);
        } else {
            throw new Asn1MissingRequiredException(_b, "seed");
        }
        if (ctx.matchElemTag((short) 0, (short) 0, 2, h, false)) {
            pgenCounter = new Asn1Integer();
            pgenCounter.decode(_b, true, h.value);
        } else {
            throw new Asn1MissingRequiredException(_b, "pgenCounter");
        }
        // Leftover content that starts with another BIT STRING or INTEGER means the fields came
        // out of order.
        if (!ctx.expired()) {
            Asn1Tag t = _b.peekTag();
            if (t.equals((short) 0, (short) 0, 3) || t.equals((short) 0, (short) 0, 2)) {
                throw new Asn1SeqOrderException();
            }
        }
        // -9999 marks indefinite length, so the end-of-contents marker is read to finish the
        // SEQUENCE.
        if (explicit && len == -9999) {
            matchTag(_b, Asn1Tag.EOC);
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer _b, boolean explicit) throws Asn1Exception {
        int len = 0;
        // The counter is checked and written first because the buffer is filled from the end.
        if (pgenCounter == null) {
            throw new Asn1MissingRequiredException("pgenCounter");
        }
        len += pgenCounter.encode(_b, true);
        if (seed == null) {
            throw new Asn1MissingRequiredException("seed");
        }
        len += seed.encode(_b, true);
        if (explicit) {
            len += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
        }
        return len;
    }

    @Override
    public void print(PrintStream out, String name, int level) {
        indent(out, level);
        out.println(name + " {");
        if (seed != null) seed.print(out, "seed", level + 1);
        if (pgenCounter != null) pgenCounter.print(out, "pgenCounter", level + 1);
        indent(out, level);
        out.println("}");
    }
}
