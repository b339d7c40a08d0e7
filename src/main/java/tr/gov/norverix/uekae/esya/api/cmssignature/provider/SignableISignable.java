/*
 * Adapts a Signable to the ISignable view the CMS code uses. Content bytes come from
 * Signable.getContent, and the digest is computed over those bytes with DigestUtil. Every failure
 * surfaces as IOException, the checked type these methods declare.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.provider;

import java.io.IOException;

import tr.gov.norverix.uekae.esya.api.cmssignature.ISignable;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.util.DigestUtil;
import tr.gov.norverix.uekae.esya.api.signature.Signable;

/**
 * A format-neutral {@link Signable} seen as CMS content.
 */
public class SignableISignable implements ISignable {

    private final Signable mSignable;

    public SignableISignable(Signable aSignable) {
        mSignable = aSignable;
    }

    public byte[] getContentData() throws IOException {
        try {
            return mSignable.getContent();
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    public byte[] getMessageDigest(DigestAlg aDigestAlg) throws IOException {
        try {
            // The content is read again on each call. An IOException from getContentData passes
            // through unchanged; any other failure, such as one from DigestUtil, is wrapped once.
            return DigestUtil.digest(aDigestAlg, getContentData());
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }
}
