/*
 * Gives the CRLDistributionPoints encoding a separate FreshestCRL type; its constructors, decode
 * and encode pass straight through to the parent.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;

import java.io.IOException;

/**
 * Class for FreshestCRL ASN.1 type.
 */

public class FreshestCRL extends CRLDistributionPoints {
    static {
        // Runs once on class load with KeyHolder.KEY.
        setKey(KeyHolder.KEY);
    }
	public FreshestCRL() {
        super();
    }


    public FreshestCRL(int n) {
        super(n);
    }

    public FreshestCRL(DistributionPoint[] values) {
        super(values);
    }

    /**
     * Decoding and encoding add nothing here, so any tag and size rules come from
     * CRLDistributionPoints.
     */
    public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int implicitLen)
            throws Asn1Exception, IOException {
        super.decode(buf, explicit, implicitLen);

    }

    public int encode(Asn1BerEncodeBuffer buf, boolean explicit)
            throws Asn1Exception {
        return super.encode(buf, explicit);

    }

    private static final long serialVersionUID = 55L;
}
