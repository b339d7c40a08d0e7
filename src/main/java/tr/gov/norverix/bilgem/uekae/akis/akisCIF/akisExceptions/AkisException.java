/*
 * Card exception that holds a numeric status code, with a message built from the code's hex form
 * and its name from CardErrorMessages.
 */
package tr.gov.norverix.bilgem.uekae.akis.akisCIF.akisExceptions;

import javax.smartcardio.CardException;

public class AkisException extends CardException {

    public long mAkisErrorCode;

    public AkisException(long errorCode) {
        // Example: 0x6A82 gives the message "6a82 DOSYA_YOK_HATASI", because toHexString writes
        // lowercase without a prefix.
        super(new StringBuilder(Integer.toHexString((int) errorCode)).append(" ").append(CardErrorMessages.getAkisErrorMessage(errorCode)).toString());
        mAkisErrorCode = errorCode;
    }

    public long getErrorCode() {
        return mAkisErrorCode;
    }
}
