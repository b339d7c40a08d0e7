// Stand-in for ACS's Android reader library (com.acs.smartcard.Reader, not served): a USB reader of vendor 0x072F
// opened through Android's UsbManager (permission as Android grants it), with one slot holding SimulatedAkisCard.
package com.acs.smartcard;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;

import java.util.Arrays;

public class Reader {

    public static final int CARD_PRESENT = 2;

    public static final int CARD_POWER_DOWN = 0;
    public static final int CARD_WARM_RESET = 2;

    public static final int PROTOCOL_T0 = 1;
    public static final int PROTOCOL_T1 = 2;

    public static final int IOCTL_CCID_ESCAPE = 3500;

    static final int VENDOR_ID = 0x072F;

    private final UsbManager mManager;
    private UsbDevice mDevice;
    private UsbDeviceConnection mConnection;
    private boolean mPowered;

    public Reader(UsbManager manager) {
        if (manager == null) {
            throw new IllegalArgumentException("The USB manager must not be null.");
        }
        mManager = manager;
    }

    public boolean isSupported(UsbDevice device) {
        return device != null && device.getVendorId() == VENDOR_ID;
    }

    public void open(UsbDevice device) {
        if (!isSupported(device)) {
            throw new IllegalArgumentException("The device is not supported.");
        }
        if (!mManager.hasPermission(device)) {
            throw new SecurityException("No permission to access the USB device " + device.getDeviceName());
        }
        close();
        mConnection = mManager.openDevice(device);
        if (mConnection == null) {
            throw new IllegalArgumentException("Cannot open the device.");
        }
        mDevice = device;
    }

    public void close() {
        if (mConnection != null) {
            mConnection.close();
        }
        mConnection = null;
        mDevice = null;
        mPowered = false;
    }

    public boolean isOpened() {
        return mDevice != null;
    }

    public UsbDevice getDevice() {
        return mDevice;
    }

    // The simulated card stays in slot 0.
    public int getState(int slotNum) {
        // Returns a present card for any slot number, at any time, whereas a real ACS reader
        // reports the state the device gives, such as an absent card.
        return CARD_PRESENT;
    }

    public byte[] power(int slotNum, int action) throws ReaderException {
        checkSlot(slotNum);
        if (action == CARD_POWER_DOWN) {
            mPowered = false;
            return new byte[0];
        }
        if (action != CARD_WARM_RESET) {
            throw new IllegalArgumentException("Unknown power action: " + action);
        }
        mPowered = true;
        return SimulatedAkisCard.get().reset();
    }

    public int setProtocol(int slotNum, int preferredProtocols) throws ReaderException {
        checkSlot(slotNum);
        if (!mPowered) {
            throw new ReaderException("The card is not powered.");
        }
        if ((preferredProtocols & PROTOCOL_T1) != 0) {
            return PROTOCOL_T1;
        } else if ((preferredProtocols & PROTOCOL_T0) != 0) {
            return PROTOCOL_T0;
        } else {
            throw new ReaderException("No supported protocol requested.");
        }
    }

    public int transmit(int slotNum, byte[] sendBuffer, int sendBufferLength, byte[] recvBuffer, int recvBufferLength)
            throws ReaderException {
        checkSlot(slotNum);
        byte[] response = SimulatedAkisCard.get().process(Arrays.copyOf(sendBuffer, sendBufferLength));
        if (response.length > recvBufferLength) {
            throw new ReaderException("The receive buffer is too small.");
        }
        System.arraycopy(response, 0, recvBuffer, 0, response.length);
        return response.length;
    }

    public int control(int slotNum, int controlCode, byte[] inBuffer, int inBufferLength, byte[] outBuffer,
            int outBufferLength) throws ReaderException {
        checkSlot(slotNum);
        // Every control code fails here after the slot check, including the CCID escape code
        // defined above, whereas a real ACS reader passes the request to the device and fills the
        // output buffer with its answer.
        throw new ReaderException("Control code " + controlCode + " is not supported by this reader.");
    }

    private void checkSlot(int slotNum) throws ReaderException {
        if (mDevice == null) {
            throw new ReaderException("The reader is not opened.");
        }
        if (slotNum != 0) {
            throw new IllegalArgumentException("Invalid slot number: " + slotNum);
        }
    }
}
