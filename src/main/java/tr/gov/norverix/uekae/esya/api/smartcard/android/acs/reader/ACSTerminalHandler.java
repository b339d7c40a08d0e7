/*
 * Builds the terminal list afresh on each call from the USB devices attached at that moment.
 * Devices are taken in order of their names, and each gets its own ACS Reader. isReader filters
 * them, and subclasses may override it. A device without permission is skipped after Android is
 * asked for it, so it appears on a later call once allowed.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.android.acs.reader;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import javax.smartcardio.CardTerminal;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import com.acs.smartcard.Reader;

import tr.gov.norverix.uekae.esya.api.smartcard.apdu.TerminalHandler;

/**
 * Lists the attached ACS USB readers as card terminals. A reader the app may not use yet is left
 * out and Android is asked for the permission (the answer comes to permissionIntent).
 */
public class ACSTerminalHandler implements TerminalHandler
{
    protected final PendingIntent mPermissionIntent;
    protected final UsbManager mUsbManager;

    public ACSTerminalHandler(Activity activity, PendingIntent permissionIntent)
    {
        mPermissionIntent = permissionIntent;
        mUsbManager = (UsbManager) activity.getSystemService(Context.USB_SERVICE);
    }

    /**
     * Default test: the ACS library's own support check for the device.
     */
    protected boolean isReader(Reader reader, UsbDevice device)
    {
        return reader.isSupported(device);
    }

    @Override
    public CardTerminal[] getCardTerminals()
    {
        List<CardTerminal> terminals = new ArrayList<CardTerminal>();
        // Copying into a TreeMap sorts the devices by their name keys, so the order of terminals
        // stays the same between calls.
        for (UsbDevice device : new TreeMap<String, UsbDevice>(mUsbManager.getDeviceList()).values())
        {
            // A new Reader is made for each device, so no two terminals share one.
            Reader reader = new Reader(mUsbManager);
            if (!isReader(reader, device))
                continue;
            if (!mUsbManager.hasPermission(device))
            {
                mUsbManager.requestPermission(device, mPermissionIntent);
                continue;
            }
            terminals.add(new ACSCardTerminal(reader, device));
        }
        return terminals.toArray(new CardTerminal[0]);
    }
}
