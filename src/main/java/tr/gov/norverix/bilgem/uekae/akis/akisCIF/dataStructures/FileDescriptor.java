/*
 * Maps each file type to its descriptor byte. getFileDescriptor maps a byte back by scanning the
 * constants in order, and returns null for a byte that no constant uses.
 */
package tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures;

public enum FileDescriptor {
    DedicatedFile((byte) 0x38),
    Binary((byte) 0x01),
    FixedRecord((byte) 0x02),
    VarRecord((byte) 0x04),
    FixedCycRecord((byte) 0x06);

    protected byte	mValue;

    FileDescriptor(byte mValue) {
        this.mValue = mValue;
    }

    public byte getValue() {
        return mValue;
    }

    public static FileDescriptor getFileDescriptor(byte fileDescriptor) {
        FileDescriptor[] values = FileDescriptor.values();
        for(FileDescriptor value : values) {
            if(value.getValue() == fileDescriptor) {
                return value;
            }
        }
        return null;
    }
}
