package tr.gov.norverix.uekae.esya.asn.attrcert;

// Holds the keys passed to setKey by the classes of this package.
class AsnKeys {
    public static final byte[] KEY = new byte[0];
    public static final byte[] key = new byte[0];
}
