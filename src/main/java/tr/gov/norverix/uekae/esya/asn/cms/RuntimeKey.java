package tr.gov.norverix.uekae.esya.asn.cms;

/**
 * Holds the key passed to setKey by the classes of this package.
 */
class RuntimeKey
{
    public static final byte[] KEY = new byte[0];
    public static final byte[] key = new byte[0];
}
