package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Objects;

/**
 * PolicyConstraints ::= SEQUENCE { requireExplicitPolicy [0] IMPLICIT SkipCerts OPTIONAL,
 * inhibitPolicyMapping [1] IMPLICIT SkipCerts OPTIONAL }, SkipCerts ::= INTEGER (0..MAX)
 */
public class PolicyConstraints extends Asn1Type
{
    private static final long serialVersionUID = 55L;

    private static final String[] labels = { "requireExplicitPolicy", "inhibitPolicyMapping" };

    static {
        setKey(KeyHolder.KEY);
    }

    public Asn1Integer requireExplicitPolicy;
    public Asn1Integer inhibitPolicyMapping;

    public PolicyConstraints() {
        init();
    }

    public PolicyConstraints(Asn1Integer requireExplicitPolicy, Asn1Integer inhibitPolicyMapping) {
        this.requireExplicitPolicy = requireExplicitPolicy;
        this.inhibitPolicyMapping = inhibitPolicyMapping;
    }

    public void init() {
        requireExplicitPolicy = null;
        inhibitPolicyMapping = null;
    }

    public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int implicitLength)
        throws Asn1Exception, IOException
    {
        int len = explicit ? matchTag(_b, Asn1Tag.SEQUENCE) : implicitLength;
        init();
        Asn1BerDecodeContext ctx = new Asn1BerDecodeContext(_b, len);
        IntHolder h = new IntHolder();

        if (ctx.matchElemTag((short) 0x80, (short) 0, 0, h, true)) {
            requireExplicitPolicy = new Asn1Integer();
            requireExplicitPolicy.decode(_b, false, h.value);
        }
        if (ctx.matchElemTag((short) 0x80, (short) 0, 1, h, true)) {
            inhibitPolicyMapping = new Asn1Integer();
            inhibitPolicyMapping.decode(_b, false, h.value);
        }
        if (!ctx.expired()) {
            Asn1Tag tag = _b.peekTag();
            if (tag.equals((short) 0x80, (short) 0, 0) || tag.equals((short) 0x80, (short) 0, 1))
                throw new Asn1SeqOrderException();
        }
        if (explicit && len == -9999) matchTag(_b, Asn1Tag.EOC);
    }

    public int encode(Asn1BerEncodeBuffer _b, boolean explicit) throws Asn1Exception
    {
        int len = 0, l;
        if (inhibitPolicyMapping != null) {
            l = inhibitPolicyMapping.encode(_b, false);
            len += l + _b.encodeTagAndLength((short) 0x80, (short) 0, 1, l);
        }
        if (requireExplicitPolicy != null) {
            l = requireExplicitPolicy.encode(_b, false);
            len += l + _b.encodeTagAndLength((short) 0x80, (short) 0, 0, l);
        }
        if (explicit) len += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
        return len;
    }

    public boolean equals(Object o) {
        if (!(o instanceof PolicyConstraints)) return false;
        PolicyConstraints x = (PolicyConstraints) o;
        return Objects.equals(requireExplicitPolicy, x.requireExplicitPolicy)
            && Objects.equals(inhibitPolicyMapping, x.inhibitPolicyMapping);
    }

    public int hashCode() {
        return Objects.hash(requireExplicitPolicy, inhibitPolicyMapping);
    }

    public void print(PrintStream _ps, String name, int level)
    {
        indent(_ps, level);
        _ps.println(name + " {");
        if (requireExplicitPolicy != null) requireExplicitPolicy.print(_ps, labels[0], level + 1);
        if (inhibitPolicyMapping != null) inhibitPolicyMapping.print(_ps, labels[1], level + 1);
        indent(_ps, level);
        _ps.println("}");
    }
}
