package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

import java.util.Map;

import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;

/**
 * One check on a signer; the outcome and its messages go to the given result.
 */
public interface Checker {

    boolean check(Signer aSigner, CheckerResult aResult);

    void setParameters(Map<String, Object> aParameters);
}
