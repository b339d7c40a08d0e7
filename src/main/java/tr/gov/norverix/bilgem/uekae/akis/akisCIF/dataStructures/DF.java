/*
 * Holds a dedicated file's two-byte identifier, 16-byte name, erisimKosulu byte and secure flag,
 * along with lists of its keys, elementary files and child dedicated files.
 */
package tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures;

import java.util.List;

public class DF extends DF_EF {
    public byte[] FID;
    public byte[] name;
    public byte	erisimKosulu;
    private List<AkisKey>	keyList;
    private List<EF> fileList;
    private List<DF>		folderList;
    public boolean isSecure;

    /**
     * The three lists start null, not empty, so callers of the getters must handle null.
     */
    public DF() {
        FID = new byte[2];
        name = new byte[16];
        erisimKosulu = 0x00;
        keyList = null;
        fileList = null;
        folderList = null;
        isSecure = false;
    }

    public List<EF> getEFs() {
        return fileList;
    }

    public List<AkisKey> getKeys() {
        return keyList;
    }

    public List<DF> getDFs() {
        return folderList;
    }
}
