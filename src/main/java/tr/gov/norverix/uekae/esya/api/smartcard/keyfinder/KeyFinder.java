package tr.gov.norverix.uekae.esya.api.smartcard.keyfinder;

import sun.security.pkcs11.wrapper.PKCS11Exception;

import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartCardException;

/**
 * Finds the length in bits of a key on a card, when it is needed.
 */
public interface KeyFinder
{
    int getKeyLenght() throws PKCS11Exception, SmartCardException;
}
