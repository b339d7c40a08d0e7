/*
 * Follows password-based encryption through the library: key derivation through Crypto's key
 * factory, AES-128-CBC encryption with PBEEncryptor checked against the JDK, and PBEDecryptor
 * initialisation. The key is derived separately with the JDK's PBKDF2WithHmacSHA256 from the same
 * password, salt and 1000 iterations, then wrapped in an EPBEKey. The encryptor is thus tested
 * apart from the library's own derivation, which the test expects to end in NullPointerException.
 */
package tr.gov.norverix.uekae.esya.api.crypto.provider.core;

import static org.junit.Assert.*;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import org.junit.Test;
import tr.gov.norverix.uekae.esya.api.crypto.Crypto;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.alg.PBEAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.ArgErrorException;
import tr.gov.norverix.uekae.esya.api.crypto.params.PBEKeySpec;
import tr.gov.norverix.uekae.esya.api.crypto.params.ParamsWithIV;

public class PBETest {

    @Test
    public void pbeRunsUpToTheEmptyHiddenStrings() throws Exception {
        char[] password = "parola".toCharArray();
        byte[] salt = {1, 2, 3, 4, 5, 6, 7, 8}, iv = new byte[16];
        // PBEKeyGen's PRNG name and attribute keys are hidden strings, left empty: no PRNG is found.
        try {
            Crypto.getKeyFactory().generateSecretKey(new PBEKeySpec(password, salt, 1000, 16, DigestAlg.SHA256));
            fail();
        } catch (NullPointerException expected) {
        }

        // 128 bits is 16 bytes, the AES-128 key size that PBE_AES128_CBC uses.
        byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
                .generateSecret(new javax.crypto.spec.PBEKeySpec(password, salt, 1000, 128)).getEncoded();
        EPBEKey pbeKey = new EPBEKey(key, password, salt, 1000);
        byte[] plain = "e-imza".getBytes("UTF-8");
        PBEEncryptor enc = new PBEEncryptor(PBEAlg.PBE_AES128_CBC);
        enc.init(pbeKey, new ParamsWithIV(iv));
        byte[] ct = enc.doFinal(plain);
        // Decrypting with plain JDK AES/CBC/PKCS5Padding under the same key and zero IV shows that
        // the encryptor used the derived key as is, with PKCS#5 padding.
        Cipher jdk = Cipher.getInstance("AES/CBC/PKCS5Padding");
        jdk.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        assertArrayEquals(plain, jdk.doFinal(ct));
        try {
            // A plain SecretKeySpec with null parameters is refused with ArgErrorException.
            enc.init(new SecretKeySpec(key, "AES"), null);
            fail();
        } catch (ArgErrorException expected) {
        }
        // Decryption reaches GNUDecryptor, whose mode attribute keys are empty hidden strings.
        try {
            new PBEDecryptor(PBEAlg.PBE_AES128_CBC).init(pbeKey, new ParamsWithIV(iv));
            fail();
        } catch (ArgErrorException expected) {
        }
    }
}
