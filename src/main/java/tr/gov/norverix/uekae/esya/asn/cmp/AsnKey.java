package tr.gov.norverix.uekae.esya.asn.cmp;

// Holds the keys passed to setKey by the classes of this package.
class AsnKey {
    public static final byte[] KEY = new byte[0];
}
