/*
 * Groups the settings for creating and validating signatures into four sub-objects plus a policy
 * object. Each sub-object is created once with the instance, and its getter returns that same
 * object every time, so all callers share and see the same settings.
 */
package tr.gov.norverix.uekae.esya.api.signature.config;

/**
 * Configuration of signature creation and validation.
 */
public class Config {

    private final CertificateValidationConfig mCertificateValidationConfig = new CertificateValidationConfig();
    private final TimestampConfig mTimestampConfig = new TimestampConfig();
    private final ParameterConfig mParameters = new ParameterConfig();
    private final AlgorithmsConfig mAlgorithmsConfig = new AlgorithmsConfig();
    /**
     * Starts as null. Unlike the other fields, it is neither final nor created here.
     */
    private Object mCertificateValidationPolicies;

    public CertificateValidationConfig getCertificateValidationConfig() {
        return mCertificateValidationConfig;
    }

    /** The certificate validation policy handed to the checkers, as configured. */
    public Object getCertificateValidationPolicies() {
        return mCertificateValidationPolicies;
    }

    public TimestampConfig getTimestampConfig() {
        return mTimestampConfig;
    }

    public ParameterConfig getParameters() {
        return mParameters;
    }

    public AlgorithmsConfig getAlgorithmsConfig() {
        return mAlgorithmsConfig;
    }
}
