/*
 * Represents an attribute as a BER SEQUENCE of an object identifier followed by a SET of values of
 * any type, the values held in a PKCS12Attribute_attrValues. Both fields are required: decode
 * rejects a missing or misordered field and encode rejects a null one. The values are kept as open
 * types, so reading them is left to code that checks attrId.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs12;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * PKCS12Attribute ::= SEQUENCE { attrId OBJECT IDENTIFIER, attrValues SET OF ANY }
 */
public class PKCS12Attribute extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        setKey(AsnKeys.key);
    }

    public Asn1ObjectIdentifier attrId;
    public PKCS12Attribute_attrValues attrValues;

    public PKCS12Attribute() {
        init();
    }

    public PKCS12Attribute(Asn1ObjectIdentifier attrId, PKCS12Attribute_attrValues attrValues) {
        this.attrId = attrId;
        this.attrValues = attrValues;
    }

    /**
     * Builds the identifier from its arcs, given in order from the root.
     */
    public PKCS12Attribute(int[] attrId, PKCS12Attribute_attrValues attrValues) {
        this.attrId = new Asn1ObjectIdentifier(attrId);
        this.attrValues = attrValues;
    }

    public void init() {
        attrId = null;
        attrValues = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int implicitLen) throws Asn1Exception, IOException {
        // The outer SEQUENCE tag is read only when explicit; otherwise implicitLen is the content
        // length. init clears both fields first so that values from an earlier decode never
        // survive.
        int len = explicit ? matchTag(_b, Asn1Tag.SEQUENCE) : implicitLen;
        init();
        Asn1BerDecodeContext ctx = new Asn1BerDecodeContext(_b, len);
        IntHolder h = new IntHolder();
        // attrId must be the first element, primitive universal tag 6 (OBJECT IDENTIFIER), and
        // attrValues the second, constructed universal tag 17 (SET).
        if (ctx.matchElemTag((short) 0, (short) 0, 6, h, false)) {
            attrId = new Asn1ObjectIdentifier();
            attrId.decode(_b, true, h.value);
        } else {
            throw new Asn1MissingRequiredException(_b, "attrId");
        }
        if (ctx.matchElemTag((short) 0, (short) 32, 17, h, false)) {
            attrValues = new PKCS12Attribute_attrValues();
            attrValues.decode(_b, true, h.value);
        } else {
            throw new Asn1MissingRequiredException(_b, "attrValues");
        }
        // A further OBJECT IDENTIFIER or SET tag inside the same sequence means a duplicated or
        // reordered field and fails decoding.
        if (!ctx.expired()) {
            Asn1Tag t = _b.peekTag();
            if (t.equals((short) 0, (short) 0, 6) || t.equals((short) 0, (short) 32, 17)) {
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
        // attrValues is written first because the buffer is filled from its end, which leaves
        // attrId ahead of it in the output. The returned length includes the SEQUENCE header only
        // when explicit.
        if (attrValues == null) {
            throw new Asn1MissingRequiredException("attrValues");
        }
        len += attrValues.encode(_b, true);
        if (attrId == null) {
            throw new Asn1MissingRequiredException("attrId");
        }
        len += attrId.encode(_b, true);
        if (explicit) {
            len += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
        }
        return len;
    }

    @Override
    public void print(PrintStream out, String name, int level) {
        indent(out, level);
        out.println(name + " {");
        if (attrId != null) attrId.print(out, "attrId", level + 1);
        if (attrValues != null) attrValues.print(out, "attrValues", level + 1);
        indent(out, level);
        out.println("}");
    }
}
