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

    public void setValidateCertificateBeforeSigning(boolean aValue) {
        mValidateCertificateBeforeSigning = aValue;
    }

    public long getGracePeriodInSeconds() {
        return mGracePeriodInSeconds;
    }

    public void setGracePeriodInSeconds(long aSeconds) {
        mGracePeriodInSeconds = aSeconds;
    }

    public boolean isUseValidationDataPublishedAfterCreation() {
        return mUseValidationDataPublishedAfterCreation;
    }

    public void setUseValidationDataPublishedAfterCreation(boolean aValue) {
        mUseValidationDataPublishedAfterCreation = aValue;
    }

    public long getLastRevocationPeriodInSeconds() {
        return mLastRevocationPeriodInSeconds;
    }

    public void setLastRevocationPeriodInSeconds(long aSeconds) {
        mLastRevocationPeriodInSeconds = aSeconds;
    }

    public boolean isValidateWithResourcesWithinSignature() {
        return mValidateWithResourcesWithinSignature;
    }

    public void setValidateWithResourcesWithinSignature(boolean aValue) {
        mValidateWithResourcesWithinSignature = aValue;
    }
}
