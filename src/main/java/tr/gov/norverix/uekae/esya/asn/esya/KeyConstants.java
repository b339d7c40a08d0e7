package tr.gov.norverix.uekae.esya.asn.esya;

/**
 * Holds the keys passed to setKey by the classes of this package.
 */
class KeyConstants
{
    public static final byte[] key = new byte[0];
}
