package tr.gov.norverix.uekae.esya.asn.cmp;

// Holds the keys passed to setKey by the classes of this package.
class RuntimeKey {
    public static final byte[] VALUE = new byte[0];
}
