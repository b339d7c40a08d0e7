package tr.gov.norverix.uekae.esya.api.signature;

import java.io.InputStream;

/**
 * Data to be signed, independent of the signature format.
 */
public interface Signable {

    byte[] getContent() throws SignatureException;

    InputStream getAsInputStream() throws SignatureException;
}
