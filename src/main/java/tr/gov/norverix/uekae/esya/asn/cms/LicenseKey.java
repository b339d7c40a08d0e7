package tr.gov.norverix.uekae.esya.asn.cms;

/**
 * Holds the key passed to setKey by the classes of this package.
 */
class LicenseKey
{
    public static final byte[] VALUE = new byte[0];
}
