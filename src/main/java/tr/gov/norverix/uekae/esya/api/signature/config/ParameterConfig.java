/*
 * Read-only signing parameters. Strict reference use and trusting the signing time both start off,
 * while validating the time-stamp during signing starts on.
 */
package tr.gov.norverix.uekae.esya.api.signature.config;

public class ParameterConfig {

    private boolean mForceStrictReferenceUse = false;
    private boolean mValidateTimestampWhileSigning = true;
    private boolean mTrustSigningTime = false;

    public boolean isForceStrictReferenceUse() {
        return mForceStrictReferenceUse;
    }

    public boolean isValidateTimestampWhileSigning() {
        return mValidateTimestampWhileSigning;
    }

    public boolean isTrustSigningTime() {
        return mTrustSigningTime;
    }
}
