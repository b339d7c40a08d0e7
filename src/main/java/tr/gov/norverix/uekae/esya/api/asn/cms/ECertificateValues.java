/*
 * Wraps a CMS CertificateValues object and adds nothing beyond the base class's encoding and
 * equality.
 */
package tr.gov.norverix.uekae.esya.api.asn.cms;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.cms.CertificateValues;

public class ECertificateValues extends BaseASNWrapper<CertificateValues> {

    public ECertificateValues(CertificateValues values) {
        super(values);
    }
}
