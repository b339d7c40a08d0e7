/*
 * Represents a digest value paired with the algorithm that produced it, as a BER SEQUENCE of an
 * AlgorithmIdentifier followed by an OCTET STRING. Both fields are required: decode throws when
 * either is missing or out of place, and encode throws when either is null. MacData in this
 * package uses it for its mac field.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs12;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

/**
 * DigestInfo ::= SEQUENCE { digestAlgorithm AlgorithmIdentifier, digest OCTET STRING }
 */
public class DigestInfo extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        setKey(AsnKeys.key);
    }

    public AlgorithmIdentifier digestAlgorithm;
    public Asn1OctetString digest;

    public DigestInfo() {
        init();
    }

    public DigestInfo(AlgorithmIdentifier digestAlgorithm, Asn1OctetString digest) {
        this.digestAlgorithm = digestAlgorithm;
        this.digest = digest;
    }

    /**
     * Wraps the raw digest bytes in an OCTET STRING.
     */
    public DigestInfo(AlgorithmIdentifier digestAlgorithm, byte[] digest) {
        this.digestAlgorithm = digestAlgorithm;
        this.digest = new Asn1OctetString(digest);
    }

    public void init() {
        digestAlgorithm = null;
        digest = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int implicitLen) throws Asn1Exception, IOException {
        // Explicit decoding reads the outer SEQUENCE tag and length; otherwise implicitLen
        // supplies the content length. init runs first so that a reused object starts from null
        // fields.
        int len = explicit ? matchTag(_b, Asn1Tag.SEQUENCE) : implicitLen;
        init();
        Asn1BerDecodeContext ctx = new Asn1BerDecodeContext(_b, len);
        IntHolder h = new IntHolder();
        // The algorithm is matched as universal constructed tag 16, a SEQUENCE, and must come
        // first. The digest must follow as primitive universal tag 4, an OCTET STRING.
        if (ctx.matchElemTag((short) 0, (short) 32, 16, h, false)) {
            digestAlgorithm = new AlgorithmIdentifier();
            digestAlgorithm.decode(_b, true, h.value);
        } else {
            throw new Asn1MissingRequiredException(_b, "digestAlgorithm");
        }
        if (ctx.matchElemTag((short) 0, (short) 0, 4, h, false)) {
            digest = new Asn1OctetString();
            digest.decode(_b, true, h.value);
        } else {
            throw new Asn1MissingRequiredException(_b, "digest");
        }
        // If bytes remain and the next tag is again a SEQUENCE or OCTET STRING, a field is
        // repeated or out of order, so decoding fails.
        if (!ctx.expired()) {
            Asn1Tag t = _b.peekTag();
            if (t.equals((short) 0, (short) 32, 16) || t.equals((short) 0, (short) 0, 4)) {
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
        // The digest is encoded before the algorithm because the buffer fills from the end, which
        // puts the algorithm first on the wire. A 20-byte digest adds 22 bytes: one tag byte, one
        // length byte and the content.
        if (digest == null) {
            throw new Asn1MissingRequiredException("digest");
        }
        len += digest.encode(_b, true);
        if (digestAlgorithm == null) {
            throw new Asn1MissingRequiredException("digestAlgorithm");
        }
        len += digestAlgorithm.encode(_b, true);
        if (explicit) {
            len += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
        }
        return len;
    }

    @Override
    public void print(PrintStream out, String name, int level) {
        indent(out, level);
        out.println(name + " {");
        if (digestAlgorithm != null) digestAlgorithm.print(out, "digestAlgorithm", level + 1);
        if (digest != null) digest.print(out, "digest", level + 1);
        indent(out, level);
        out.println("}");
    }
}
