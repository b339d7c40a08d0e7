/*
 * Describes a triple-DES secret key whose length is fixed at 24 bytes. The label-only constructor
 * describes a key to be generated on the token. The byte-array constructor accepts only a 24-byte
 * value. getCreationTemplate builds a new attribute list on every call that holds only the token
 * flag, the object class and the label. The mechanism and key type are CKM_DES3_KEY_GEN and
 * CKK_DES3.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.ops.key;

import static sun.security.pkcs11.wrapper.PKCS11Constants.CKA_CLASS;
import static sun.security.pkcs11.wrapper.PKCS11Constants.CKA_LABEL;
import static sun.security.pkcs11.wrapper.PKCS11Constants.CKA_TOKEN;
import static sun.security.pkcs11.wrapper.PKCS11Constants.CKK_DES3;
import static sun.security.pkcs11.wrapper.PKCS11Constants.CKM_DES3_KEY_GEN;
import static sun.security.pkcs11.wrapper.PKCS11Constants.CKO_SECRET_KEY;

import java.util.ArrayList;
import java.util.List;

import sun.security.pkcs11.wrapper.CK_ATTRIBUTE;

import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartCardException;

@Deprecated
public class DES3SecretKey extends SecretKey
{
    /**
     * Thrown by the byte-array constructor when the supplied array is not KEY_LENGTH long. The
     * static block below sets it once when the class is initialised.
     */
    private static final String keyLengthMessage;

    // Decodes the obfuscated message with a rotating XOR key
    static {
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
                            c = 43;
                            break;
                        case 1:
                            c = 92;
                            break;
                        case 2:
                            c = 114;
                            break;
                        case 3:
                            c = 65;
                            break;
                        default:
                            c = 106;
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
        keyLengthMessage = new String(chars).intern();
    }

    /**
     * 24 bytes is three 8-byte DES keys, the three-key form of triple DES.
     */
    private static final int KEY_LENGTH = 24;

    /**
     * Needs no check and throws nothing, because the length is always KEY_LENGTH.
     */
    public DES3SecretKey(String aXlabel)
    {
        keyLength = KEY_LENGTH;
        label = aXlabel;
    }

    /**
     * Only exactly 24 bytes pass. A 16-byte two-key value is rejected with keyLengthMessage, and a
     * null array fails at .length. The array is kept by reference.
     */
    public DES3SecretKey(String aXlabel, byte[] aXkeyBytes) throws SmartCardException
    {
        if (aXkeyBytes.length != KEY_LENGTH) {
            throw new SmartCardException(keyLengthMessage);
        }
        keyLength = KEY_LENGTH;
        keyBytes = aXkeyBytes;
        label = aXlabel;
    }

    /**
     * CKA_TOKEN true asks PKCS#11 to store the key on the token rather than only for the session.
     * Because the list is new on each call, a caller may add attributes to it without changing
     * later templates.
     */
    @Override
    public List<CK_ATTRIBUTE> getCreationTemplate()
    {
        List<CK_ATTRIBUTE> attrList = new ArrayList<CK_ATTRIBUTE>();
        attrList.add(new CK_ATTRIBUTE(CKA_TOKEN, true));
        attrList.add(new CK_ATTRIBUTE(CKA_CLASS, CKO_SECRET_KEY));
        attrList.add(new CK_ATTRIBUTE(CKA_LABEL, getLabel()));

        return attrList;
    }

    @Override
    public long getGenerationMechanism()
    {
        return CKM_DES3_KEY_GEN;
    }

    @Override
    public long getKeyType()
    {
        return CKK_DES3;
    }
}
