package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.scheme;

import sun.security.pkcs11.wrapper.CK_MECHANISM;
import sun.security.pkcs11.wrapper.PKCS11Exception;

import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartCardException;

/**
 * A signature algorithm as done on a card: the mechanism to use and what the card is given to sign.
 */
public interface ISignatureScheme
{
    void init(boolean signing) throws SmartCardException;

    CK_MECHANISM getMechanism() throws SmartCardException;

    byte[] getSignatureInput(byte[] message) throws SmartCardException, PKCS11Exception;
}
