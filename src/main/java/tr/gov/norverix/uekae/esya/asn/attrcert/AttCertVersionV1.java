/*
 * Version number INTEGER with no named values, built from a long or left unset for decoding.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.objsys.asn1j.runtime.Asn1Integer;

public class AttCertVersionV1 extends Asn1Integer {
    private static final long serialVersionUID = 55L;

    static {
        setKey(AsnKeys.key);
    }

    public AttCertVersionV1() {
    }

    public AttCertVersionV1(long value) {
        super(value);
    }
}
