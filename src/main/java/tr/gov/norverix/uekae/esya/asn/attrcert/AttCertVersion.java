/*
 * Attribute certificate version number as a plain INTEGER; the constant v2 is the value 1 that
 * stands for version 2.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.objsys.asn1j.runtime.Asn1Integer;

public class AttCertVersion extends Asn1Integer {
    private static final long serialVersionUID = 55L;
    public static final int v2 = 1;

    static {
        setKey(AsnKeys.key);
    }

    public AttCertVersion() {
    }

    public AttCertVersion(long value) {
        super(value);
    }
}
