/*
 * Picks the PKCS#11 mechanism for an RSA signature and shapes the bytes handed to the token to
 * match it. getMechanism decides from the algorithm name and the token's supported-mechanism list.
 * It prefers plain CKM_RSA_PKCS and otherwise falls back to a combined hash mechanism.
 * getSignatureInput calls getMechanism again and, only when CKM_RSA_PKCS was chosen for a hashed
 * algorithm, hashes the message in software and prepends a fixed per-digest prefix. Both results
 * depend only on the two constructor fields, so they agree for the same instance.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.scheme;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import sun.security.pkcs11.wrapper.CK_MECHANISM;
import sun.security.pkcs11.wrapper.PKCS11Constants;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.crypto.Algorithms;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartCardException;

public class Rsa_SS
    implements ISignatureScheme 
{

    /**
     * Signature algorithm name compared against Algorithms constants; if it is null, getMechanism
     * fails with a NullPointerException on the first equals call.
     */
    String algorithm;
    /**
     * Mechanisms the token reports; may be null, which _in treats as supporting nothing.
     */
    long [] supportedMechanisms;
    boolean signing;
    /**
     * Fixed bytes placed before the raw digest in getSignatureInput; these 15 bytes plus a 20-byte
     * SHA-1 digest give a 35-byte signature input.
     */
    private static byte [] sha1Prefix = {0x30, 0x21, 0x30, 0x09, 0x06, 0x05, 0x2b, 0x0e, 0x03, 0x02, 0x1a, 0x05, 0x00, 0x04, 0x14};
    /**
     * 19-byte prefix; with a 32-byte SHA-256 digest the signature input is 51 bytes.
     */
    private static byte [] sha256Prefix = {0x30, 0x31, 0x30, 0x0d, 0x06, 0x09, 0x60, (byte) 0x86, 0x48, 0x01, 0x65, 0x03, 0x04, 0x02, 0x01, 0x05, 0x00, 0x04, 0x20};
    private static byte [] sha384Prefix = {0x30, 0x41, 0x30, 0x0d, 0x06, 0x09, 0x60, (byte) 0x86, 0x48, 0x01, 0x65, 0x03, 0x04, 0x02, 0x02, 0x05, 0x00, 0x04, 0x30};
    private static byte [] sha512Prefix = {0x30, 0x51, 0x30, 0x0d, 0x06, 0x09, 0x60, (byte) 0x86, 0x48, 0x01, 0x65, 0x03, 0x04, 0x02, 0x03, 0x05, 0x00, 0x04, 0x40};
    /**
     * Exception texts filled once by the static block: index 0 for an unsupported mechanism, index
     * 1 for a failed digest lookup, and indexes 2 and 3 appended after a digest name.
     */
    private static final String[] messages;

    public Rsa_SS(String algorithm, long[] supportedMechanisms) {
        this.algorithm = algorithm;
        this.supportedMechanisms = supportedMechanisms;
    }

    /**
     * Linear membership test; a null or empty list returns false, and duplicate entries change
     * nothing.
     */
    public static boolean _in(long mechanism,long[] mechanisms) {
        if(mechanisms == null)
            return false;
        for(int i=0; i<mechanisms.length; i++) {
            if(mechanisms[i] == mechanism)
                return true;
        }
        return false;
    }

    /**
     * Maps a digest name to its prefix; any other name raises NoSuchAlgorithmException, which
     * getSignatureInput turns into a SmartCardException.
     */
    private byte[] getDigestPrefix(String digestAlg)
            throws NoSuchAlgorithmException
    {
        if (digestAlg.equals(Algorithms.DIGEST_SHA1))
            return sha1Prefix;

        if (digestAlg.equals(Algorithms.DIGEST_SHA256))
            return sha256Prefix;

        if (digestAlg.equals(Algorithms.DIGEST_SHA384))
            return sha384Prefix;

        if (digestAlg.toUpperCase().equals(Algorithms.DIGEST_SHA512))
            return sha512Prefix;


        throw new NoSuchAlgorithmException(digestAlg + messages[3]);
    }

    @Override
    public CK_MECHANISM getMechanism()
            throws SmartCardException
    {
        // The mechanism code starts at 0 and is overwritten on every path that returns.
        CK_MECHANISM mechanism = new CK_MECHANISM(0L);

        // Raw RSA maps to CKM_RSA_X_509 without consulting supportedMechanisms.
        if (algorithm.equals(Algorithms.SIGNATURE_RSA_RAW))
        {
            mechanism.mechanism = (PKCS11Constants.CKM_RSA_X_509);
            return mechanism;
        }

        if (algorithm.equals(Algorithms.SIGNATURE_RSA_SHA1) ||
                algorithm.equals(Algorithms.SIGNATURE_RSA_SHA256) ||
                algorithm.equals(Algorithms.SIGNATURE_RSA_SHA384) ||
                algorithm.equals(Algorithms.SIGNATURE_RSA_SHA512) ||
                algorithm.equals(Algorithms.SIGNATURE_RSA)) {

            // without plain PKCS#1 support, fall through to the combined hash mechanisms below
            if (_in(PKCS11Constants.CKM_RSA_PKCS,supportedMechanisms)) {
                mechanism.mechanism = (PKCS11Constants.CKM_RSA_PKCS);
                return mechanism;
            }
        }

        // RSA_SHA1 reaches this point only when CKM_RSA_PKCS is missing; SHA-256/384/512 and plain
        // RSA have no combined fallback and end at the final throw, so RSA_SHA256 on a token
        // lacking CKM_RSA_PKCS fails with messages[0].
        if (algorithm.equals(Algorithms.SIGNATURE_RSA_SHA1)) {
            if (!_in(PKCS11Constants.CKM_SHA1_RSA_PKCS,supportedMechanisms))
                throw new SmartCardException(messages[0]);

            mechanism.mechanism = (PKCS11Constants.CKM_SHA1_RSA_PKCS);
            return mechanism;
        }

        // MD5 is absent from the list above, so it never uses CKM_RSA_PKCS and needs
        // CKM_MD5_RSA_PKCS.
        if (algorithm.equals(Algorithms.SIGNATURE_RSA_MD5)) {
            if (!_in(PKCS11Constants.CKM_MD5_RSA_PKCS,supportedMechanisms))
                throw new SmartCardException(messages[0]);

            mechanism.mechanism = (PKCS11Constants.CKM_MD5_RSA_PKCS);
            return mechanism;
        }

        throw new SmartCardException(messages[0]);
    }

    @Override
    public byte[] getSignatureInput(byte[] message) throws SmartCardException {
        // Recomputed rather than stored, so it matches what a caller got from getMechanism;
        // unsupported algorithms throw here as well.
        CK_MECHANISM mechanism = getMechanism();

        // Combined-hash and raw mechanisms receive the message unchanged; the token does any
        // hashing.
        if (mechanism.mechanism == PKCS11Constants.CKM_SHA1_RSA_PKCS ||
                mechanism.mechanism == PKCS11Constants.CKM_MD5_RSA_PKCS ||
                mechanism.mechanism == PKCS11Constants.CKM_RSA_X_509)
            return message;

        if (mechanism.mechanism == PKCS11Constants.CKM_RSA_PKCS) {
            // Plain RSA over CKM_RSA_PKCS passes the caller's bytes to the token unhashed.
            if (algorithm.equals(Algorithms.SIGNATURE_RSA)  ||
                    algorithm.equals(Algorithms.SIGNATURE_RSA_RAW))
                return message;

            String digestAlgName = null;
            MessageDigest dig;
            byte [] digestPrefix;

            try {
                // One digest name drives both the software hash and the prefix choice, so the two
                // always belong together; RSA_SHA384 yields a 19-byte prefix plus 48 digest bytes,
                // 67 in all.
                digestAlgName = Algorithms.getDigestAlgOfSignatureAlg(algorithm);
                dig = MessageDigest.getInstance(digestAlgName);
                digestPrefix = getDigestPrefix(digestAlgName);
            }
            catch (NoSuchAlgorithmException ex) {
                throw new SmartCardException(digestAlgName + messages[2]);
            } catch (ESYAException e) {
                throw new SmartCardException(messages[1],e);
            }

            dig.update(message);
            byte[] digest = dig.digest();
            // Sized exactly for prefix followed by digest.
            byte[] digestInfo = new byte[digestPrefix.length + digest.length];

            System.arraycopy(digestPrefix, 0, digestInfo, 0, digestPrefix.length);
            System.arraycopy(digest, 0, digestInfo, digestPrefix.length, digest.length);

            return digestInfo;
        }

        return null;
    }

    @Override
    public void init(boolean signing) {
        this.signing = signing;
    }
    /**
     * Runs once at class load, before any exception message can be built; each of the four entries
     * goes through the same position-keyed XOR loop and is interned.
     */
    static
    {
        // Decodes the obfuscated string table
        java.lang.String [] decStrings = new java.lang.String[4];

        char[] cArray, pArray;

        cArray = "".toCharArray();
        pArray = cArray;

        for (int i = 0, j = pArray.length, k = 0; k < j; ++i, ++k)
        {
            pArray[k] ^= (char) ( i % 5 != 0 ? i % 5 == 1 ? 8 : i % 5 == 2 ? 5 : i % 5 == 3 ? 41 : 67 : 21 );
        }

        decStrings[0] = new String(pArray).intern();

        cArray = "".toCharArray();
        pArray = cArray;

        for (int i = 0, j = pArray.length, k = 0; k < j; ++i, ++k)
        {
            pArray[k] ^= (char) ( i % 5 != 0 ? i % 5 == 1 ? 8 : i % 5 == 2 ? 5 : i % 5 == 3 ? 41 : 67 : 21 );
        }
        decStrings[1] = new String(pArray).intern();
        cArray = "".toCharArray();
        pArray = cArray;
        for (int i = 0, j = pArray.length, k = 0; k < j; ++i, ++k)
        {
            pArray[k] ^= (char) ( i % 5 != 0 ? i % 5 == 1 ? 8 : i % 5 == 2 ? 5 : i % 5 == 3 ? 41 : 67 : 21 );
        }
        decStrings[2] = new String(pArray).intern();

        cArray = "".toCharArray();
        pArray = cArray;
        for (int i = 0, j = pArray.length, k = 0; k < j; ++i, ++k)
        {
            pArray[k] ^= (char) ( i % 5 != 0 ? i % 5 == 1 ? 8 : i % 5 == 2 ? 5 : i % 5 == 3 ? 41 : 67 : 21 );
        }
        decStrings[3] = new String(pArray).intern();
        messages = decStrings;
    }

}
