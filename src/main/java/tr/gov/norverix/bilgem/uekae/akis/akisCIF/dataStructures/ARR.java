/*
 * Models an access rule reference that names an access rule file and a record in it, for
 * contact-based use (tag CBh), contactless use (tag CCh) or both. An instance is built from one
 * rule, from a pair of rules, or by parsing an encoded rule, and toByteArray rebuilds the
 * encoding. The tag field decides the output shape: a negative tag gives one five-byte rule, and
 * CBh and CCh are both negative as signed bytes. A zero tag gives both rules in ten bytes.
 */
package tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures;

public class ARR {
    /**
     * Stays zero when both rules are held; otherwise it holds the tag of the single rule.
     */
    private byte		tag;
    private byte		len;
    private byte[]      fidCL;
    private byte		recordNumberCL;
    private byte[]      fidCB;		
    private byte		recordNumberCB;

    /**
     * Sets only the half chosen by isContactless, copying the first two bytes of fid; the other
     * FID stays null and its record number stays zero. Example: (true, {0x50,0x01}, 2) later
     * encodes as CC 03 50 01 02.
     */
    public ARR(boolean isContactless, byte[] fid, byte recordNumber) {
        tag = 0;
        len = 3;
        if (isContactless) {
            fidCL = new byte[2];
            tag = (byte)0xCC;
            fidCL[0] = fid[0];
            fidCL[1] = fid[1];
            recordNumberCL = recordNumber;
        } else {
            fidCB = new byte[2];
            tag = (byte)0xCB;
            fidCB[0] = fid[0];
            fidCB[1] = fid[1];
            recordNumberCB = recordNumber;
        }
    }

    /**
     * Each rule is read as tag, length, two FID bytes and record number; the length byte is
     * skipped and len stays 3. Ten bytes fill both rules in whichever order their tags appear and
     * leave tag zero. Any other length, or an unknown first tag, leaves every rule field unset.
     */
    public ARR(byte[] byteArray) {
        tag = 0;
        len = 3;
        if (byteArray.length == 5) {
            if (byteArray[0] == (byte)0xCB) {
                tag = byteArray[0];
                fidCB = new byte[2];
                fidCB[0] = byteArray[2];
                fidCB[1] = byteArray[3];
                recordNumberCB = byteArray[4];
            } else
            if (byteArray[0] == (byte)0xCC) {
                tag = byteArray[0];
                fidCL = new byte[2];
                fidCL[0] = byteArray[2];
                fidCL[1] = byteArray[3];
                recordNumberCL = byteArray[4];
            }
        } else
        if (byteArray.length == 10) {
            if (byteArray[0] == (byte)0xCB) {
                fidCB = new byte[2];
                fidCB[0] = byteArray[2];
                fidCB[1] = byteArray[3];
                recordNumberCB = byteArray[4];
                fidCL = new byte[2];
                fidCL[0] = byteArray[7];
                fidCL[1] = byteArray[8];
                recordNumberCL = byteArray[9];
            } else
            if (byteArray[0] == (byte)0xCC) {
                fidCL = new byte[2];
                fidCL[0] = byteArray[2];
                fidCL[1] = byteArray[3];
                recordNumberCL = byteArray[4];
                fidCB = new byte[2];
                fidCB[0] = byteArray[7];
                fidCB[1] = byteArray[8];
                recordNumberCB = byteArray[9];
            }
        }
    }

    public ARR(byte[] fidBasedFID, byte oRecordNo, byte[] fidClessFID, byte clessRecordNo) {
        tag = 0;
        len = 3;
        fidCB = new byte[2];
        fidCB[0] = fidBasedFID[0];
        fidCB[1] = fidBasedFID[1];
        recordNumberCB = oRecordNo;
        fidCL = new byte[2];
        fidCL[0] = fidClessFID[0];
        fidCL[1] = fidClessFID[1];
        recordNumberCL = clessRecordNo;
    }

    /**
     * Returns the stored array itself, so changes made by the caller alter this rule.
     */
    public byte[] getContactBasedFID() {
        return fidCB;
    }

    public byte[] getContactlessFID() {
        return fidCL;
    }

    public byte getContactBasedRecordNo() {
        return recordNumberCB;
    }

    public byte getContactlessRecordNo() {
        return recordNumberCL;
    }

    public byte[] toByteArray() {
        byte[] arrArray;
        if (tag < 0) {
            arrArray = new byte[5];
            // Writes the contact-based half when its record number is positive; a single CC rule
            // leaves that number zero, so its contactless half is written instead.
            if (recordNumberCB > 0) {
                arrArray[0] = tag;
                arrArray[1] = len;
                arrArray[2] = fidCB[0];
                arrArray[3] = fidCB[1];
                arrArray[4] = recordNumberCB;
            } else {
                arrArray[0] = tag;
                arrArray[1] = len;
                arrArray[2] = fidCL[0];
                arrArray[3] = fidCL[1];
                arrArray[4] = recordNumberCL;
            }
        } else {
            // Always writes the contact-based rule first, whatever order the parsed input had.
            arrArray = new byte[10];
            arrArray[0] = (byte)0xCB;
            arrArray[1] = len;
            arrArray[2] = fidCB[0];
            arrArray[3] = fidCB[1];
            arrArray[4] = recordNumberCB;
            arrArray[5] = (byte)0xCC;
            arrArray[6] = len;
            arrArray[7] = fidCL[0];
            arrArray[8] = fidCL[1];
            arrArray[9] = recordNumberCL;
        }
        return arrArray;
    }
}
