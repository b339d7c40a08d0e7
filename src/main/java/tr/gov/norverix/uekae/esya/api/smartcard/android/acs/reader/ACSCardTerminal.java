/*
 * Presents one USB reader driven by the ACS library as a javax.smartcardio terminal that uses slot
 * 0 throughout. Each presence check and connect first makes sure the Reader is open on this
 * terminal's device, so a closed reader, or one opened on another device, is reopened on demand.
 * connect powers the card with a warm reset, fixes the protocol and returns an inner Card. That
 * card's basic channel and control commands go through the static transmit and control helpers,
 * which ACSCommandTransmitter also uses. Disconnecting resets the card or powers it off, then
 * closes the reader.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.android.acs.reader;

import java.nio.ByteBuffer;
import java.util.Arrays;

import javax.smartcardio.ATR;
import javax.smartcardio.Card;
import javax.smartcardio.CardChannel;
import javax.smartcardio.CardException;
import javax.smartcardio.CardTerminal;
import javax.smartcardio.CommandAPDU;
import javax.smartcardio.ResponseAPDU;

import android.hardware.usb.UsbDevice;

import com.acs.smartcard.Reader;
import com.acs.smartcard.ReaderException;

/**
 * A USB card reader reached through ACS's Reader, seen as a javax.smartcardio terminal (slot 0).
 */
public class ACSCardTerminal extends CardTerminal
{
    /**
     * The reader handle shared by the terminal, its card and that card's channel. It is opened on
     * mDevice lazily and closed by disconnect.
     */
    private final Reader mReader;
    private final UsbDevice mDevice;

    public ACSCardTerminal(Reader reader, UsbDevice device)
    {
        mReader = reader;
        mDevice = device;
    }

    public UsbDevice getDevice()
    {
        return mDevice;
    }

    @Override
    public String getName()
    {
        // The device name stands in when the product name is null. The product name is read twice.
        return mDevice.getProductName() != null ? mDevice.getProductName() : mDevice.getDeviceName();
    }

    @Override
    public Card connect(String protocol) throws CardException
    {
        // Maps the javax.smartcardio protocol name to ACS flags, where "*" offers both T=0 and T=1
        // and lets the reader pick. Any other name, null included, throws IllegalArgumentException
        // before the reader is touched, so that error is not wrapped in CardException.
        int wanted;
        if ("T=0".equals(protocol))
            wanted = Reader.PROTOCOL_T0;
        else if ("T=1".equals(protocol))
            wanted = Reader.PROTOCOL_T1;
        else if ("*".equals(protocol))
            wanted = Reader.PROTOCOL_T0 | Reader.PROTOCOL_T1;
        else
            throw new IllegalArgumentException("Unsupported protocol: " + protocol);
        try
        {
            openReader();
            // The reader must be open before powering. The bytes returned by the warm reset become
            // the ATR.
            ATR atr = new ATR(mReader.power(0, Reader.CARD_WARM_RESET));
            // setProtocol returns the protocol actually chosen, and anything other than T=0 is
            // reported as T=1.
            int used = mReader.setProtocol(0, wanted);
            return new ACSCard(atr, used == Reader.PROTOCOL_T0 ? "T=0" : "T=1");
        }
        catch (ReaderException | RuntimeException e)
        {
            // ReaderException and runtime failures from opening, powering or setting the protocol
            // all surface as CardException, with the cause kept.
            throw new CardException("Cannot connect to the card in " + getName(), e);
        }
    }

    @Override
    public boolean isCardPresent() throws CardException
    {
        try
        {
            openReader();
        }
        catch (RuntimeException e)
        {
            // Only a failure to open is wrapped; getState below runs outside the try.
            throw new CardException(e);
        }
        // Any state ranked at or above CARD_PRESENT counts as present, so a card that is already
        // powered also counts.
        return mReader.getState(0) >= Reader.CARD_PRESENT;
    }

    @Override
    public boolean waitForCardPresent(long timeout) throws CardException
    {
        return waitFor(true, timeout);
    }

    @Override
    public boolean waitForCardAbsent(long timeout) throws CardException
    {
        return waitFor(false, timeout);
    }

    private boolean waitFor(boolean present, long timeout) throws CardException
    {
        // A timeout of 0 means wait without limit. Negative values are refused, as the
        // CardTerminal contract requires.
        if (timeout < 0)
            throw new IllegalArgumentException("timeout must not be negative");
        // The deadline is fixed once and the loop polls every 100 ms. With a timeout of 250 ms,
        // presence is checked at about 0, 100, 200 and 300 ms, and false comes back when the
        // fourth check still fails.
        long end = System.currentTimeMillis() + timeout;
        while (isCardPresent() != present)
        {
            if (timeout != 0 && System.currentTimeMillis() >= end)
                return false;
            try
            {
                Thread.sleep(100);
            }
            catch (InterruptedException e)
            {
                // Restores the interrupt flag before turning the interruption into a
                // CardException, so callers further up can still see it.
                Thread.currentThread().interrupt();
                throw new CardException(e);
            }
        }
        return true;
    }

    private void openReader()
    {
        // Reopens only when the reader is closed or is open on a different device; otherwise the
        // open reader is kept as it is.
        if (!mReader.isOpened() || !mDevice.equals(mReader.getDevice()))
            mReader.open(mDevice);
    }

    /**
     * Sends one APDU through the reader's slot 0 and returns the whole reply (data and status word).
     */
    static ResponseAPDU transmit(Reader reader, CommandAPDU command) throws CardException
    {
        byte[] apdu = command.getBytes();
        // The buffer's length is passed to the reader as the limit, and the copy below trims the
        // result to the byte count the reader reports.
        byte[] response = new byte[65538];
        try
        {
            int length = reader.transmit(0, apdu, apdu.length, response, response.length);
            // ResponseAPDU rejects a reply shorter than the two status bytes with
            // IllegalArgumentException.
            return new ResponseAPDU(Arrays.copyOf(response, length));
        }
        catch (ReaderException e)
        {
            throw new CardException(e);
        }
    }

    static byte[] control(Reader reader, int code, byte[] command) throws CardException
    {
        // The command must not be null, since its length is read. The reply is trimmed the same
        // way as in transmit.
        byte[] response = new byte[65538];
        try
        {
            int length = reader.control(0, code, command, command.length, response, response.length);
            return Arrays.copyOf(response, length);
        }
        catch (ReaderException e)
        {
            throw new CardException(e);
        }
    }

    private class ACSCard extends Card
    {
        private final ATR mAtr;
        private final String mProtocol;
        /**
         * One channel object per card, numbered 0. Logical channels are refused.
         */
        private final CardChannel mChannel = new BasicChannel();
        /**
         * Starts true. Once disconnect clears it, check() makes the channel, exclusive-access and
         * control calls fail with IllegalStateException.
         */
        private boolean mConnected = true;

        ACSCard(ATR atr, String protocol)
        {
            mAtr = atr;
            mProtocol = protocol;
        }

        @Override
        public ATR getATR()
        {
            return mAtr;
        }

        @Override
        public String getProtocol()
        {
            return mProtocol;
        }

        @Override
        public CardChannel getBasicChannel()
        {
            check();
            return mChannel;
        }

        @Override
        public CardChannel openLogicalChannel() throws CardException
        {
            throw new CardException("Logical channels are not supported");
        }

        @Override
        public void beginExclusive()
        {
            // No reader lock is taken; beginExclusive and endExclusive only verify that the card
            // is still connected.
            check();
        }

        @Override
        public void endExclusive()
        {
            check();
        }

        @Override
        public byte[] transmitControlCommand(int controlCode, byte[] command) throws CardException
        {
            check();
            return control(mReader, controlCode, command);
        }

        @Override
        public void disconnect(boolean reset) throws CardException
        {
            // A second disconnect does nothing.
            if (!mConnected)
                return;
            // Cleared before powering, so the card counts as disconnected even when the power call
            // fails.
            mConnected = false;
            try
            {
                mReader.power(0, reset ? Reader.CARD_WARM_RESET : Reader.CARD_POWER_DOWN);
            }
            catch (ReaderException e)
            {
                throw new CardException(e);
            }
            finally
            {
                // The reader is closed whether or not the power call worked. A later call on the
                // terminal reopens it.
                mReader.close();
            }
        }

        private void check()
        {
            if (!mConnected)
                throw new IllegalStateException("Card has been disconnected");
        }

        private class BasicChannel extends CardChannel
        {
            @Override
            public Card getCard()
            {
                return ACSCard.this;
            }

            @Override
            public int getChannelNumber()
            {
                return 0;
            }

            @Override
            public ResponseAPDU transmit(CommandAPDU command) throws CardException
            {
                check();
                // Goes through the shared static helper, the same path ACSCommandTransmitter uses.
                return ACSCardTerminal.transmit(mReader, command);
            }

            @Override
            public int transmit(ByteBuffer command, ByteBuffer response) throws CardException
            {
                // Consumes every remaining byte of command, advancing its position. The whole
                // reply is then written into response, and ByteBuffer.put throws
                // BufferOverflowException if response lacks room.
                byte[] apdu = new byte[command.remaining()];
                command.get(apdu);
                byte[] reply = transmit(new CommandAPDU(apdu)).getBytes();
                response.put(reply);
                // The count includes the two status bytes.
                return reply.length;
            }

            @Override
            public void close()
            {
                // The basic channel stays open for the card's whole lifetime, as javax.smartcardio
                // requires.
                throw new IllegalStateException("The basic channel cannot be closed");
            }
        }
    }
}
