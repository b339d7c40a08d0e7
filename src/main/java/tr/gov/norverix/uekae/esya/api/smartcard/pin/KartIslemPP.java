/*
 * Immutable carrier of a SmartOp card handle with its current PIN and PUK, handed to a PIN changer
 * as its parameters.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.pin;

import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartOp;

/**
 * A card reached through {@link SmartOp}, with its current PIN and PUK.
 */
public class KartIslemPP implements IParolaParametre
{
    private final SmartOp mKartIslem;
    /**
     * Kept as plain strings, and the getters return them unchanged.
     */
    private final String mVarsayilanSifre;
    private final String mVarsayilanPuk;

    public KartIslemPP(SmartOp kartIslem, String varsayilanSifre, String varsayilanPuk)
    {
        mKartIslem = kartIslem;
        mVarsayilanSifre = varsayilanSifre;
        mVarsayilanPuk = varsayilanPuk;
    }

    public SmartOp getMKartIslem()
    {
        return mKartIslem;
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
