/*
 * Checked exception that carries only a text message and no card status code.
 */
package tr.gov.norverix.bilgem.uekae.akis.akisCIF.akisExceptions;

public class AkisCIFException extends Exception {
    
    public AkisCIFException(String message) 
    {
        super(message);
    }
    
}
