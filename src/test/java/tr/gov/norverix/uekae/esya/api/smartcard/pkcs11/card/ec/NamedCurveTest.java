package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.ec;

import static org.junit.Assert.*;

import org.junit.Test;

public class NamedCurveTest {

    // The curve table is made of hidden (empty) strings: loading stops at the first curve's empty field value.
    @Test(timeout = 20000)
    public void curveTableStopsAtEmptyFieldValue() {
        try {
            NamedCurve.getECParameterSpec(256);
            fail();
        } catch (ExceptionInInitializerError e) {
            assertTrue(e.getCause() instanceof NumberFormatException);
        }
    }
}
