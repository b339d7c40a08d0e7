/*
 * A thin wrapper adopting an already decoded PKCS#12 attribute; it adds no accessors beyond the
 * base wrapper.
 */
package tr.gov.norverix.uekae.esya.api.asn.pkcs12;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.pkcs12.PKCS12Attribute;

public class EPKCS12Attribute extends BaseASNWrapper<PKCS12Attribute> {

    public EPKCS12Attribute(PKCS12Attribute attribute) {
        super(attribute);
    }
}
