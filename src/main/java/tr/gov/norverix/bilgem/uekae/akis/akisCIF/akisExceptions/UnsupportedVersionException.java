/*
 * Exception with a fixed message for a function that the card version does not support.
 */
package tr.gov.norverix.bilgem.uekae.akis.akisCIF.akisExceptions;

public class UnsupportedVersionException extends Exception {
@Override
    public String getMessage() {
        return "This function is not supported by this version.";
    }
    
}
