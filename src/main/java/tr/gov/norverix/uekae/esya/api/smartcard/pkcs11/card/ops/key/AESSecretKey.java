/*
 * Describes an AES secret key for PKCS#11 card operations. It checks that the length is 16, 24 or
 * 32 bytes (AES-128, -192 or -256) and stores the label, length and optional key bytes in fields
 * inherited from SecretKey. The length-only constructor describes a key the token is to generate.
 * The byte-array constructor describes a key whose value is supplied. Both constructors report
 * CKM_AES_KEY_GEN as the generation mechanism and CKK_AES as the key type.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.ops.key;

import static sun.security.pkcs11.wrapper.PKCS11Constants.CKK_AES;
import static sun.security.pkcs11.wrapper.PKCS11Constants.CKM_AES_KEY_GEN;

import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartCardException;

@Deprecated
public class AESSecretKey extends SecretKey
{
    /**
     * Slot 0 holds the message for a supplied key array of the wrong size, and slot 1 the message
     * for a bad requested length. The static block fills both slots when the class is initialised,
     * before any constructor can throw them.
     */
    private static final String[] errorMessages;

    // Decodes the obfuscated messages with a rotating XOR key
    static {
        String[] array = new String[2];
        char[] chars = "".toCharArray();
        int size = chars.length;
        int rounds = 0;
        if (size > rounds) {
            do {
                int position = rounds;
                while (true) {
                    char c;
                    char c2 = chars[rounds];
                    switch (position % 5) {
                        case 0:
                            c = 73;
                            break;
                        case 1:
                            c = 49;
                            break;
                        case 2:
                            c = 116;
                            break;
                        case 3:
                            c = 62;
                            break;
                        default:
                            c = 21;
                    }
                    chars[rounds] = (char) (c2 ^ c);
                    position++;
                    if (size != 0) {
                        break;
                    }
                    rounds = size;
                }
                rounds = position;
            } while (size > rounds);
        }
        array[0] = new String(chars).intern();
        char[] chars2 = "".toCharArray();
        int size2 = chars2.length;
        int rounds2 = 0;
        if (size2 > rounds2) {
            do {
                int position = rounds2;
                while (true) {
                    char c;
                    char c2 = chars2[rounds2];
                    switch (position % 5) {
                        case 0:
                            c = 73;
                            break;
                        case 1:
                            c = 49;
                            break;
                        case 2:
                            c = 116;
                            break;
                        case 3:
                            c = 62;
                            break;
                        default:
                            c = 21;
                    }
                    chars2[rounds2] = (char) (c2 ^ c);
                    position++;
                    if (size2 != 0) {
                        break;
                    }
                    rounds2 = size2;
                }
                rounds2 = position;
            } while (size2 > rounds2);
        }
        array[1] = new String(chars2).intern();
        errorMessages = array;
    }

    /**
     * Takes only a length, so keyBytes is never assigned here. The length counts bytes, not bits:
     * 24 is accepted as AES-192, while 20 or 128 throws SmartCardException with errorMessages[1].
     */
    public AESSecretKey(String aXlabel, int aXkeyLength) throws SmartCardException
    {
        if (!(aXkeyLength == 16 || aXkeyLength == 24 || aXkeyLength == 32))
            throw new SmartCardException(errorMessages[1]);
        keyLength = aXkeyLength;
        label = aXlabel;
    }

    /**
     * Takes the length from the array itself, so a 32-byte array gives keyLength 32. The array is
     * stored by reference, so later changes to it by the caller are seen through keyBytes. A null
     * array throws NullPointerException at .length before the size check runs.
     */
    public AESSecretKey(String aXlabel, byte[] aXkeyBytes) throws SmartCardException
    {
        int keySize = aXkeyBytes.length;
        if (!(keySize == 16 || keySize == 24 || keySize == 32))
            throw new SmartCardException(errorMessages[0]);
        keyLength = keySize;
        keyBytes = aXkeyBytes;
        label = aXlabel;
    }

    /**
     * Names the mechanism the token uses when it generates the key itself rather than importing
     * keyBytes.
     */
    @Override
    public long getGenerationMechanism()
    {
        return CKM_AES_KEY_GEN;
    }

    @Override
    public long getKeyType()
    {
        return CKK_AES;
    }
}
