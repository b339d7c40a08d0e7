/*
 * Holds the parts of an RSA key as byte arrays together with an SDOHeader, and converts them to
 * and from the tag-length byte layouts used to create, update and read the key. The constructors
 * fill either the public parts (modulus, exponent, optional random and auth byte) or the private
 * parts, padding odd-length arrays to even length with a leading zero. CreateSDOHeaderList builds
 * a header record. SDOUpdate wraps one chosen component in a BF 90/A0 envelope. CreateKeyFromSDO
 * reads such an envelope back, passing header records to SDOHeader.CreateHeaderFromSDO or storing
 * one public component. The building methods write into fixed-size scratch buffers and return a
 * copy trimmed to the bytes written.
 */
package tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures;

import tr.gov.norverix.bilgem.uekae.akis.akisCIF.functions.Conversions;

public class RSAKey
{
    /**
     * Shared with SDOHeader: CreateSDOHeaderList reads its fields, and CreateKeyFromSDO fills it
     * through CreateHeaderFromSDO, so it must be non-null before either call.
     */
    public SDOHeader header;
    /**
     * The private parts p, q, dP, dQ and Qinv are set only by the seven-argument constructor and
     * stay null otherwise, which makes the private-key branch of CreateSDOHeaderList throw.
     */
    private byte p[];
    private byte q[];
    private byte dP[];
    private byte dQ[];
    private byte Qinv[];
    private byte n[];

    /**
     * Returns the stored array itself, so changes made by the caller change this key.
     */
    public byte[] getModulus()
    {
        return n;
    }

    private byte e[];

    public byte[] getPublicExponent()
    {
        return e;
    }

    public boolean isCHRExists()
    {
        return cardHolderRandom != null;
    }

    /**
     * -1 marks "absent"; because the field is a byte, a stored value of 0xFF reads as -1 and also
     * counts as absent.
     */
    public boolean isCHAExists()
    {
        return cardHolderAuth != -1;
    }

    private byte cardHolderRandom[];
    private byte cardHolderAuth;

    /**
     * Empty key whose fields are meant to be filled later, for example by CreateKeyFromSDO; all
     * optional fields start at their "absent" markers.
     */
    public RSAKey()
    {
        header = new SDOHeader();
        p = null;
        q = null;
        dP = null;
        dQ = null;
        Qinv = null;
        n = null;
        e = null;
        cardHolderRandom = null;
        cardHolderAuth = -1;
    }

    /**
     * Public-key constructor. A null modulus or exponent throws a NullPointerException at the
     * length check, while myRandom may be null and myAuth may be -1 to leave those parts absent.
     */
    public RSAKey(SDOHeader myheader, byte[] mymodulus, byte[] myexponent, byte[] myRandom, byte myAuth)
    {
        header = myheader;
        // Odd lengths get one leading zero byte, so a 3-byte input becomes 4 bytes. Even-length
        // arrays are stored by reference without copying.
        if ((mymodulus.length % 2) != 0)
        {
            n = new byte[mymodulus.length + 1];
            n[0] = 0;
            System.arraycopy(mymodulus, 0, n, 1, mymodulus.length);
        }
        else
            n = mymodulus;
        if ((myexponent.length % 2) != 0)
        {
            e = new byte[myexponent.length + 1];
            e[0] = 0;
            System.arraycopy(myexponent, 0, e, 1, myexponent.length);
        }
        else
            e = myexponent;
        // A random, when given, must be exactly 12 bytes; any other length throws.
        if (myRandom != null)
        {
            if (myRandom.length != 12)
                throw new RuntimeException("Invalid parameter");
            cardHolderRandom = myRandom;
        }
        if (myAuth != -1)
            cardHolderAuth = myAuth;
        else
            cardHolderAuth = -1;
    }

    /**
     * Private-key constructor. Every array must be non-null, and each is padded to even length
     * like the modulus above. e and cardHolderRandom keep Java's default null, and cardHolderAuth
     * keeps its default 0, so isCHAExists returns true.
     */
    public RSAKey(SDOHeader myheader, byte[] myP, byte[] myQ, byte[] mydP, byte[] mydQ, byte[] myQinv, byte[] mymodulus)
    {
        header = myheader;
        if ((myP.length % 2) != 0)
        {
            p = new byte[myP.length + 1];
            p[0] = 0;
            System.arraycopy(myP, 0, p, 1, myP.length);
        }
        else
            p = myP;
        if ((myQ.length % 2) != 0)
        {
            q = new byte[myQ.length + 1];
            q[0] = 0;
            System.arraycopy(myQ, 0, q, 1, myQ.length);
        }
        else
            q = myQ;
        if ((mydP.length % 2) != 0)
        {
            dP = new byte[mydP.length + 1];
            dP[0] = 0;
            System.arraycopy(mydP, 0, dP, 1, mydP.length);
        }
        else
            dP = mydP;
        if ((mydQ.length % 2) != 0)
        {
            dQ = new byte[mydQ.length + 1];
            dQ[0] = 0;
            System.arraycopy(mydQ, 0, dQ, 1, mydQ.length);
        }
        else
            dQ = mydQ;
        if ((myQinv.length % 2) != 0)
        {
            Qinv = new byte[myQinv.length + 1];
            Qinv[0] = 0;
            System.arraycopy(myQinv, 0, Qinv, 1, myQinv.length);
        }
        else
            Qinv = myQinv;
        if ((mymodulus.length % 2) != 0)
        {
            n = new byte[mymodulus.length + 1];
            n[0] = 0;
            System.arraycopy(mymodulus, 0, n, 1, mymodulus.length);
        }
        else
            n = mymodulus;
    }


    /**
     * Builds a header record for a private or public key. With sdoFormat false it emits a
     * 4D-prefixed skeleton of tags and lengths without their values, followed by a 7F 48/49
     * template that lists only the component tags and their lengths. With sdoFormat true it emits
     * the header tags with their values and no key template. Any other key type, a missing access
     * rule, or a private key without nonRepFlag throws.
     */
    public byte[] CreateSDOHeaderList(KeyType mykeyType, boolean sdoFormat)
    {
        int i = 0;
        byte temp[];
        // Scratch buffer of 256 bytes; content longer than that throws
        // ArrayIndexOutOfBoundsException. All lengths are written as one byte.
        byte headerByte[] = new byte[256];
        if (header.access == null)
            throw new RuntimeException("Invalid parameter");
        // The 4D tag and a length byte that is filled at the end; this shifts every later index by
        // two.
        if (!sdoFormat)
        {
            headerByte[i++] = 0x4D; //Create SDO
            headerByte[i++] = 0x00; //SDO_Header Placeholder
        }
        if (mykeyType == KeyType.PRIVATE_RSA)
        {//Config - Header
            headerByte[i++] = (byte)0xBF;
            headerByte[i++] = (byte)0x90;
        }
        else if (mykeyType == KeyType.PUBLIC_RSA)
        {
            headerByte[i++] = (byte)0xBF;
            headerByte[i++] = (byte)0xA0;
        }
        else
            throw new RuntimeException("Invalid parameter");
        // The byte after keyID is a placeholder for an outer length, patched at the end (index 5
        // without sdoFormat, index 3 with it).
        headerByte[i++] = header.keyID; //Header - KeyID
        headerByte[i++] = (byte)0x00;
        // A0 opens the inner header; headerLenIndex remembers its length byte so it can be set
        // once the contents are known.
        headerByte[i++] = (byte)0xA0; //Header Placeholder
        int headerLenIndex = i;
        headerByte[i++] = (byte)0x00;
        if (header.name != null)
        { //Header - Key Name
            headerByte[i++] = (byte)0x84;
            headerByte[i++] = (byte)header.name.length;
            // Without sdoFormat only the tag and declared length are written, not the name bytes.
            // The same pattern is used for each optional element below.
            if (sdoFormat)
            {
                System.arraycopy(header.name, 0, headerByte, i, header.name.length);
                i += header.name.length;
            }
        }
        // The no-argument SDOHeader sets maxUsageCount to 0, not -1, so this element is written
        // unless the caller sets -1 explicitly.
        if (header.maxUsageCount != -1)
        { //Header - MaxUsageCount
            headerByte[i++] = (byte)0x9C;
            headerByte[i++] = (byte)0x02;
            if (sdoFormat)
            {
                headerByte[i++] = (byte)(header.maxUsageCount >> 8);
                headerByte[i++] = (byte)(header.maxUsageCount);
            }
        }
        if (mykeyType == KeyType.PRIVATE_RSA)
        {
            if (header.nonRepFlag != -1)
            { //Header -NonRep Flag
                headerByte[i++] = (byte)0x9E;
                headerByte[i++] = (byte)0x01;
                if (sdoFormat)
                    headerByte[i++] = (byte)header.nonRepFlag;
            }
            else
                throw new RuntimeException("Invalid parameter");
        }
        if (header.len != -1)
        { //Header - Len
            headerByte[i++] = (byte)0x80;
            headerByte[i++] = (byte)0x02;
            if (sdoFormat)
            {
                headerByte[i++] = (byte)(header.len >> 8);
                headerByte[i++] = (byte)(header.len);
            }
        }
        // The access rule always follows. With sdoFormat its encoded bytes are copied; otherwise
        // one of two fixed byte patterns is chosen by the encoded length.
        headerByte[i++] = (byte)0xA1; //Header - ARR
        if (sdoFormat)
        {
            temp = header.access.toByteArray();
            headerByte[i++] = (byte)temp.length;
            System.arraycopy(temp, 0, headerByte, i, temp.length);
            i += temp.length;
        }
        else
        {
            // A 5-byte encoding keeps only its first byte, giving A1 02 b0 03. Any other length
            // gets the fixed A1 04 CB 03 CC 03.
            if (header.access.toByteArray().length == 5)
            {
                headerByte[i++] = (byte)0x02;
                headerByte[i++] = header.access.toByteArray()[0];
                headerByte[i++] = (byte)0x03;
            }
            else
            {
                headerByte[i++] = (byte)0x04;
                headerByte[i++] = (byte)0xCB;
                headerByte[i++] = (byte)0x03;
                headerByte[i++] = (byte)0xCC;
                headerByte[i++] = (byte)0x03;
            }
        }
        if (header.berTLVInfo != null)
        { //Header - BERTLV
            headerByte[i++] = (byte)0xA5;
            headerByte[i++] = (byte)header.berTLVInfo.length;
            if (sdoFormat)
            {
                System.arraycopy(header.berTLVInfo, 0, headerByte, i, header.berTLVInfo.length);
                i += header.berTLVInfo.length;
            }
        }
        if (header.info != null)
        { //Header -Info
            headerByte[i++] = (byte)0x85;
            headerByte[i++] = (byte)header.info.length;
            if (sdoFormat)
            {
                System.arraycopy(header.info, 0, headerByte, i, header.info.length);
                i += header.info.length;
            }
        }
        // Example without sdoFormat for a public key with no name, usage count -1, len -1, a
        // 5-byte access rule and no BER-TLV or info: A0 sits at 6 and its length byte at 7, and
        // the access rule fills 8..11, so i=12 and the length becomes 12-7-1=4.
        headerByte[headerLenIndex] = (byte)(i - headerLenIndex - 1); //Header Boyu Set Edildi
        // Each component appears as its tag plus the length field from GetBerLen, with no value
        // bytes. keyLenIndex is then patched to the template's content length, just as the header
        // length was.
        if ((mykeyType == KeyType.PRIVATE_RSA) && (!sdoFormat))
        {
            if ((p == null) || (q == null) || (dP == null) || (dQ == null) || (Qinv == null) || (n == null))
                throw new RuntimeException("Invalid parameter");
            headerByte[i++] = (byte)0x7F;
            headerByte[i++] = (byte)0x48;
            int keyLenIndex = i;
            headerByte[i++] = (byte)0x00;
            headerByte[i++] = (byte)0x92;
            temp = Conversions.GetBerLen(p.length);
            System.arraycopy(temp, 0, headerByte, i, temp.length);
            i += temp.length;
            headerByte[i++] = (byte)0x93;
            temp = Conversions.GetBerLen(q.length);
            System.arraycopy(temp, 0, headerByte, i, temp.length);
            i += temp.length;
            headerByte[i++] = (byte)0x95;
            temp = Conversions.GetBerLen(dP.length);
            System.arraycopy(temp, 0, headerByte, i, temp.length);
            i += temp.length;
            headerByte[i++] = (byte)0x96;
            temp = Conversions.GetBerLen(dQ.length);
            System.arraycopy(temp, 0, headerByte, i, temp.length);
            i += temp.length;
            headerByte[i++] = (byte)0x94;
            temp = Conversions.GetBerLen(Qinv.length);
            System.arraycopy(temp, 0, headerByte, i, temp.length);
            i += temp.length;
            headerByte[i++] = (byte)0x81;
            temp = Conversions.GetBerLen(n.length);
            System.arraycopy(temp, 0, headerByte, i, temp.length);
            i += temp.length;
            headerByte[keyLenIndex] = (byte)(i - keyLenIndex - 1);
        }
        else if ((mykeyType == KeyType.PUBLIC_RSA) && (!sdoFormat))
        {
            if ((n == null) || (e == null))
                throw new RuntimeException("Invalid parameter");
            headerByte[i++] = (byte)0x7F;
            headerByte[i++] = (byte)0x49;
            int keyLenIndex = i;
            headerByte[i++] = (byte)0x00;
            headerByte[i++] = (byte)0x81;
            temp = Conversions.GetBerLen(n.length);
            System.arraycopy(temp, 0, headerByte, i, temp.length);
            i += temp.length;
            headerByte[i++] = (byte)0x82;
            temp = Conversions.GetBerLen(e.length);
            System.arraycopy(temp, 0, headerByte, i, temp.length);
            i += temp.length;
            // The auth element always declares length 1; the random declares its own length, which
            // is 12 when set through the constructor.
            if (cardHolderAuth != -1)
            {
                headerByte[i++] = (byte)0x5F;
                headerByte[i++] = (byte)0x4C;
                headerByte[i++] = (byte)0x01;
            }
            if (cardHolderRandom != null)
            {
                headerByte[i++] = (byte)0x5F;
                headerByte[i++] = (byte)0x20;
                temp = Conversions.GetBerLen(cardHolderRandom.length);
                System.arraycopy(temp, 0, headerByte, i, temp.length);
                i += temp.length;
            }
            headerByte[keyLenIndex] = (byte)(i - keyLenIndex - 1);
        }
        // Without sdoFormat, index 1 gets the total after the 4D and length bytes, and index 5
        // gets that total minus the four bytes BF xx keyID and the index-5 byte itself. With
        // sdoFormat, index 3 counts everything after itself.
        if (!sdoFormat)
        {
            headerByte[0x01] = (byte)(i - 2); //Create SDO için Waybill Boyutu (Key Boyu Ýlaveli)
            headerByte[0x05] = (byte)(headerByte[0x01] - 4); //SDO_Header Boyutu (Key Boyu Ýlavesiz)
        }
        else
            headerByte[0x03] = (byte)(i - 0x04); //SDO_Header Boyutu (Key Boyutu Ýlaveli)
        // Copies only the i bytes written, dropping the unused part of the 256-byte buffer.
        byte combinedHeader[] = new byte[i];
        System.arraycopy(headerByte, 0, combinedHeader, 0, i);
        return combinedHeader;
    }

    /**
     * Builds an update record for one component selected by tag: BF, 90 or A0, keyID, the length
     * of the rest, then 7F 48/49, an inner length, the component tag, its length and its bytes.
     * The selected component must be non-null or a NullPointerException is thrown. An unknown tag
     * matches no case, so only 7F 48/49 is wrapped.
     */
    public byte[] SDOUpdate(KeyType mykeyType, int tag)
    {
        byte[] temp;
        // Two 512-byte scratch buffers: mysdo holds the 7F-tagged template and content holds the
        // final envelope.
        byte[] mysdo = new byte[512];
        byte[] content = new byte[512];

        content[0] = (byte)0xBF;
        content[2] = header.keyID;

        // len starts at 2 to count the 7F 48/49 tag already placed in mysdo[0..1]; each case adds
        // its length field, tag, inner length and value bytes.
        int len = 2;
        if (mykeyType == KeyType.PRIVATE_RSA)
        {
            content[1] = (byte)0x90;
            mysdo[0] = (byte)0x7F;
            mysdo[1] = (byte)0x48;
            switch (tag)
            {
                case 0x92:
                    // The +1 covers the inner tag byte, plus the size of the inner length field.
                    temp = Conversions.GetBerLen(p.length + 1 + Conversions.GetBerLen(p.length).length);
                    System.arraycopy(temp, 0, mysdo, 2, temp.length);
                    len += temp.length;
                    mysdo[len++] = (byte)0x92;
                    temp = Conversions.GetBerLen(p.length);
                    System.arraycopy(temp, 0, mysdo, len, temp.length);
                    len += temp.length;
                    System.arraycopy(p, 0, mysdo, len, p.length);
                    len += p.length;
                    break;
                case 0x93:
                    temp = Conversions.GetBerLen(q.length + 1 + Conversions.GetBerLen(q.length).length);
                    System.arraycopy(temp, 0, mysdo, 2, temp.length);
                    len += temp.length;
                    mysdo[len++] = (byte)0x93;
                    temp = Conversions.GetBerLen(q.length);
                    System.arraycopy(temp, 0, mysdo, len, temp.length);
                    len += temp.length;
                    System.arraycopy(q, 0, mysdo, len, q.length);
                    len += q.length;
                    break;
                case 0x95:
                    temp = Conversions.GetBerLen(dP.length + 1 + Conversions.GetBerLen(dP.length).length);
                    System.arraycopy(temp, 0, mysdo, 2, temp.length);
                    len += temp.length;
                    mysdo[len++] = (byte)0x95;
                    temp = Conversions.GetBerLen(dP.length);
                    System.arraycopy(temp, 0, mysdo, len, temp.length);
                    len += temp.length;
                    System.arraycopy(dP, 0, mysdo, len, dP.length);
                    len += dP.length;
                    break;
                case 0x96:
                    temp = Conversions.GetBerLen(dQ.length + 1 + Conversions.GetBerLen(dQ.length).length);
                    System.arraycopy(temp, 0, mysdo, 2, temp.length);
                    len += temp.length;
                    mysdo[len++] = (byte)0x96;
                    temp = Conversions.GetBerLen(dQ.length);
                    System.arraycopy(temp, 0, mysdo, len, temp.length);
                    len += temp.length;
                    System.arraycopy(dQ, 0, mysdo, len, dQ.length);
                    len += dQ.length;
                    break;
                case 0x94:
                    temp = Conversions.GetBerLen(Qinv.length + 1 + Conversions.GetBerLen(Qinv.length).length);
                    System.arraycopy(temp, 0, mysdo, 2, temp.length);
                    len += temp.length;
                    mysdo[len++] = (byte)0x94;
                    temp = Conversions.GetBerLen(Qinv.length);
                    System.arraycopy(temp, 0, mysdo, len, temp.length);
                    len += temp.length;
                    System.arraycopy(Qinv, 0, mysdo, len, Qinv.length);
                    len += Qinv.length;
                    break;
                case 0x81:
                    temp = Conversions.GetBerLen(n.length + 1 + Conversions.GetBerLen(n.length).length);
                    System.arraycopy(temp, 0, mysdo, 2, temp.length);
                    len += temp.length;
                    mysdo[len++] = (byte)0x81;
                    temp = Conversions.GetBerLen(n.length);
                    System.arraycopy(temp, 0, mysdo, len, temp.length);
                    len += temp.length;
                    System.arraycopy(n, 0, mysdo, len, n.length);
                    len += n.length;
                    break;
            }
        }
        else if (mykeyType == KeyType.PUBLIC_RSA)
        {
            content[1] = (byte)0xA0;
            mysdo[0] = (byte)0x7F;
            mysdo[1] = (byte)0x49;
            switch (tag)
            {
                case 0x81:
                    temp = Conversions.GetBerLen(n.length + 1 + Conversions.GetBerLen(n.length).length);
                    System.arraycopy(temp, 0, mysdo, 2, temp.length);
                    len += temp.length;
                    mysdo[len++] = (byte)0x81;
                    temp = Conversions.GetBerLen(n.length);
                    System.arraycopy(temp, 0, mysdo, len, temp.length);
                    len += temp.length;
                    System.arraycopy(n, 0, mysdo, len, n.length);
                    len += n.length;
                    break;
                case 0x82:
                    temp = Conversions.GetBerLen(e.length + 1 + Conversions.GetBerLen(e.length).length);
                    System.arraycopy(temp, 0, mysdo, 2, temp.length);
                    len += temp.length;
                    mysdo[len++] = (byte)0x82;
                    temp = Conversions.GetBerLen(e.length);
                    System.arraycopy(temp, 0, mysdo, len, temp.length);
                    len += temp.length;
                    System.arraycopy(e, 0, mysdo, len, e.length);
                    len += e.length;
                    break;
                // Fixed layout 7F 49 04 5F 4C 01 auth, seven bytes in all, where 04 counts the
                // four bytes after it.
                case 0x4C:
                    mysdo[2] = (byte)0x04;
                    mysdo[3] = (byte)0x5F;
                    mysdo[4] = (byte)0x4C;
                    mysdo[5] = (byte)0x01;
                    len = 7;
                    mysdo[6] = cardHolderAuth;
                    break;
                // Layout 7F 49 (L+3) 5F 20 L followed by the random. For the 12-byte random the
                // constructor accepts, the inner length is 15 and len is 18.
                case 0x20:
                    mysdo[2] = (byte)(cardHolderRandom.length + 3);
                    mysdo[3] = (byte)0x5F;
                    mysdo[4] = (byte)0x20;
                    mysdo[5] = (byte)cardHolderRandom.length;
                    System.arraycopy(cardHolderRandom, 0, mysdo, 6, cardHolderRandom.length);
                    len = 6 + cardHolderRandom.length;
                    break;
            }
        }
        else
            throw new RuntimeException("Invalid parameter");
        // Wraps mysdo after BF xx keyID: its length field starts at index 3, and the template
        // follows at offset 3 plus that field's size. The result is trimmed to exactly that many
        // bytes.
        temp = Conversions.GetBerLen(len);
        System.arraycopy(temp, 0, content, 3, temp.length);
        int offset = temp.length + 3;
        System.arraycopy(mysdo, 0, content, offset, len);
        len += offset;
        byte[] content1 = new byte[len];
        System.arraycopy(content, 0, content1, 0, len);
        return content1;
    }

    /**
     * Reads a record shaped like SDOUpdate's output. A record whose byte after the outer length is
     * A0 is handed to header.CreateHeaderFromSDO. Otherwise only a 7F 49 public template is read,
     * and a single component in it is stored; anything else leaves the key unchanged.
     */
    public void CreateKeyFromSDO(byte[] mysdo)
    {
        int bf_len = 0;
        int cf_len = 0;
        byte[] rsa;
        if ((mysdo[0] != (byte)0xBF) && (mysdo[1] != (byte)0x90) && (mysdo[1] != (byte)0xA0))
            throw new RuntimeException("Invalid parameter");
        // Index 3 is the outer length. If its high bit is set, the low seven bits give the number
        // of length bytes that follow, and all of them are skipped; otherwise the one byte is
        // skipped.
        bf_len = 3;
        if (mysdo[bf_len] < 0)
            bf_len += (mysdo[bf_len] & 0x7F) + 1;
        else
            bf_len++;
        if (mysdo[bf_len] == (byte)0xA0)
            header.CreateHeaderFromSDO(mysdo);
        else if (mysdo[++bf_len] == (byte)0x49)
        {
            // Reached only when the byte after the one just checked is 49; the 7F before it is not
            // checked. The inner length is then skipped the same way as the outer one.
            bf_len += 1;
            if (mysdo[bf_len] < 0)
                bf_len += (mysdo[bf_len] & 0x7F) + 1;
            else
                bf_len++;
            // Example: BF A0 05 09 7F 49 06 82 04 followed by four value bytes. bf_len moves 4, 5,
            // 6, 7, the tag is 82, cf_len becomes 9, and e receives the last four bytes.
            if (mysdo[bf_len] == (byte)0x81)
            {
                cf_len = bf_len;
                cf_len++;
                if (mysdo[cf_len] < 0)
                    cf_len += (mysdo[cf_len] & 0x7F) + 1;
                else
                    cf_len++;
                // The value runs from after its length field to the end of mysdo; the declared
                // length is skipped, not used. No even-length padding is applied here, unlike in
                // the constructors.
                rsa = new byte[mysdo.length - cf_len];
                n = rsa;
                System.arraycopy(mysdo, cf_len, rsa, 0, rsa.length);
            }
            else if (mysdo[bf_len] == (byte)0x82)
            {
                cf_len = bf_len;
                cf_len++;
                if (mysdo[cf_len] < 0)
                    cf_len += (mysdo[cf_len] & 0x7F) + 1;
                else
                    cf_len++;
                rsa = new byte[mysdo.length - cf_len];
                e = rsa;
                System.arraycopy(mysdo, cf_len, rsa, 0, rsa.length);
            }
            else if ((mysdo[bf_len] == (byte)0x5F) && (mysdo[bf_len + 1] == (byte)0x20))
            {
                // For 5F 20 the one-byte length at bf_len+2 sets how many bytes are copied. For 5F
                // 4C the auth byte is read at bf_len+3, past the tag and its length byte.
                cf_len = bf_len;
                cf_len += 2;
                rsa = new byte[mysdo[cf_len] & 0xFF];
                cardHolderRandom = rsa;
                System.arraycopy(mysdo, cf_len + 1, rsa, 0, rsa.length);
            }
            else if ((mysdo[bf_len] == (byte)0x5F) && (mysdo[bf_len + 1] == (byte)0x4C))
                cardHolderAuth = mysdo[bf_len + 1 + 2];
        }
    }
}
