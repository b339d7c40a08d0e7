package tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures;

/**
 * One entry of a directory listing: file type, two-byte FID, 16-byte name and access condition.
 */
public class DF_EF {
    public byte[] FID;
    public byte[] name;
    public byte type;
    public byte erisimKosulu;

    public DF_EF() {
        FID = new byte[2];
        name = new byte[16];
        type = 0x00;
        erisimKosulu = 0x00;
    }
}
