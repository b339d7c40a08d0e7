/*
 * BER codec for a field identifier: an OBJECT IDENTIFIER naming the field type, followed by
 * parameters of any type kept undecoded as an open type. decode requires both, in that order, and
 * rejects a further OBJECT IDENTIFIER after the parameters. encode writes parameters before
 * fieldType because the encode buffer fills backwards, then adds the SEQUENCE header when explicit
 * is true.
 */
package tr.gov.norverix.uekae.esya.asn.algorithms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OpenType;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * FieldID ::= SEQUENCE { fieldType OBJECT IDENTIFIER, parameters ANY DEFINED BY fieldType }
 */
public class FieldID extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        setKey(Keys.KEY);
    }

    public Asn1ObjectIdentifier fieldType;
    public Asn1OpenType parameters;

    public FieldID() {
        // A fresh object has both fields null, so encode throws until both are set.
        init();
    }

    public FieldID(Asn1ObjectIdentifier fieldType, Asn1OpenType parameters) {
        this.fieldType = fieldType;
        this.parameters = parameters;
    }

    public FieldID(int[] fieldType, Asn1OpenType parameters) {
        this.fieldType = new Asn1ObjectIdentifier(fieldType);
        this.parameters = parameters;
    }

    public void init() {
        fieldType = null;
        parameters = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int implicitLen) throws Asn1Exception, IOException {
        int len = explicit ? matchTag(_b, Asn1Tag.SEQUENCE) : implicitLen;
        // Clears the fields so nothing from an earlier decode survives a failed one.
        init();
        Asn1BerDecodeContext ctx = new Asn1BerDecodeContext(_b, len);
        IntHolder h = new IntHolder();
        if (ctx.matchElemTag((short) 0, (short) 0, 6, h, false)) {
            fieldType = new Asn1ObjectIdentifier();
            fieldType.decode(_b, true, h.value);
        } else {
            throw new Asn1MissingRequiredException(_b, "fieldType");
        }
        // Parameters are required, so a SEQUENCE holding only the OID fails here.
        if (ctx.expired()) {
            throw new Asn1MissingRequiredException(_b, "parameters");
        }
        parameters = new Asn1OpenType();
        // The open type takes the next single element, whatever its tag.
        parameters.decode(_b, true, 0);
        // A further OBJECT IDENTIFIER after the parameters is reported as out of order.
        if (!ctx.expired()) {
            Asn1Tag t = _b.peekTag();
            if (t.equals((short) 0, (short) 0, 6)) {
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
        // Null checks run in write order, so missing parameters are reported before a missing
        // fieldType.
        if (parameters == null) {
            throw new Asn1MissingRequiredException("parameters");
        }
        len += parameters.encode(_b, true);
        if (fieldType == null) {
            throw new Asn1MissingRequiredException("fieldType");
        }
        len += fieldType.encode(_b, true);
        if (explicit) {
            len += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
        }
        return len;
    }

    @Override
    public void print(PrintStream out, String name, int level) {
        indent(out, level);
        out.println(name + " {");
        if (fieldType != null) fieldType.print(out, "fieldType", level + 1);
        if (parameters != null) parameters.print(out, "parameters", level + 1);
        indent(out, level);
        out.println("}");
    }
}
