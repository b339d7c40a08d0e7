/*
 * Static helpers that turn bytes into hex, printable or raw character strings and back, pad
 * strings, and build and read simple tag-length-value data. They also do small bit and byte
 * arithmetic. None keeps state: each works only on its arguments, and MultiplyBy2 is the only one
 * that changes its input in place.
 */
package tr.gov.norverix.bilgem.uekae.akis.akisCIF.functions;

public class Conversions
{

    /**
     * Output is lowercase with two digits per byte, so {0x05, 0x9C} gives "059c"; null gives an
     * empty string.
     */
    public static String hexBytetoHexString(byte[] hexByte)
    {
        if (hexByte == null)
        {
            return "";
        }

        String temp = "";
        for (int i = 0; i < hexByte.length; i++)
        {
            // The byte is sign-extended, so -100 (0x9C) becomes "ffffff9c", which the branch below
            // cuts to its last two digits, "9c".
            String stringHex = Integer.toHexString(Integer.valueOf(Byte.toString(hexByte[i])));

            if (stringHex.length() == 1)
            {
                temp = temp.concat("0").concat(stringHex);
            }
            /*hex string must can be stored in each cell so 2 cells are required, if it is longer than 2 cells,
                     * hex string is stored on the last two cells*/
            else if (stringHex.length() > 2)
            {
                int startIndex = stringHex.length() - 2;
                temp = temp.concat(stringHex.substring(startIndex, (startIndex + 2)));
            }
            else
            {
                temp = temp.concat(stringHex);
            }
        }
        return temp;
    }

    /**
     * Same rule for a single byte: 0x0A gives "0a" and 0xFF gives "ff".
     */
    public static String hexBytetoHexString(byte hexByte)
    {
        String temp = "";

        String stringHex = Integer.toHexString(Integer.valueOf(Byte.toString(hexByte)));

        if (stringHex.length() == 1)
        {
            temp = temp.concat("0").concat(stringHex);
        }
        /*hex string must can be stored in each cell so 2 cells are required, if it is longer than 2 cells,
             * hex string is stored on the last two cells*/
        else if (stringHex.length() > 2)
        {
            int startIndex = stringHex.length() - 2;
            temp = temp.concat(stringHex.substring(startIndex, (startIndex + 2)));
        }
        else
        {
            temp = temp.concat(stringHex);
        }

        return temp;
    }

    /**
     * Bytes 0x20 to 0x7E become their characters; all others, including every byte from 0x80 up,
     * become '.'. With eof set, output stops before the first 0xFF: {0x41, 0x0A, 0xFF, 0x42} gives
     * "A." with eof and "A..B" without.
     */
    public static String hexBytetoPrintableString(byte[] hexByte, boolean eof)
    {
        if (hexByte.length < 0)
        {
            return null;
        }

        String temp = "";
        for (int i = 0; i < hexByte.length; i++)
        {
            if ((hexByte[i] == (byte) 0xFF) && eof)
            {
                return temp;
            }
            if (hexByte[i] > 0x1F && hexByte[i] < 0x7F)
            {
                temp = temp.concat(new Character((char) hexByte[i]).toString());
            }
            else
            {
                temp = temp.concat(".");
            }
        }

        return temp;

    }

    /**
     * Each byte becomes one char through a cast, which sign-extends, so 0x41 gives 'A' but 0xE9
     * gives U+FFE9 rather than U+00E9.
     */
    public static String hexBytetoAsciiString(byte[] hexByte, boolean eof)
    {
        if (hexByte.length < 0)
        {
            return null;
        }
        String temp = "";

        for (int i = 0; i < hexByte.length; i++)
        {
            temp = temp.concat(new Character((char) hexByte[i]).toString());
        }
        return temp;
    }

    /**
     * Each pair of hex digits, 00 to FF, becomes one byte. A trailing odd character is ignored.
     */
    public static byte[] hexStringtohexByte(String hexString)
    {
        byte[] byteArray = new byte[hexString.length() / 2];
        byteArray[0] = Byte.parseByte("01", 16);

        for (int i = 0; i < (hexString.length() / 2); i++)
        {
            // Each pair is parsed as an int from 0 to 255 and then cast, so "ff" stores -1; a pair
            // that is not hex throws NumberFormatException.
            byteArray[i] = (byte) Integer.parseInt(hexString.substring(i * 2, (i * 2) + 2), 16);
        }
        return byteArray;

    }

    /**
     * Subtracts '0' from each character, so "1234" becomes the bytes 1, 2, 3, 4. Each of those
     * then becomes one char, giving the four chars U+0001 to U+0004.
     */
    public static String asciiStrtoHexStr_v10PIN(String asciiString)
    {

        byte[] byteArray = new byte[asciiString.length()];
        byteArray[0] = Byte.parseByte("01", 16);

        for (int i = 0; i < asciiString.length(); i++)
        {
            byteArray[i] = (byte) (asciiString.charAt(i) - 48);
        }

        return Conversions.hexBytetoAsciiString(byteArray, false);
    }

    /**
     * Parses hex pairs the same way as hexStringtohexByte, then renders them with
     * hexBytetoPrintableString without the 0xFF stop, so "410a" gives "A.".
     */
    public static String hexStringtoAsciiString(String hexString)
    {
        if (hexString == "")
        {
            return "";
        }
        byte[] byteArray = new byte[hexString.length() / 2];

        for (int i = 0; i < (hexString.length() / 2); i++)
        {
            byteArray[i] = (byte)Integer.parseInt(hexString.substring(i * 2, (i * 2) + 2), 16);
        }

        return hexBytetoPrintableString(byteArray, false);

    }

    /**
     * Keeps the low byte of each char and hex-encodes it, so "AB" gives "4142".
     */
    public static String asciiStringtoHexString(String asciiString)
    {

        if (asciiString.isEmpty())
        {
            return "";
        }
        byte[] byteArray = new byte[asciiString.length()];
        byteArray[0] = Byte.parseByte("01", 16);

        for (int i = 0; i < asciiString.length(); i++)
        {
            byteArray[i] = (byte) asciiString.charAt(i);
        }

        return hexBytetoHexString(byteArray);

    }

    /**
     * A value starting with 0x02 loses its first two bytes before hex encoding, so {02, 03, AA,
     * BB, CC} gives "aabbcc"; any other value is encoded whole.
     */
    public static String asn1encoder(byte[] hexByte)
    {

        if (hexByte == null)
        {
            return null;
        }

        if (hexByte[0] != (byte) 0x02)
        {
            return hexBytetoHexString(hexByte);
        }
        else if (hexByte[0] == (byte) 0x02)
        {
            byte[] newhexByte = new byte[hexByte.length - 2];
            // first two byte is used for only presentation, so they dont need to be returned,
            // for RSA keys
            System.arraycopy(hexByte, 2, newhexByte, 0, hexByte.length - 2);
            return hexBytetoHexString(newhexByte);
        }

        return null;
    }

    /**
     * Scans from the start for the first position whose byte equals tag, reading one-byte tags. A
     * length byte of 0x51 means the real length is in the next byte, and 0x52 means it is in the
     * next two, big-endian; any other length byte is the length itself. For example {0x5F, 0x52,
     * 0x01, 0x02, ...} with tag 0x5F returns 258 bytes starting at offset 4.
     */
    public static byte[] asn1BerTlvDecoder(byte[] hexByte, byte tag)
    {

        int index = 0, thisTag;
        boolean foundTag = false;

        while (!foundTag)
        {
            thisTag = hexByte[index];

            if (thisTag == tag)
            {
                foundTag = true;
            }

            if ((((hexByte[index + 1]) == 0x51) || ((hexByte[index + 1]) == 0x52)))
            {
                if (((hexByte[index + 1]) == 0x51))
                {
                    int len = hexByte[index + 2] & 0xFF;

                    if (foundTag == true)
                    {
                        byte[] returnValue = new byte[len];
                        System.arraycopy(hexByte, index + 3, returnValue, 0, len);
                        return returnValue;
                    }
                    else
                    {
                        // A non-matching entry is stepped over by its tag and length bytes only,
                        // so the next position checked is the entry's first value byte.
                        index = index + 3;
                    }
                }
                else if ((((hexByte[index + 1]) == 0x52)))
                {
                    int lenght1 = hexByte[index + 2] & 0xFF;
                    int lenght2 = hexByte[index + 3] & 0xFF;

                    int len = lenght1 * 256 + lenght2;


                    if (foundTag == true)
                    {
                        byte[] returnValue = new byte[len];
                        System.arraycopy(hexByte, index + 4, returnValue, 0, len);
                        return returnValue;
                    }
                    else
                    {
                        index = index + 4;
                    }
                }
            }
            else
            {
                byte len = hexByte[index + 1];
                if (foundTag == true)
                {
                    byte[] returnValue = new byte[len];
                    System.arraycopy(hexByte, index + 2, returnValue, 0, len);
                    return returnValue;
                }
                else
                {
                    index = index + 2;
                }
            }
        }
        return null;

    }

    /**
     * Left-pads to the given length, so ("7", '0', 3) gives "007"; input already that long or
     * longer comes back unchanged.
     */
    public static String padLeft(String fill, char data, int length)
    {
        int fillength = length - fill.length();
        if (fillength < 0)
        {
            fillength = 0;
        }
        String dataStr = "";
        for (int i = 0; i < fillength; i++)
        {
            dataStr += data;
        }

        dataStr += fill;
        return dataStr;

    }

    /**
     * Right-pads the same way, so ("7", '0', 3) gives "700".
     */
    public static String padRight(String fill, char data, int length)
    {
        String result = "";

        result += fill;

        int fillength = length - fill.length();
        if (fillength < 0)
        {
            fillength = 0;
        }
        for (int i = 0; i < fillength; i++)
        {
            result += data;
        }

        return result;
    }

    /**
     * Output is tag unchanged, then one length byte, then value. For example, {0x84} and three
     * value bytes give 84 03 v1 v2 v3. The value must be under 256 bytes for the length byte to be
     * right.
     */
    public static byte[] createTLV(byte[] tag, byte[] value)
    {
        int index = 0;
        int valueLength = value.length;
        int tagLength = tag.length;
        byte[] tlv = new byte[valueLength + tagLength + 1];

        System.arraycopy(tag, 0, tlv, index, tagLength);

        tlv[tagLength] = (byte) valueLength;

        index = tagLength + 1;
        System.arraycopy(value, 0, tlv, index, valueLength);

        return tlv;
    }

    /**
     * Converts a byte to bit array
     */
    public static boolean[] byteTobitArray(byte input)
    {
        // Index 0 holds the least significant bit, so 0x05 gives true, false, true, then five
        // false.
        boolean[] bitValues = new boolean[8];

        for (int i = 0; i < 8; i++)
        {
            if ((input & ((int) (Math.pow(2, i)))) == 0)
            {
                bitValues[i] = false;
            }
            else
            {
                bitValues[i] = true;
            }

        }
        return bitValues;
    }

    /**
     * Inverse of byteTobitArray, reading the first eight entries. Bit 7 adds (byte)128, that is
     * -128, and the byte sum wraps to the right pattern, so eight true entries give 0xFF (-1).
     */
    public static byte bitArraytoByte(boolean[] bitArray)
    {
        byte bytelevel = 0;

        for (int i = 0; i < 8; i++)
        {
            byte y = (byte) ((bitArray[i] ? 1 : 0) * (int) (Math.pow(2, i)));
            bytelevel += y;
        }

        return bytelevel;
    }

    /**
     * Keeps the low byte of each char, so characters above U+00FF lose their high byte.
     */
    public static byte[] asciiStringtoHexArray(String asciiString)
    {

        if (asciiString == "")
        {
            return null;
        }
        byte[] byteArray = new byte[asciiString.length()];
        for (int i = 0; i < asciiString.length(); i++)
        {
            byteArray[i] = (byte) asciiString.charAt(i);
        }

        return byteArray;
    }

    /**
     * The result has the length of first, so second must be at least that long.
     */
    public static byte[] xor(byte[] first, byte[] second)
    {
        byte[] result = new byte[first.length];
        for (int i = 0; i < first.length; i++)
        {
            result[i] = (byte) (first[i] ^ second[i]);
        }
        return result;
    }

    /**
     * Shifts the array left by one bit as a big-endian number and returns the same array, now
     * changed. The top bit of byte 0 is dropped, so {0x01, 0x80} becomes {0x03, 0x00}.
     */
    public static byte[] MultiplyBy2(byte[] C)
    {

        int k = C.length;
        int k1 = 0;


        // shifts the whole array left by one bit, carrying the top bit into the preceding byte
        while (k > 0)
        {

            int carry = ((C[k - 1] & 0x80) == 0x80) ? 1 : 0;
            C[k - 1] <<= 1;
            C[k - 1] = (byte) (C[k - 1] | k1);
            k1 = carry;
            k--;
        }


        return C;
    }

    /**
     * Length bilgisi verilen uzunluk icin bilgileri olusturur.
     *
     * @param length Length bilgisi olusturulmasi istenen veri uzunlugu
     * @return Length bilgileri
     */
    public static byte[] GetBerLen(int length)
    {
        // For example, 100 gives 64, 200 gives 81 C8 and 300 gives 82 01 2C; the two-byte form
        // keeps only the low 16 bits of larger lengths.
        if (length < 128)
            return new byte[]{(byte) length};
        if (length < 256)
            return new byte[]{(byte) 0x81, (byte) length};

        return new byte[]{(byte) 0x82, (byte) (length >> 8), (byte) length};
    }

    /**
     * Integer bir degeri 4 byte bir diziye donusturur.
     *
     * @param value Donusturulmesi istenen deger
     * @return Donusturulmus deger
     */
    public static byte[] integerToByteArray(int value){
      // Big-endian, so 258 gives 00 00 01 02 and -1 gives FF FF FF FF.
      return new byte[] {
              (byte)(value >>> 24),
              (byte)(value >>> 16),
              (byte)(value >>> 8),
              (byte)value};
    }
}
