package tr.gov.norverix.uekae.esya.api.cmssignature;

import java.io.IOException;

import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;

/**
 * Content to be signed: read whole or digested.
 */
public interface ISignable {

    byte[] getContentData() throws IOException;

    byte[] getMessageDigest(DigestAlg aDigestAlg) throws IOException;
}
