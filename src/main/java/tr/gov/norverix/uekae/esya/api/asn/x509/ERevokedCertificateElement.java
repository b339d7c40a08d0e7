/*
 * A thin wrapper adopting one decoded entry of a CRL's revoked certificates list; it adds no
 * accessors of its own.
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.TBSCertList_revokedCertificates_element;

public class ERevokedCertificateElement extends BaseASNWrapper<TBSCertList_revokedCertificates_element> {

    public ERevokedCertificateElement(TBSCertList_revokedCertificates_element element) {
        super(element);
    }
}
