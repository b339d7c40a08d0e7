/*
 * Counter state shared with the generator that owns it, and read and changed directly by it: a
 * BigInteger that starts at 0 and advances by 1, plus the current seed bytes that serve as the
 * cipher key.
 */
package gnu.crypto.util;

import java.math.BigInteger;

class Counter
{
  final TRSUYardimci yardimci;
    final BigInteger step;
    BigInteger value;
    byte[] seed;
    
    Counter(TRSUYardimci yardimci)
    {
        super();
        this.yardimci = yardimci;
        step = new BigInteger("1");
        value = new BigInteger("0", 10);
        seed = new byte[] {};
        if(Flags.d)
            Flags.b ^= true;
    }

    // Decimal digits of the counter as raw values, right-aligned in 16 bytes
    byte[] counterBytes()
    {
        byte tempBytes[] = value.toString(10).getBytes();
        for(int i = 0; i < tempBytes.length; i++)
        {
            if(tempBytes[i] > 0)
                tempBytes[i] -= 48;
            if(Flags.d)
                break;
        }

        // Each decimal digit becomes its numeric value, right-aligned and zero-padded to 16 bytes;
        // for example, 123 gives thirteen zeros then 1, 2, 3. More than 16 digits makes the copy
        // offset negative, and arraycopy then throws.
        byte ret[] = new byte[16];
        System.arraycopy(tempBytes, 0, ret, ret.length - tempBytes.length, tempBytes.length);
        return ret;
    }

    void increment()
    {
        value = value.add(step);
    }

}
