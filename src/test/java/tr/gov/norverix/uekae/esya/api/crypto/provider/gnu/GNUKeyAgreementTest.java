/*
 * Checks two refusals on the EC Diffie-Hellman path. GNUKeyAgreement does not accept a 256-bit
 * JDK-generated EC private key. Building an EC private key through Crypto's key factory fails
 * while the curve class loads.
 */
package tr.gov.norverix.uekae.esya.api.crypto.provider.gnu;

import static org.junit.Assert.*;

import java.security.KeyPair;
import java.security.InvalidKeyException;
import java.security.KeyPairGenerator;
import java.security.interfaces.ECPrivateKey;
import java.security.spec.ECPrivateKeySpec;
import org.junit.Test;
import tr.gov.norverix.uekae.esya.api.crypto.Crypto;
import tr.gov.norverix.uekae.esya.api.crypto.alg.KeyAgreementAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;

public class GNUKeyAgreementTest {

    @Test
    public void ecAgreementRefusesJdkKeysAndGnuKeysStopAtTheCurveTable() throws Exception {
        KeyPairGenerator g = KeyPairGenerator.getInstance("EC");
        g.initialize(256);
        KeyPair a = g.generateKeyPair();
        GNUKeyAgreement ag = new GNUKeyAgreement(KeyAgreementAlg.ECDH_SHA256KDF);
        // JDK keys are refused; GNU EC keys cannot be made, as ECDomainParameter's hidden (empty) curve table keeps it from loading.
        try {
            ag.init(a.getPrivate(), null);
            fail();
        } catch (CryptoException e) {
            // The refusal is wrapped: init throws CryptoException whose cause is the
            // InvalidKeyException.
            assertTrue(e.getCause() instanceof InvalidKeyException);
        }
        ECPrivateKey p = (ECPrivateKey) a.getPrivate();
        try {
            // The JDK key's scalar and curve parameters are repackaged as a spec, so only the
            // library's key construction is exercised.
            Crypto.getKeyFactory().generatePrivateKey(new ECPrivateKeySpec(p.getS(), p.getParams()));
            fail();
        } catch (ExceptionInInitializerError | NoClassDefFoundError e) {
            // Two errors are accepted. The first load attempt gives ExceptionInInitializerError
            // with a NumberFormatException cause, and any later attempt gives NoClassDefFoundError
            // naming ECDomainParameter; the error text goes into the assertion message.
            assertTrue(String.valueOf(e), e.getCause() instanceof NumberFormatException || e.getMessage().contains("ECDomainParameter"));
        }
    }
}
