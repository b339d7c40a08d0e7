/*
 * Checks that the licence gate LV refuses the AKILLIKART product in three states. The first is
 * after malformed licence XML is rejected. The second is after the licence file under
 * src/main/res/raw is loaded, and the third after a password is also set. The steps run in
 * sequence, each on the licence state the previous one left.
 */
package tr.gov.norverix.uekae.esya.api.common.lcns;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import org.junit.Test;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.util.LicenseUtil;

public class LVTest {

    @Test
    public void checkLDRefusesWithoutAndWithThePlaceholderLicence() throws Exception {
        try {
            // Truncated XML must throw ESYAException rather than return false.
            LicenseUtil.setLicenseXml(new ByteArrayInputStream("<lisans".getBytes()));
            fail();
        } catch (ESYAException expected) {
        }
        assertRefused();
        try (FileInputStream in = new FileInputStream("src/main/res/raw/lisans")) {
            // The bundled licence file parses, so setLicenseXml returns true, yet the product is
            // still refused below.
            assertTrue(LicenseUtil.setLicenseXml(in));
        }
        LicenseUtil.setLicensePassword("parola");
        assertRefused();
    }

    private static void assertRefused() {
        try {
            LV.getInstance().checkLD(LV.Urunler.AKILLIKART);
            fail();
        } catch (LE expected) {
            // The refusal message must name the product that was asked for.
            assertTrue(expected.getMessage().contains("AKILLIKART"));
        }
    }
}
