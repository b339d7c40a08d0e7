/*
 * Holds an ASN.1 SEQUENCE OF certificates as a plain array, decoding elements until the enclosing
 * length is used up and encoding them back in array order.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;

import tr.gov.norverix.uekae.esya.asn.x509.Certificate;

public class _SeqOfCertificate extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        setKey(OcspEmptyKey.key);
    }

    public Certificate[] elements;

    public _SeqOfCertificate() {
        elements = null;
    }

    /**
     * Allocates numRecords null slots; each must be filled before encode, which dereferences every
     * element.
     */
    public _SeqOfCertificate(int numRecords) {
        elements = new Certificate[numRecords];
    }

    public _SeqOfCertificate(Certificate[] elements) {
        this.elements = elements;
    }

    /**
     * Each element is decoded with explicit true, so it reads its own tag and length, and the loop
     * stops only when the context's bytes run out. Empty contents give a zero-length array, not
     * null.
     */
    public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int implicitLen) throws Asn1Exception, IOException {
        int len = explicit ? matchTag(_b, Asn1Tag.SEQUENCE) : implicitLen;
        Asn1BerDecodeContext ctx = new Asn1BerDecodeContext(_b, len);
        LinkedList<Certificate> list = new LinkedList<>();
        while (!ctx.expired()) {
            Certificate e = new Certificate();
            e.decode(_b, true, 0);
            list.add(e);
        }
        elements = list.toArray(new Certificate[0]);
        if (explicit && len == -9999) matchTag(_b, Asn1Tag.EOC);
    }

    public int encode(Asn1BerEncodeBuffer _b, boolean explicit) throws Asn1Exception {
        int total = 0;
        // Iterating from the last element is needed because the buffer is filled back to front, so
        // the bytes come out in array order. elements must not be null here.
        for (int i = elements.length - 1; i >= 0; i--) {
            total += elements[i].encode(_b, true);
        }
        if (explicit) total += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, total);
        return total;
    }

    public int getLength() {
        return elements.length;
    }

    public void print(PrintStream ps, String name, int level) {
        if (elements == null) return;
        for (int i = 0; i < elements.length; i++) {
            elements[i].print(ps, name + "[" + i + "]", level);
        }
    }
}
