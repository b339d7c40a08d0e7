package tr.gov.norverix.uekae.esya.asn.cms;

/** Object identifier values of the CMS module (RFC 5652) and the CMS attributes. */
public class _cmsValues {
    public static final int[] id_data = { 1, 2, 840, 113549, 1, 7, 1 };
    public static final int[] id_signedData = { 1, 2, 840, 113549, 1, 7, 2 };
    public static final int[] id_envelopedData = { 1, 2, 840, 113549, 1, 7, 3 };
    public static final int[] id_digestedData = { 1, 2, 840, 113549, 1, 7, 5 };
    public static final int[] id_encryptedData = { 1, 2, 840, 113549, 1, 7, 6 };
    public static final int[] id_ct_authData = { 1, 2, 840, 113549, 1, 9, 16, 1, 2 };
    public static final int[] id_contentType = { 1, 2, 840, 113549, 1, 9, 3 };
    public static final int[] id_messageDigest = { 1, 2, 840, 113549, 1, 9, 4 };
    public static final int[] id_signingTime = { 1, 2, 840, 113549, 1, 9, 5 };
    public static final int[] id_countersignature = { 1, 2, 840, 113549, 1, 9, 6 };
}
