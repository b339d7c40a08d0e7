/*
 * Adapts a file on disk to ISignable: the whole file is read into memory on each call, and the
 * digest is computed over those bytes.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.util.DigestUtil;

public class SignableFile implements ISignable {

    private final File mFile;

    public SignableFile(File aFile) {
        mFile = aFile;
    }

    public byte[] getContentData() throws IOException {
        return Files.readAllBytes(mFile.toPath());
    }

    public byte[] getMessageDigest(DigestAlg aDigestAlg) throws IOException {
        try {
            // The file is read again on every call, so changes between calls show up; crypto
            // failures surface as IOException.
            return DigestUtil.digest(aDigestAlg, getContentData());
        } catch (CryptoException e) {
            throw new IOException(e);
        }
    }
}
