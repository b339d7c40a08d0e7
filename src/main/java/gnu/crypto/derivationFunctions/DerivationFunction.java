/*
 * The constructor checks the digest name once, and deriveKey takes a fresh digest on each call. It
 * fills the output with whole hash blocks and cuts the last one short.
 */
package gnu.crypto.derivationFunctions;

import gnu.crypto.hash.HashFactory;
import gnu.crypto.hash.IMessageDigest;

// ANSI X9.63 key derivation: Hash(Z || counter || sharedInfo) blocks, the 32-bit counter starting at 1.
public class DerivationFunction {

    private final String hashName;

    public DerivationFunction(String hashName) {
        if (HashFactory.getInstance(hashName) == null)
            throw new IllegalArgumentException("unknown digest " + hashName);
        this.hashName = hashName;
    }

    public byte[] deriveKey(byte[] z, byte[] sharedInfo, int length) {
        IMessageDigest hash = HashFactory.getInstance(hashName);
        byte[] out = new byte[length];
        // For example, SHA-256 and a length of 48 use counter 1 for 32 bytes and counter 2 for the
        // last 16. A length of 0 hashes nothing and returns an empty array.
        for (int c = 1, off = 0; off < length; c++) {
            hash.update(z, 0, z.length);
            // The counter goes in big-endian, most significant byte first.
            hash.update(new byte[] {(byte) (c >>> 24), (byte) (c >>> 16), (byte) (c >>> 8), (byte) c}, 0, 4);
            // Null shared info adds nothing to the hash input.
            if (sharedInfo != null)
                hash.update(sharedInfo, 0, sharedInfo.length);
            byte[] h = hash.digest();
            int n = Math.min(h.length, length - off);
            System.arraycopy(h, 0, out, off, n);
            off += n;
        }
        return out;
    }
}
