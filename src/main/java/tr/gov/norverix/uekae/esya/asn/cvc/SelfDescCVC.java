/*
 * Reads and writes an [APPLICATION 33] constructed value holding two required parts in fixed
 * order, certContent followed by the signature octet string. decode resets the fields through
 * init, matches each part's tag in turn, and fails on a missing or repeated part. encode writes
 * signature first and certContent second, because the buffer fills back to front, and adds the
 * outer tag only when explicit.
 */
package tr.gov.norverix.uekae.esya.asn.cvc;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * SelfDescCVC ::= [APPLICATION 33] SEQUENCE { certContent CertContentTemplate,
 * signature [APPLICATION 55] OCTET STRING }
 */
public class SelfDescCVC extends Asn1Type {
    private static final long serialVersionUID = 55L;

    public static int flag = 0;
    public static int state = 0;
    public static int guardFlag = 0;

    /**
     * Application class 64 with constructed bit 32 and number 33; this is the outer tag that
     * decode matches and encode writes when explicit is set.
     */
    public static final Asn1Tag TAG = new Asn1Tag((short) 64, (short) 32, 33);

    static {
        setKey(CvcKeys.KEY);
    }

    public CertContentTemplate certContent;
    public Asn1OctetString signature;

    public SelfDescCVC() {
        init();
    }

    public SelfDescCVC(CertContentTemplate certContent, Asn1OctetString signature) {
        this.certContent = certContent;
        this.signature = signature;
    }

    public SelfDescCVC(CertContentTemplate certContent, byte[] signature) {
        this.certContent = certContent;
        this.signature = new Asn1OctetString(signature);
    }

    public void init() {
        certContent = null;
        signature = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int implicitLen) throws Asn1Exception, IOException {
        int len = explicit ? matchTag(_b, TAG) : implicitLen;
        init();
        Asn1BerDecodeContext ctx = new Asn1BerDecodeContext(_b, len);
        IntHolder h = new IntHolder();
        // certContent's [APPLICATION 78] tag is only peeked, so CertContentTemplate.decode reads
        // it again as explicit.
        if (ctx.matchElemTag((short) 64, (short) 32, 78, h, false)) {
            certContent = new CertContentTemplate();
            certContent.decode(_b, true, h.value);
        } else {
            throw new Asn1MissingRequiredException(_b, "certContent");
        }
        // Here the tag is consumed (last argument true). Because [APPLICATION 55] takes the place
        // of the OCTET STRING tag, the string is decoded implicitly with the length that
        // matchElemTag returned.
        if (ctx.matchElemTag((short) 64, (short) 0, 55, h, true)) {
            int start = _b.getByteCount();
            signature = new Asn1OctetString();
            signature.decode(_b, false, h.value);
            // A counted length must match the bytes the octet string consumed; the -9999 form,
            // which ends with an end-of-contents marker, has no count to check.
            if (h.value != -9999 && _b.getByteCount() - start != h.value) {
                throw new Asn1InvalidLengthException();
            }
        } else {
            throw new Asn1MissingRequiredException(_b, "signature");
        }
        if (!ctx.expired()) {
            Asn1Tag t = _b.peekTag();
            // Seeing either component's tag again after both have been read means a part is
            // duplicated or out of order.
            if (t.equals((short) 64, (short) 32, 78) || t.equals((short) 64, (short) 0, 55)) {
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
        if (signature == null) {
            throw new Asn1MissingRequiredException("signature");
        }
        int n = signature.encode(_b, false);
        // n covers only the content, so the header is added on top; e.g. a 64-byte signature gets
        // the two-byte tag 5F 37 and the length byte 40, so 67 is added.
        len += n + _b.encodeTagAndLength((short) 64, (short) 0, 55, n);
        if (certContent == null) {
            throw new Asn1MissingRequiredException("certContent");
        }
        len += certContent.encode(_b, true);
        if (explicit) {
            len += _b.encodeTagAndLength(TAG, len);
        }
        return len;
    }

    @Override
    public void print(PrintStream out, String name, int level) {
        indent(out, level);
        out.println(name + " {");
        if (certContent != null) certContent.print(out, "certContent", level + 1);
        if (signature != null) signature.print(out, "signature", level + 1);
        indent(out, level);
        out.println("}");
    }
}
