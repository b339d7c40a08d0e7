package tr.gov.norverix.uekae.esya.asn.depo;

import com.objsys.asn1j.runtime.Asn1Enumerated;

/**
 * KokSertifikaTipi ::= ENUMERATED; its named values are not known here, so it keeps the plain value.
 */
public class KokSertifikaTipi extends Asn1Enumerated {
    private static final long serialVersionUID = 55L;
    public static boolean single = false;

    static {
        setKey(KeyConstants.key);
    }

    public KokSertifikaTipi() {
        super();
    }

    public KokSertifikaTipi(int value) {
        super(value);
    }
}
