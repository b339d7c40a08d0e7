package tr.gov.norverix.uekae.esya.asn.cms;

/**
 * Holds the key passed to setKey by the classes of this package.
 */
class ContentRuntimeKey
{
    public static final byte[] key = new byte[0];
}
