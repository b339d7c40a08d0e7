/*
 * Fills new byte arrays of the requested length from one SecureRandom.
 */
package tr.gov.norverix.uekae.esya.api.crypto.util;

import java.security.SecureRandom;

public class RandomUtil
{
    /**
     * Created once for the class and shared by every call.
     */
    private static final SecureRandom sRandom = new SecureRandom();

    public static byte[] generateRandom(int length)
    {
        byte[] bytes = new byte[length];
        sRandom.nextBytes(bytes);
        return bytes;
    }
}
