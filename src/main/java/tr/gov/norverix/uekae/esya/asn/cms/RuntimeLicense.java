package tr.gov.norverix.uekae.esya.asn.cms;

/**
 * Holds the key passed to setKey by the classes of this package.
 */
class RuntimeLicense
{
    public static final byte[] KEY = new byte[0];
}
