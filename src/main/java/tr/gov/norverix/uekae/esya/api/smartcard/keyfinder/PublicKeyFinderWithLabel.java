/*
 * Gives a key's length by first finding, in the session, the public key object with the given
 * label, then taking the bit length of its modulus.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.keyfinder;

import sun.security.pkcs11.wrapper.PKCS11Exception;

import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.ISmartCard;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartCardException;

public class PublicKeyFinderWithLabel implements KeyFinder
{
    private final ISmartCard mCard;
    private final long mSession;
    private final String mLabel;

    public PublicKeyFinderWithLabel(ISmartCard card, long session, String label)
    {
        mCard = card;
        mSession = session;
        mLabel = label;
    }

    public int getKeyLenght() throws PKCS11Exception, SmartCardException
    {
        // The label lookup runs first, and its exceptions pass straight out before any modulus is
        // read.
        return mCard.getModulusOfKey(mSession, mCard.getPublicKeyObjIDFromPublicKeyLabel(mSession, mLabel)).bitLength();
    }
}
