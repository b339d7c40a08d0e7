/*
 * Maps a SEQUENCE whose three components are all optional. The first is a GeneralNames with its
 * usual SEQUENCE tag. The second is an IssuerSerial under constructed [0], and the third an
 * ObjectDigestInfo under constructed [1]; both context tags replace the inner SEQUENCE tag. decode
 * leaves each absent component null and never throws for absence, while encode writes only the
 * non-null components, last first.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.GeneralNames;

public class V2Form extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        setKey(AsnKeys.key);
    }

    public GeneralNames issuerName;
    public IssuerSerial baseCertificateID;
    public ObjectDigestInfo objectDigestInfo;

    public V2Form() {
        init();
    }

    /**
     * Any argument may be null, and that component is then left out of the encoding.
     */
    public V2Form(GeneralNames issuerName, IssuerSerial baseCertificateID, ObjectDigestInfo objectDigestInfo) {
        this.issuerName = issuerName;
        this.baseCertificateID = baseCertificateID;
        this.objectDigestInfo = objectDigestInfo;
    }

    public void init() {
        issuerName = null;
        baseCertificateID = null;
        objectDigestInfo = null;
    }

    public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int implicitLen) throws Asn1Exception, IOException {
        int len = explicit ? matchTag(_b, Asn1Tag.SEQUENCE) : implicitLen;
        init();
        Asn1BerDecodeContext ctx = new Asn1BerDecodeContext(_b, len);
        IntHolder h = new IntHolder();
        // issuerName keeps its universal SEQUENCE tag, so it is decoded with explicit true.
        if (ctx.matchElemTag((short) 0, (short) 0x20, 16, h, false)) {
            issuerName = new GeneralNames();
            issuerName.decode(_b, true, h.value);
        }
        // [0] stands in place of the IssuerSerial SEQUENCE tag, so the inner decode runs with
        // explicit false and h.value as its content length, and it must consume exactly that many
        // bytes.
        if (ctx.matchElemTag((short) 0x80, (short) 0x20, 0, h, true)) {
            int start = _b.getByteCount();
            baseCertificateID = new IssuerSerial();
            baseCertificateID.decode(_b, false, h.value);
            if (h.value == -9999) matchTag(_b, Asn1Tag.EOC);
            else if (_b.getByteCount() - start != h.value) throw new Asn1InvalidLengthException();
        }
        // Same scheme as [0]: the ObjectDigestInfo content is read directly under the [1] tag.
        if (ctx.matchElemTag((short) 0x80, (short) 0x20, 1, h, true)) {
            int start = _b.getByteCount();
            objectDigestInfo = new ObjectDigestInfo();
            objectDigestInfo.decode(_b, false, h.value);
            if (h.value == -9999) matchTag(_b, Asn1Tag.EOC);
            else if (_b.getByteCount() - start != h.value) throw new Asn1InvalidLengthException();
        }
        // Leftover content whose tag is one of the three above, for example a second [0], fails
        // with a sequence order error.
        if (!ctx.expired()) {
            Asn1Tag t = _b.peekTag();
            if (t.equals((short) 0, (short) 0x20, 16)
                || t.equals((short) 0x80, (short) 0x20, 0)
                || t.equals((short) 0x80, (short) 0x20, 1)) {
                throw new Asn1SeqOrderException();
            }
        }
        if (explicit && len == -9999) matchTag(_b, Asn1Tag.EOC);
    }

    /**
     * With all fields null, only the header is written: 2 bytes (tag and zero length) when
     * explicit is true, and 0 otherwise.
     */
    public int encode(Asn1BerEncodeBuffer _b, boolean explicit) throws Asn1Exception {
        int total = 0;
        int len;
        if (objectDigestInfo != null) {
            // encode(false) leaves out the inner SEQUENCE tag, and [1] is written around the
            // returned length in its place.
            len = objectDigestInfo.encode(_b, false);
            total += len + _b.encodeTagAndLength((short) 0x80, (short) 0x20, 1, len);
        }
        if (baseCertificateID != null) {
            len = baseCertificateID.encode(_b, false);
            total += len + _b.encodeTagAndLength((short) 0x80, (short) 0x20, 0, len);
        }
        if (issuerName != null) {
            total += issuerName.encode(_b, true);
        }
        if (explicit) total += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, total);
        return total;
    }

    public void print(PrintStream ps, String name, int level) {
        indent(ps, level);
        ps.println(name + " {");
        if (issuerName != null) issuerName.print(ps, "issuerName", level + 1);
        if (baseCertificateID != null) baseCertificateID.print(ps, "baseCertificateID", level + 1);
        if (objectDigestInfo != null) objectDigestInfo.print(ps, "objectDigestInfo", level + 1);
        indent(ps, level);
        ps.println("}");
    }
}
