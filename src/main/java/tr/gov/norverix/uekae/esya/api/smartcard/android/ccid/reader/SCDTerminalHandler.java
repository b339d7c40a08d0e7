package tr.gov.norverix.uekae.esya.api.smartcard.android.ccid.reader;

import android.app.Activity;
import android.app.PendingIntent;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;

import com.acs.smartcard.Reader;

import tr.gov.norverix.uekae.esya.api.smartcard.android.acs.reader.ACSTerminalHandler;

/**
 * Lists the attached USB smart-card readers of the CCID class as card terminals; they are driven
 * through the ACS reader library, so the terminals are ACSCardTerminals.
 */
public class SCDTerminalHandler extends ACSTerminalHandler
{
    public SCDTerminalHandler(Activity activity, PendingIntent permissionIntent)
    {
        super(activity, permissionIntent);
    }

    @Override
    protected boolean isReader(Reader reader, UsbDevice device)
    {
        for (int i = 0; i < device.getInterfaceCount(); i++)
        {
            if (device.getInterface(i).getInterfaceClass() == UsbConstants.USB_CLASS_CSCID)
                return true;
        }
        return false;
    }
}
