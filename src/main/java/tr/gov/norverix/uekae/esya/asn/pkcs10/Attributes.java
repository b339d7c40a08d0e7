/*
 * Holds a SET OF Attribute as an array and converts it to and from BER, writing the set members in
 * sorted order of their individual encodings. Decoding reads members until the enclosing length is
 * used up. Encoding first renders each member on its own, sorts those byte strings, then copies
 * them out.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs10;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1DerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.LinkedList;

import tr.gov.norverix.uekae.esya.asn.x509.Attribute;

/**
 * Attributes ::= SET OF Attribute
 */
public class Attributes extends Asn1Type {
    private static final long serialVersionUID = 55L;
    public static int controlFlag = 0;

    static {
        setKey(KeyConstants.key);
    }

    public Attribute[] elements;

    public Attributes() {
        elements = null;
    }

    public Attributes(int n) {
        elements = new Attribute[n];
    }

    public Attributes(Attribute[] elements) {
        this.elements = elements;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int implicitLen) throws Asn1Exception, IOException {
        // Expects the universal SET tag when explicit; the decoded array keeps the order the
        // members had on the wire.
        int len = explicit ? matchTag(_b, Asn1Tag.SET) : implicitLen;
        LinkedList<Attribute> list = new LinkedList<Attribute>();
        Asn1BerDecodeContext ctx = new Asn1BerDecodeContext(_b, len);
        while (!ctx.expired()) {
            Attribute e = new Attribute();
            e.decode(_b, true, 0);
            list.add(e);
        }
        elements = list.toArray(new Attribute[list.size()]);
        if (explicit && len == -9999) {
            matchTag(_b, Asn1Tag.EOC);
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer _b, boolean explicit) throws Asn1Exception {
        int len = 0;
        // Each member is encoded alone into a scratch DER buffer so that its complete bytes can be
        // captured and compared. reset clears the buffer between members so that no copy holds
        // two.
        Asn1BerEncodeBuffer tmp = new Asn1DerEncodeBuffer();
        Asn1OctetString[] sorted = new Asn1OctetString[elements.length];
        for (int i = elements.length - 1; i >= 0; i--) {
            len += elements[i].encode(tmp, true);
            sorted[i] = new Asn1OctetString(tmp.getMsgCopy());
            tmp.reset();
        }
        // Sorting uses the ordering Asn1OctetString defines; equal encodings are both kept.
        Arrays.sort(sorted);
        // Written last to first with explicit false, so only the raw member bytes are copied and
        // no OCTET STRING header is added. len already counts those bytes from the first pass.
        for (int i = sorted.length - 1; i >= 0; i--) {
            sorted[i].encode(_b, false);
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
