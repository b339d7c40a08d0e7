/*
 * Builds an X.509 Version structure from a numeric version value and wraps it.
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.Version;

public class EVersion extends BaseASNWrapper<Version> {

    public EVersion(long version) {
        super(new Version(version));
    }
}
