/*
 * Base for AKIS PIN changers. init keeps the parameters and their SPIN, terminate does nothing,
 * and subclasses do the actual changing.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.pin;

/**
 * PIN change on an AKIS card over APDUs.
 */
public abstract class AKISParolaDegistirici implements KartParolaDegistirici
{
    protected AkisKartPP mParametre;
    protected byte[] mSPIN;

    public AKISParolaDegistirici()
    {
    }

    @Override
    public void init(IParolaParametre parametre)
    {
        // A parameter of any other type fails with ClassCastException.
        mParametre = (AkisKartPP) parametre;
        mSPIN = mParametre.getMSPIN();
    }

    @Override
    public void terminate(boolean saat00da)
    {
    }
}
