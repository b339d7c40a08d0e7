/*
 * Unchecked exception of the SDK, always built with a message and optionally a cause.
 */
package tr.gov.norverix.uekae.esya.api.common;

public class ESYARuntimeException extends RuntimeException
{
    public ESYARuntimeException(String message)
    {
        super(message);
    }

    public ESYARuntimeException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
