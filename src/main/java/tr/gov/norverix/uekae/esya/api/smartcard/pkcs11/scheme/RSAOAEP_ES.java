/*
 * Does the RSA-OAEP encoding in software around raw RSA on the card. getMechanism asks for
 * CKM_RSA_X_509, and getResult either builds the k-byte encoded block to send to the card or
 * strips the encoding from what the card returned. init must come first to pick the direction;
 * otherwise mEncrypting is false and getResult decodes. finalize returns its input because
 * getResult does all the work.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.scheme;

import static sun.security.pkcs11.wrapper.PKCS11Constants.CKM_RSA_X_509;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.spec.MGF1ParameterSpec;
import java.util.Arrays;

import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;

import sun.security.pkcs11.wrapper.CK_MECHANISM;

import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartCardException;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartOpCommon;

/**
 * RSA-OAEP (PKCS#1 v2.1): the OAEP encoding is done here, the card does raw RSA (CKM_RSA_X_509).
 */
public class RSAOAEP_ES implements IEncryptionScheme
{
    private final OAEPParameterSpec mSpec;
    private final int mKeyBytes;
    private final long[] mMechanisms;
    private boolean mEncrypting;

    public RSAOAEP_ES(OAEPParameterSpec spec, int keyLength, long[] mechanisms)
    {
        mSpec = spec;
        // Key bits are rounded up to whole bytes: 2048 gives 256, and 1023 gives 128.
        mKeyBytes = (keyLength + 7) / 8;
        mMechanisms = mechanisms;
    }

    @Override
    public void init(boolean encrypting)
    {
        mEncrypting = encrypting;
    }

    @Override
    public CK_MECHANISM getMechanism() throws SmartCardException
    {
        if (!SmartOpCommon._in(CKM_RSA_X_509, mMechanisms))
            throw new SmartCardException("Card does not offer CKM_RSA_X_509 for RSA-OAEP");
        return new CK_MECHANISM(CKM_RSA_X_509);
    }

    @Override
    public byte[] getResult(byte[] data) throws SmartCardException
    {
        try {
            MessageDigest digest = MessageDigest.getInstance(mSpec.getDigestAlgorithm());
            // A spec with non-MGF1 parameters or a non-explicit label source fails these casts,
            // and the catch below reports that as a SmartCardException.
            MGF1 mgf = new MGF1(MessageDigest.getInstance(((MGF1ParameterSpec) mSpec.getMGFParameters()).getDigestAlgorithm()));
            byte[] lHash = digest.digest(((PSource.PSpecified) mSpec.getPSource()).getValue());
            int hLen = lHash.length;
            return mEncrypting ? encode(data, lHash, hLen, mgf) : decode(data, lHash, hLen, mgf);
        } catch (SmartCardException e) {
            throw e;
        } catch (Exception e) {
            throw new SmartCardException(e);
        }
    }

    private byte[] encode(byte[] message, byte[] lHash, int hLen, MGF1 mgf) throws Exception
    {
        int k = mKeyBytes;
        // With k = 256 and SHA-256 (hLen 32), at most 190 message bytes fit.
        if (message.length > k - 2 * hLen - 2)
            throw new SmartCardException("Message too long for RSA-OAEP");
        byte[] db = new byte[k - hLen - 1];
        System.arraycopy(lHash, 0, db, 0, hLen);
        // DB holds lHash, then zero padding, then 0x01, then the message; an empty message puts
        // the 0x01 in the last byte.
        db[db.length - message.length - 1] = 0x01;
        System.arraycopy(message, 0, db, db.length - message.length, message.length);
        byte[] seed = new byte[hLen];
        new SecureRandom().nextBytes(seed);
        // The seed masks DB first, then the masked DB masks the seed; decode undoes these steps in
        // reverse order.
        xor(db, mgf.generateMask(seed, db.length));
        xor(seed, mgf.generateMask(db, hLen));
        byte[] em = new byte[k];
        System.arraycopy(seed, 0, em, 1, hLen);
        System.arraycopy(db, 0, em, 1 + hLen, db.length);
        return em;
    }

    private byte[] decode(byte[] decrypted, byte[] lHash, int hLen, MGF1 mgf) throws Exception
    {
        int k = mKeyBytes;
        byte[] em = new byte[k];
        // The card may drop leading zero bytes, so its output is right-aligned in a zeroed k-byte
        // block. Output longer than k makes this copy throw.
        System.arraycopy(decrypted, 0, em, k - decrypted.length, decrypted.length);
        byte[] seed = Arrays.copyOfRange(em, 1, 1 + hLen);
        byte[] db = Arrays.copyOfRange(em, 1 + hLen, k);
        xor(seed, mgf.generateMask(db, hLen));
        xor(db, mgf.generateMask(seed, db.length));
        int i = hLen;
        while (i < db.length && db[i] == 0)
            i++;
        // Every check fails with the same message, and the label hash is compared with
        // MessageDigest.isEqual.
        if (em[0] != 0 || i == db.length || db[i] != 0x01 || !MessageDigest.isEqual(lHash, Arrays.copyOf(db, hLen)))
            throw new SmartCardException("RSA-OAEP decoding error");
        return Arrays.copyOfRange(db, i + 1, db.length);
    }

    private static void xor(byte[] target, byte[] mask)
    {
        for (int i = 0; i < target.length; i++)
            target[i] ^= mask[i];
    }

    @Override
    public byte[] finalize(byte[] buffer)
    {
        return buffer;
    }
}
