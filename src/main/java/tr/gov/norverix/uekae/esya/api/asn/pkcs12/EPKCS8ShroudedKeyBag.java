/*
 * Decodes a PKCS#8 shrouded key bag from its encoded bytes. The wrapper adds no accessors, so its
 * contents are reached through the base class.
 */
package tr.gov.norverix.uekae.esya.api.asn.pkcs12;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.pkcs12.PKCS8ShroudedKeyBag;

public class EPKCS8ShroudedKeyBag extends BaseASNWrapper<PKCS8ShroudedKeyBag> {

    public EPKCS8ShroudedKeyBag(byte[] bag) throws ESYAException {
        super(bag, new PKCS8ShroudedKeyBag());
    }
}
