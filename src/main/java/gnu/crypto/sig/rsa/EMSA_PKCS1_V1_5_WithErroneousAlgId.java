/*
 * Builds PKCS#1 v1.5 signature encodings (EMSA-PKCS1-v1_5): the static initializer fills a table
 * of names with unmask and sets eight byte prefixes. getInstance asks HashFactory for a digest and
 * accepts it only if its name matches certain table entries. The constructor keeps that digest and
 * picks the prefix whose table name matches. encode then lays out 0x00 0x01, 0xFF padding, 0x00
 * and finally the prefix followed by the hash.
 */
package gnu.crypto.sig.rsa;

import gnu.crypto.hash.HashFactory;
import gnu.crypto.hash.IMessageDigest;
import gnu.crypto.util.Flags;

import java.io.ByteArrayOutputStream;

public class EMSA_PKCS1_V1_5_WithErroneousAlgId
implements Cloneable
{

   /**
    * Eighteen names. Entries 0 to 7 pick a prefix, 9 to 11 and 13 to 17 are accepted by
    * getInstance, and 8 and 12 are exception messages.
    */
   private static final String[] algorithmNames;
   private static final byte[] digestPrefixA, digestPrefixB,
                               digestPrefixC, digestPrefixD,
                               digestPrefixE, digestPrefixF,
                               digestPrefixG, digestPrefixH;
   private IMessageDigest digest;
   private int hashLength;
   /**
    * The prefix chosen in the constructor. encode writes it in front of the hash and never changes
    * it.
    */
   private byte[] algorithmPrefix;

   public static final EMSA_PKCS1_V1_5_WithErroneousAlgId getInstance(String
                          digestName)
   {
      IMessageDigest hash = HashFactory.getInstance(digestName);
      String name = hash.name();
      String[] algName = algorithmNames;

     // A name must pass this check and also match one of entries 0 to 7 in the constructor.
     // Otherwise the constructor throws instead.
     if(name.equals(algName[16])
        || name.equals(algName[13])
        || name.equals(algName[14])
        || name.equals(algName[9])
        || name.equals(algName[15])
        || name.equals(algName[11])
        || name.equals(algName[17])
        || name.equals(algName[10]))
         return new EMSA_PKCS1_V1_5_WithErroneousAlgId(hash);
     else
         throw new UnsupportedOperationException(algName[12]);
   }

   private EMSA_PKCS1_V1_5_WithErroneousAlgId(IMessageDigest hash)
   {
      // When flag is zero, the first matching name sets algorithmPrefix and returns. A name that
      // matches no entry falls through to the throw at the end.
      int flag = Flags.c;
      digest = hash;
      hashLength = hash.hashSize();
      String name = hash.name();
      String[] algName = algorithmNames;
     if(name.equals(algName[5]))
     {
        algorithmPrefix = digestPrefixA;
         if(flag == 0)
            return;
     }
     if(name.equals(algName[4]))
     {
        algorithmPrefix = digestPrefixB;
         if(flag == 0)
            return;
     }
     if(name.equals(algName[6]))
     {
        algorithmPrefix = digestPrefixC;
         if(flag == 0)
            return;
     }
     if(name.equals(algName[7]))
     {
        algorithmPrefix = digestPrefixD;
         if(flag == 0)
            return;
     }
     if(name.equals(algName[1]))
     {
        algorithmPrefix = digestPrefixE;
         if(flag == 0)
            return;
     }
     if(name.equals(algName[0]))
     {
        algorithmPrefix = digestPrefixF;
         if(flag == 0)
            return;
     }
     if(name.equals(algName[2]))
     {
        algorithmPrefix = digestPrefixG;
         if(flag == 0)
            return;
     }
     if(name.equals(algName[3]))
     {
        algorithmPrefix = digestPrefixH;
         if(flag == 0)
            return;
     }
     throw new UnsupportedOperationException();
   }

   @Override
   public Object clone()
   {
      // Builds a new instance by name through getInstance, so it does not copy this object's
      // fields.
      return EMSA_PKCS1_V1_5_WithErroneousAlgId.getInstance(digest.name());
   }

   public byte[] encode(byte[] mHash, int emLen)
   {
      int flag = Flags.c;
      ByteArrayOutputStream result = new ByteArrayOutputStream();
      // Produces T = prefix || mHash. Its length tLen is the prefix length plus mHash.length.
      result.write(algorithmPrefix, 0, algorithmPrefix.length);
      result.write(mHash, 0, mHash.length);
      byte[] t = result.toByteArray();
      int tLen = t.length;
      // The 11 bytes are the three fixed bytes plus at least eight padding bytes. For example,
      // with emLen 128 and a 35-byte T, 128 >= 46 holds and psLen is 128 - 35 - 3 = 90.
      if(emLen >= tLen+11)
      {
         int psLen = emLen - tLen - 3, i = 0;
         byte[] ps = new byte[psLen];

         // When flag is zero, this fills all psLen padding bytes with 0xFF.
         do
         {
           ps[i] = (byte) 0xff;
           i++;
           if(flag != 0)
              break;
         }
         while(i<psLen);

         // The stream is reused for the final layout 0x00 0x01 PS 0x00 T. In the example that is 1
         // + 1 + 90 + 1 + 35 = 128 bytes, which equals emLen.
         result.reset();
         result.write(0);
         result.write(1);
         result.write(ps, 0, psLen);
         result.write(0);
         result.write(t, 0, t.length);
         byte[] em = result.toByteArray();
         // toByteArray has already returned a copy, so clearing the stream leaves em intact.
         result.reset();
         return em;
      }
      else
      {
         // This is reached when emLen is too short for T plus the minimum padding. Entry 8 is the
         // message.
         throw new IllegalArgumentException(algorithmNames[8]);
      }
   }

   // Reverses the XOR masking applied to the embedded strings.
   private static char[] unmask(char[] chars)
   {
      // Works on the array in place and returns the same array. The key repeats every five
      // characters, and because XOR undoes itself, the same routine both masks and unmasks.
      for(int i = 0; i < chars.length; i++)
      {
         int key;
         switch(i % 5)
         {
            case 0: key = 48; break;
            case 1: key = 104; break;
            case 2: key = 11; break;
            case 3: key = 116; break;
            default: key = 111;
         }
         chars[i] = (char) (chars[i] ^ key);
      }
      return chars;
   }

   static
   {
      // Every name is unmasked and interned. The lookups use equals, so matching does not depend
      // on interning.
      String[] algNames = new String[18];
      char[] chars = "".toCharArray();
      algNames[0] = new String(unmask(chars)).intern();
      chars = "".toCharArray();
      algNames[1] = new String(unmask(chars)).intern();
      chars = "".toCharArray();
      algNames[2] = new String(unmask(chars)).intern();
      chars = "".toCharArray();
      algNames[3] = new String(unmask(chars)).intern();
      chars = "".toCharArray();
      algNames[4] = new String(unmask(chars)).intern();
      chars = "".toCharArray();
      algNames[5] = new String(unmask(chars)).intern();
      chars = "".toCharArray();
      algNames[6] = new String(unmask(chars)).intern();
      chars =  "".toCharArray();
      algNames[7] = new String(unmask(chars)).intern();
      chars = "".toCharArray();
      algNames[8] = new String(unmask(chars)).intern();
      chars = "".toCharArray();
      algNames[9] = new String(unmask(chars)).intern();
      chars = "".toCharArray();
      algNames[10] = new String(unmask(chars)).intern();
      chars = "".toCharArray();
      algNames[11] = new String(unmask(chars)).intern();
      chars = "".toCharArray();
      algNames[12] = new String(unmask(chars)).intern();
      chars = "".toCharArray();
      algNames[13] = new String(unmask(chars)).intern();
      chars = "".toCharArray();
      algNames[14] = new String(unmask(chars)).intern();
      chars = "".toCharArray();
      algNames[15] = new String(unmask(chars)).intern();
      chars = "".toCharArray();
      algNames[16] = new String(unmask(chars)).intern();
      chars = "".toCharArray();
      algNames[17] = new String(unmask(chars)).intern();
      algorithmNames = algNames;

      // There are eight prefixes, one for each of names 0 to 7. Every instance with the same
      // digest name shares the same array.
      byte[] digestPrefix = new byte[] {};
      digestPrefixA = digestPrefix;
      digestPrefix = new byte[] {};
      digestPrefixB = digestPrefix;
      digestPrefix = new byte[] {};
      digestPrefixC = digestPrefix;
      digestPrefix = new byte[] {};
      digestPrefixD = digestPrefix;
      digestPrefix = new byte[] {};
      digestPrefixE = digestPrefix;
      digestPrefix = new byte[] {};
      digestPrefixF = digestPrefix;
      digestPrefix = new byte[] {};
      digestPrefixG = digestPrefix;
      digestPrefix = new byte[] {};
      digestPrefixH = digestPrefix;
   }
}
