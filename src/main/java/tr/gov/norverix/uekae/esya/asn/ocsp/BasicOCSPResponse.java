/*
 * Carries a signed OCSP response body with four parts: the response data, the signature algorithm,
 * the signature bits and an optional list of certificates. It provides BER decode, encode and
 * print. decode matches each field's tag in a fixed order: SEQUENCE, SEQUENCE, BIT STRING, then an
 * optional context tag [0] that wraps the certificates. It rejects leftovers that repeat one of
 * these tags. encode works in reverse order and skips the certificate block when certs is null, so
 * a response built with the three-argument constructor has no [0] element.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BitString;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class BasicOCSPResponse extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        setKey(OcspEmptyKey.key);
    }

    /**
     * tbsResponseData and signatureAlgorithm both carry the universal SEQUENCE tag 16, so decode
     * tells them apart only by position.
     */
    public ResponseData tbsResponseData;
    public AlgorithmIdentifier signatureAlgorithm;
    public Asn1BitString signature;
    public _SeqOfCertificate certs;

    public BasicOCSPResponse() {
        init();
    }

    public BasicOCSPResponse(ResponseData tbsResponseData, AlgorithmIdentifier signatureAlgorithm, Asn1BitString signature) {
        this.tbsResponseData = tbsResponseData;
        this.signatureAlgorithm = signatureAlgorithm;
        this.signature = signature;
    }

    public BasicOCSPResponse(ResponseData tbsResponseData, AlgorithmIdentifier signatureAlgorithm, Asn1BitString signature, _SeqOfCertificate certs) {
        this.tbsResponseData = tbsResponseData;
        this.signatureAlgorithm = signatureAlgorithm;
        this.signature = signature;
        this.certs = certs;
    }

    public void init() {
        tbsResponseData = null;
        signatureAlgorithm = null;
        signature = null;
        certs = null;
    }

    public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int implicitLen) throws Asn1Exception, IOException {
        int len = explicit ? matchTag(_b, Asn1Tag.SEQUENCE) : implicitLen;
        init();
        Asn1BerDecodeContext ctx = new Asn1BerDecodeContext(_b, len);
        IntHolder h = new IntHolder();
        if (ctx.matchElemTag((short) 0, (short) 0x20, 16, h, false)) {
            tbsResponseData = new ResponseData();
            tbsResponseData.decode(_b, true, h.value);
        } else {
            throw new Asn1MissingRequiredException(_b, "tbsResponseData");
        }
        if (ctx.matchElemTag((short) 0, (short) 0x20, 16, h, false)) {
            signatureAlgorithm = new AlgorithmIdentifier();
            signatureAlgorithm.decode(_b, true, h.value);
        } else {
            throw new Asn1MissingRequiredException(_b, "signatureAlgorithm");
        }
        if (ctx.matchElemTag((short) 0, (short) 0, 3, h, false)) {
            signature = new Asn1BitString();
            signature.decode(_b, true, h.value);
        } else {
            throw new Asn1MissingRequiredException(_b, "signature");
        }
        // certs sits inside an explicit constructed [0] tag, and the inner list is decoded with
        // its own SEQUENCE header. The bytes it consumes must equal the [0] length, unless that
        // length is -9999, in which case an EOC tag must close it.
        if (ctx.matchElemTag((short) 0x80, (short) 0x20, 0, h, true)) {
            int start = _b.getByteCount();
            certs = new _SeqOfCertificate();
            certs.decode(_b, true, h.value);
            if (h.value == -9999) matchTag(_b, Asn1Tag.EOC);
            else if (_b.getByteCount() - start != h.value) throw new Asn1InvalidLengthException();
        }
        // A leftover element with any tag this SEQUENCE already used signals a repeated or
        // misplaced field. Elements with other tags are left unread.
        if (!ctx.expired()) {
            Asn1Tag t = _b.peekTag();
            if (t.equals((short) 0, (short) 0x20, 16)
                || t.equals((short) 0, (short) 0, 3)
                || t.equals((short) 0x80, (short) 0x20, 0)) {
                throw new Asn1SeqOrderException();
            }
        }
        if (explicit && len == -9999) matchTag(_b, Asn1Tag.EOC);
    }

    public int encode(Asn1BerEncodeBuffer _b, boolean explicit) throws Asn1Exception {
        int total = 0;
        int len;
        // The [0] header covers the inner encoding. If certs writes 300 bytes and the header takes
        // 4 (tag A0, then 82 01 2C), total grows by 304.
        if (certs != null) {
            len = certs.encode(_b, true);
            total += len + _b.encodeTagAndLength((short) 0x80, (short) 0x20, 0, len);
        }
        // Each required field is checked only when it is reached. A missing signature therefore
        // throws after certs has already been written into the buffer.
        if (signature == null) throw new Asn1MissingRequiredException("signature");
        total += signature.encode(_b, true);
        if (signatureAlgorithm == null) throw new Asn1MissingRequiredException("signatureAlgorithm");
        total += signatureAlgorithm.encode(_b, true);
        if (tbsResponseData == null) throw new Asn1MissingRequiredException("tbsResponseData");
        total += tbsResponseData.encode(_b, true);
        if (explicit) total += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, total);
        return total;
    }

    /**
     * Null fields are left out of the dump, so a fresh instance prints only its name and braces.
     */
    public void print(PrintStream ps, String name, int level) {
        indent(ps, level);
        ps.println(name + " {");
        if (tbsResponseData != null) tbsResponseData.print(ps, "tbsResponseData", level + 1);
        if (signatureAlgorithm != null) signatureAlgorithm.print(ps, "signatureAlgorithm", level + 1);
        if (signature != null) signature.print(ps, "signature", level + 1);
        if (certs != null) certs.print(ps, "certs", level + 1);
        indent(ps, level);
        ps.println("}");
    }
}
