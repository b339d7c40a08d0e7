/*
 * Checked exception for CMS signature processing, a subtype of ESYAException.
 * CertRevocationInfoFinder throws it for invalid certificates and malformed parameters.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;

public class CMSSignatureException extends ESYAException {

    public CMSSignatureException(String aMessage) {
        super(aMessage);
    }

    public CMSSignatureException(Throwable aCause) {
        super(aCause);
    }

    public CMSSignatureException(String aMessage, Throwable aCause) {
        super(aMessage, aCause);
    }
}
