/*
 * Wraps a CMS CertificateSet and lists its plain certificates as ECertificate wrappers. The list
 * is built anew on each call, so adding to it or removing from it leaves the set unchanged.
 */
package tr.gov.norverix.uekae.esya.api.asn.cms;

import java.util.ArrayList;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.asn.cms.CertificateChoices;
import tr.gov.norverix.uekae.esya.asn.cms.CertificateSet;
import tr.gov.norverix.uekae.esya.asn.x509.Certificate;

public class ECertificateSet extends BaseASNWrapper<CertificateSet> {

    public ECertificateSet(CertificateSet certificateSet) {
        super(certificateSet);
    }

    // The X.509 certificates of the set; attribute and other certificates are left out.
    public List<ECertificate> getCertificates() {
        List<ECertificate> certificates = new ArrayList<ECertificate>();
        // A set with no elements gives an empty list, not null, and the certificates keep their
        // order from the set.
        if (mObject.elements != null)
            for (CertificateChoices choice : mObject.elements)
                if (choice.getChoiceID() == CertificateChoices._CERTIFICATE)
                    certificates.add(new ECertificate((Certificate) choice.getElement()));
        return certificates;
    }
}
