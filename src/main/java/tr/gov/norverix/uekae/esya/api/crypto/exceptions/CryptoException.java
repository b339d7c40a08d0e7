/*
 * The base type of the crypto API's errors. As an ESYAException, it can be caught together with
 * the ESYAException that LicenseUtil throws.
 */
package tr.gov.norverix.uekae.esya.api.crypto.exceptions;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;

public class CryptoException extends ESYAException
{
    public CryptoException()
    {
        super();
    }

    public CryptoException(String message)
    {
        super(message);
    }

    public CryptoException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
