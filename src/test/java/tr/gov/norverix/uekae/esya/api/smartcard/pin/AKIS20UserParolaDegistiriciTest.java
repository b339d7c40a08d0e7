/*
 * Runs a user PIN change through AKIS20UserParolaDegistirici over a simulated USB card terminal
 * and checks that it ends in an ESYAException whose cause is UnsupportedEncodingException.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.pin;

import static org.junit.Assert.*;

import android.app.Activity;

import com.acs.smartcard.Reader;

import java.io.UnsupportedEncodingException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.smartcard.android.acs.reader.ACSCardTerminal;
import tr.gov.norverix.uekae.esya.api.smartcard.apdu.UsbReaders;

@RunWith(RobolectricTestRunner.class)
public class AKIS20UserParolaDegistiriciTest {

    // The card answers SELECT MF; the DF name's charset is a hidden (empty) string, so the change stops there.
    @Test
    public void selectsMasterFileThenStopsAtHiddenCharsetName() throws Exception {
        // An activity set up by Robolectric supplies the Context from which the USB service is
        // fetched.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The Reader and the device come from the same shadow UsbManager, so the terminal is built
        // over the permitted device registered with that manager.
        ACSCardTerminal terminal = new ACSCardTerminal(new Reader(UsbReaders.usbManager(activity)), UsbReaders.plugPermittedReader(activity));
        AKIS20UserParolaDegistirici changer = new AKIS20UserParolaDegistirici();
        changer.init(new AkisKartPP(terminal, "12345678".getBytes()));
        try {
            changer.pinDegistir("123456".getBytes());
            fail();
        } catch (ESYAException e) {
            assertTrue(String.valueOf(e.getCause()), e.getCause() instanceof UnsupportedEncodingException);
        } finally {
            // Closing the terminal in finally releases it even when the expected exception or a
            // failed assertion ends the try block.
            changer.commandTransmitter.closeCardTerminal();
        }
    }
}
