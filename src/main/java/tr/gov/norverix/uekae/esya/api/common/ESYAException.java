/*
 * Checked exception of the SDK; its constructors pass the message and cause on to Exception
 * unchanged.
 */
package tr.gov.norverix.uekae.esya.api.common;

public class ESYAException extends Exception
{
    public ESYAException()
    {
        super();
    }

    public ESYAException(String message)
    {
        super(message);
    }

    public ESYAException(Throwable cause)
    {
        super(cause);
    }

    public ESYAException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
