/*
 * Registers fake USB devices with Robolectric's shadow UsbManager so that code under test can find
 * a card reader. plug builds a device with one configuration holding a single interface of the
 * given class, gives it a fixed serial number, and adds it to the shadow manager with or without
 * permission. plugPermittedReader is the shortcut for a permitted smart-card-class reader, and
 * usbManager fetches the manager that both of them use.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

/** Plugs USB devices into Robolectric's UsbManager, as a person plugs in a card reader. */
public final class UsbReaders {
    public static final int ACS_VENDOR = 0x072F;

    private UsbReaders() {
    }

    public static UsbDevice plug(Context context, String name, int vendor, int interfaceClass, boolean permitted) {
        UsbConfiguration configuration = new UsbConfiguration(1, "config", 0, 50);
        configuration.setInterfaces(new UsbInterface[] {new UsbInterface(0, 0, "if0", interfaceClass, 0, 0)});
        UsbDevice device = new UsbDevice.Builder(name, vendor, 0x90CC, 0, 0, 0, "ACS", "ACR38U-CCID", "1.00",
                new UsbConfiguration[] {configuration}, null, false, false, false, false, false).build(new IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        return "A1B2C3";
                    }
                });
        // Adding the device to the shadow puts it in the manager's device list, and permitted sets
        // whether the shadow reports permission for it.
        shadowOf(usbManager(context)).addOrUpdateUsbDevice(device, permitted);
        return device;
    }

    public static UsbDevice plugPermittedReader(Context context) {
        return plug(context, "/dev/bus/usb/001/002", ACS_VENDOR, UsbConstants.USB_CLASS_CSCID, true);
    }

    public static UsbManager usbManager(Context context) {
        return (UsbManager) context.getSystemService(Context.USB_SERVICE);
    }
}
