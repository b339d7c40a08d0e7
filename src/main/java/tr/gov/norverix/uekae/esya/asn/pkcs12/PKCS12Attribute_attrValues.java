/*
 * Holds the values of an attribute as a SET OF arbitrary ASN.1 values, each kept as an open type,
 * and converts the set to and from BER. Decoding reads values until the enclosing length runs out.
 * Encoding writes them in array order, with a SET header when explicit.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs12;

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
 * attrValues SET OF ANY (PKCS12Attribute)
 */
public class PKCS12Attribute_attrValues extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        setKey(AsnKeys.key);
    }

    /**
     * Null after the no-argument constructor. encode and getLength need a non-null array with
     * every slot filled, while print skips a null array.
     */
    public Asn1OpenType[] elements;

    public PKCS12Attribute_attrValues() {
        elements = null;
    }

    public PKCS12Attribute_attrValues(int n) {
        elements = new Asn1OpenType[n];
    }

    public PKCS12Attribute_attrValues(Asn1OpenType[] elements) {
        this.elements = elements;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int implicitLen) throws Asn1Exception, IOException {
        int len = explicit ? matchTag(_b, Asn1Tag.SET) : implicitLen;
        LinkedList<Asn1OpenType> list = new LinkedList<Asn1OpenType>();
        Asn1BerDecodeContext ctx = new Asn1BerDecodeContext(_b, len);
        while (!ctx.expired()) {
            // An open type accepts whatever tag comes next, so members of different types can
            // share one set; an empty SET gives a zero-length array.
            Asn1OpenType e = new Asn1OpenType();
            e.decode(_b, true, 0);
            list.add(e);
        }
        elements = list.toArray(new Asn1OpenType[list.size()]);
        if (explicit && len == -9999) {
            matchTag(_b, Asn1Tag.EOC);
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer _b, boolean explicit) throws Asn1Exception {
        int len = 0;
        // Iterating from the end keeps array order on the wire. No sorting is applied, unlike the
        // encoder in pkcs10 Attributes.
        for (int i = elements.length - 1; i >= 0; i--) {
            len += elements[i].encode(_b, true);
        }
        if (explicit) {
            len += _b.encodeTagAndLength(Asn1Tag.SET, len);
        }
        return len;
    }

    @Override
    public int getLength() {
        return elements.length;
    }

    @Override
    public void print(PrintStream out, String name, int level) {
        if (elements != null) {
            for (int i = 0; i < elements.length; i++) {
                elements[i].print(out, name + "[" + i + "]", level);
            }
        }
    }
}
