/*
 * Holds the file control information of a card file: size, descriptor bytes, identifier, DF name,
 * FCI file ID, short file identifier and access rule reference. Values come either from parsing a
 * response through TLVParser, or from the validating constructor and the setters. Parsing uses the
 * 6Fh template and falls back to the 62h template. The raw template is kept in fileProperties so
 * that getTagValue can fetch tags that have no field. When a tag is absent, fileLength stays at
 * -1, SFI at zero, and the arrays and ARR stay null.
 */
package tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures;

import tr.gov.norverix.bilgem.uekae.akis.akisCIF.functions.TLVParser;

public class FCI {
    public static byte	FCI_6F = 0x6F;
    public static byte	FCP_62 = 0x62;

    /** 80h File Size, 80h File Length */
    protected int 	fileLength; /* 16 bits */
    /** 82h File Descriptor Byte */
    protected byte[] FDB;
    /** 83h File Identifier */
    protected byte[] FID;
    /** 84h DF Name, AID (Application ID) */
    protected byte[] DFName;
    /** 86h FCI EF */
    protected byte[] FCI_FID;
    /** 88h SFI (Short File Identifier) N Bytes If SFI missing, file name to be used file select */
    protected byte		SFI;
    /** A1h ARR (Access Rule Reference)
     * CCh Contactless Access Rule Reference
     * CBh Contact-based Access Rule References */
    protected ARR ARR;

    /**
     * Holds the value of the 6Fh or 62h template; it stays null when the object is built without
     * parsing, so getTagValue(byte) then has nothing to search.
     */
    protected byte[] fileProperties;

    public FCI() {
        fileLength = -1;
        FDB = null;
        FID = null;
        DFName = null;
        FCI_FID = null;
        SFI = 0x00;
        ARR = null;
        fileProperties = null;
    }

    /**
     * Null or empty input leaves the same empty state as the no-argument constructor.
     */
    public FCI(byte[] fci) {
        fileLength = -1;
        FDB = null;
        FID = null;
        DFName = null;
        FCI_FID = null;
        SFI = 0x00;
        ARR = null;
        fileProperties = null;

        if (fci == null || fci.length <= 0) return;

        fileProperties =TLVParser.getTagData(fci , FCI_6F);
        if (fileProperties == null) {
            fileProperties = TLVParser.getTagData(fci , FCP_62);
        }

        if (fileProperties != null) {
            byte[] temp;

            temp = TLVParser.getTagData(fileProperties ,(byte) 0x80);
            if (temp != null) {
                // Reads the first two bytes as a big-endian unsigned number, e.g. 01 2C gives 300;
                // further bytes are ignored.
                fileLength = ((temp[0] & 0xFF) << 8) + (temp[1] & 0xFF);
            }

            FDB = TLVParser.getTagData(fileProperties, (byte) 0x82);
            FID = TLVParser.getTagData(fileProperties , (byte)0x83);
            DFName = TLVParser.getTagData(fileProperties , (byte) 0x84);
            FCI_FID = TLVParser.getTagData(fileProperties , (byte) 0x86);

            temp = TLVParser.getTagData(fileProperties , (byte) 0x88);
            if (temp != null) {
                // Keeps the top five bits as the SFI number, e.g. 0x28 gives 5.
                SFI = (byte)((temp[0] >> 3) & 0x1F);
            }

            temp = TLVParser.getTagData(fileProperties , (byte) 0xA1);
            if (temp != null) {
                // The A1h value goes to ARR's parsing constructor, so only five- or ten-byte
                // encodings fill in its rules.
                ARR = new ARR(temp);
            }
        }
    }
    //Get File Info
    public void setFCI(byte[] fci) {

        // Unlike the byte-array constructor, this does not reset the fields first. Each lookup
        // replaces the array fields, but fileLength, SFI and ARR keep their earlier values when
        // their tags are absent.
        if (fci == null || fci.length <= 0) return;

        fileProperties =TLVParser.getTagData(fci , FCI_6F);
        if (fileProperties == null) {
            fileProperties = TLVParser.getTagData(fci , FCP_62);
        }

        if (fileProperties != null) {
            byte[] temp;

            temp = TLVParser.getTagData(fileProperties ,(byte) 0x80);
            if (temp != null) {
                fileLength = ((temp[0] & 0xFF) << 8) + (temp[1] & 0xFF);
            }

            FDB = TLVParser.getTagData(fileProperties, (byte) 0x82);
            FID = TLVParser.getTagData(fileProperties , (byte)0x83);
            DFName = TLVParser.getTagData(fileProperties , (byte) 0x84);
            FCI_FID = TLVParser.getTagData(fileProperties , (byte) 0x86);

            temp = TLVParser.getTagData(fileProperties , (byte) 0x88);
            if (temp != null) {
                SFI = (byte)((temp[0] >> 3) & 0x1F);
            }

            temp = TLVParser.getTagData(fileProperties , (byte) 0xA1);
            if (temp != null) {
                ARR = new ARR(temp);
            }
        }
    }

    /**
     * Requires fid unless dfName is given and SFI is nonzero. fileLength is kept only when
     * positive. SFI is stored shifted left three bits, e.g. 5 becomes 0x28, whereas parsing stores
     * the decoded 5. The arrays are copied, but arr is kept by reference. Each rejected case
     * throws RuntimeException.
     */
    public FCI(int fileLength, FDB fdb, byte[] fid, byte[] dfName, byte[] fciFid, byte SFI, ARR arr)
    {
        this.fileLength = -1;

        if((dfName == null && fid == null) || (SFI == 0x00 && fid == null)) {
            throw new RuntimeException("Invalid parameter");
        }

        if(fileLength > 0) {
            this.fileLength = fileLength;
        }

        if (fdb.toByteArray() != null) {
            FDB = fdb.toByteArray();
        } else {
            throw new RuntimeException("Invalid parameter");
        }

        if(fid != null) {
            FID = new byte[fid.length];
            System.arraycopy(fid, 0, FID, 0, fid.length);
        }

        if(dfName != null) {
            DFName = new byte[dfName.length];
            System.arraycopy(dfName, 0, DFName, 0, dfName.length);
        }

        if(fciFid != null) {
            FCI_FID = new byte[fciFid.length];
            System.arraycopy(fciFid, 0, FCI_FID, 0, fciFid.length);
        }

        if(SFI != 0x00) {
            this.SFI = (byte) (SFI << 3);
        }

        if (arr.toByteArray() != null) {
            ARR = arr;
        } else {
            throw new RuntimeException("Invalid parameter");
        }
    }

    public int getFileLength() {
        return fileLength;
    }

    public void setFileLength(int fileLength) {
        this.fileLength = fileLength;
    }

    public byte[] getFDB() {
        return FDB;
    }

    public void setFDB(FDB fdb) {
        FDB = fdb.toByteArray();
    }

    public byte[] getFID() {
        return FID;
    }

    public void setFID(byte[] fid) {
        FID = new byte[fid.length];
        System.arraycopy(fid, 0, FID, 0, fid.length);
    }

    public byte[] getDFName() {
        return DFName;
    }

    public void setDFName(byte[] dfName) {
        DFName = new byte[dfName.length];
        System.arraycopy(dfName, 0, DFName, 0, dfName.length);
    }

    public byte[] getFCI_FID() {
        return FCI_FID;
    }

    public void setFCI_FID(byte[] fciFid) {
        FCI_FID = new byte[fciFid.length];
        System.arraycopy(fciFid, 0, FCI_FID, 0, fciFid.length);
    }

    public byte getSFI() {
        return SFI;
    }

    /**
     * Stores the shifted form, as the full constructor does, so getSFI then returns 0x28 for 5.
     */
    public void setSFI(byte sfi) {
        SFI = (byte) (sfi << 3);
    }

    public ARR getARR() {
        return ARR;
    }

    public void setARR(ARR arr) {
        ARR = arr;
    }

    public byte[] getTagValue(byte tag) {
        return TLVParser.getTagData(this.fileProperties, tag);
    }

    /**
     * Searches the given array instead of the stored template and leaves this object unchanged.
     */
    public byte[] getTagValue(byte[] fci, byte tag) {
        return TLVParser.getTagData(fci, tag);
    }
}
