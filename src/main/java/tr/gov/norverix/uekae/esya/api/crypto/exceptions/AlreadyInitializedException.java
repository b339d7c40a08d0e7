/*
 * Wraps another throwable as a CryptoException, reusing its message.
 */
package tr.gov.norverix.uekae.esya.api.crypto.exceptions;

public class AlreadyInitializedException extends CryptoException
{
    public AlreadyInitializedException(Throwable cause)
    {
        // cause must not be null, since getMessage is called on it.
        super(cause.getMessage(), cause);
    }
}
