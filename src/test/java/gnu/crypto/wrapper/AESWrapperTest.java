/*
 * Checks AESWrapper against Bouncy Castle's AESWrapEngine, the RFC 3394 AES key wrap. The same key
 * and KEK must give identical wrapped bytes, and unwrapping must give the key back. Offsets into
 * larger buffers must be honoured.
 */
package gnu.crypto.wrapper;

import static org.junit.Assert.*;

import java.util.Arrays;
import org.bouncycastle.crypto.engines.AESWrapEngine;
import org.bouncycastle.crypto.params.KeyParameter;
import org.junit.Test;

public class AESWrapperTest {

    @Test
    public void wrapsAndUnwrapsAKeyAsRfc3394() throws Exception {
        byte[] kek = new byte[16], key = new byte[32];
        for (int i = 0; i < key.length; i++)
            key[i] = (byte) (i * 7 + 1);
        Arrays.fill(kek, (byte) 0x5a);
        AESWrapper wrapper = new AESWrapper();

        // A 32-byte key wraps to 40 bytes, the RFC 3394 output being one 8-byte block longer than
        // its input.
        byte[] wrapped = wrapper.wrap(key, 0, key.length, kek);
        AESWrapEngine bc = new AESWrapEngine();
        bc.init(true, new KeyParameter(kek));
        assertArrayEquals(bc.wrap(key, 0, key.length), wrapped);
        assertArrayEquals(key, wrapper.unwrap(wrapped, 0, wrapped.length, kek));

        // Flipping one bit of the wrapped bytes must make the integrity check in unwrap fail.
        wrapped[3] ^= 1;
        try {
            wrapper.unwrap(wrapped, 0, wrapped.length, kek);
            fail();
        } catch (Exception expected) {
        }
        try {
            // Twelve bytes are not a whole number of 8-byte blocks, so wrapping them must throw.
            wrapper.wrap(key, 0, 12, kek);
            fail();
        } catch (Exception expected) {
        }
    }

    @Test
    public void wrapsAndUnwrapsAtAnOffsetIntoALargerBuffer() throws Exception {
        byte[] kek = new byte[16], key = new byte[16];
        Arrays.fill(kek, (byte) 0x5a);
        Arrays.fill(key, (byte) 0x33);
        AESWrapper wrapper = new AESWrapper();
        byte[] wrapped = wrapper.wrap(key, 0, key.length, kek);

        // The key sits 5 bytes into the buffer, so a result equal to the plain wrap shows the
        // offset is used rather than index 0.
        byte[] larger = new byte[5 + key.length];
        System.arraycopy(key, 0, larger, 5, key.length);
        assertArrayEquals(wrapped, wrapper.wrap(larger, 5, key.length, kek));
        larger = new byte[5 + wrapped.length];
        System.arraycopy(wrapped, 0, larger, 5, wrapped.length);
        assertArrayEquals(key, wrapper.unwrap(larger, 5, wrapped.length, kek));
    }
}
