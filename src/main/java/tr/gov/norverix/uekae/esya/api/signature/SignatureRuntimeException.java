/*
 * Unchecked exception for signature errors, carrying only a message.
 */
package tr.gov.norverix.uekae.esya.api.signature;

public class SignatureRuntimeException extends RuntimeException {

    public SignatureRuntimeException(String aMessage) {
        super(aMessage);
    }
}
