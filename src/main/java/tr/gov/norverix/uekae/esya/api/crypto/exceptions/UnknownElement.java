package tr.gov.norverix.uekae.esya.api.crypto.exceptions;

/**
 * An algorithm or element the provider does not know.
 */
public class UnknownElement extends CryptoException
{
    public UnknownElement(String message)
    {
        super(message);
    }
}
