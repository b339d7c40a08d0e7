package tr.gov.norverix.uekae.esya.asn.cms;

/**
 * Holds the key passed to setKey by the classes of this package.
 */
class CipherKeysB
{
    public static final byte[] bvalue = new byte[0];
}
