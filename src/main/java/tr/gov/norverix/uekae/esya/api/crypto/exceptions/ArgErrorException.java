package tr.gov.norverix.uekae.esya.api.crypto.exceptions;

/**
 * A wrong argument: unusable key, parameters or input.
 */
public class ArgErrorException extends CryptoException
{
    public ArgErrorException()
    {
        super();
    }

    public ArgErrorException(String message)
    {
        super(message);
    }

    public ArgErrorException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
