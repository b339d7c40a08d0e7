/*
 * Checked exception for card-level failures, such as missing objects or unsupported keys, kept
 * distinct from the module's PKCS11Exception.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;

public class SmartCardException extends ESYAException
{
    public SmartCardException(String message)
    {
        super(message);
    }

    public SmartCardException(Throwable cause)
    {
        super(cause);
    }

    public SmartCardException(String message, Throwable cause)
    {
        super(message, cause);
    }

    /**
     * Copies the cause's message in as this exception's own while keeping the cause.
     */
    public SmartCardException(ESYAException cause)
    {
        super(cause.getMessage(), cause);
    }
}
