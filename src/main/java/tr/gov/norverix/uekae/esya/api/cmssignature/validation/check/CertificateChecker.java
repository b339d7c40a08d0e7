/*
 * Checks a certificate's path and revocation status at a given time through
 * CertRevocationInfoFinder, using the checker's parameter map. checkCertificateAtTime does the
 * work and stores the status it got in a field. _check runs it on the signer's own certificate at
 * the P_VALIDATION_TIME parameter.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

import java.util.Calendar;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.cmssignature.CertRevocationInfoFinder;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.EParameters;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.CMSSignatureI18n;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.E_KEYS;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.Types;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.ValidationMessage;

/**
 * Validates a certificate's path at a time (JDK PKIX, see {@link CertRevocationInfoFinder}).
 */
public class CertificateChecker extends BaseChecker {

    /**
     * Status from the last call, overwritten on each one, so an instance holds the outcome for one
     * certificate at a time.
     */
    private CertificateStatusInfo mStatus;

    /**
     * @param aTime null for now
     * @param aTimeStampCertificate the certificate is a time-stamp server's
     * @param aCloseFinders passed on by the time-stamp checks: revocation data found later than the time is acceptable
     */
    public boolean checkCertificateAtTime(ECertificate aCertificate, CheckerResult aResult, Calendar aTime, boolean aTimeStampCertificate,
                                          boolean aCloseFinders) {
        aResult.setCheckerName(CMSSignatureI18n.getMsg(E_KEYS.CERTIFICATE_CHECKER), CertificateChecker.class);
        try {
            // A null time means the current time at the call; any exception from the finder is
            // reported and false is returned before the status is read.
            mStatus = new CertRevocationInfoFinder(aCloseFinders).validateCertificate(aCertificate, getParameters(),
                    aTime == null ? Calendar.getInstance() : aTime);
        } catch (Exception e) {
            aResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.CERTIFICATE_CHECKER_UNSUCCESSFUL), e));
            aResult.setResultStatus(Types.CheckerResult_Status.UNSUCCESS);
            return false;
        }
        // A time-stamp certificate must also carry the time-stamping mark: a valid path alone
        // gives false when aTimeStampCertificate is true and isTimeStampingCertificate is false.
        boolean valid = mStatus.isValid() && (!aTimeStampCertificate || aCertificate.isTimeStampingCertificate());
        // The finder's detail, when there is one, is appended after a colon.
        aResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(valid ? E_KEYS.CERTIFICATE_CHECKER_SUCCESSFUL
                : E_KEYS.CERTIFICATE_CHECKER_UNSUCCESSFUL) + (mStatus.getDetail() == null ? "" : ": " + mStatus.getDetail())));
        aResult.setResultStatus(valid ? Types.CheckerResult_Status.SUCCESS : Types.CheckerResult_Status.UNSUCCESS);
        return valid;
    }

    @Override
    protected boolean _check(Signer aSigner, CheckerResult aResult) {
        // Both flags are false here, since this is the signer's certificate and not a time-stamp
        // server's.
        return checkCertificateAtTime(aSigner.getSignerCertificate(), aResult,
                (Calendar) getParameters().get(EParameters.P_VALIDATION_TIME), false, false);
    }
}
