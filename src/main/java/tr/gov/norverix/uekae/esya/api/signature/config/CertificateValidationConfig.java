/*
 * Read-only certificate validation switches and their starting values. Checking the certificate
 * before signing is on, and the grace period and last-revocation period are both zero seconds.
 * Using validation data published after creation and using the resources inside the signature are
 * also on.
 */
package tr.gov.norverix.uekae.esya.api.signature.config;

public class CertificateValidationConfig {

    private boolean mValidateCertificateBeforeSigning = true;
    private long mGracePeriodInSeconds = 0;
    private boolean mUseValidationDataPublishedAfterCreation = true;
    private long mLastRevocationPeriodInSeconds = 0;
    private boolean mValidateWithResourcesWithinSignature = true;

    public boolean isValidateCertificateBeforeSigning() {
        return mValidateCertificateBeforeSigning;
    }

    public long getGracePeriodInSeconds() {
        return mGracePeriodInSeconds;
    }

    public boolean isUseValidationDataPublishedAfterCreation() {
        return mUseValidationDataPublishedAfterCreation;
    }

    public long getLastRevocationPeriodInSeconds() {
        return mLastRevocationPeriodInSeconds;
    }

    public boolean isValidateWithResourcesWithinSignature() {
        return mValidateWithResourcesWithinSignature;
    }
}
