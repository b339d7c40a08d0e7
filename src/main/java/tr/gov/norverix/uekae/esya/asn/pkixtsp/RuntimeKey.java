package tr.gov.norverix.uekae.esya.asn.pkixtsp;

/**
 * Holds the keys passed to setKey by the classes of this package.
 */
class RuntimeKey
{
    public static final byte[] KEY = new byte[0];
}
