package tr.gov.norverix.uekae.esya.asn.cmp;

// Holds the keys passed to setKey by the classes of this package.
class LicenseKey {
    public static final byte[] KEY = new byte[0];
    public static final byte[] value = new byte[0];
}
