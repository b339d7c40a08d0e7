/*
 * Compares the library's AES key wrap with the JDK's AESWrap for 128- and 256-bit key-encryption
 * keys, then unwraps with a GNUAESWrapper. The wrapped key is the other AES size each time, 32
 * bytes under the 128-bit KEK and 16 under the 256-bit one, so both wrap lengths are covered. A
 * final step checks that an RSA wrap through CipherUtil ends in IllegalArgumentException.
 */
package tr.gov.norverix.uekae.esya.api.crypto.provider.gnu;

import static org.junit.Assert.*;

import java.security.Key;
import java.security.KeyPairGenerator;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import org.junit.Test;
import tr.gov.norverix.uekae.esya.api.crypto.Crypto;
import tr.gov.norverix.uekae.esya.api.crypto.Wrapper;
import tr.gov.norverix.uekae.esya.api.crypto.alg.CipherAlg;
import tr.gov.norverix.uekae.esya.api.crypto.alg.WrapAlg;
import tr.gov.norverix.uekae.esya.api.crypto.params.ParamsWithIV;
import tr.gov.norverix.uekae.esya.api.crypto.util.CipherUtil;
import tr.gov.norverix.uekae.esya.api.crypto.util.RandomUtil;

public class GNUAESWrapperTest {

    @Test
    public void wrapsLikeTheJdkAesWrapAndUnwrapsAndRsaWrapStopsAtTheEmptyPrefix() throws Exception {
        for (WrapAlg alg : new WrapAlg[] {WrapAlg.AES128, WrapAlg.AES256}) {
            SecretKeySpec kek = new SecretKeySpec(RandomUtil.generateRandom(alg == WrapAlg.AES128 ? 16 : 32), "AES");
            SecretKeySpec key = new SecretKeySpec(RandomUtil.generateRandom(alg == WrapAlg.AES128 ? 32 : 16), "AES");
            // RFC 3394's default IV for AES128 (unwrapped with the one-argument init), a random one for AES256.
            byte[] iv = alg == WrapAlg.AES128 ? new byte[] {-90, -90, -90, -90, -90, -90, -90, -90} : RandomUtil.generateRandom(8);
            Wrapper w = Crypto.getWrapper(alg);
            w.init(kek, new ParamsWithIV(iv));
            byte[] wrapped = w.wrap(key);
            Cipher jdk = Cipher.getInstance("AESWrap");
            jdk.init(Cipher.WRAP_MODE, kek, new IvParameterSpec(iv));
            // Key wrap is deterministic, so the same KEK, IV and key must give identical bytes;
            // the message names the algorithm that failed.
            assertArrayEquals(alg.getName(), jdk.wrap(key), wrapped);
            GNUAESWrapper u = new GNUAESWrapper(alg, false);
            if (alg == WrapAlg.AES128)
                u.init(kek);
            else
                u.init(kek, new ParamsWithIV(iv));
            // Unwrapping must return exactly the original key bytes.
            assertArrayEquals(key.getEncoded(), u.unwrap(wrapped).getEncoded());
        }
        KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
        g.initialize(1024);
        // The wrapper's algorithm prefix is a hidden string, left empty: every algorithm, RSA too, takes the AES wrap.
        try {
            // The call must end in IllegalArgumentException rather than return wrapped bytes.
            CipherUtil.wrap(CipherAlg.RSA_PKCS1, null, new SecretKeySpec(new byte[16], "AES"), g.generateKeyPair().getPublic());
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}
