/*
 * Encodes a symmetric key object into the byte strings a card command takes. The object is a
 * header plus a 16-byte MAC key and a 16-byte encryption key. CreateSDOHeaderList walks the header
 * fields in a fixed order and writes tag-length(-value) entries into a scratch buffer. It
 * back-fills the nested length bytes once their contents are known, then trims the buffer. With
 * withValues false it wraps everything in a HeaderList and lists the key tags with their lengths;
 * with true it writes the header values and no key material. SDOUpdate writes just one of the two
 * keys together with its value.
 */
package tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures;

public class SymmetricKey
{
    public SDOHeader header;
    /**
     * Set only by the validating constructor; the no-argument constructor leaves it null, which
     * makes CreateSDOHeaderList throw before writing anything.
     */
    private byte[] KMac;
    private byte[] KEnc;

    public SymmetricKey()
    {
        header = new SDOHeader();
        KMac = null;
        KEnc = null;
    }

    public SymmetricKey(SDOHeader keyHeader, byte[] kMac, byte[] kEnc)
    {
        header = keyHeader;
        if (kEnc == null || kMac == null)
            throw new RuntimeException("Invalid parameter");
        if (kEnc.length != 16 || kMac.length != 16)
            throw new RuntimeException("Invalid parameter");

        KMac = kMac;
        KEnc = kEnc;
    }

    /**
     * Only KeyType.SYMMETRIC is accepted. Optional fields are skipped when null (name, berTLVInfo,
     * info) or -1 (maxUsageCount, len), while a maxTryCount of -1 is rejected. Every length is one
     * byte, and the result is the used part of a 256-byte scratch buffer.
     */
    public byte[] CreateSDOHeaderList(KeyType keyType, boolean withValues)
    {
        byte[] headerLocal = new byte[256];
        int index = 0;
        if (KEnc == null || KMac == null || header.access == null)
            throw new RuntimeException("Invalid parameter");
        if (header.maxTryCount == -1)
            throw new RuntimeException("Invalid parameter");

        if (!withValues)
        {
            headerLocal[index++] = (byte)Tags.HeaderList;
            headerLocal[index++] = (byte)0;
        }
        if (keyType == KeyType.SYMMETRIC)
        {
            headerLocal[index++] = (byte)Tags.Key;
            headerLocal[index++] = (byte)Tags.SymmKey;
            headerLocal[index++] = header.keyID;
            // Key object length, back-filled at offset 5 in list mode or offset 3 in value mode,
            // since the leading HeaderList pair shifts it by two.
            headerLocal[index++] = (byte)0;
            headerLocal[index++] = (byte)Tags.KeyHeader;
            int lenOffset = index;
            headerLocal[index++] = (byte)0;
            if (header.name != null)
            {
                headerLocal[index++] = (byte)Tags.ObjName;
                // The name length is written in both modes, so a header list still declares it
                // even without the name bytes.
                headerLocal[index++] = (byte)header.name.length;
                if (withValues)
                {
                    System.arraycopy(header.name, 0, headerLocal, index, header.name.length);
                    index += header.name.length;
                }
            }
            headerLocal[index++] = (byte)Tags.MaxTryCount;
            headerLocal[index++] = (byte)0x01;
            if (withValues)
                headerLocal[index++] = (byte)header.maxTryCount;
            if (header.maxUsageCount != -1)
            {
                headerLocal[index++] = (byte)Tags.MaxUsageCount;
                headerLocal[index++] = (byte)0x02;
                if (withValues)
                {
                    headerLocal[index++] = (byte)(header.maxUsageCount >> 8);
                    headerLocal[index++] = (byte)header.maxUsageCount;
                }
            }
            if (header.len != -1)
            {
                headerLocal[index++] = (byte)Tags.ObjLen;
                headerLocal[index++] = (byte)0x02;
                if (withValues)
                {
                    headerLocal[index++] = (byte)(header.len >> 8);
                    headerLocal[index++] = (byte)header.len;
                }
            }
            headerLocal[index++] = (byte)Tags.Access;
            if (withValues)
            {
                int cardObjLen = header.access.toByteArray().length;
                headerLocal[index++] = (byte)cardObjLen;
                System.arraycopy(header.access.toByteArray(), 0, headerLocal, index, cardObjLen);
                index += cardObjLen;
            }
            else
            {
                // In list mode a 5-byte access rule becomes length 2, its first byte and 03; any
                // other size becomes length 4 with the contact and contactless tags, each followed
                // by 03.
                if (header.access.toByteArray().length == 5)
                {
                    headerLocal[index++] = (byte)0x02;
                    headerLocal[index++] = header.access.toByteArray()[0];
                    headerLocal[index++] = (byte)0x03;
                }
                else
                {
                    headerLocal[index++] = (byte)0x04;
                    headerLocal[index++] = (byte)Tags.ContactAccess;
                    headerLocal[index++] = (byte)0x03;
                    headerLocal[index++] = (byte)Tags.ContactlessAccess;
                    headerLocal[index++] = (byte)0x03;
                }
            }
            if (header.berTLVInfo != null)
            {
                headerLocal[index++] = (byte)Tags.BerTLVInfo;
                headerLocal[index++] = (byte)header.berTLVInfo.length;
                if (withValues)
                {
                    System.arraycopy(header.berTLVInfo, 0, headerLocal, index, header.berTLVInfo.length);
                    index += header.berTLVInfo.length;
                }
            }
            if (header.info != null)
            {
                headerLocal[index++] = (byte)Tags.Info;
                headerLocal[index++] = (byte)header.info.length;
                if (withValues)
                {
                    System.arraycopy(header.info, 0, headerLocal, index, header.info.length);
                    index += header.info.length;
                }
            }

            // Counts the bytes after this length byte. With only maxTryCount and a 5-byte access
            // rule in list mode, the contents are 9A 01 A1 02 xx 03, giving 6.
            headerLocal[lenOffset] = (byte)(index - lenOffset - 1);
        }
        else
            throw new RuntimeException("Invalid parameter");

        if (!withValues)
        {
            headerLocal[index++] = (byte)Tags.SymDesKey;
            headerLocal[index++] = (byte) 4;
            headerLocal[index++] = (byte)Tags.KEnc;
            headerLocal[index++] = (byte) KEnc.length;
            headerLocal[index++] = (byte)Tags.KMac;
            headerLocal[index++] = (byte) KMac.length;
            // Continuing that example, the data ends at index 20, so the HeaderList length is 18.
            // The key object length is 14, which excludes BF 8A, the key ID and its own length
            // byte.
            headerLocal[1] = (byte) (index -2);
            headerLocal[5] = (byte) (headerLocal[1] - 4);
        }
        else
        {
            headerLocal[3] = (byte)(index - 4);
        }

        byte[] returnBinary = new byte[index];
        System.arraycopy(headerLocal, 0, returnBinary, 0, index);
        return returnBinary;
    }

    /**
     * tagToUpdate is compared with the tags cast to byte, so callers pass (byte)Tags.KMac or
     * (byte)Tags.KEnc, both negative ints; any other value gives an empty A2 entry.
     */
    public byte[] SDOUpdate(int tagToUpdate)
    {
        int index = 0;
        byte[] asymmPriKey = new byte[512];
        asymmPriKey[index++] = (byte)Tags.Key;
        asymmPriKey[index++] = (byte)Tags.SymmKey;
        asymmPriKey[index++] = header.keyID;
        asymmPriKey[index++] = (byte)0;
        asymmPriKey[index++] = (byte)Tags.SymDesKey;
        int symKeyLenOffset = index;
        asymmPriKey[index++] = (byte)0;
        if (tagToUpdate == (byte)Tags.KMac)
        {
            asymmPriKey[index++] = (byte)Tags.KMac;
            asymmPriKey[index++] = (byte) KMac.length;
            System.arraycopy(KMac, 0, asymmPriKey, index, KMac.length);
            index += KMac.length;
        }
        else if (tagToUpdate == (byte)Tags.KEnc)
        {
            asymmPriKey[index++] = (byte)Tags.KEnc;
            asymmPriKey[index++] = (byte) KEnc.length;
            System.arraycopy(KEnc, 0, asymmPriKey, index, KEnc.length);
            index += KEnc.length;
        }

        // For a 16-byte KMac the data ends at index 24, giving 18 for the A2 length and 20 for the
        // key object length.
        asymmPriKey[symKeyLenOffset] = (byte) (index - symKeyLenOffset - 1);
        asymmPriKey[3] = (byte)(index - 4);

        byte[] ret = new byte[index];
        System.arraycopy(asymmPriKey,0,ret,0,index);
        return ret;
    }
}
