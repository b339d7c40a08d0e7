package tr.gov.norverix.uekae.esya.asn.pkcs9;

public class _pkcs9Values {
    public static final int[] pkcs_9_at_contentType = { 1, 2, 840, 113549, 1, 9, 3 };
    public static final int[] pkcs_9_at_messageDigest = { 1, 2, 840, 113549, 1, 9, 4 };
    public static final int[] pkcs_9_at_signingTime = { 1, 2, 840, 113549, 1, 9, 5 };
    public static final int[] pkcs_9_at_friendlyName = { 1, 2, 840, 113549, 1, 9, 20 };
    public static final int[] pkcs_9_at_localKeyId = { 1, 2, 840, 113549, 1, 9, 21 };
}
