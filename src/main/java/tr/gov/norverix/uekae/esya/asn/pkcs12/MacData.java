/*
 * Represents a MAC as a BER SEQUENCE of a DigestInfo, a salt OCTET STRING and an iteration count
 * whose default is 1. init sets the count to 1, so a decoded value without the count field reads
 * back as 1, and encode leaves the count out when it equals 1. Fields are decoded in schema order
 * and encoded in reverse, since the buffer is written back to front.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs12;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * MacData ::= SEQUENCE { mac DigestInfo, macSalt OCTET STRING, iterations INTEGER DEFAULT 1 }
 */
public class MacData extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        setKey(RuntimeKey.KEY);
    }

    public DigestInfo mac;
    public Asn1OctetString macSalt;
    /**
     * Never null after init or decode; it is null only when a constructor is given null, and
     * encode then omits it.
     */
    public Asn1Integer iterations;

    public MacData() {
        init();
    }

    public MacData(DigestInfo mac, Asn1OctetString macSalt, Asn1Integer iterations) {
        this.mac = mac;
        this.macSalt = macSalt;
        this.iterations = iterations;
    }

    /**
     * Convenience form that wraps the salt bytes and the count in their ASN.1 types.
     */
    public MacData(DigestInfo mac, byte[] macSalt, long iterations) {
        this.mac = mac;
        this.macSalt = new Asn1OctetString(macSalt);
        this.iterations = new Asn1Integer(iterations);
    }

    public void init() {
        mac = null;
        macSalt = null;
        iterations = new Asn1Integer(1);
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int implicitLen) throws Asn1Exception, IOException {
        int len = explicit ? matchTag(_b, Asn1Tag.SEQUENCE) : implicitLen;
        init();
        Asn1BerDecodeContext ctx = new Asn1BerDecodeContext(_b, len);
        IntHolder h = new IntHolder();
        // mac is a SEQUENCE (constructed universal tag 16) and macSalt an OCTET STRING (tag 4);
        // both are required and must appear in that order.
        if (ctx.matchElemTag((short) 0, (short) 32, 16, h, false)) {
            mac = new DigestInfo();
            mac.decode(_b, true, h.value);
        } else {
            throw new Asn1MissingRequiredException(_b, "mac");
        }
        if (ctx.matchElemTag((short) 0, (short) 0, 4, h, false)) {
            macSalt = new Asn1OctetString();
            macSalt.decode(_b, true, h.value);
        } else {
            throw new Asn1MissingRequiredException(_b, "macSalt");
        }
        // The count is optional: when the next tag is not INTEGER (tag 2), the value 1 set by init
        // stays.
        if (ctx.matchElemTag((short) 0, (short) 0, 2, h, false)) {
            iterations = new Asn1Integer();
            iterations.decode(_b, true, h.value);
        }
        // Any further element carrying one of the three field tags means a repeat or misordering
        // and is rejected.
        if (!ctx.expired()) {
            Asn1Tag t = _b.peekTag();
            if (t.equals((short) 0, (short) 32, 16) || t.equals((short) 0, (short) 0, 4) || t.equals((short) 0, (short) 0, 2)) {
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
        // Omitting the default keeps one encoding per value. Iterations 2048 writes INTEGER 02 02
        // 08 00, four bytes, while iterations 1 writes nothing and decodes back to 1.
        if (iterations != null && iterations.value != 1) {
            len += iterations.encode(_b, true);
        }
        if (macSalt == null) {
            throw new Asn1MissingRequiredException("macSalt");
        }
        len += macSalt.encode(_b, true);
        if (mac == null) {
            throw new Asn1MissingRequiredException("mac");
        }
        len += mac.encode(_b, true);
        if (explicit) {
            len += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
        }
        return len;
    }

    @Override
    public void print(PrintStream out, String name, int level) {
        indent(out, level);
        out.println(name + " {");
        if (mac != null) mac.print(out, "mac", level + 1);
        if (macSalt != null) macSalt.print(out, "macSalt", level + 1);
        if (iterations != null) iterations.print(out, "iterations", level + 1);
        indent(out, level);
        out.println("}");
    }
}
