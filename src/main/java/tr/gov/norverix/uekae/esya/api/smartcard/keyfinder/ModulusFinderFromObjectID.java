/*
 * Gives a key's length as the bit length of the modulus the card reports for an object handle
 * already known in a session.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.keyfinder;

import sun.security.pkcs11.wrapper.PKCS11Exception;

import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.ISmartCard;

public class ModulusFinderFromObjectID implements KeyFinder
{
    private final ISmartCard mCard;
    private final long mSession;
    private final long mObjectID;

    public ModulusFinderFromObjectID(ISmartCard card, long session, long objectID)
    {
        mCard = card;
        mSession = session;
        mObjectID = objectID;
    }

    public int getKeyLenght() throws PKCS11Exception
    {
        // A modulus whose top bit is bit 2048 gives 2048 here.
        return mCard.getModulusOfKey(mSession, mObjectID).bitLength();
    }
}
