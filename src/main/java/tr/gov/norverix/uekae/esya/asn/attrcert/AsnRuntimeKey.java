package tr.gov.norverix.uekae.esya.asn.attrcert;

// Holds the keys passed to setKey by the classes of this package.
class AsnRuntimeKey {
    public static final byte[] key = new byte[0];
}
