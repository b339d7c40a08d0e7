package tr.gov.norverix.uekae.esya.api.signature;

/**
 * Data to be signed, independent of the signature format.
 */
public interface Signable {

    byte[] getContent() throws SignatureException;
}
