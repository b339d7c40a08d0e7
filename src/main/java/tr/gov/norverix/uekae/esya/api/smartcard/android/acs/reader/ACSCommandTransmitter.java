/*
 * Opens the reader on the terminal's USB device at construction, warm-resets the card to keep its
 * ATR, and lets the reader choose T=0 or T=1. APDUs and CCID escape commands then go through
 * ACSCardTerminal's static helpers on slot 0. closeCardTerminal powers the card down and closes
 * the reader.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.android.acs.reader;

import javax.smartcardio.ATR;
import javax.smartcardio.CardException;
import javax.smartcardio.CommandAPDU;
import javax.smartcardio.ResponseAPDU;

import android.app.Activity;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import com.acs.smartcard.Reader;
import com.acs.smartcard.ReaderException;

import tr.gov.norverix.bilgem.uekae.akis.akisCIF.functions.ICommandTransmitter;

/**
 * Carries the AKIS commands to the card in an ACS USB reader: opens the reader on the terminal's
 * device (the app must hold the USB permission), powers the card and keeps its ATR.
 */
public class ACSCommandTransmitter implements ICommandTransmitter
{
    private final Reader mReader;
    /**
     * Set only in the constructor, from the reply to the warm reset; atr() returns it unchanged.
     */
    private ATR mAtr;

    public ACSCommandTransmitter(Reader reader, ACSCardTerminal terminal, UsbManager usbManager, Activity activity) throws CardException
    {
        mReader = reader;
        UsbDevice device = terminal.getDevice();
        // Checked before opening, so a missing permission fails without touching the reader.
        if (!usbManager.hasPermission(device))
            throw new CardException("No permission to use the USB reader " + terminal.getName());
        try
        {
            reader.open(device);
            mAtr = new ATR(reader.power(0, Reader.CARD_WARM_RESET));
            reader.setProtocol(0, Reader.PROTOCOL_T0 | Reader.PROTOCOL_T1);
        }
        catch (ReaderException | RuntimeException e)
        {
            // Closes the reader so a failed setup does not leave it open. The cause is kept inside
            // the CardException.
            reader.close();
            throw new CardException("Cannot open the card in " + terminal.getName(), e);
        }
    }

    @Override
    public ResponseAPDU transmit(CommandAPDU capdu) throws CardException
    {
        return ACSCardTerminal.transmit(mReader, capdu);
    }

    @Override
    public byte[] control(byte[] cmd) throws Exception
    {
        // Control commands here always use the CCID escape code.
        return ACSCardTerminal.control(mReader, Reader.IOCTL_CCID_ESCAPE, cmd);
    }

    @Override
    public ATR atr()
    {
        return mAtr;
    }

    @Override
    public int getCommandBufferSize()
    {
        return 244;
    }

    @Override
    public void closeCardTerminal()
    {
        try
        {
            // A power-down failure is ignored so that the close below still runs.
            mReader.power(0, Reader.CARD_POWER_DOWN);
        }
        catch (ReaderException ignored)
        {
        }
        mReader.close();
    }
}
