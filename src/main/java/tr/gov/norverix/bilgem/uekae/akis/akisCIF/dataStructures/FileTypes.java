/*
 * Holds four file-type bytes, each boxed in its own mutable FileType, all set by the single
 * constructor.
 */
package tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures;

/**
 * The four file-type bytes a command set uses when it creates files.
 */
public class FileTypes {

    /**
     * Boxes one byte, which is read and written through its public value field.
     */
    public static class FileType {
        public byte value;

        public FileType(byte value) {
            this.value = value;
        }
    }

    public FileType type1;
    public FileType type2;
    public FileType type3;
    public FileType type4;

    public FileTypes(byte type1, byte type2, byte type3, byte type4) {
        this.type1 = new FileType(type1);
        this.type2 = new FileType(type2);
        this.type3 = new FileType(type3);
        this.type4 = new FileType(type4);
    }
}
