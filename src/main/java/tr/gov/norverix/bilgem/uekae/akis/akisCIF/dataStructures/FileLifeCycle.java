/*
 * Pairs each file life-cycle state with its status byte. getLifeCycle scans the constants for a
 * matching byte and returns null when none matches, so callers must check for null.
 */
package tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures;

public enum FileLifeCycle {
    NO_INFORMATION((byte) 0x0),
    CREATION((byte) 0x01),
    INITIALIZATION((byte) 0x03),
    OPERATION_ACTIVE((byte) 0x05),
    OPERATION_DEACTIVE((byte) 0x04),
    TERMINATION((byte) 0x09);

    protected byte	mValue;

    FileLifeCycle(byte mValue) {

        this.mValue = mValue;
    }

    public byte getValue() {
        return mValue;
    }

    public static FileLifeCycle getLifeCycle(byte lifeCycle) {
        FileLifeCycle[] values = FileLifeCycle.values();
        for(FileLifeCycle value : values) {
            if(value.getValue() == lifeCycle) {
                return value;
            }
        }
        return null;
    }
}
