/*
 * Represents a signed CRL as three required parts in fixed order: the to-be-signed list, the
 * signature algorithm and the signature bits. decode clears the fields and then expects each
 * part's tag in turn inside the SEQUENCE, failing with the name of the first part that is missing.
 * encode checks that all three are set and writes them last to first into the back-to-front
 * buffer.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BitString;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Objects;

/**
 * CertificateList ::= SEQUENCE { tbsCertList TBSCertList, signatureAlgorithm AlgorithmIdentifier,
 * signatureValue BIT STRING }
 */
public class CertificateList extends Asn1Type
{
    private static final long serialVersionUID = 55L;

    /**
     * Field names in encoding order, used for error messages and by print.
     */
    private static final String[] labels = { "tbsCertList", "signatureAlgorithm", "signatureValue" };

    static {
        setKey(KeyConstants.key);
    }

    public TBSCertList tbsCertList;
    public AlgorithmIdentifier signatureAlgorithm;
    public Asn1BitString signatureValue;

    public CertificateList() {
        init();
    }

    public CertificateList(TBSCertList tbsCertList, AlgorithmIdentifier signatureAlgorithm, Asn1BitString signatureValue) {
        this.tbsCertList = tbsCertList;
        this.signatureAlgorithm = signatureAlgorithm;
        this.signatureValue = signatureValue;
    }

    /**
     * decode calls this first, so a decode that fails partway leaves the earlier fields set and
     * the later ones null.
     */
    public void init() {
        tbsCertList = null;
        signatureAlgorithm = null;
        signatureValue = null;
    }

    public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int implicitLength)
        throws Asn1Exception, IOException
    {
        int len = explicit ? matchTag(_b, Asn1Tag.SEQUENCE) : implicitLength;
        init();
        Asn1BerDecodeContext ctx = new Asn1BerDecodeContext(_b, len);
        // Receives the element length found by each matchElemTag call, which is passed to that
        // field's decode.
        IntHolder h = new IntHolder();

        // Universal constructed tag 16 is SEQUENCE; both the list and the algorithm identifier
        // must start with it.
        if (!ctx.matchElemTag((short) 0, (short) 0x20, 16, h, false)) throw new Asn1MissingRequiredException(_b, labels[0]);
        tbsCertList = new TBSCertList();
        tbsCertList.decode(_b, true, h.value);

        if (!ctx.matchElemTag((short) 0, (short) 0x20, 16, h, false)) throw new Asn1MissingRequiredException(_b, labels[1]);
        signatureAlgorithm = new AlgorithmIdentifier();
        signatureAlgorithm.decode(_b, true, h.value);

        // Universal tag 3 is BIT STRING, primitive.
        if (!ctx.matchElemTag((short) 0, (short) 0, 3, h, false)) throw new Asn1MissingRequiredException(_b, labels[2]);
        signatureValue = new Asn1BitString();
        signatureValue.decode(_b, true, h.value);

        // Another element with a SEQUENCE or BIT STRING tag means a part was repeated or
        // misplaced; other trailing tags are not checked here.
        if (!ctx.expired()) {
            Asn1Tag tag = _b.peekTag();
            if (tag.equals((short) 0, (short) 0x20, 16) || tag.equals((short) 0, (short) 0, 3))
                throw new Asn1SeqOrderException();
        }
        if (explicit && len == -9999) matchTag(_b, Asn1Tag.EOC);
    }

    public int encode(Asn1BerEncodeBuffer _b, boolean explicit) throws Asn1Exception
    {
        // Checked in the order the fields are written, so when all are null the signatureValue is
        // reported first.
        if (signatureValue == null) throw new Asn1MissingRequiredException(labels[2]);
        if (signatureAlgorithm == null) throw new Asn1MissingRequiredException(labels[1]);
        if (tbsCertList == null) throw new Asn1MissingRequiredException(labels[0]);
        // The last field is written first because the buffer grows toward the front; the result
        // reads tbsCertList, signatureAlgorithm, signatureValue.
        int len = signatureValue.encode(_b, true);
        len += signatureAlgorithm.encode(_b, true);
        len += tbsCertList.encode(_b, true);
        if (explicit) len += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
        return len;
    }

    public boolean equals(Object o) {
        if (!(o instanceof CertificateList)) return false;
        CertificateList x = (CertificateList) o;
        // Objects.equals makes a field that is null on both sides compare equal.
        return Objects.equals(tbsCertList, x.tbsCertList) && Objects.equals(signatureAlgorithm, x.signatureAlgorithm) && Objects.equals(signatureValue, x.signatureValue);
    }

    public int hashCode() {
        return Objects.hash(tbsCertList, signatureAlgorithm, signatureValue);
    }

    public void print(PrintStream _ps, String name, int level)
    {
        // Prints a brace block with each set field one level deeper; null fields are left out.
        indent(_ps, level);
        _ps.println(name + " {");
        if (tbsCertList != null) tbsCertList.print(_ps, labels[0], level + 1);
        if (signatureAlgorithm != null) signatureAlgorithm.print(_ps, labels[1], level + 1);
        if (signatureValue != null) signatureValue.print(_ps, labels[2], level + 1);
        indent(_ps, level);
        _ps.println("}");
    }
}
