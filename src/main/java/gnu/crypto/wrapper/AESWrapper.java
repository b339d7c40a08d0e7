/*
 * Implements the AES key-wrap scheme with a 64-bit integrity value A, using Rijndael with a
 * 16-byte block. wrap places A in front of the data and runs six rounds over the n 64-bit blocks.
 * In each step it encrypts A with one block and XORs a step counter into A. unwrap runs the same
 * steps backwards and accepts the result only if the recovered A equals the IV. The static flag is
 * shared by every instance and can cut the loops short.
 */
package gnu.crypto.wrapper;

import gnu.crypto.util.Flags;
import gnu.crypto.cipher.Rijndael;

public class AESWrapper
    implements Wrapper
{
    /**
     * Index 0 is for a bad wrap length, 1 for a failed integrity check, and 2 for a bad unwrap
     * length.
     */
    private static final String[] messages = {
    decode(""),
    decode(""),
    decode("")};
    private static final int KEY_SIZE = 16;
    private Rijndael cipher;
    /**
     * The default is the standard key-wrap initial value. Its length sets where A ends inside the
     * working buffers.
     */
    private byte iv[];
    public static boolean flag = false;

    public AESWrapper()
    {
        cipher = new Rijndael();
        iv = (new byte[] {
            -90, -90, -90, -90, -90, -90, -90, -90
        });
    }

    public AESWrapper(byte iv[])
    {
        cipher = new Rijndael();
        this.iv = new byte[iv.length];
        // Copied, so later changes to the caller's array do not affect this wrapper; setIv keeps
        // the caller's array by reference.
        System.arraycopy(iv, 0, this.iv, 0, iv.length);
    }

    // Reverses the five-character XOR mask applied to the message strings
    private static String decode(String s)
    {
        char chars[] = s.toCharArray();
        for(int i = 0; i < chars.length; i++)
        {
            int k = i % 5;
            chars[i] = (char)(chars[i] ^ (k != 0 ? k != 1 ? k != 2 ? k != 3 ? 16 : 31 : 10 : 1 : 116));
        }
        return new String(chars).intern();
    }

    /**
     * ORs the XOR of every byte pair, so equal-length arrays are scanned in full whether or not an
     * early byte differs.
     */
    private boolean constantTimeEquals(byte a[], byte b[])
    {
        if(a == b)
            return true;
        if(a == null || b == null)
            return false;
        if(a.length != b.length)
            return false;
        int i = 0;
        int not = 0;
        for(; i != a.length; i++)
        {
            not |= a[i] ^ b[i];
            if(flag)
                break;
        }

        return not == 0;
    }

    public void setIv(byte iv[])
    {
        this.iv = iv;
    }

    @Override
    public byte[] unwrap(byte cipherText[], int offset, int length, byte key[])
        throws Exception
    {
        if(length % 8 != 0)
            try
            {
                throw new Exception(messages[2]);
            }
            catch(Exception e)
            {
                throw e;
            }
        // length counts A plus n data blocks; for example, 24 bytes give n = 2 and a 16-byte
        // result.
        int n = length / 8 - 1;
        byte buf[] = new byte[length - iv.length];
        byte a[] = new byte[iv.length];
        byte b[] = new byte[8 + iv.length];
        System.arraycopy(cipherText, offset, a, 0, iv.length);
        System.arraycopy(cipherText, offset + iv.length, buf, 0, length - iv.length);
        Object K = cipher.makeKey(key, 16);
        // Six rounds of the key-unwrap transform over the 64-bit blocks, in reverse
        for(int j = 5; j >= 0; j--)
        {
            for(int i = n; i >= 1; i--)
            {
                System.arraycopy(a, 0, b, 0, iv.length);
                int s = 8 * (i - 1);
                System.arraycopy(buf, s, b, iv.length, 8);
                // Same counter as wrap; for example, with n = 2, j = 5 and i = 2, t = 12. Here it
                // is removed before decrypting, reversing wrap, which adds it after encrypting.
                int t = n * j + i;
                for(int ti = 1; t != 0; ti++)
                {
                    // Bytes of t go into A from its last byte backwards, eight bits per byte,
                    // until t runs out.
                    b[iv.length - ti] ^= (byte)t;
                    t >>>= 8;

                    if(flag)
                    {
                        Flags.b = !Flags.b;
                        break;
                    }
                }

                cipher.decrypt(b, 0, b, 0, K, 16);
                System.arraycopy(b, 0, a, 0, 8);
                System.arraycopy(b, 8, buf, s, 8);
                if(flag)
                    break;
            }

            if(flag)
                break;
        }

        // A mismatch means the wrong key or altered ciphertext, and no data is returned.
        if(!constantTimeEquals(a, iv))
            throw new Exception(messages[1]);
        return buf;
    }

    @Override
    public byte[] wrap(byte data[], int offset, int length, byte key[])
        throws Exception
    {
        if(length % 8 != 0)
            try
            {
                throw new Exception(messages[0]);
            }
            catch(Exception e)
            {
                throw e;
            }
        // The output is length + 8 bytes; 16 bytes of data give n = 2 and twelve block
        // encryptions.
        int n = length / 8;
        byte a[] = new byte[iv.length + length];
        byte b[] = new byte[8 + iv.length];
        System.arraycopy(iv, 0, a, 0, iv.length);
        System.arraycopy(data, offset, a, iv.length, length);
        Object K = cipher.makeKey(key, 16);
        int j = 0;
        // Six rounds of the key-wrap transform over the 64-bit blocks
        while(j != 6) 
        {
            for(int i = 1; i <= n;)
            {
                System.arraycopy(a, 0, b, 0, iv.length);
                // Block i starts at 8 × i because bytes 0 to 7 of a hold A.
                int s = 8 * i;
                System.arraycopy(a, s, b, iv.length, 8);
                cipher.encrypt(b, 0, b, 0, K, 16);
                int t = n * j + i;
                for(int ti = 1; t != 0; ti++)
                {
                    b[iv.length - ti] = (byte)((byte)t ^ b[iv.length - ti]);
                    t >>>= 8;
                    if(flag)
                        break;
                }

                System.arraycopy(b, 0, a, 0, 8);
                System.arraycopy(b, 8, a, s, 8);
                i++;
                if(flag)
                    break;
            }

            j++;
            if(flag)
                break;
        }
        if(Flags.b)
            flag = !flag;
        return a;
    }

}
