/*
 * Runs APDUSmartCard under Robolectric against USB readers plugged in through the UsbReaders
 * helper. It covers listing readers once USB permission is granted, opening a session to read
 * signature certificates, PIN login with its retry counter, and signing on the card. Each test
 * gets a new activity and a card whose terminal handler is bound to that activity and a permission
 * broadcast, with secure messaging off. The login and signing tests open their session through an
 * ACSCommandTransmitter rather than through the terminal itself.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;

import com.acs.smartcard.Reader;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.List;

import javax.smartcardio.CardTerminal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tr.gov.norverix.bilgem.uekae.akis.akisCIF.akisExceptions.AkisException;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.crypto.Algorithms;
import tr.gov.norverix.uekae.esya.api.common.crypto.BaseSigner;
import tr.gov.norverix.uekae.esya.api.smartcard.android.acs.reader.ACSCardTerminal;
import tr.gov.norverix.uekae.esya.api.smartcard.android.acs.reader.ACSCommandTransmitter;
import tr.gov.norverix.uekae.esya.api.smartcard.android.ccid.reader.SCDTerminalHandler;

@RunWith(RobolectricTestRunner.class)
public class APDUSmartCardTest {
    /**
     * The PIN comes from the system property acs.simcard.pin and falls back to a built-in default.
     */
    private static final String PIN = System.getProperty("acs.simcard.pin", "123456");

    private Activity activity;
    private APDUSmartCard card;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Newer Android versions require a PendingIntent to state its mutability, hence
        // FLAG_IMMUTABLE.
        PendingIntent permission = PendingIntent.getBroadcast(activity, 0, new Intent("test.USB_PERMISSION"), PendingIntent.FLAG_IMMUTABLE);
        card = new APDUSmartCard(new SCDTerminalHandler(activity, permission));
        // This is set before any session opens, so every session in these tests runs without
        // secure messaging.
        card.setDisableSecureMessaging(true);
    }

    @Test
    public void listsCcidReadersOnceAndroidGrantsThePermission() {
        UsbDevice reader = UsbReaders.plug(activity, "/dev/bus/usb/001/002", UsbReaders.ACS_VENDOR, UsbConstants.USB_CLASS_CSCID, false);
        UsbReaders.plug(activity, "/dev/bus/usb/001/003", 0x0781, UsbConstants.USB_CLASS_MASS_STORAGE, true);
        // Neither device is listed yet: the mass-storage device is filtered out by its class, and
        // the reader has no permission.
        assertEquals(0, card.getTerminalList().length);

        // Granting permission to the reader alone makes it the only listed terminal.
        UsbReaders.usbManager(activity).grantPermission(reader);
        CardTerminal[] terminals = card.getTerminalList();
        assertEquals(1, terminals.length);
        assertEquals("ACR38U-CCID", terminals[0].getName());
        assertEquals(reader, ((ACSCardTerminal) terminals[0]).getDevice());
    }

    @Test
    public void sessionOnTerminalReadsSignatureCertificates() throws Exception {
        UsbReaders.plugPermittedReader(activity);
        // Taking index 0 relies on the permitted reader being the only terminal.
        card.openSession(card.getTerminalList()[0]);
        assertTrue(card.isSessionActive());

        List<byte[]> certificates = card.getSignatureCertificates();
        assertEquals(1, certificates.size());
        X509Certificate certificate = x509(certificates.get(0));
        // Key usage bit 0 is digitalSignature.
        assertTrue(certificate.getKeyUsage()[0]);

        card.closeSession();
        assertFalse(card.isSessionActive());
    }

    @Test
    public void loginCountsWrongPinsAndRightPinResetsTheCounter() throws Exception {
        openThroughAcsTransmitter();
        try {
            card.login("000000");
            fail("wrong PIN accepted");
        } catch (AkisException e) {
            // 0x63C2 is the ISO 7816 status for a failed PIN check with two tries left.
            assertEquals(0x63C2, e.getErrorCode());
        }
        // A right PIN in between resets the counter, so the next wrong PIN again reports two tries
        // left.
        card.login(PIN);
        try {
            card.login("999999");
            fail("wrong PIN accepted");
        } catch (AkisException e) {
            assertEquals("a right PIN restores all tries", 0x63C2, e.getErrorCode());
        }
        card.login(PIN);
        card.logout();
        card.closeSession();
    }

    @Test
    public void signerSignsOnTheCardOnlyAfterLogin() throws Exception {
        openThroughAcsTransmitter();
        X509Certificate certificate = x509(card.getSignatureCertificates().get(0));
        byte[] data = "e-recete".getBytes(StandardCharsets.UTF_8);
        BaseSigner signer = card.getSigner(certificate, Algorithms.SIGNATURE_RSA_SHA256);
        try {
            // Signing before login must fail, with the card's status error as the cause.
            signer.sign(data);
            fail("signed without PIN");
        } catch (ESYAException e) {
            // 0x6982 is the ISO 7816 status "security status not satisfied": the card refuses to
            // use the key before the PIN is verified.
            assertEquals(0x6982, ((AkisException) e.getCause()).getErrorCode());
        }

        card.login(PIN);
        // Each algorithm string also serves as the JDK Signature name, so one value configures
        // both the card signer and the verifier.
        for (String algorithm : new String[] {Algorithms.SIGNATURE_RSA_SHA256, Algorithms.SIGNATURE_RSA_SHA1}) {
            byte[] signature = card.getSigner(certificate, algorithm).sign(data);
            Signature verifier = Signature.getInstance(algorithm);
            // Verifying with the certificate's public key shows that the card signed with the key
            // that certificate names.
            verifier.initVerify(certificate);
            verifier.update(data);
            assertTrue(algorithm, verifier.verify(signature));
        }
        card.closeSession();
    }

    private void openThroughAcsTransmitter() throws Exception {
        UsbReaders.plugPermittedReader(activity);
        ACSCardTerminal terminal = (ACSCardTerminal) card.getTerminalList()[0];
        // The session is opened through a transmitter built from the reader library's Reader, the
        // terminal, the USB manager and the activity, instead of from the terminal alone.
        card.openSession(new ACSCommandTransmitter(new Reader(UsbReaders.usbManager(activity)), terminal, UsbReaders.usbManager(activity), activity));
    }

    private static X509Certificate x509(byte[] encoded) throws Exception {
        // Parses the DER bytes read from the card into an X509Certificate.
        return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(encoded));
    }
}
