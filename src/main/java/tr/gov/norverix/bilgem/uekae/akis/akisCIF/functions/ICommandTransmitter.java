package tr.gov.norverix.bilgem.uekae.akis.akisCIF.functions;

import javax.smartcardio.ATR;
import javax.smartcardio.CardException;
import javax.smartcardio.CommandAPDU;
import javax.smartcardio.ResponseAPDU;

/**
 * Carries APDUs to one card, whatever the reader interface (PC/SC, an Android USB reader).
 */
public interface ICommandTransmitter
{
    ResponseAPDU transmit(CommandAPDU capdu) throws CardException;

    byte[] control(byte[] cmd) throws Exception;

    ATR atr();

    int getCommandBufferSize();

    void closeCardTerminal();
}
