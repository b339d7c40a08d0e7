/*
 * Decodes DER bytes into a new CompleteCertificateRefs, and malformed input surfaces as
 * ESYAException from the base constructor. It offers only encoding and equality.
 */
package tr.gov.norverix.uekae.esya.api.asn.cms;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.cms.CompleteCertificateRefs;

public class ECompleteCertificateReferences extends BaseASNWrapper<CompleteCertificateRefs> {

    public ECompleteCertificateReferences(byte[] references) throws ESYAException {
        super(references, new CompleteCertificateRefs());
    }
}
