/*
 * Immutable carrier of a PKCS#11 card, one session handle on it, and the current PIN and PUK. It
 * is handed to a PIN changer through the IParolaParametre interface.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.pin;

import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.ISmartCard;

/**
 * A PKCS#11 card with an open session and its current PIN and PUK.
 */
public class AkilliKartPP implements IParolaParametre
{
    private final ISmartCard mAkilliKart;
    /**
     * The session must already be open on mAkilliKart; this class only stores the handle.
     */
    private final long mSessionID;
    private final String mVarsayilanSifre;
    private final String mVarsayilanPuk;

    public AkilliKartPP(ISmartCard akilliKart, long sessionID, String varsayilanSifre, String varsayilanPuk)
    {
        mAkilliKart = akilliKart;
        mSessionID = sessionID;
        mVarsayilanSifre = varsayilanSifre;
        mVarsayilanPuk = varsayilanPuk;
    }

    public ISmartCard getMAkilliKart()
    {
        return mAkilliKart;
    }

    public long getMSessionID()
    {
        return mSessionID;
    }

    public String getMVarsayilanSifre()
    {
        return mVarsayilanSifre;
    }

    public String getMVarsayilanPuk()
    {
        return mVarsayilanPuk;
    }
}
