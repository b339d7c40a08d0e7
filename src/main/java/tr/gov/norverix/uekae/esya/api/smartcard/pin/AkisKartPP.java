package tr.gov.norverix.uekae.esya.api.smartcard.pin;

import javax.smartcardio.CardTerminal;

/**
 * An AKIS card in a terminal, with the SPIN that opens its DF.
 */
public class AkisKartPP implements IParolaParametre
{
    private final CardTerminal mTerminal;
    private final byte[] mSPIN;

    public AkisKartPP(CardTerminal terminal, byte[] sPIN)
    {
        mTerminal = terminal;
        mSPIN = sPIN;
    }

    public CardTerminal getTerminal()
    {
        return mTerminal;
    }

    public byte[] getMSPIN()
    {
        return mSPIN;
    }
}
