/*
 * Exercises the pkcs11 SmartCard class against a SoftHsm token: PIN checks, importing a
 * certificate with its key, listing certificates by usage, signing, verifying, encrypting and
 * decrypting. @Before readies the card and slot. Each test opens its own session, imports a fresh
 * RSA pair under its own label and closes the session in finally. Results are checked with the
 * JDK's Cipher, Signature and MessageDigest, and by undoing a signature with raw RSA.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11;

import static org.junit.Assert.*;
import static sun.security.pkcs11.wrapper.PKCS11Constants.CKM_RSA_PKCS_PSS;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.MessageDigest;
import java.security.Signature;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.util.Arrays;
import java.util.List;

import java.security.spec.PSSParameterSpec;

import javax.crypto.Cipher;

import org.junit.Before;
import org.junit.Test;

import sun.security.pkcs11.wrapper.PKCS11Exception;

import tr.gov.norverix.uekae.esya.api.common.crypto.Algorithms;
import tr.gov.norverix.uekae.esya.api.smartcard.SoftHsm;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.ops.key.AESSecretKey;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.scheme.RSAPSS_SS;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.scheme.Rsa_SS;

public class SmartCardTest {
    private SmartCard card;
    private long slot;

    /**
     * Runs before every test, so each test gets its own SmartCard and the slot that SoftHsm.slot
     * finds for it.
     */
    @Before
    public void token() throws Exception {
        SoftHsm.init();
        card = new SmartCard(SoftHsm.TYPE);
        slot = SoftHsm.slot(card);
    }

    @Test
    public void logsInReadsCertificatesSignsAndVerifies() throws Exception {
        long session = card.openSession(slot);
        try {
            try {
                // A wrong PIN must be refused with CKR_PIN_INCORRECT before the right PIN is used
                // in the same session.
                card.login(session, "0000");
                fail();
            } catch (PKCS11Exception e) {
                assertEquals(PKCS11Exception.CKR_PIN_INCORRECT, e.getErrorCode());
            }
            card.login(session, SoftHsm.PIN);
            KeyPair kp = SoftHsm.rsa();
            X509Certificate cert = SoftHsm.certificate("Imzaci", kp);
            // Both label arguments are "imza", the name that the lookup, sign, verify and decrypt
            // calls below pass.
            card.importCertificateAndKey(session, "imza", "imza", kp.getPrivate(), cert);

            List<byte[]> certs = card.getSignatureCertificates(session);
            // The imported certificate must be listed among the signature certificates and must
            // not be listed among the encryption certificates.
            assertTrue(certs.stream().anyMatch(c -> Arrays.equals(c, encoded(cert))));
            assertTrue(card.getEncryptionCertificates(session).stream().noneMatch(c -> Arrays.equals(c, encoded(cert))));
            assertArrayEquals(encoded(cert), card.readCertificate(session, "imza").get(0));

            byte[] data = "imzalanacak veri".getBytes("UTF-8");
            byte[] sig = SmartOpCommon.sign(card, session, slot, "imza", data, Algorithms.SIGNATURE_RSA_SHA256, null);
            assertTrue(SmartOpCommon.verify(card, session, slot, "imza", data, sig, Algorithms.SIGNATURE_RSA_SHA256));
            assertFalse(SmartOpCommon.verify(card, session, slot, "imza", "baska veri".getBytes("UTF-8"), sig, Algorithms.SIGNATURE_RSA_SHA256));

            // The scheme factory's algorithm-name tokens are hidden (empty), so every algorithm takes ISO 9796-2 DS1 over raw RSA.
            RSAPublicKey pub = (RSAPublicKey) cert.getPublicKey();
            // Raising the signature to the public exponent mod n undoes the private-key step and
            // gives the padded block. It is padded on the left to 256 bytes, the size of a
            // 2048-bit modulus.
            byte[] block = toBytes(new BigInteger(1, sig).modPow(pub.getPublicExponent(), pub.getModulus()), 256);
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(data);
            // Checks the block layout. With the 16-byte data, the message must sit at indices 207
            // to 222, the SHA-256 hash at 223 to 254, and the trailer byte at 255.
            assertEquals(0x4B, block[0] & 0xFF);
            assertEquals(0xBC, block[255] & 0xFF);
            assertArrayEquals(hash, Arrays.copyOfRange(block, 255 - 32, 255));
            assertArrayEquals(data, Arrays.copyOfRange(block, 255 - 32 - data.length, 255 - 32));

            // Any cipher name but PKCS#1 takes RSA-OAEP for the same reason; OAEP decoding is done off the card.
            Cipher oaep = Cipher.getInstance("RSA/ECB/OAEPWithSHA-1AndMGF1Padding");
            // The secret is encrypted off the card with the certificate's public key, and the
            // card's private key must give the same plaintext back.
            oaep.init(Cipher.ENCRYPT_MODE, pub);
            byte[] secret = "oturum anahtari".getBytes("UTF-8");
            assertArrayEquals(secret, SmartOpCommon.decrypt(card, session, slot, "imza", oaep.doFinal(secret), "RSA/ECB/OAEPWithSHA-1AndMGF1Padding", null));
        } finally {
            card.closeSession(session);
        }
    }

    /**
     * Checks the other direction: the token encrypts with the key labelled "sifre", and the JDK
     * decrypts with the private key the test still holds.
     */
    @Test
    public void encryptsOaepWithTheKeyOnTheSessionsSlot() throws Exception {
        long session = card.openSession(slot);
        try {
            card.login(session, SoftHsm.PIN);
            KeyPair kp = SoftHsm.rsa();
            card.importCertificateAndKey(session, "sifre", "sifre", kp.getPrivate(), SoftHsm.certificate("Sifreci", kp));
            byte[] secret = "oturum anahtari".getBytes("UTF-8");
            byte[] encrypted = SmartOpCommon.encrypt(card, session, "sifre", secret, "RSA/ECB/OAEPWithSHA-1AndMGF1Padding", null);
            Cipher oaep = Cipher.getInstance("RSA/ECB/OAEPWithSHA-1AndMGF1Padding");
            oaep.init(Cipher.DECRYPT_MODE, kp.getPrivate());
            assertArrayEquals(secret, oaep.doFinal(encrypted));
        } finally {
            card.closeSession(session);
        }
    }

    /**
     * For each SHA variant, Rsa_SS prepares the input from the data and picks a mechanism from the
     * slot's list. The card signs that input, and a JDK Signature with the same algorithm name
     * must accept the result.
     */
    @Test
    public void signsRsaWithHashOverPlainPkcs1AsADigestInfoThatStandardVerifiersAccept() throws Exception {
        long session = card.openSession(slot);
        try {
            card.login(session, SoftHsm.PIN);
            KeyPair kp = SoftHsm.rsa();
            card.importCertificateAndKey(session, "pkcs1", "pkcs1", kp.getPrivate(), SoftHsm.certificate("Pkcs1", kp));
            byte[] data = "imzalanacak veri".getBytes("UTF-8");
            for (String alg : new String[] {Algorithms.SIGNATURE_RSA_SHA1, Algorithms.SIGNATURE_RSA_SHA256,
                    Algorithms.SIGNATURE_RSA_SHA384, Algorithms.SIGNATURE_RSA_SHA512}) {
                Rsa_SS scheme = new Rsa_SS(alg, card.getMechanismList(slot));
                byte[] sig = card.signData(session, "pkcs1", scheme.getSignatureInput(data), scheme.getMechanism());
                Signature verifier = Signature.getInstance(alg);
                verifier.initVerify(kp.getPublic());
                verifier.update(data);
                assertTrue(alg, verifier.verify(sig));
            }
        } finally {
            card.closeSession(session);
        }
    }

    @Test
    public void stopsAtHiddenStringsAndLicence() throws Exception {
        try {
            new RSAPSS_SS(PSSParameterSpec.DEFAULT, 2048, new long[] {CKM_RSA_PKCS_PSS});
            fail();
        } catch (SmartCardException e) {
            // the accepted MGF name is a hidden string, so "MGF1" is refused
        }
        try {
            new AESSecretKey("k", new byte[15]);
            fail();
        } catch (SmartCardException e) {
            assertEquals("", e.getMessage());
        }
        try {
            new SmartOp(slot, SoftHsm.TYPE, SoftHsm.PIN);
            fail();
        } catch (IllegalArgumentException e) {
            // System.getProperty("") : the setting's name is one of SmartOp's hidden strings
        }
        try {
            new DisabledSmartOp();
            fail();
        } catch (RuntimeException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("AKILLIKART"));
        }
    }

    /**
     * Wraps getEncoded for use inside lambdas, which cannot throw the checked encoding exception;
     * any failure becomes an AssertionError.
     */
    private static byte[] encoded(X509Certificate c) {
        try {
            return c.getEncoded();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Gives a fixed-width big-endian form of v. toByteArray may add a leading sign byte or return
     * fewer bytes than len. Extra leading bytes are dropped and short values are right-aligned.
     * For len 256, a 257-byte array is copied from index 1, while a 255-byte array lands at index
     * 1 and out[0] stays 0.
     */
    private static byte[] toBytes(BigInteger v, int len) {
        byte[] b = v.toByteArray();
        byte[] out = new byte[len];
        System.arraycopy(b, Math.max(0, b.length - len), out, Math.max(0, len - b.length), Math.min(len, b.length));
        return out;
    }
}
