/*
 * Decodes a PKCS#12 certificate bag from its encoded bytes. The constructor declares ESYAException
 * for the decoding step, and the class adds no accessors.
 */
package tr.gov.norverix.uekae.esya.api.asn.pkcs12;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.pkcs12.CertBag;

public class ECertBag extends BaseASNWrapper<CertBag> {

    public ECertBag(byte[] certBag) throws ESYAException {
        super(certBag, new CertBag());
    }
}
