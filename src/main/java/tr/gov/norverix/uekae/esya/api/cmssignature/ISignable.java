package tr.gov.norverix.uekae.esya.api.cmssignature;

import java.io.IOException;
import java.io.InputStream;

import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;

/**
 * Content to be signed: read whole, streamed, or digested.
 */
public interface ISignable {

    byte[] getContentData() throws IOException;

    InputStream getAsInputStream() throws IOException;

    byte[] getMessageDigest(DigestAlg aDigestAlg) throws IOException;
}
