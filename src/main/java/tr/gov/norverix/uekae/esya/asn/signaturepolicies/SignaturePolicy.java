/*
 * Maps a signature policy SEQUENCE to and from BER: a hash algorithm, the policy information, and
 * an optional hash. The two required fields both begin with a SEQUENCE tag, so decode tells them
 * apart only by position and then takes the OCTET STRING if present. encode writes the fields back
 * to front and adds the SEQUENCE header last. print shows whichever fields are set.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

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

public class SignaturePolicy extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        setKey(KeyConstants.KEY);
    }

    public AlgorithmIdentifier signPolicyHashAlg;
    public SignPolicyInfo signPolicyInfo;
    public Asn1OctetString signPolicyHash;

    public SignaturePolicy() {
        init();
    }

    /**
     * signPolicyHash stays null here, so encode leaves it out.
     */
    public SignaturePolicy(AlgorithmIdentifier signPolicyHashAlg, SignPolicyInfo signPolicyInfo) {
        this.signPolicyHashAlg = signPolicyHashAlg;
        this.signPolicyInfo = signPolicyInfo;
    }

    public SignaturePolicy(AlgorithmIdentifier signPolicyHashAlg, SignPolicyInfo signPolicyInfo, Asn1OctetString signPolicyHash) {
        this.signPolicyHashAlg = signPolicyHashAlg;
        this.signPolicyInfo = signPolicyInfo;
        this.signPolicyHash = signPolicyHash;
    }

    public void init() {
        signPolicyHashAlg = null;
        signPolicyInfo = null;
        signPolicyHash = null;
    }

    public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int implicitLen) throws Asn1Exception, IOException {
        // When explicit is false, the caller has already read the outer tag and passes the content
        // length.
        int len = explicit ? matchTag(_b, Asn1Tag.SEQUENCE) : implicitLen;
        init();
        Asn1BerDecodeContext ctx = new Asn1BerDecodeContext(_b, len);
        IntHolder h = new IntHolder();
        // The first SEQUENCE is always taken as signPolicyHashAlg and the second as
        // signPolicyInfo. This method does not detect the two being swapped in the input.
        if (ctx.matchElemTag((short) 0, (short) 0x20, 16, h, false)) {
            signPolicyHashAlg = new AlgorithmIdentifier();
            signPolicyHashAlg.decode(_b, true, h.value);
        } else {
            throw new Asn1MissingRequiredException(_b, "signPolicyHashAlg");
        }
        if (ctx.matchElemTag((short) 0, (short) 0x20, 16, h, false)) {
            signPolicyInfo = new SignPolicyInfo();
            signPolicyInfo.decode(_b, true, h.value);
        } else {
            throw new Asn1MissingRequiredException(_b, "signPolicyInfo");
        }
        if (ctx.matchElemTag((short) 0, (short) 0, 4, h, false)) {
            signPolicyHash = new Asn1OctetString();
            signPolicyHash.decode(_b, true, h.value);
        }
        // A leftover SEQUENCE or OCTET STRING tag means a repeated field, for example a second
        // hash, and throws Asn1SeqOrderException. Any other tag is not checked.
        if (!ctx.expired()) {
            Asn1Tag t = _b.peekTag();
            if (t.equals((short) 0, (short) 0x20, 16)
                || t.equals((short) 0, (short) 0, 4)) {
                throw new Asn1SeqOrderException();
            }
        }
        // A length of -9999 comes with an end-of-contents tag closing the contents, which is
        // consumed here.
        if (explicit && len == -9999) matchTag(_b, Asn1Tag.EOC);
    }

    public int encode(Asn1BerEncodeBuffer _b, boolean explicit) throws Asn1Exception {
        int total = 0;
        // The optional hash is encoded first because the buffer fills from the end. This places it
        // last in the output, after the two required fields.
        if (signPolicyHash != null) {
            total += signPolicyHash.encode(_b, true);
        }
        if (signPolicyInfo == null) throw new Asn1MissingRequiredException("signPolicyInfo");
        total += signPolicyInfo.encode(_b, true);
        if (signPolicyHashAlg == null) throw new Asn1MissingRequiredException("signPolicyHashAlg");
        total += signPolicyHashAlg.encode(_b, true);
        if (explicit) total += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, total);
        return total;
    }

    public void print(PrintStream ps, String name, int level) {
        indent(ps, level);
        ps.println(name + " {");
        if (signPolicyHashAlg != null) signPolicyHashAlg.print(ps, "signPolicyHashAlg", level + 1);
        if (signPolicyInfo != null) signPolicyInfo.print(ps, "signPolicyInfo", level + 1);
        if (signPolicyHash != null) signPolicyHash.print(ps, "signPolicyHash", level + 1);
        indent(ps, level);
        ps.println("}");
    }
}
