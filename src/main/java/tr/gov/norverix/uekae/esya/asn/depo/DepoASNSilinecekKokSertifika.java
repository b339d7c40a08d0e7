/*
 * Reads and writes a SEQUENCE whose elements are held unparsed, as open types, in the public
 * components array, in the order they were encoded. decode reads elements until the SEQUENCE's
 * contents are used up, collects them in a list and then turns the list into the array. encode
 * writes from the end of the array toward the start before adding the SEQUENCE header. print shows
 * each element under its index.
 */
package tr.gov.norverix.uekae.esya.asn.depo;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1OpenType;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;

/**
 * DepoASNSilinecekKokSertifika ::= SEQUENCE { ... }; its module is not at hand, so the components are kept as open types.
 */
public class DepoASNSilinecekKokSertifika extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        setKey(KeyConstants.key);
    }

    public Asn1OpenType[] components;

    public DepoASNSilinecekKokSertifika() {
        components = null;
    }

    public DepoASNSilinecekKokSertifika(Asn1OpenType[] components) {
        this.components = components;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int implicitLen) throws Asn1Exception, IOException {
        int len = explicit ? matchTag(_b, Asn1Tag.SEQUENCE) : implicitLen;
        LinkedList<Asn1OpenType> list = new LinkedList<Asn1OpenType>();
        Asn1BerDecodeContext ctx = new Asn1BerDecodeContext(_b, len);
        // The loop runs until the context reports the SEQUENCE's contents consumed; an element
        // that fails to decode aborts the whole decode with its exception.
        while (!ctx.expired()) {
            Asn1OpenType e = new Asn1OpenType();
            e.decode(_b, true, 0);
            list.add(e);
        }
        // An empty SEQUENCE yields an empty array, so components is non-null after any successful
        // decode.
        components = list.toArray(new Asn1OpenType[list.size()]);
        if (explicit && len == -9999) {
            matchTag(_b, Asn1Tag.EOC);
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer _b, boolean explicit) throws Asn1Exception {
        int len = 0;
        // Runs backwards because the buffer fills back to front; e.g. components of 6 and 2 bytes
        // sum to 8, and the 2-byte header 30 08 makes 10.
        for (int i = components.length - 1; i >= 0; i--) {
            len += components[i].encode(_b, true);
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
        // When components is unset, only the enclosing braces are printed.
        if (components != null) {
            for (int i = 0; i < components.length; i++) {
                components[i].print(out, "components[" + i + "]", level + 1);
            }
        }
        indent(out, level);
        out.println("}");
    }
}
