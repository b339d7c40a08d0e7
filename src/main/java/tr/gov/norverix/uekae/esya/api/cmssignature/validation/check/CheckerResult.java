/*
 * Holds one node of a tree of check outcomes: checkers fill in the name, status and messages, and
 * composite checkers attach their children's results. toString renders the tree depth-first.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

import java.util.ArrayList;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.cmssignature.validation.Types;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.ValidationMessage;

/**
 * Outcome of a checker: its name, status, messages and the results of the checkers it ran.
 */
public class CheckerResult {

    private String mCheckerName;
    /**
     * Starts as UNSUCCESS, so a checker that never sets a status reads as failed.
     */
    private Types.CheckerResult_Status mStatus = Types.CheckerResult_Status.UNSUCCESS;
    private final List<ValidationMessage> mMessages = new ArrayList<ValidationMessage>();
    private final List<CheckerResult> mCheckerResults = new ArrayList<CheckerResult>();

    public CheckerResult() {
    }

    /**
     * Only the name is kept; the class argument is not stored.
     */
    public void setCheckerName(String aName, Class<?> aCheckerClass) {
        mCheckerName = aName;
    }

    public void setResultStatus(Types.CheckerResult_Status aStatus) {
        mStatus = aStatus;
    }

    public void addMessage(ValidationMessage aMessage) {
        mMessages.add(aMessage);
    }

    /**
     * Clears messages only; nested results stay.
     */
    public void removeMessages() {
        mMessages.clear();
    }

    public void addCheckerResult(CheckerResult aResult) {
        mCheckerResults.add(aResult);
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        append(sb, "");
        return sb.toString();
    }

    private void append(StringBuilder aSb, String aIndent) {
        // Each level indents by two spaces: a child's header sits two spaces in, and its messages
        // four.
        aSb.append(aIndent).append(mCheckerName).append(": ").append(mStatus).append('\n');
        for (ValidationMessage m : mMessages)
            aSb.append(aIndent).append("  ").append(m).append('\n');
        for (CheckerResult r : mCheckerResults)
            r.append(aSb, aIndent + "  ");
    }
}
