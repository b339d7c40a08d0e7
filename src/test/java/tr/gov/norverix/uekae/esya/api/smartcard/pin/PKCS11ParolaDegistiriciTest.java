/*
 * Changes the user PIN of a logged-in token session through PKCS11ParolaDegistirici, checks that
 * the old PIN stops working, and then changes it back.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.pin;

import static org.junit.Assert.*;

import org.junit.Test;

import sun.security.pkcs11.wrapper.PKCS11Exception;

import tr.gov.norverix.uekae.esya.api.smartcard.SoftHsm;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartCard;

public class PKCS11ParolaDegistiriciTest {

    @Test
    public void changesPinWhileLoggedIn() throws Exception {
        SoftHsm.init();
        SmartCard card = new SmartCard(SoftHsm.TYPE);
        long session = card.openSession(SoftHsm.slot(card));
        try {
            card.login(session, SoftHsm.PIN);
            KartParolaDegistirici changer = new PKCS11ParolaDegistirici();
            changer.init(new AkilliKartPP(card, session, SoftHsm.PIN, SoftHsm.SO_PIN));
            // After this call the token's user PIN is 5678, so the next login with the original
            // PIN must fail with CKR_PIN_INCORRECT.
            changer.pinDegistir("5678".getBytes());
            try {
                card.login(session, SoftHsm.PIN);
                fail();
            } catch (PKCS11Exception e) {
                assertEquals(PKCS11Exception.CKR_PIN_INCORRECT, e.getErrorCode());
            }
            // The changer is initialised again with 5678 as the current PIN so that it can restore
            // SoftHsm.PIN. The final login proves the token works with that PIN again.
            changer.init(new AkilliKartPP(card, session, "5678", SoftHsm.SO_PIN));
            changer.pinDegistir(SoftHsm.PIN.getBytes());
            card.login(session, SoftHsm.PIN);
            card.logout(session);
        } finally {
            card.closeSession(session);
        }
    }
}
