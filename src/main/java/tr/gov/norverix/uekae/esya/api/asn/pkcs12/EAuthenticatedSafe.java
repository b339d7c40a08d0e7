/*
 * Wraps a PKCS#12 AuthenticatedSafe, which is either decoded from bytes or assembled from
 * EContentInfo wrappers.
 */
package tr.gov.norverix.uekae.esya.api.asn.pkcs12;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.asn.cms.EContentInfo;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.cms.ContentInfo;
import tr.gov.norverix.uekae.esya.asn.pkcs12.AuthenticatedSafe;

public class EAuthenticatedSafe extends BaseASNWrapper<AuthenticatedSafe> {

    public EAuthenticatedSafe(byte[] authenticatedSafe) throws ESYAException {
        super(authenticatedSafe, new AuthenticatedSafe());
    }

    /**
     * Copies each wrapper's underlying ContentInfo into a new array of length safe.length, keeping
     * the given order. An empty input gives an empty sequence.
     */
    public EAuthenticatedSafe(EContentInfo[] safe) {
        super(new AuthenticatedSafe());
        getObject().elements = new ContentInfo[safe.length];
        for (int i = 0; i < safe.length; i++) {
            getObject().elements[i] = safe[i].getObject();
        }
    }
}
