package tr.gov.norverix.uekae.esya.asn.cms;

/**
 * Holds the keys passed to setKey by the classes of this package; KEY is read as a String.
 */
class CertificateKeys
{
    public static final String KEY = "";
    public static final byte[] key = new byte[0];
    public static final byte[] avalue = new byte[0];
    public static final byte[] CERT_KEY = new byte[0];
}
