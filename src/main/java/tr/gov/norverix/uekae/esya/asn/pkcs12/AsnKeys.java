package tr.gov.norverix.uekae.esya.asn.pkcs12;

/**
 * Holds the keys passed to setKey by the classes of this package.
 */
class AsnKeys
{
    public static final byte[] key = new byte[0];
}
