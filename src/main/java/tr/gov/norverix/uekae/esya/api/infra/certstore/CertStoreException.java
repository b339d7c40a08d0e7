/*
 * Checked exception for certificate store failures, such as a store that cannot be opened or read,
 * or one that is closed.
 */
package tr.gov.norverix.uekae.esya.api.infra.certstore;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;

public class CertStoreException extends ESYAException {

    public CertStoreException(String aMessage) {
        super(aMessage);
    }

    public CertStoreException(String aMessage, Throwable aCause) {
        super(aMessage, aCause);
    }
}
