/*
 * Checks DigestUtil's one-shot and stream digests against the JDK's MessageDigest for six
 * algorithms; each enum's getName() must also work as a JDK algorithm name.
 */
package tr.gov.norverix.uekae.esya.api.crypto.util;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import org.junit.Test;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;

public class DigestUtilTest {

    @Test
    public void digestsMatchTheJdk() throws Exception {
        // 25000 is not a multiple of the 4096-byte stream buffer, so the stream is read as six
        // full reads (24576 bytes) and one partial read of 424 bytes.
        byte[] data = new byte[25000];
        for (int i = 0; i < data.length; i++)
            data[i] = (byte) (i * 31);
        for (DigestAlg alg : new DigestAlg[] {DigestAlg.MD5, DigestAlg.SHA1, DigestAlg.SHA224, DigestAlg.SHA256, DigestAlg.SHA384, DigestAlg.SHA512}) {
            byte[] expected = MessageDigest.getInstance(alg.getName()).digest(data);
            assertArrayEquals(alg.getName(), expected, DigestUtil.digest(alg, data));
            assertArrayEquals(alg.getName(), expected, DigestUtil.digestStream(alg, new ByteArrayInputStream(data), 4096));
        }
    }
}
