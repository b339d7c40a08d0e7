package tr.gov.norverix.uekae.esya.api.common.lcns;

/**
 * Licence error: the licence is missing or does not grant the product.
 */
public class LE extends Exception
{
    public LE(String message)
    {
        super(message);
    }
}
