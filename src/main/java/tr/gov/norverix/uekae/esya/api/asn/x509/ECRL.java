/*
 * Wraps an X.509 certificate revocation list, either decoded from bytes or adopted already
 * decoded. It reads the issuer, the thisUpdate time and the CRL number from the to-be-signed list.
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import com.objsys.asn1j.runtime.Asn1BigInteger;

import java.math.BigInteger;
import java.util.Calendar;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.x509.CertificateList;

public class ECRL extends BaseASNWrapper<CertificateList> {

    public ECRL(byte[] crl) throws ESYAException {
        super(crl, new CertificateList());
    }

    public ECRL(CertificateList crl) {
        super(crl);
    }

    public ETBSCertList getTBSCertList() {
        return new ETBSCertList(mObject.tbsCertList);
    }

    public EName getIssuer() {
        return new EName(mObject.tbsCertList.issuer);
    }

    public Calendar getThisUpdate() {
        return new ETime(mObject.tbsCertList.thisUpdate).getTime();
    }

    // The cRLNumber extension, or null when the CRL has none.
    public BigInteger getCRLNumber() {
        // Looks up cRLNumber among the CRL-wide extensions and decodes its value as a DER INTEGER.
        // A CRL without extensions also yields null, while a present but malformed value throws
        // from decodeValue.
        EExtensions extensions = getTBSCertList().getCrlExtensions();
        EExtension number = extensions == null ? null : extensions.getExtension(EExtensions.oid_ce_cRLNumber);
        return number == null ? null : number.decodeValue(new Asn1BigInteger()).value;
    }
}
