package tr.gov.norverix.uekae.esya.asn.esya;

/**
 * Holds the keys passed to setKey by the classes of this package.
 */
class LicenseKey
{
    public static final byte[] KEY = new byte[0];
}
