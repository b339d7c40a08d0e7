package tr.gov.norverix.uekae.esya.asn.pkixtsp;

/**
 * Holds the keys passed to setKey by the classes of this package.
 */
class KeyHolder
{
    public static final byte[] key = new byte[0];
}
