package tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures;

/**
 * Fixed file identifiers (ISO 7816-4).
 */
public class FileIDs {
    public static byte[] MF = {0x3F, 0x00};
}
