package tr.gov.norverix.uekae.esya.api.signature.config;

public class ParameterConfig {

    private boolean mForceStrictReferenceUse = false;
    private boolean mValidateTimestampWhileSigning = true;
    private boolean mTrustSigningTime = false;

    public boolean isForceStrictReferenceUse() {
        return mForceStrictReferenceUse;
    }

    public void setForceStrictReferenceUse(boolean aValue) {
        mForceStrictReferenceUse = aValue;
    }

    public boolean isValidateTimestampWhileSigning() {
        return mValidateTimestampWhileSigning;
    }

    public void setValidateTimestampWhileSigning(boolean aValue) {
        mValidateTimestampWhileSigning = aValue;
    }

    public boolean isTrustSigningTime() {
        return mTrustSigningTime;
    }

    public void setTrustSigningTime(boolean aValue) {
        mTrustSigningTime = aValue;
    }
}
