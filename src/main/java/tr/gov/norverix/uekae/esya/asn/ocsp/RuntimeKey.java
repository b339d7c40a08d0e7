package tr.gov.norverix.uekae.esya.asn.ocsp;

// Holds the keys passed to setKey by the classes of this package.
class RuntimeKey {
    public static final byte[] key = new byte[0];
}
