package tr.gov.norverix.uekae.esya.asn.ocsp;

// Holds the keys passed to setKey by the classes of this package.
class OcspEmptyKey {
    public static final byte[] emptyKey = new byte[0];
    public static final byte[] key = new byte[0];
}
