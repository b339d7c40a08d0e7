/*
 * Checks the counter and the block scrambler of TRSUYardimci. Counter holds its value as one
 * decimal digit per byte in a 16-byte array. scramble returns only the whole blocks it processed
 * and hands the leftover tail back apart.
 */
package gnu.crypto.util;

import static org.junit.Assert.*;

import java.util.Arrays;
import org.junit.Test;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;

public class TRSUYardimciTest {

    @Test
    public void scramblesWholeBlocksWithAnAdvancingCounter() throws Exception {
        Counter counter = new Counter(null);
        for (int i = 0; i < 12; i++)
            counter.increment();
        byte[] digits = new byte[16];
        // Twelve increments show up as the digits 1 and 2 in the last two bytes, not as the binary
        // value 0x0C.
        digits[14] = 1;
        digits[15] = 2;
        assertArrayEquals(digits, counter.counterBytes());

        byte[] data = new byte[70];
        Arrays.fill(data, (byte) 0x33);
        TRSUYardimci.RandomSonuc a = TRSUYardimci.getInstance().scramble(data);
        TRSUYardimci.RandomSonuc b = TRSUYardimci.getInstance().scramble(data);
        // 70 input bytes give 64 scrambled bytes, with the last 6 returned unchanged by getmKalan.
        assertEquals(64, a.getmSonuc().length);
        assertArrayEquals(Arrays.copyOfRange(data, 64, 70), a.getmKalan());
        // Both 32-byte halves come from identical input, so their differing shows the blocks are
        // not scrambled alike; b differing from a shows the same for two successive calls.
        assertFalse(Arrays.equals(Arrays.copyOf(a.getmSonuc(), 32), Arrays.copyOfRange(a.getmSonuc(), 32, 64)));
        assertFalse(Arrays.equals(a.getmSonuc(), b.getmSonuc()));
        try {
            TRSUYardimci.getInstance().scramble(new byte[31]);
            fail();
        } catch (CryptoException expected) {
        }
    }
}
