package tr.gov.norverix.uekae.esya.api.signature;

import java.util.Calendar;

import tr.gov.norverix.uekae.esya.api.signature.certval.ValidationInfoResolver;
import tr.gov.norverix.uekae.esya.api.signature.config.Config;

/**
 * What a signature is created or validated with: configuration, data, validation time and resources.
 */
public interface Context {

    Config getConfig();

    Signable getData();

    ValidationInfoResolver getValidationInfoResolver();

    Calendar getValidationTime();

    boolean isValidationTimeSigningTime();

    boolean isPAdES();
}
