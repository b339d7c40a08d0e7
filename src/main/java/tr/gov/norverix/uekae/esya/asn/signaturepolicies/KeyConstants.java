package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

// Holds the keys passed to setKey by the classes of this package.
class KeyConstants {
    public static final byte[] KEY = new byte[0];
}
