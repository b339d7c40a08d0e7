/*
 * Builds the file descriptor bytes for a card file from a FileDescriptor type and, for record
 * files, a record length and record count. The constructors check which types need which values.
 * toByteArray encodes the type byte, a data coding byte of zero, then the length and the count in
 * big-endian form. An unset length or count is held as -1 and left out.
 */
package tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures;

public class FDB {
    private FileDescriptor fd;
    private byte dataCodingByte;
    private int recordLength;
    private int recordNumber;

    /**
     * Rejects the two fixed-record types, since they need a record length.
     */
    public FDB(FileDescriptor fd) {
        dataCodingByte = 00;
        recordLength = -1;
        recordNumber = -1;

        if(fd == FileDescriptor.FixedRecord || fd == FileDescriptor.FixedCycRecord) {
            throw new RuntimeException("Requires more parameters.");
        } else {
            this.fd = fd;
        }
    }

    /**
     * Accepts only FixedRecord with a positive record length; anything else throws
     * RuntimeException.
     */
    public FDB(FileDescriptor fd,
               int recordLength)
    {
        dataCodingByte = 00;
        this.recordLength = -1;
        this.recordNumber = -1;

        if(fd == FileDescriptor.FixedRecord) {
            this.fd = fd;
        } else {
            throw new RuntimeException("Invalid parameter");
        }

        if(recordLength > 0) {
            this.recordLength = recordLength;
        } else {
            throw new RuntimeException("Invalid parameter");
        }
    }

    /**
     * Accepts FixedRecord or FixedCycRecord, and both numbers must be positive.
     */
    public FDB(FileDescriptor fd,
               int recordLength,
               int recordNumber)
    {
        dataCodingByte = 00;
        this.recordLength = -1;
        this.recordNumber = -1;

        if(fd == FileDescriptor.FixedRecord || fd == FileDescriptor.FixedCycRecord) {
            this.fd = fd;
        } else {
            throw new RuntimeException("Invalid parameter");
        }

        if(recordLength > 0) {
            this.recordLength = recordLength;
        } else {
            throw new RuntimeException("Invalid parameter");
        }

        if(recordNumber > 0) {
            this.recordNumber = recordNumber;
        } else {
            throw new RuntimeException("Invalid parameter");
        }
    }

    public byte[] toByteArray() {
        byte[] fdbArray;
        byte[] recordLenghtArray;
        byte[] recordNumberArray;
        int totalLength = 1;

        // Sizes the output as one type byte, one data coding byte and the length bytes. With a
        // record count, the size is instead four fixed bytes (type, coding and two length bytes)
        // plus the count's bytes.
        if(this.recordLength > 0) {
            totalLength += 1;
            recordLenghtArray = intToByteArray(this.recordLength);
            totalLength += recordLenghtArray.length;

            if(this.recordNumber > 0) {
                recordNumberArray = intToByteArray(this.recordNumber);
                totalLength = recordNumberArray.length + 4;
            }
        }

        fdbArray = new byte[totalLength];
        fdbArray[0] = this.fd.getValue();

        if(this.recordLength > 0) {
            fdbArray[1] = this.dataCodingByte;
            recordLenghtArray = intToByteArray(this.recordLength);
            System.arraycopy(recordLenghtArray, 0, fdbArray, 2,	recordLenghtArray.length);

            // With a record count the length always takes two bytes, and a one-byte length gets a
            // leading zero. Example: FixedRecord with length 32 and count 10 gives 02 00 00 20 0A;
            // without the count it gives 02 00 20.
            if(this.recordNumber > 0) {
                recordLenghtArray = intToByteArray(this.recordLength);
                if(recordLenghtArray.length == 1) {
                    fdbArray[2] = 0;
                    fdbArray[3] = recordLenghtArray[0];
                } else {
                    System.arraycopy(recordLenghtArray, 0, fdbArray, 2, recordLenghtArray.length);
                }
                recordNumberArray = intToByteArray(this.recordNumber);
                System.arraycopy(recordNumberArray, 0, fdbArray, 4, recordNumberArray.length);
            }
        }

        return fdbArray;
    }

    /**
     * Values below 256 give one byte; larger ones give two big-endian bytes, so 300 gives 01 2C
     * and any bits above sixteen are dropped.
     */
    protected byte[] intToByteArray(int intValue) {

        byte[]	returnArray;

        if(intValue < 256) {
            returnArray = new byte[1];
            returnArray[0] = (byte) intValue;
        } else {
            returnArray = new byte[2];
            returnArray[0] = (byte)(intValue >> 8);
            returnArray[1] = (byte) intValue;
        }
        return returnArray;
    }
}
