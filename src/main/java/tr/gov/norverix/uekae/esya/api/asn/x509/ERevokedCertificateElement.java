package tr.gov.norverix.uekae.esya.api.asn.x509;

import com.objsys.asn1j.runtime.Asn1BigInteger;

import java.math.BigInteger;
import java.util.Calendar;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.util.UtilTime;
import tr.gov.norverix.uekae.esya.asn.x509.TBSCertList_revokedCertificates_element;

public class ERevokedCertificateElement extends BaseASNWrapper<TBSCertList_revokedCertificates_element> {

    public ERevokedCertificateElement(TBSCertList_revokedCertificates_element element) {
        super(element);
    }

    public ERevokedCertificateElement(BigInteger userCertificate, Calendar revocationDate) {
        super(new TBSCertList_revokedCertificates_element(new Asn1BigInteger(userCertificate), UtilTime.calendarToTimeFor3280(revocationDate)));
    }

    public BigInteger getUserCertificate() {
        return mObject.userCertificate.value;
    }

    public Calendar getRevocationDate() {
        return new ETime(mObject.revocationDate).getTime();
    }

    public EExtensions getCrlEntryExtensions() {
        return mObject.crlEntryExtensions == null ? null : new EExtensions(mObject.crlEntryExtensions);
    }
}
