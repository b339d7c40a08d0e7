/*
 * Decides whether the revocation data collected for a certificate satisfies the signer's profile.
 * The profile P3_1 needs at least one VALID CRL and P4_1 at least one VALID OCSP response.
 * Signature types that carry no revocation data skip that search for those profiles and are
 * decided by the matchRequired flag alone. Any other profile succeeds, and every outcome goes
 * through the succeed or fail helpers.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.profile.TurkishESigProfile;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.CRLStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.CRLStatusInfo;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.ocsp.OCSPResponseStatusInfo;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.CMSSignatureI18n;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.E_KEYS;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.ESignatureType;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.Types;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.ValidationMessage;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

/**
 * This Checker checks that the revocation values in the certificate status info
 * match what the signer's profile requires.
 */
public class ProfileRevocationValueMatcherChecker extends BaseChecker {

    /**
     * Supplied by the caller and read only in _check, never replaced.
     */
    CertificateStatusInfo certificateStatusInfo;
    boolean matchRequired;

    /**
     * Without a flag, signature types that lack revocation data pass for P3_1 and P4_1.
     */
    public ProfileRevocationValueMatcherChecker(CertificateStatusInfo certificateStatusInfo) {
        this.certificateStatusInfo = certificateStatusInfo;
        this.matchRequired = false;
    }

    public ProfileRevocationValueMatcherChecker(CertificateStatusInfo certificateStatusInfo, boolean matchRequired) {
        this.certificateStatusInfo = certificateStatusInfo;
        this.matchRequired = matchRequired;
    }

    /**
     * Both helpers add a message, set the status and return the boolean that _check passes on.
     */
    private boolean succeed(CheckerResult cr) {
        cr.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.PROFILE_REVOCATION_VALUE_MATCHER_CHECKER_SUCCESSFUL)));
        cr.setResultStatus(Types.CheckerResult_Status.SUCCESS);
        return true;
    }

    private boolean fail(CheckerResult cr) {
        cr.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.PROFILE_REVOCATION_VALUE_MATCHER_CHECKER_UNSUCCESSFUL)));
        cr.setResultStatus(Types.CheckerResult_Status.UNSUCCESS);
        return false;
    }

    @Override
    protected boolean _check(Signer signer, CheckerResult cr) {

        cr.setCheckerName(
                CMSSignatureI18n.getMsg(E_KEYS.PROFILE_REVOCATION_VALUE_MATCHER_CHECKER),
                ProfileRevocationValueMatcherChecker.class);

        try {
            TurkishESigProfile profile = signer.getSignerInfo().getProfile();
            ESignatureType type = signer.getType();
            //known not to have the revocation
            boolean dontCheck = type == ESignatureType.TYPE_BES ||
                    type == ESignatureType.TYPE_EPES ||
                    type == ESignatureType.TYPE_EST ||
                    type == ESignatureType.TYPE_ESC;
            // With P3_1 or P4_1 the result rests on matchRequired alone; TYPE_BES with P4_1 and
            // matchRequired true fails. Other profiles fall through to the checks below.
            if (dontCheck) {
                if (profile == TurkishESigProfile.P3_1 ||
                        profile == TurkishESigProfile.P4_1) {
                    if (matchRequired)
                        return fail(cr);
                    return succeed(cr);
                }
            }
            //otherwise look for a valid revocation value of the kind the profile needs
            if (profile == TurkishESigProfile.P3_1) {
                // The raw List cast lets the returned list be read as CRLStatusInfo; the first
                // VALID entry succeeds, and an empty list fails.
                for (CRLStatusInfo ci : (List<CRLStatusInfo>) (List) certificateStatusInfo.getCRLInfoList())
                    if (ci.getCRLStatus() == CRLStatus.VALID)
                        return succeed(cr);
                return fail(cr);
            } else if (profile == TurkishESigProfile.P4_1) {
                // The same search over OCSP responses; only the VALID status counts.
                for (OCSPResponseStatusInfo ci : (List<OCSPResponseStatusInfo>) (List) certificateStatusInfo.getOCSPResponseInfoList())
                    if (ci.getOCSPResponseStatus() == OCSPResponseStatusInfo.OCSPResponseStatus.VALID)
                        return succeed(cr);
                return fail(cr);
            }
            // Profiles other than P3_1 and P4_1 succeed without reading the status info.
            return succeed(cr);
        } catch (ESYAException e) {
            // An ESYAException while reading the profile or the type counts as a failed match.
            return fail(cr);
        }
    }
}
