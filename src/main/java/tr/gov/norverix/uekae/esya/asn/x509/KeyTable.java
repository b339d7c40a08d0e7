package tr.gov.norverix.uekae.esya.asn.x509;

/**
 * Holds the keys passed to setKey by the classes of this package.
 */
class KeyTable
{
    public static final byte[] KEY = new byte[0];
    public static final byte[] key = new byte[0];
}
