package tr.gov.norverix.uekae.esya.api.cmssignature.validation;

/**
 * One message of a checker's result, with the error behind it if any.
 */
public class ValidationMessage {

    private final String mMessage;
    private final Throwable mCause;

    public ValidationMessage(String aMessage) {
        this(aMessage, null);
    }

    public ValidationMessage(String aMessage, Throwable aCause) {
        mMessage = aMessage;
        mCause = aCause;
    }

    public String toString() {
        return mCause == null ? mMessage : mMessage + " (" + mCause + ")";
    }
}
