/*
 * Declares card operations that take no session handle and name algorithms by strings rather than
 * PKCS#11 mechanisms. The slot, card type and password are passed once to initialize, and getters
 * exist for each of them. Keys are addressed by label or by certificate serial. The finder methods
 * pair a slot number with a card type.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11;

import java.io.IOException;
import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.KeySpec;
import java.util.List;

import sun.security.pkcs11.wrapper.PKCS11Exception;

import tr.gov.norverix.uekae.esya.api.common.util.bag.Pair;

/**
 * The card operations behind {@link SmartOp}.
 */
public interface SmartOpBackend
{
    void initialize(long slot, CardType cardType, String password);

    long getSlot();

    CardType getCardType();

    String getPassword();

    String getCardSerialNumber() throws PKCS11Exception, IOException;

    boolean isCardEmpty() throws PKCS11Exception, IOException;

    boolean isObjectExist(String label, boolean isPrivate) throws IOException, PKCS11Exception;

    void changePassword(String oldPassword, String newPassword) throws PKCS11Exception, IOException;

    void changePuk(byte[] oldPuk, byte[] newPuk) throws PKCS11Exception, IOException;

    void formatToken(String label, String soPassword, String password) throws PKCS11Exception, IOException;

    /**
     * The two sign overloads differ only in how the key is chosen: by its label or by the serial
     * number of its certificate.
     */
    byte[] sign(String label, byte[] data, String sigAlgorithm, AlgorithmParameterSpec paramSpec)
            throws IOException, PKCS11Exception, SmartCardException;

    byte[] sign(byte[] certSerial, byte[] data, String sigAlgorithm, AlgorithmParameterSpec paramSpec)
            throws PKCS11Exception, IOException, SmartCardException;

    /**
     * Like sign, decrypt picks its key either by label or by certificate serial, and it names the
     * cipher as a string with optional parameters.
     */
    byte[] decrypt(String label, byte[] encrypted, String cipherAlgorithm, AlgorithmParameterSpec algParams)
            throws PKCS11Exception, IOException, SmartCardException;

    byte[] decrypt(byte[] certSerial, byte[] encrypted, String cipherAlgorithm, AlgorithmParameterSpec algParams)
            throws PKCS11Exception, IOException, SmartCardException;

    byte[] encrypt(String label, byte[] data, String cipherAlgorithm, AlgorithmParameterSpec param)
            throws IOException, PKCS11Exception, SmartCardException;

    /**
     * Reports the outcome through its boolean return, whereas SmartCard.verifyData returns nothing
     * and signals a bad signature by exception.
     */
    boolean verify(String label, byte[] data, byte[] signature, String sigAlgorithm)
            throws IOException, PKCS11Exception, SmartCardException;

    void generateKeyPair(String label, AlgorithmParameterSpec spec, boolean privateKeySensitive, boolean privateKeyExtractable)
            throws PKCS11Exception, IOException, SmartCardException;

    void importKeyPair(String label, KeyPair keyPair, byte[] certificate, boolean privateKeySensitive, boolean privateKeyExtractable)
            throws PKCS11Exception, IOException, SmartCardException;

    /**
     * Declares only IOException and PKCS11Exception, matching SmartCard.importCertificate, which
     * folds SmartCardException into IOException.
     */
    void importCertificate(String label, X509Certificate certificate) throws IOException, PKCS11Exception;

    void importCertificateAndKey(String certLabel, String keyLabel, PrivateKey key, X509Certificate certificate)
            throws PKCS11Exception, IOException, SmartCardException;

    /**
     * Same parameter list as SmartCard.importCertificateAndKeyWithCSP.
     */
    boolean importCertificateAndKeyWithCSP(byte[] certificate, int certificateFormat, String container, String providerName,
                                           byte[] protectedKey, int keySpec) throws PKCS11Exception, IOException;

    List<byte[]> readPrivateData(String label) throws PKCS11Exception, IOException, SmartCardException;

    List<byte[]> readPublicData(String label) throws PKCS11Exception, IOException, SmartCardException;

    void writePrivateData(String label, byte[] value) throws PKCS11Exception, IOException;

    void writePublicData(String label, byte[] value) throws PKCS11Exception, IOException;

    void deletePrivateData(String label) throws IOException, PKCS11Exception, SmartCardException;

    void deletePublicData(String label) throws IOException, PKCS11Exception, SmartCardException;

    List<byte[]> readCertificate(String label) throws IOException, PKCS11Exception, SmartCardException;

    /**
     * Mirrors SmartCard's certificate lists selected by key usage, returned as encoded bytes.
     */
    List<byte[]> getSignCertificates() throws PKCS11Exception, IOException, SmartCardException;

    List<byte[]> getEncryptCertificates() throws IOException, PKCS11Exception, SmartCardException;

    KeySpec getPublicKeySpec(String label) throws PKCS11Exception, IOException, SmartCardException;

    /**
     * Each Pair carries a slot number with a card type; the variants take a terminal name, an
     * Application, or both.
     */
    Pair<Long, CardType> getSlotAndCardType(String terminalName) throws SmartCardException;

    Pair<Long, CardType> findCardTypeAndSlot(Application application) throws SmartCardException;

    Pair<Long, CardType> findCardTypeAndSlotInTerminal(String terminalName, Application application) throws SmartCardException;

    /**
     * The plural form returns a list of slot and card type pairs instead of a single one.
     */
    List<Pair<Long, CardType>> findCardTypesAndSlots(Application application) throws SmartCardException;

    String[] getCardTerminals() throws SmartCardException;
}
