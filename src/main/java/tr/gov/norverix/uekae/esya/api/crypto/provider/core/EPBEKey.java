/*
 * Holds the parts of a password-based key as a plain value object that meets the JCE PBEKey
 * interface. The constructor stores the encoded bytes, password, salt and iteration count as
 * given, and each getter returns the same field it set. The algorithm name is one shared constant,
 * set once when the class loads.
 */
package tr.gov.norverix.uekae.esya.api.crypto.provider.core;

import javax.crypto.interfaces.PBEKey;

public class EPBEKey implements PBEKey
{
    /**
     * Set by the static initializer through decode, so every instance reports the same algorithm
     * name.
     */
    private static final String algorithmName;
    private byte[] encoded;
    private char[] password;
    private byte[] salt;
    private int iterationCount;

    public EPBEKey(byte[] encoded, char[] password, byte[] salt, int iterationCount)
    {
        this.encoded = encoded;
        this.password = password;
        this.salt = salt;
        this.iterationCount = iterationCount;
    }

    @Override
    public String getAlgorithm()
    {
        return algorithmName;
    }

    @Override
    public byte[] getEncoded()
    {
        return encoded;
    }

    @Override
    public String getFormat()
    {
        return null;
    }

    @Override
    public int getIterationCount()
    {
        return iterationCount;
    }

    @Override
    public char[] getPassword()
    {
        return password;
    }

    @Override
    public byte[] getSalt()
    {
        return salt;
    }

    // Removes the XOR masking applied to the string constants
    private static String decode(String s)
    {
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            int mask;
            // The mask repeats every five characters, so the character at index 7 uses the index-2
            // mask of 52; applying the same XOR again restores the input.
            switch (i % 5) {
                case 0: mask = 25; break;
                case 1: mask = 59; break;
                case 2: mask = 52; break;
                case 3: mask = 5; break;
                default: mask = 38; break;
            }
            cs[i] = (char) (cs[i] ^ mask);
        }
        return new String(cs).intern();
    }

    static
    {
        algorithmName = decode("");
    }
}
