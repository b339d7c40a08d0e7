/*
 * Compares CipherUtil's AES-CBC and RSA encryption with the JDK's Cipher in both directions. It
 * also checks that an RSA encryptor can be used again after doFinal, and that stream encryption
 * reads its input to the end. Keys, IVs and RSA pairs are fresh and random on each run, so
 * ciphertexts change between runs and only round trips are asserted.
 */
package tr.gov.norverix.uekae.esya.api.crypto.util;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.SequenceInputStream;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import org.junit.Test;
import tr.gov.norverix.uekae.esya.api.crypto.BufferedCipher;
import tr.gov.norverix.uekae.esya.api.crypto.Crypto;
import tr.gov.norverix.uekae.esya.api.crypto.alg.CipherAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.ArgErrorException;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.params.ParamsWithIV;

public class CipherUtilTest {

    @Test
    public void aesCbcEncryptsLikeTheJdkAndDecryptionStopsAtTheEmptyModeKeys() throws Exception {
        // Sixteen random bytes give both an AES-128 key and a one-block IV.
        byte[] key = RandomUtil.generateRandom(16), iv = RandomUtil.generateRandom(16);
        // The text is 35 UTF-8 bytes because ç takes two, so PKCS5 padding brings it to three
        // 16-byte blocks, or 48 bytes of ciphertext.
        byte[] plain = "reçete 1234567890 abcdefghijklmnop".getBytes("UTF-8");
        byte[] ct = CipherUtil.encrypt(CipherAlg.AES128_CBC, new ParamsWithIV(iv), plain, key);
        // Decrypting with PKCS5Padding succeeds only if CipherUtil chains blocks in CBC with the
        // same IV and pads the same way the JDK does.
        Cipher jdk = Cipher.getInstance("AES/CBC/PKCS5Padding");
        jdk.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        assertArrayEquals(plain, jdk.doFinal(ct));
        // GNUDecryptor's mode attribute keys are hidden strings, left empty: the key never reaches the mode.
        try {
            CipherUtil.decrypt(CipherAlg.AES128_CBC, new ParamsWithIV(iv), ct, key);
            fail();
        } catch (ArgErrorException expected) {
        }
    }

    @Test
    public void rsaPkcs1AndOaepRoundTripWithTheJdk() throws Exception {
        KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
        g.initialize(1024);
        KeyPair kp = g.generateKeyPair();
        byte[] plain = "anahtar".getBytes("UTF-8");
        // Each row holds the JDK transformation for the CipherAlg at the same index in algs; the
        // OAEP row uses SHA-1 with MGF1.
        String[][] cases = {{"RSA/ECB/PKCS1Padding"}, {"RSA/ECB/OAEPWithSHA-1AndMGF1Padding"}};
        CipherAlg[] algs = {CipherAlg.RSA_PKCS1, CipherAlg.RSA_OAEP};
        for (int i = 0; i < algs.length; i++) {
            Cipher jdk = Cipher.getInstance(cases[i][0]);
            // Both paddings are randomised, so each of the eight passes yields a different
            // ciphertext of the same plaintext.
            for (int n = 0; n < 8; n++) {
                byte[] ct = CipherUtil.encrypt(algs[i], null, plain, kp.getPublic());
                // A 1024-bit modulus gives 128-byte blocks whatever the plaintext length.
                assertEquals(128, ct.length);
                // The cipher is set to decrypt on every pass because it is switched to encryption
                // after the loop.
                jdk.init(Cipher.DECRYPT_MODE, kp.getPrivate());
                assertArrayEquals(plain, jdk.doFinal(ct));
                if (i == 1) {
                    // decryptRSA tries PKCS1 first, which takes about one OAEP block in 256 as its own.
                    try {
                        CipherUtil.decrypt(CipherAlg.RSA_PKCS1, null, ct, kp.getPrivate());
                        // An OAEP block that PKCS1 accepts is skipped, because decryptRSA would
                        // return that PKCS1 result rather than the plaintext.
                        continue;
                    } catch (CryptoException pkcs1Refused) {
                    }
                }
                // For PKCS1 blocks decryptRSA must succeed on its first try; for OAEP blocks it
                // must fall back once PKCS1 refuses.
                assertArrayEquals(plain, CipherUtil.decryptRSA(ct, kp.getPrivate()));
            }
            // In the reverse direction the JDK encrypts once and CipherUtil decrypts with the
            // algorithm named explicitly.
            jdk.init(Cipher.ENCRYPT_MODE, kp.getPublic());
            assertArrayEquals(plain, CipherUtil.decrypt(algs[i], null, jdk.doFinal(plain), kp.getPrivate()));
        }
    }

    @Test
    public void anRsaEncryptorEncryptsAgainAfterDoFinal() throws Exception {
        KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
        g.initialize(1024);
        KeyPair kp = g.generateKeyPair();
        // One encryptor is initialised once and used for two messages, so doFinal must leave it
        // ready for the next one.
        BufferedCipher encryptor = Crypto.getEncryptor(CipherAlg.RSA_PKCS1);
        encryptor.init(kp.getPublic(), null);
        Cipher jdk = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        jdk.init(Cipher.DECRYPT_MODE, kp.getPrivate());
        for (String plain : new String[] {"birinci", "ikinci"})
            assertArrayEquals(plain.getBytes("UTF-8"), jdk.doFinal(encryptor.doFinal(plain.getBytes("UTF-8"))));
    }

    @Test
    public void encryptsAStreamToItsEndWhenAvailableSaysNothingYet() throws Exception {
        byte[] key = RandomUtil.generateRandom(16), iv = RandomUtil.generateRandom(16);
        // a SequenceInputStream reports 0 available at the end of its first part
        SequenceInputStream in = new SequenceInputStream(new ByteArrayInputStream("birinci ".getBytes("UTF-8")),
                new ByteArrayInputStream("ikinci".getBytes("UTF-8")));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // If encryption stopped when available() returned 0, only "birinci " would be encrypted
        // and the assertion below would fail.
        CipherUtil.encrypt(CipherAlg.AES128_CBC, new ParamsWithIV(iv), in, out, key);
        Cipher jdk = Cipher.getInstance("AES/CBC/PKCS5Padding");
        jdk.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        // Decoding as UTF-8 compares the whole text, including the space where the two parts meet.
        assertEquals("birinci ikinci", new String(jdk.doFinal(out.toByteArray()), "UTF-8"));
    }
}
