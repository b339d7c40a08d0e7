/*
 * Declares card operations over a PKCS#11 module. These cover listing slots that hold a token,
 * opening and closing sessions on them, logging in and managing PINs. They also cover finding key
 * objects by certificate serial or label, and signing, verifying, encrypting, decrypting, wrapping
 * and unwrapping with those keys. Session handles returned by openSession feed many of the other
 * calls.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11;

import java.math.BigInteger;

import sun.security.pkcs11.wrapper.CK_MECHANISM;
import sun.security.pkcs11.wrapper.CK_SESSION_INFO;
import sun.security.pkcs11.wrapper.CK_SLOT_INFO;
import sun.security.pkcs11.wrapper.CK_TOKEN_INFO;
import sun.security.pkcs11.wrapper.PKCS11Exception;

import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.keytemplate.KeyTemplate;

/**
 * A smart card reached through a PKCS#11 module.
 */
public interface ISmartCard
{
    long[] getTokenPresentSlotList() throws PKCS11Exception;

    long openSession(long slot) throws PKCS11Exception;

    void closeSession(long session) throws PKCS11Exception;

    void login(long session, String pin) throws PKCS11Exception;

    void logout(long session) throws PKCS11Exception;

    /**
     * The session comes last here, unlike in the other session calls.
     */
    void changePassword(String oldPin, String newPin, long session) throws PKCS11Exception;

    void setSOPin(byte[] oldSOPin, byte[] newSOPin, long session) throws PKCS11Exception;

    /**
     * Takes the slot as an int and the PINs as strings, unlike setSOPin, which takes byte arrays.
     */
    void formatToken(String label, String soPin, String pin, int slot) throws PKCS11Exception;

    CK_SESSION_INFO getSessionInfo(long session) throws PKCS11Exception;

    CK_SLOT_INFO getSlotInfo(long slot) throws PKCS11Exception;

    CK_TOKEN_INFO getTokenInfo(long slot) throws PKCS11Exception;

    long[] getMechanismList(long slot) throws PKCS11Exception;

    /**
     * The key lookups return an object handle that getModulusOfKey and signDataWithKeyID accept in
     * the same session.
     */
    long getPrivateKeyObjIDFromCertificateSerial(long session, byte[] certSerial) throws PKCS11Exception, SmartCardException;

    long getPrivateKeyObjIDFromPrivateKeyLabel(long session, String label) throws PKCS11Exception, SmartCardException;

    long getPublicKeyObjIDFromPublicKeyLabel(long session, String label) throws PKCS11Exception, SmartCardException;

    /**
     * The key finders turn this modulus into a key length with bitLength.
     */
    BigInteger getModulusOfKey(long session, long objID) throws PKCS11Exception;

    byte[] signData(long session, String keyLabel, byte[] data, CK_MECHANISM mechanism) throws PKCS11Exception, SmartCardException;

    /**
     * Takes the mechanism before the data, the reverse of signData, and takes a key handle rather
     * than a label.
     */
    byte[] signDataWithKeyID(long session, long keyID, CK_MECHANISM mechanism, byte[] data) throws PKCS11Exception;

    /**
     * The mechanism here is a bare code, not a CK_MECHANISM.
     */
    void verifyData(long session, String keyLabel, byte[] data, byte[] signature, long mechanism) throws PKCS11Exception, SmartCardException;

    byte[] encryptData(long session, String keyLabel, byte[] data, CK_MECHANISM mechanism) throws PKCS11Exception, SmartCardException;

    byte[] decryptData(long session, String keyLabel, byte[] data, CK_MECHANISM mechanism) throws PKCS11Exception, SmartCardException;

    byte[] decryptDataWithCertSerialNo(long session, byte[] certSerial, CK_MECHANISM mechanism, byte[] data) throws PKCS11Exception, SmartCardException;

    byte[] wrapKey(long session, CK_MECHANISM mechanism, String wrappingKeyLabel, String keyLabel) throws PKCS11Exception, SmartCardException;

    void unwrapKey(long session, CK_MECHANISM mechanism, String unwrappingKeyLabel, byte[] wrappedKey, KeyTemplate keyTemplate)
            throws PKCS11Exception, SmartCardException;
}
