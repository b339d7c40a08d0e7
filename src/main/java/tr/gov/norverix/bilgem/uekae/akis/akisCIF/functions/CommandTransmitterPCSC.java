/*
 * Sends APDUs to one PC/SC card terminal through javax.smartcardio. The constructor connects with
 * protocol T=1 and, when exclusive is set, holds exclusive access. transmit uses the basic
 * channel. If the library reports the card as removed or disconnected while the reader still holds
 * one, it reconnects once and resends. closeCardTerminal ends the session and swallows errors.
 */
package tr.gov.norverix.bilgem.uekae.akis.akisCIF.functions;

import javax.smartcardio.ATR;
import javax.smartcardio.Card;
import javax.smartcardio.CardChannel;
import javax.smartcardio.CardException;
import javax.smartcardio.CardTerminal;
import javax.smartcardio.CommandAPDU;
import javax.smartcardio.ResponseAPDU;

public class CommandTransmitterPCSC implements ICommandTransmitter
{
    public Card card;
    public CardChannel channel;
    private final CardTerminal cardTerminal;
    private final boolean exclusive;
    Thread th;

    public CommandTransmitterPCSC(CardTerminal cardTerminal, boolean exclusive) throws CardException
    {
        this.cardTerminal = cardTerminal;
        this.exclusive = exclusive;

        if (channel == null)
        {
            initialize();
        }


    }

    /**
     * Closing first makes a reconnect drop the old connection before opening a new one; on the
     * first call card is null and the close does nothing.
     */
    private void initialize() throws CardException
    {


        closeCardTerminal();
        card = cardTerminal.connect("T=1");
        if (exclusive)
        {
            card.beginExclusive();
        }
        channel = card.getBasicChannel();

    }


    @Override
    public void closeCardTerminal()
    {
        if (card == null)
        {
            return;
        }
        if (exclusive)
        {
            try
            {
                card.endExclusive();
            }
            catch (CardException ex)
            {
            }
        }
        try
        {
            card.disconnect(false);
        }
        catch (CardException ex)
        {
        }
    }

    @Override
    public byte[] control(byte[] cmd) throws Exception
    {
        try
        {
            return card.transmitControlCommand(0x31300C, cmd);
        }
        catch (Exception e)
        {
            throw e;
        }

    }

    @Override
    public ResponseAPDU transmit(CommandAPDU capdu) throws CardException
    {
        try
        {
            return channel.transmit(capdu);
        }
        catch (CardException ex)
        {
            // Recovery is keyed on this exact message. Any other CardException, or a removal with
            // no card in the reader, is rethrown unchanged. The resend happens once, and a second
            // failure propagates.
            if ("sun.security.smartcardio.PCSCException: SCARD_W_REMOVED_CARD".equals(ex.getMessage()))
            {

                if (cardTerminal.isCardPresent())
                {
                    if (exclusive)
                    {
                        try
                        {
                            card.endExclusive();
                        }
                        catch (CardException ex1)
                        {
                        }
                    }
                    initialize();
                    return channel.transmit(capdu);
                }
                else
                {
                    throw ex;
                }
            }
            else
            {
                throw ex;
            }
        }
        catch (IllegalStateException ex)
        {

            // Same recovery for the IllegalStateException the library raises when the Card object
            // is no longer usable.
            if ("Card has been removed".equals(ex.getMessage()) || "Card has been disconnected".equals(ex.getMessage()))
            {

                if (cardTerminal.isCardPresent())
                {
                    if (exclusive)
                    {
                        try
                        {
                            card.endExclusive();
                        }
                        catch (Exception ex1)
                        {
                        }
                    }
                    initialize();
                    return channel.transmit(capdu);
                }
                else
                {
                    throw ex;
                }
            }
            else
            {
                throw ex;
            }
        }
    }

    @Override
    public ATR atr()
    {
        return card.getATR();
    }

    @Override
    public int getCommandBufferSize()
    {
        return 244;
    }
}
