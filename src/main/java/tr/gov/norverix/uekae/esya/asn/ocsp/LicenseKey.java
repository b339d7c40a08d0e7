package tr.gov.norverix.uekae.esya.asn.ocsp;

// Holds the keys passed to setKey by the classes of this package.
class LicenseKey {
    public static final byte[] EMPTY_KEY = new byte[0];
}
