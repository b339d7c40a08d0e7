/*
 * Generates a 1024-bit RSA pair with GNUKeyPairGenerator and passes both keys through JDK
 * encodings and the SDK decoders. It then checks that a signature made from the decoded private
 * key verifies with the decoded public key. Each step uses the keys produced by the step before
 * it. The test ends by asserting that ECDSA generation fails with a class-loading error.
 */
package tr.gov.norverix.uekae.esya.api.crypto.provider.gnu;

import static org.junit.Assert.*;

import com.objsys.asn1j.runtime.Asn1DerDecodeBuffer;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.RSAPrivateCrtKeySpec;
import java.security.spec.RSAPrivateKeySpec;
import java.security.spec.RSAPublicKeySpec;
import org.junit.Test;
import tr.gov.norverix.uekae.esya.api.crypto.Crypto;
import tr.gov.norverix.uekae.esya.api.crypto.Verifier;
import tr.gov.norverix.uekae.esya.api.crypto.alg.AsymmetricAlg;
import tr.gov.norverix.uekae.esya.api.crypto.alg.SignatureAlg;
import tr.gov.norverix.uekae.esya.api.crypto.params.ParamsWithLength;
import tr.gov.norverix.uekae.esya.api.crypto.util.KeyUtil;
import tr.gov.norverix.uekae.esya.asn.x509.SubjectPublicKeyInfo;

public class GNUKeyPairGeneratorTest {

    @Test
    public void rsaPairDecodesToKeysThatSignAndVerifyAndEcStopsAtTheCurveTable() throws Exception {
        // ParamsWithLength(1024) sets the modulus size that is asserted below; the casts need the
        // generator to return an RSA public key and a CRT private key.
        KeyPair kp = new GNUKeyPairGenerator(AsymmetricAlg.RSA).generateKeyPair(new ParamsWithLength(1024));
        RSAPublicKey pub = (RSAPublicKey) kp.getPublic();
        RSAPrivateCrtKey priv = (RSAPrivateCrtKey) kp.getPrivate();
        assertEquals(1024, pub.getModulus().bitLength());
        // X.509 and PKCS#8 encodings made by the JDK from the generated key's numbers.
        KeyFactory jdk = KeyFactory.getInstance("RSA");
        // A JDK key built from the modulus and public exponent gives a DER SubjectPublicKeyInfo,
        // which the SDK's ASN.1 class decodes before KeyUtil turns it back into a key.
        byte[] spki = jdk.generatePublic(new RSAPublicKeySpec(pub.getModulus(), pub.getPublicExponent())).getEncoded();
        // All eight CRT components go into the spec, so the PKCS#8 encoding carries the full CRT
        // form that decodePrivateKey has to restore.
        byte[] pkcs8 = jdk.generatePrivate(new RSAPrivateCrtKeySpec(priv.getModulus(), priv.getPublicExponent(), priv.getPrivateExponent(),
                priv.getPrimeP(), priv.getPrimeQ(), priv.getPrimeExponentP(), priv.getPrimeExponentQ(), priv.getCrtCoefficient())).getEncoded();
        SubjectPublicKeyInfo info = new SubjectPublicKeyInfo();
        info.decode(new Asn1DerDecodeBuffer(spki));
        PublicKey decodedPub = KeyUtil.decodePublicKey(info);
        PrivateKey decodedPriv = Crypto.getKeyFactory().decodePrivateKey(AsymmetricAlg.RSA, pkcs8);
        // These asserts pass only if the decoded keys compare equal to the generated GNU keys
        // under the generated keys' equals.
        assertEquals(pub, decodedPub);
        assertEquals(priv, decodedPriv);
        // The JDK signs with the decoded private key's numbers; the SDK's verifier checks with the decoded public key.
        RSAPrivateKey d = (RSAPrivateKey) decodedPriv;
        Signature s = Signature.getInstance("SHA256withRSA");
        // Only the modulus and private exponent are used, so the signature tests the decoded
        // private exponent alone.
        s.initSign(jdk.generatePrivate(new RSAPrivateKeySpec(d.getModulus(), d.getPrivateExponent())));
        byte[] data = "imza".getBytes("UTF-8");
        s.update(data);
        Verifier v = Crypto.getVerifier(SignatureAlg.RSA_SHA256);
        v.init(decodedPub, null);
        v.update(data);
        assertTrue(v.verifySignature(s.sign()));
        try {
            // Generation is expected to throw before it returns a pair; reaching fail() means an
            // ECDSA pair was produced.
            new GNUKeyPairGenerator(AsymmetricAlg.ECDSA).generateKeyPair(new ParamsWithLength(256));
            fail();
        } catch (ExceptionInInitializerError | NoClassDefFoundError e) {
            // ECDomainParameter's curve table is hidden (empty): the class cannot load (first use, or any later one).
            assertTrue(String.valueOf(e), e.getCause() instanceof NumberFormatException || e.getMessage().contains("ECDomainParameter"));
        }
    }
}
