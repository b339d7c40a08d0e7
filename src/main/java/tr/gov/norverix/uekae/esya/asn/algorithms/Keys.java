package tr.gov.norverix.uekae.esya.asn.algorithms;

/**
 * Holds the keys passed to setKey by the classes of this package.
 */
class Keys
{
    public static final byte[] KEY = new byte[0];
    public static final byte[] RUNTIME_KEY = new byte[0];
    public static final byte[] runtimeKey = new byte[0];
}
