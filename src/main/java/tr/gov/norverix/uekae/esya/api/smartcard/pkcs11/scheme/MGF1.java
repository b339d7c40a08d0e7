package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.scheme;

import java.security.DigestException;
import java.security.MessageDigest;

public class MGF1 {

    private MessageDigest digest = null;

    /**
     * Creates a new MGF1 generator with a specified digest (e.g. SHA-1).
     * @param digest The digest to be used
     */
    public MGF1(MessageDigest digest) {
        this.digest = digest;
        digest.reset();
    }

    /**
     * Writes an integer counter in big-endian form to the first 4 bytes of
     * the given byte[].
     * @param counter The integer counter to be written.
     * @param out The output byte[] to write to
     */
    private void writeCounter(int counter, byte[] out) {
        out[0] = (byte) (counter >>> 24);
        out[1] = (byte) (counter >>> 16);
        out[2] = (byte) (counter >>> 8);
        out[3] = (byte) (counter >>> 0);
    }


    /**
     * Mask Generate Function from PKCS1v2.1. Generates the specified number of
     * bytes from the given seed.
     * @param seed The mask seed
     * @param length The length of the mask required
     * @return A byte[] of mask bytes
     * @throws DigestException If something went wrong processing the digest
     */
    public byte[] generateMask(byte[] seed, int length) throws DigestException {
        byte[] mask = new byte[length];
        int hLen = digest.getDigestLength();
        byte[] temp = new byte[hLen];
        byte[] C = new byte[4]; // 4 byte output from counter
        int counter = 0;

        while (counter < (length / hLen)) {
            writeCounter(counter, C);
            digest.update(seed);
            digest.update(C);
            digest.digest(temp, 0, hLen);
            System.arraycopy(temp, 0, mask, counter * hLen, hLen);
            counter++;
        }
        if ((counter * hLen) < length) {
            writeCounter(counter, C);
            digest.update(seed);
            digest.update(C);
            digest.digest(temp, 0, hLen);
            System.arraycopy(temp, 0, mask, counter * hLen, length - counter * hLen);
        }

        return mask;
    }

}
