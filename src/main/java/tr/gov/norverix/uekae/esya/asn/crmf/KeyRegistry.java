package tr.gov.norverix.uekae.esya.asn.crmf;

// Holds the keys passed to setKey by the classes of this package.
class KeyRegistry {
    public static final byte[] key = new byte[0];
}
