/*
 * Holds the header fields of a stored key or PIN object and parses them from a BF-prefixed record.
 * CreateHeaderFromSDO picks a key type from byte 1, takes keyID from byte 2, and walks
 * tag-length-value elements from index 6, setting each field whose tag it recognises. RSAKey reads
 * these public fields when building records and calls the parser when reading them back.
 */
package tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures;

public class SDOHeader
{
    public byte keyID;
    public byte name[];
    public int maxTryCount;
    public int remTryCount;
    /**
     * Starts at 0 in the no-argument constructor, so RSAKey.CreateSDOHeaderList writes a
     * usage-count element unless this is set to -1.
     */
    public int maxUsageCount;
    public int remUsageCount;
    /**
     * For nonRepFlag and len, -1 means "absent", and RSAKey.CreateSDOHeaderList omits those
     * elements.
     */
    public int nonRepFlag;
    public int len;
    public ARR access;
    public byte berTLVInfo[];
    public byte info[];

    public SDOHeader()
    {
        keyID = 0;
        name = null;
        maxTryCount = 0;
        remTryCount = 0;
        maxUsageCount = 0;
        remUsageCount = 0;
        nonRepFlag = -1;
        len = -1;
        access = null;
        berTLVInfo = null;
        info = null;
    }

    /**
     * remTryCount and remUsageCount are not assigned here and keep Java's default 0. The arrays
     * and the ARR are stored by reference.
     */
    public SDOHeader(byte mykeyID, byte[] myname, int mymaxtryCount, int mymaxusageCount, int mynonRepflag, int mylen,
                     ARR myaccess, byte[] myberTLVInfo, byte[] myinfo)
    {
        keyID = mykeyID;
        name = myname;
        maxTryCount = mymaxtryCount;
        maxUsageCount = mymaxusageCount;
        nonRepFlag = mynonRepflag;
        len = mylen;
        access = myaccess;
        berTLVInfo = myberTLVInfo;
        info = myinfo;
    }

    /**
     * Byte 4 must be A0 and byte 5 is taken to be its one-byte length, so parsing starts at index
     * 6. Some tags are honoured only for matching key types: try counts for symmetric keys and
     * PINs, and the non-repudiation flag for private RSA keys.
     */
    public void CreateHeaderFromSDO(byte[] mysdo)
    {
        KeyType mykeyType;
        if (mysdo[1] == (byte)0x8A)
            mykeyType = KeyType.SYMMETRIC;
        else if (mysdo[1] == (byte)0x90)
            mykeyType = KeyType.PRIVATE_RSA;
        else if (mysdo[1] == (byte)0xA0)
            mykeyType = KeyType.PUBLIC_RSA;
        else if (mysdo[1] == (byte)0x81)
            mykeyType = KeyType.PIN;
        else
            throw new RuntimeException("Invalid parameter");
        if (mysdo[4] != (byte)0xA0)
            throw new RuntimeException("Invalid parameter");
        keyID = mysdo[2];
        byte[] temp;
        // Each step skips the tag, its one-byte length and its value. The walk runs to the end of
        // mysdo rather than stopping at the A0 length, and unknown tags are skipped.
        for (int i = 0x06; i < mysdo.length; i = i + (mysdo[i + 1] & 0xFF) + 2)
            switch (mysdo[i])
            {
                case (byte)0x84:
                    name = new byte[mysdo[i + 1] & 0xFF];
                    System.arraycopy(mysdo, i + 2, name, 0, name.length);
                    break;
                // Try counts and the non-repudiation flag are read as signed single bytes, so a
                // byte of 0xFF becomes -1.
                case (byte)0x9A:
                    if ((mykeyType == KeyType.SYMMETRIC) || (mykeyType == KeyType.PIN))
                        maxTryCount = mysdo[i + 2];
                    break;
                case (byte)0x9B:
                    if ((mykeyType == KeyType.SYMMETRIC) || (mykeyType == KeyType.PIN))
                        remTryCount = mysdo[i + 2];
                    break;
                case (byte)0x9C:
                    // Two-byte values are big-endian and unsigned, so bytes 01 F4 give 500.
                    maxUsageCount = ((mysdo[i + 2] & 0xFF) * 256) + (mysdo[i + 3] & 0xFF);
                    break;
                case (byte)0x9D:
                    remUsageCount = ((mysdo[i + 2] & 0xFF) * 256) + (mysdo[i + 3] & 0xFF);
                    break;
                case (byte)0x9E:
                    if (mykeyType == KeyType.PRIVATE_RSA)
                        nonRepFlag = mysdo[i + 2];
                    break;
                case (byte)0x80:
                    len = ((mysdo[i + 2] & 0xFF) * 256) + (mysdo[i + 3] & 0xFF);
                    break;
                case (byte)0xA1:
                    temp = new byte[mysdo[i + 1] & 0xFF];
                    System.arraycopy(mysdo, i + 2, temp, 0, temp.length);
                    // The access rule bytes are copied into a new array and handed to the ARR
                    // constructor.
                    access = new ARR(temp);
                    break;
                case (byte)0xA5:
                    berTLVInfo = new byte[mysdo[i + 1] & 0xFF];
                    System.arraycopy(mysdo, i + 2, berTLVInfo, 0, berTLVInfo.length);
                    break;
                case (byte)0x85:
                    info = new byte[mysdo[i + 1] & 0xFF];
                    System.arraycopy(mysdo, i + 2, info, 0, info.length);
                    break;
            }
    }
}
