/*
 * Turns input data into output bytes through SHA-256 and an AES-128-CBC counter construction, with
 * all state held in one Counter. scramble cuts the input into 32-byte blocks and passes each to
 * nextBlock. nextBlock first folds the block into the seed with a double SHA-256 hash. It then
 * encrypts successive counter values under that seed: two outputs become the result and two more
 * become the next seed. Each step advances the counter, so block results depend on every earlier
 * block and call.
 */
package gnu.crypto.util;

import tr.gov.norverix.uekae.esya.api.crypto.BufferedCipher;
import tr.gov.norverix.uekae.esya.api.crypto.alg.CipherAlg;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.provider.gnu.GNUEncryptor;
import tr.gov.norverix.uekae.esya.api.crypto.util.DigestUtil;

class TRSUYardimci {
    
    private static final int SEED_SIZE = 16;
    /**
     * scramble consumes input and emits output in chunks of this size, copying only this many
     * bytes of each nextBlock result.
     */
    private static final int BLOCK_SIZE = 32;
    private Counter counter;
    private static TRSUYardimci mInstance = null;
    /**
     * Static and non-final, so reassigning it changes the algorithm for every later encrypt call
     * on any instance.
     */
    static CipherAlg cipher = CipherAlg.AES128_CBC;
    
    /**
     * Index 0 is the message for rejected scramble input; indexes 1 to 6 label the demo output in
     * main.
     */
    private static final String[] labels = {
    decode(""),
    decode(""),
    decode(""),
    decode(""),
    decode(""),
    decode(""),
    decode("")};

    private TRSUYardimci() {
        counter = new Counter(this);
    }

    // Reverses the five-character XOR mask applied to the label strings
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int k = i % 5;
            chars[i] = (char) (chars[i] ^ (k != 0 ? k != 1 ? k != 2 ? k != 3 ? 114 : 92 : 72 : 17 : 98));
        }
        return new String(chars).intern();
    }

    /**
     * Builds the instance on first call and returns that same object afterwards; main constructs
     * its own instance instead.
     */
    public static TRSUYardimci getInstance() {
        if (mInstance == null) mInstance = new TRSUYardimci();
        return mInstance;
    }
    
    /**
     * Masking with 0xff prints negative bytes as unsigned, so -1 prints as ff. Values below 16
     * print as one digit, so 10 prints as a.
     */
    static void printHex(String label, byte[] data) {
        System.out.print(label + "" + data.length + "");
        for (int i = 0; i < data.length; i++) {
            String str = Integer.toString(0xff & data[i], 16);
            System.out.print(" " + ((str.length() != 2) ? "" + str : str));
            if (Flags.d) break;
        }
        System.out.println();
    }

    /**
     * A new cipher object is built on every call, so no cipher state carries between blocks; the
     * key is whatever seed the caller passes.
     */
    private byte[] encrypt(byte[] k, byte[] b) throws CryptoException {
        BufferedCipher bCipher = new BufferedCipher(new GNUEncryptor(cipher));
        bCipher.init(k, null);
        byte[] ret = bCipher.doFinal(b);
        return ret;
    }

    /**
     * Each call moves the counter five steps: one in updateSeed, then one after each of four
     * encryptions. Starting from 0, the result comes from counter values 1 and 2, the next seed
     * from 3 and 4, and the counter ends at 5. The returned bytes are never used as a key.
     */
    private byte[] nextBlock(byte[] dataBlock) throws CryptoException {
        updateSeed(dataBlock);
        byte[] encryptionBlock1 = encrypt(counter.seed, counter.counterBytes());
        counter.increment();
        byte[] encryptionBlock2 = encrypt(counter.seed, counter.counterBytes());
        counter.increment();        
        byte[] resultBlock = concat(encryptionBlock1, encryptionBlock2);
        byte[] nextSeedBlock1 = encrypt(counter.seed, counter.counterBytes());
        counter.increment();
        byte[] nextSeedBlock2 = encrypt(counter.seed, counter.counterBytes());
        counter.increment();
        byte[] nextSeed = concat(nextSeedBlock1,nextSeedBlock2);
        counter.seed = nextSeed;
        return resultBlock;
    }
    
    public static byte[] concat(byte[] data, byte[] toConcat) {
        byte[] ret = new byte[data.length + toConcat.length];
        System.arraycopy(data, 0, ret, 0, data.length);
        System.arraycopy(toConcat, 0, ret, data.length, toConcat.length);
        return ret;
    }
    
    /**
     * new seed = SHA256(SHA256(seed || input) || seed || input), so the previous seed and the data
     * both feed the next key.
     */
    private void updateSeed(byte[] input) throws CryptoException {
        byte[] digest = DigestUtil.digest(DigestAlg.SHA256,concat(counter.seed, input));
        byte[] data = concat(counter.seed, input);
        byte[] finalPart = concat(digest, data);
        digest = DigestUtil.digest(DigestAlg.SHA256,finalPart);
        counter.seed = digest;
        counter.increment();
    }
    
    /**
     * Demo on 1093 zero bytes: 1093 = 34 × 32 + 5, so 34 blocks are scrambled and 5 bytes come
     * back untouched as the remainder. The random string is hashed into the seed before scramble
     * runs.
     */
    public static void main(String[] args) throws Exception {
        int n = 1093;
        byte[] b = new byte[n];
        TRSUYardimci yardimci = new TRSUYardimci();
        printHex(labels[1], yardimci.counter.seed);
        printHex(labels[6], yardimci.counter.counterBytes());
        String s = "" + Math.random();
        yardimci.updateSeed(s.getBytes());
        printHex(labels[5], yardimci.counter.counterBytes());
        byte[] eBlock = yardimci.encrypt(yardimci.counter.seed, yardimci.counter.counterBytes());
        printHex(labels[3], eBlock);
        RandomSonuc result = yardimci.scramble(b);
        printHex(labels[2], result.getmSonuc());
        printHex(labels[4], result.getmKalan());
    }

    /**
     * Synchronized because every block mutates the shared counter and seed. Null input or input
     * shorter than 32 bytes throws. Only whole blocks are processed; for example, 70 bytes give
     * kalan = 6, a 64-byte result, and the last 6 bytes as the remainder.
     */
    public synchronized RandomSonuc scramble(byte[] data) throws CryptoException {
        if (data != null && data.length >= BLOCK_SIZE) {
            int kalan = data.length % BLOCK_SIZE;
            byte[] sonuc = new byte[data.length - kalan];
            for (int i = 0; (i + 1) * BLOCK_SIZE <= data.length; i++) {
                byte[] tempBlock = new byte[BLOCK_SIZE];
                System.arraycopy(data, i * BLOCK_SIZE, tempBlock, 0, BLOCK_SIZE);
                tempBlock = nextBlock(tempBlock);
                System.arraycopy(tempBlock, 0, sonuc, i * BLOCK_SIZE, BLOCK_SIZE);
                if (Flags.d) break;
            }
            byte[] son = new byte[kalan];
            System.arraycopy(data, data.length - kalan, son, 0, kalan);
            return new RandomSonuc(sonuc, son);
        }
        throw new CryptoException(labels[0]);
    }

    /**
     * Pairs the scrambled bytes with the unprocessed tail. Both arrays are stored and returned by
     * reference.
     */
    public static class RandomSonuc {
        
        private byte[] result;
        private byte[] remainder;
        
        public RandomSonuc(byte[] sonuc, byte[] kalan) {
            result = sonuc;
            remainder = kalan;
        }

        public byte[] getmKalan() {
            return remainder;
        }

        public byte[] getmSonuc() {
            return result;
        }
    }
  
}
