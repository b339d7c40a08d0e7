/*
 * Converts one part of a distinguished name, a set of attribute type and value pairs, to and from
 * BER, and requires at least one pair. decode keeps the pairs in the order they arrive. encode
 * DER-encodes each pair on its own into a scratch buffer, sorts those encodings and writes them in
 * sorted order, so the output does not depend on array order.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1DerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.LinkedList;

/**
 * RelativeDistinguishedName ::= SET SIZE (1..MAX) OF AttributeTypeAndValue, DER-sorted on encode.
 */
public class RelativeDistinguishedName extends Asn1Type
{
    private static final long serialVersionUID = 55L;

    static {
        setKey(KeyHolder.KEY);
    }

    public AttributeTypeAndValue[] elements;

    public RelativeDistinguishedName() {
        elements = null;
    }

    public RelativeDistinguishedName(int n) {
        elements = new AttributeTypeAndValue[n];
    }

    public RelativeDistinguishedName(AttributeTypeAndValue[] elements) {
        this.elements = elements;
    }

    public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int implicitLength)
        throws Asn1Exception, IOException
    {
        // With explicit set, the SET tag is read here; otherwise the caller passes the content
        // length.
        int len = explicit ? matchTag(_b, Asn1Tag.SET) : implicitLength;
        Asn1BerDecodeContext ctx = new Asn1BerDecodeContext(_b, len);
        LinkedList<AttributeTypeAndValue> list = new LinkedList<AttributeTypeAndValue>();
        // Each pair reads its own tag; the loop stops once the context reports that the set's
        // content is used up.
        while (!ctx.expired()) {
            AttributeTypeAndValue e = new AttributeTypeAndValue();
            e.decode(_b, true, 0);
            list.add(e);
        }
        elements = list.toArray(new AttributeTypeAndValue[list.size()]);
        // An empty set breaks SIZE (1..MAX) and is rejected after reading.
        if (elements.length < 1)
            throw new Asn1ConsVioException("elements.length", elements.length);
        if (explicit && len == -9999) matchTag(_b, Asn1Tag.EOC);
    }

    public int encode(Asn1BerEncodeBuffer _b, boolean explicit) throws Asn1Exception
    {
        if (elements.length < 1)
            throw new Asn1ConsVioException("elements.length", elements.length);
        int len = 0;
        // Scratch DER buffer reused for every pair; it is reset after each copy so the next pair's
        // bytes do not pile up.
        Asn1BerEncodeBuffer tmp = new Asn1DerEncodeBuffer();
        Asn1OctetString[] encoded = new Asn1OctetString[elements.length];
        for (int i = elements.length - 1; i >= 0; i--) {
            // len sums the scratch sizes, which equal the bytes later copied into _b, so the SET
            // header gets the right length.
            len += elements[i].encode(tmp, true);
            encoded[i] = new Asn1OctetString(tmp.getMsgCopy());
            tmp.reset();
        }
        // Only the copies are sorted, by Asn1OctetString's compareTo; elements keeps its original
        // order.
        Arrays.sort(encoded);
        // Writing last to first into the back-to-front buffer puts encoded[0] first in the output.
        // Passing false writes the stored bytes without an OCTET STRING tag, because they already
        // hold a complete pair encoding.
        for (int i = encoded.length - 1; i >= 0; i--)
            encoded[i].encode(_b, false);
        if (explicit) len += _b.encodeTagAndLength(Asn1Tag.SET, len);
        return len;
    }

    public boolean equals(Object o) {
        return o instanceof RelativeDistinguishedName && Arrays.equals(elements, ((RelativeDistinguishedName) o).elements);
    }

    public int hashCode() {
        return Arrays.hashCode(elements);
    }

    public int getLength() {
        return elements.length;
    }

    public void print(PrintStream _ps, String name, int level)
    {
        if (elements != null)
            for (int i = 0; i < elements.length; i++)
                elements[i].print(_ps, name + "[" + i + "]", level);
    }
}
