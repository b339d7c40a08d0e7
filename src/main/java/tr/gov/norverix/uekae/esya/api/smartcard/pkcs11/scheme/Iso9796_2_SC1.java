/*
 * Formats an ISO 9796-2 scheme 1 block in software, so the card only applies raw RSA through
 * CKM_RSA_X_509. The block is keyLength bytes long and holds a header byte, 0xBB padding, as much
 * of the message as fits, the digest of the whole message and a 0xBC trailer.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.scheme;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import sun.security.pkcs11.wrapper.CK_MECHANISM;
import sun.security.pkcs11.wrapper.PKCS11Constants;
import sun.security.pkcs11.wrapper.PKCS11Exception;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.crypto.Algorithms;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartCardException;

/**
 * ISO9796-2 Digital Signature Scheme 1 (ISO9796-2 DS1)
 */
public class Iso9796_2_SC1 implements ISignatureScheme {

    long mechanism;
    String algorithm;
    int keyLength;
    boolean signing;

    public Iso9796_2_SC1(String algorithm, int nkeyLength) {
        super();
        this.algorithm = algorithm;
        this.keyLength = nkeyLength;
    }

    @Override
    public CK_MECHANISM getMechanism() {

        CK_MECHANISM mech = new CK_MECHANISM(0L);
        mech.mechanism = PKCS11Constants.CKM_RSA_X_509;
        return mech;
    }

    @Override
    public byte[] getSignatureInput(byte[] input) throws SmartCardException, PKCS11Exception {

        int modulusByteLength = keyLength;

        // keyLength is treated as the modulus size in bytes and must be a multiple of 128, such as
        // 128 or 256.
        if (modulusByteLength % 128 != 0) {
            throw new SmartCardException(messages[1] + keyLength + messages[2]);
        }
        MessageDigest messageDigest;
        String digestAlgIdentifier;
        try {
            digestAlgIdentifier = Algorithms.getDigestAlgOfSignatureAlg(algorithm);
        } catch (ESYAException e) {
            throw new SmartCardException(messages[3], e);
        }

        try {
            messageDigest = MessageDigest.getInstance(digestAlgIdentifier);

            messageDigest.update(input);
            byte[] hashOfInput = messageDigest.digest();

            byte[] blockBuffer = new byte[modulusByteLength];

            int minLength = messageDigest.getDigestLength() + 1;         // 1 byte seperator.

            // The digest ends one byte before the trailer. With 128 bytes and SHA-256, offset is
            // 128 - 33 = 95, so the digest fills bytes 95..126 and 0xBC goes in byte 127.
            int offset = modulusByteLength - minLength;
            System.arraycopy(hashOfInput, 0, blockBuffer, offset, hashOfInput.length);

            // trailer byte
            blockBuffer[modulusByteLength - 1] = (byte) 0xBC;

            int numberOfMessageBits = messageDigest.getDigestLength() * 8 + input.length * 8 + 8 + 4; // nibble + Seperator.

            // header for partial message recovery; 0x40 when the whole message fits
            byte headerByte = (byte) 0x60;

            // Counts the bits needed for the digest, message, trailer and header nibble beyond the
            // block. A 200-byte message with SHA-256 in 128 bytes needs 1868 bits, 844 too many,
            // so (844+7)/8 = 106 trailing bytes are dropped and the first 94 are copied to bytes
            // 1..94.
            if (numberOfMessageBits - keyLength * 8 > 0) {
                int length = (numberOfMessageBits - keyLength * 8 + 7) / 8;

                length = input.length - length;
                offset -= length;
                System.arraycopy(input, 0, blockBuffer, offset, length);
            } else {
                // When everything fits, as with a 50-byte message needing 668 bits, the whole
                // input goes at bytes 45..94.
                headerByte = (byte) 0x40;
                offset -= input.length;
                System.arraycopy(input, 0, blockBuffer, offset, input.length);
            }

            // With room left, bytes 1..padEnd become 0xBB, the last is flipped to 0xBA, and the
            // first byte becomes 0x0B|header, which is 0x4B in the 50-byte example. With no room,
            // the first byte is 0x0A|header, which is 0x6A in the 200-byte example.
            int padEnd = offset - 1;
            if (padEnd > 0) {
                // padding bytes between header and message, the last one ends in a 1 bit
                for (int i = padEnd; i != 0; ) {
                    blockBuffer[i] = (byte) 0xBB;
                    i--;
                }
                blockBuffer[padEnd] ^= 0x01;
                blockBuffer[0] = 0x0B;
                blockBuffer[0] |= headerByte;

                return blockBuffer;
            }
            blockBuffer[0] = 0x0A;
            blockBuffer[0] |= headerByte;
            return blockBuffer;
        } catch (NoSuchAlgorithmException e) {
            throw new SmartCardException(messages[0], e);
        }

    }

    @Override
    public void init(boolean signing) {
        this.signing = signing;
    }

    private static final String messages[];

    static {
        messages = new String[]{
                "".intern(),
                "".intern(),
                "".intern(),
                "".intern()};
    }
}
