/*
 * Base of the signature checkers: check hands the signer and result straight to the subclass's
 * _check, and each checker keeps a parameter map from which subclasses read their inputs.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

import java.util.HashMap;
import java.util.Map;

import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;

public abstract class BaseChecker implements Checker {

    public static boolean validationTimeToggled = false;

    private Map<String, Object> mParameters = new HashMap<String, Object>();

    public BaseChecker() {
    }

    public boolean check(Signer aSigner, CheckerResult aResult) {
        return _check(aSigner, aResult);
    }

    protected abstract boolean _check(Signer aSigner, CheckerResult aResult);

    public Map<String, Object> getParameters() {
        return mParameters;
    }

    public void setParameters(Map<String, Object> aParameters) {
        // A null map becomes an empty one, so getParameters never returns null.
        mParameters = aParameters == null ? new HashMap<String, Object>() : aParameters;
    }
}
