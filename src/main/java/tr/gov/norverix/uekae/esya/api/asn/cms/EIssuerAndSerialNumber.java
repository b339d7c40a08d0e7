/*
 * Wraps a CMS IssuerAndSerialNumber, the pair that names a certificate by its issuer and serial
 * number.
 */
package tr.gov.norverix.uekae.esya.api.asn.cms;

import java.math.BigInteger;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.asn.x509.EName;
import tr.gov.norverix.uekae.esya.asn.cms.IssuerAndSerialNumber;

public class EIssuerAndSerialNumber extends BaseASNWrapper<IssuerAndSerialNumber> {

    public EIssuerAndSerialNumber(IssuerAndSerialNumber issuerAndSerialNumber) {
        super(issuerAndSerialNumber);
    }

    public EName getIssuer() {
        // Each call builds a new EName around mObject.issuer.
        return new EName(mObject.issuer);
    }

    public BigInteger getSerialNumber() {
        return mObject.serialNumber.value;
    }
}
