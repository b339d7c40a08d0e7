/*
 * Wraps a PKCS#12 SafeContents, which is decoded from bytes or built from ESafeBag wrappers.
 */
package tr.gov.norverix.uekae.esya.api.asn.pkcs12;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.pkcs12.SafeBag;
import tr.gov.norverix.uekae.esya.asn.pkcs12.SafeContents;

public class ESafeContents extends BaseASNWrapper<SafeContents> {

    public ESafeContents(byte[] safeContents) throws ESYAException {
        super(safeContents, new SafeContents());
    }

    /**
     * Places each bag's underlying SafeBag in a new element array in the given order. A
     * zero-length input yields an empty sequence.
     */
    public ESafeContents (ESafeBag[] bags) {
        super(new SafeContents());
        mObject.elements = new SafeBag[bags.length];
        for (int i = 0; i < bags.length; i++) {
            mObject.elements[i] = bags[i].getObject();
        }
    }
}
