/*
 * Composite checker: setParameters pushes one map to every child, and _check runs the children in
 * list order, nesting each child's result under its own.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

import java.util.List;
import java.util.Map;

import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.Types;

/**
 * Runs a list of checkers with the same parameters; succeeds when all of them succeed.
 */
public class CheckAllChecker extends BaseChecker {

    private final List<Checker> mCheckers;
    private final boolean mStopOnFailure;

    public CheckAllChecker(List<Checker> aCheckers, boolean aStopOnFailure) {
        mCheckers = aCheckers;
        mStopOnFailure = aStopOnFailure;
    }

    @Override
    public void setParameters(Map<String, Object> aParameters) {
        super.setParameters(aParameters);
        // A non-null map is handed to each child by reference, so all of them read the same
        // entries; this must run before check for the children to see them.
        for (Checker checker : mCheckers)
            checker.setParameters(aParameters);
    }

    @Override
    protected boolean _check(Signer aSigner, CheckerResult aResult) {
        aResult.setCheckerName(CheckAllChecker.class.getSimpleName(), CheckAllChecker.class);
        boolean all = true;
        for (Checker checker : mCheckers) {
            CheckerResult result = new CheckerResult();
            boolean ok = checker.check(aSigner, result);
            aResult.addCheckerResult(result);
            // With stop-on-failure false, every child runs and a failure only clears the flag; for
            // example, results true, false, true give false after three runs.
            all &= ok;
            // With it true, the loop ends at the first failing child, and later children are
            // neither run nor reported.
            if (!ok && mStopOnFailure)
                break;
        }
        // An empty list leaves all true, so the status is SUCCESS.
        aResult.setResultStatus(all ? Types.CheckerResult_Status.SUCCESS : Types.CheckerResult_Status.UNSUCCESS);
        return all;
    }
}
