/*
 * Checks that an RSA private key rebuilt by the SDK's key factory from the JDK's CRT key spec
 * still signs in a way that the pair's original public key accepts.
 */
package tr.gov.norverix.uekae.esya.api.crypto.provider.gnu;

import static org.junit.Assert.*;

import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.RSAPrivateCrtKeySpec;
import java.security.spec.RSAPrivateKeySpec;
import org.junit.Test;
import tr.gov.norverix.uekae.esya.api.crypto.Crypto;
import tr.gov.norverix.uekae.esya.api.crypto.Verifier;
import tr.gov.norverix.uekae.esya.api.crypto.alg.SignatureAlg;

public class GNUKeyFactoryTest {

    @Test
    public void rsaPrivateKeyFromCrtSpecSignsWhatItsPublicKeyVerifies() throws Exception {
        KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
        g.initialize(1024);
        KeyPair kp = g.generateKeyPair();
        KeyFactory jdk = KeyFactory.getInstance("RSA");
        // The JDK exports the generated private key as its CRT numbers, and the SDK factory builds
        // its own private key from them; the cast fails unless that key is an RSAPrivateKey.
        RSAPrivateKey key = (RSAPrivateKey) Crypto.getKeyFactory().generatePrivateKey(jdk.getKeySpec(kp.getPrivate(), RSAPrivateCrtKeySpec.class));
        // The JDK signs with the generated key's numbers; the SDK's verifier checks with the pair's public key.
        byte[] data = "imza".getBytes("UTF-8");
        Signature s = Signature.getInstance("SHA256withRSA");
        // Only the modulus and private exponent go back to the JDK, so the signature depends on
        // the SDK factory keeping exactly those two numbers.
        s.initSign(jdk.generatePrivate(new RSAPrivateKeySpec(key.getModulus(), key.getPrivateExponent())));
        s.update(data);
        Verifier v = Crypto.getVerifier(SignatureAlg.RSA_SHA256);
        v.init(kp.getPublic(), null);
        v.update(data);
        // A true result means the rebuilt private exponent matches the original modulus and public
        // exponent.
        assertTrue(v.verifySignature(s.sign()));
    }
}
