/*
 * Pads a message into a k-byte block for RSA and recovers it; k is fixed at creation and the
 * digest is chosen by name. encode builds the data block, then masks the block and the random seed
 * through mgf1. decode undoes the two maskings in reverse order before it checks the padding. One
 * digest object serves encode, decode and mgf1, each resetting it first, so calls on one instance
 * must not overlap.
 */
package gnu.crypto.sig.rsa;

import gnu.crypto.hash.HashFactory;
import gnu.crypto.hash.IMessageDigest;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

// EME-OAEP encoding and decoding of PKCS#1 v2 (empty label, MGF1 over the same hash).
public class EME_OAEP {

    private final IMessageDigest hash;

    private final int k;

    private final SecureRandom random = new SecureRandom();

    private EME_OAEP(IMessageDigest hash, int modLen) {
        this.hash = hash;
        this.k = modLen;
    }

    public static EME_OAEP getInstance(String digestName, int modLen) {
        IMessageDigest hash = HashFactory.getInstance(digestName);
        if (hash == null)
            throw new IllegalArgumentException("unknown digest " + digestName);
        return new EME_OAEP(hash, modLen);
    }

    public byte[] encode(byte[] m) {
        int hLen = hash.hashSize();
        // The limit is what remains after the leading 0x00 byte, the seed, the label hash and the
        // 0x01 byte. For k = 128 and a 20-byte hash, that is at most 86 bytes.
        if (m.length > k - 2 * hLen - 2)
            throw new IllegalArgumentException("message too long");
        byte[] db = new byte[k - hLen - 1];
        hash.reset();
        System.arraycopy(hash.digest(), 0, db, 0, hLen);
        // The bytes between the label hash and this 0x01 marker stay zero from allocation.
        db[db.length - m.length - 1] = 1;
        System.arraycopy(m, 0, db, db.length - m.length, m.length);
        byte[] seed = new byte[hLen];
        random.nextBytes(seed);
        xor(db, mgf1(seed, db.length));
        xor(seed, mgf1(db, hLen));
        byte[] em = new byte[k];
        System.arraycopy(seed, 0, em, 1, hLen);
        System.arraycopy(db, 0, em, 1 + hLen, db.length);
        return em;
    }

    public byte[] decode(byte[] em) {
        int hLen = hash.hashSize();
        if (em.length != k || k < 2 * hLen + 2)
            throw new IllegalArgumentException("decoding error");
        byte[] seed = Arrays.copyOfRange(em, 1, 1 + hLen);
        byte[] db = Arrays.copyOfRange(em, 1 + hLen, em.length);
        xor(seed, mgf1(db, hLen));
        xor(db, mgf1(seed, db.length));
        hash.reset();
        byte[] lHash = hash.digest();
        int i = hLen;
        while (i < db.length && db[i] == 0)
            i++;
        // Every failure, a nonzero first byte included, throws the same message, and the label
        // hash is compared with MessageDigest.isEqual.
        if (em[0] != 0 || !MessageDigest.isEqual(lHash, Arrays.copyOf(db, hLen)) || i == db.length || db[i] != 1)
            throw new IllegalArgumentException("decoding error");
        return Arrays.copyOfRange(db, i + 1, db.length);
    }

    private byte[] mgf1(byte[] seed, int len) {
        byte[] out = new byte[len];
        // The counter c is appended big-endian after the seed. For example, 107 bytes from a
        // 20-byte hash take six digests, and the last is cut to 7 bytes.
        for (int c = 0, off = 0; off < len; c++) {
            hash.reset();
            hash.update(seed, 0, seed.length);
            hash.update(new byte[] {(byte) (c >>> 24), (byte) (c >>> 16), (byte) (c >>> 8), (byte) c}, 0, 4);
            byte[] h = hash.digest();
            int n = Math.min(h.length, len - off);
            System.arraycopy(h, 0, out, off, n);
            off += n;
        }
        return out;
    }

    private static void xor(byte[] target, byte[] mask) {
        for (int i = 0; i < target.length; i++)
            target[i] ^= mask[i];
    }
}
