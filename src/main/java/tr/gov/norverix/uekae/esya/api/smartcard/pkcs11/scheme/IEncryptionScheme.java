package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.scheme;

import sun.security.pkcs11.wrapper.CK_MECHANISM;

import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartCardException;

/**
 * A cipher as done on a card: the mechanism, and the encoding done off the card before encryption or after decryption.
 */
public interface IEncryptionScheme
{
    void init(boolean encrypting) throws SmartCardException;

    CK_MECHANISM getMechanism() throws SmartCardException;

    byte[] getResult(byte[] data) throws SmartCardException;

    byte[] finalize(byte[] buffer) throws SmartCardException;
}
