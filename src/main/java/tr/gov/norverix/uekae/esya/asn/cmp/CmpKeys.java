package tr.gov.norverix.uekae.esya.asn.cmp;

// Holds the keys passed to setKey by the classes of this package.
class CmpKeys {
    public static final byte[] KEY = new byte[0];
    public static final byte[] key = new byte[0];
    public static final byte[] KeyConstants = new byte[0];
}
