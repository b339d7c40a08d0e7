/*
 * Fronts smart-card operations through two paths. The constructor creates a backend and hands it
 * slot, card type and password through initialize; every instance method then forwards to that
 * same backend. Static card-discovery methods build a fresh backend on each call, while the static
 * crypto helpers and findSlotNumber go straight to SmartOpCommon with a caller-supplied card and
 * session handle. createDelegate chooses the backend: a system property can select
 * DisabledSmartOp, otherwise a class named in settingKeys is loaded by reflection.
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

import tr.gov.norverix.uekae.esya.api.common.crypto.Algorithms;
import tr.gov.norverix.uekae.esya.api.common.util.bag.Pair;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.keytemplate.KeyTemplate;

public class SmartOp {
    /**
     * Null only until the first getDelegate call; the constructor makes that call, so a
     * constructed SmartOp always has a backend.
     */
    private SmartOpBackend delegate = null;

    /**
     * A failure to create the backend surfaces here as a RuntimeException, and no SmartOp is
     * returned.
     */
    public SmartOp(long slot, CardType type, String password) {
        getDelegate().initialize(slot, type, password);
    }

    /**
     * Synchronized so that two threads racing on first use create only one backend; later calls
     * just return the field.
     */
    private synchronized SmartOpBackend getDelegate() {
        if(delegate == null) {
            delegate = createDelegate();
        }
        return delegate;
    }

    /**
     * Builds a new backend every time, with no caching. A missing property gives null, and
     * equals(null) is false, so the reflective path is then taken. The loaded class needs a public
     * no-argument constructor for newInstance, and it must be a SmartOpBackend, or the cast throws
     * ClassCastException.
     */
    private static SmartOpBackend createDelegate() {
        if(settingKeys[1].equals(System.getProperty(settingKeys[0]))) {
            return new DisabledSmartOp();
        }
        try {
            Class<?> clazz = Class.forName(settingKeys[2]);
            return (SmartOpBackend) clazz.newInstance();
        } catch (Exception e) {
            // The stack trace is printed first. Runtime exceptions, including a failed cast, are
            // rethrown unchanged; checked ones from loading or instantiating are wrapped, keeping
            // message and cause.
            e.printStackTrace();
            if(e instanceof RuntimeException) {
                throw (RuntimeException) e;
            } else {
                throw new RuntimeException(e.getMessage(), e);
            }
        }
    }

    /**
     * Read only by createDelegate: index 0 is the property name, 1 the value that selects
     * DisabledSmartOp, 2 the backend class name.
     */
    private static final String[] settingKeys = new String[] {
            decode(""),
            decode(""),
            decode("")
    };

    // Decodes an obfuscated string constant with a repeating five-value XOR key.
    private static String decode(String encoded) {
        // Same per-character XOR scheme as DisabledSmartOp's decoder but with its own five keys,
        // e.g. index 6 gives position 1 and key 70.
        char[] chars = encoded.toCharArray();
        for(int i = 0; i < chars.length; i++) {
            int position = i % 5;
            chars[i] = (char) (chars[i] ^ (position == 0 ? 66 : position == 1 ? 70 : position == 2 ? 127 : position == 3 ? 116 : 79));
        }
        return new String(chars).intern();
    }

    /**
     * The static crypto helpers never call createDelegate, so the system property has no effect on
     * them here.
     */
    public static byte[] decrypt(ISmartCard akilliKart, long oturum, long anahtarNesneID, String provider,
                                 byte[] encrypted, String cipherMode, AlgorithmParameterSpec algParams)
            throws SmartCardException, PKCS11Exception {
        return SmartOpCommon.decrypt(akilliKart, oturum, anahtarNesneID, provider, encrypted, cipherMode, algParams);
    }

    /**
     * Same as the overload above but passes the byte array q where that one passes a provider
     * name.
     */
    public static byte[] decrypt(ISmartCard akilliKart, long oturum, long anahtarNesneID, byte[] q, byte[] encrypted,
                                 String cipherMode, AlgorithmParameterSpec algParams)
            throws SmartCardException, PKCS11Exception {
        return SmartOpCommon.decrypt(akilliKart, oturum, anahtarNesneID, q, encrypted, cipherMode, algParams);
    }

    @Deprecated
    public static byte[] decrypt(ISmartCard akilliKart, long oturum, String provider, byte[] encrypted)
            throws SmartCardException, PKCS11Exception {
        // The third argument given to SmartOpCommon.decrypt is the session's slot ID, read through
        // getSessionInfo; the cipher is fixed to CIPHER_RSA_PKCS1 with null parameters.
        long slotId = akilliKart.getSessionInfo(oturum).slotID;
        return SmartOpCommon.decrypt(akilliKart, oturum, slotId, provider, encrypted, Algorithms.CIPHER_RSA_PKCS1, null);
    }

    @Deprecated
    public static byte[] decrypt(ISmartCard akilliKart, long oturum, byte[] q, byte[] encrypted)
            throws SmartCardException, PKCS11Exception {
        // Same defaults as the overload above, with q in place of the provider name.
        long slotId = akilliKart.getSessionInfo(oturum).slotID;
        return SmartOpCommon.decrypt(akilliKart, oturum, slotId, q, encrypted, Algorithms.CIPHER_RSA_PKCS1, null);
    }

    public static byte[] encrypt(ISmartCard card, long oturum, String provider, byte[] key,
                                 String cipherAlgorithm, AlgorithmParameterSpec param)
            throws IOException, PKCS11Exception, SmartCardException {
        return SmartOpCommon.encrypt(card, oturum, provider, key, cipherAlgorithm, param);
    }

    /**
     * Defaults the application to ESIGNATURE. Because the backend is recreated per call, the
     * property is read again each time; with DisabledSmartOp selected this throws RuntimeException
     * rather than SmartCardException.
     */
    public static Pair<Long, CardType> findCardTypeAndSlot() throws SmartCardException {
        SmartOpBackend delegate = createDelegate();
        return delegate.findCardTypeAndSlot(Application.ESIGNATURE);
    }

    public static Pair<Long, CardType> findCardTypeAndSlot(Application applicationType) throws SmartCardException {
        SmartOpBackend delegate = createDelegate();
        return delegate.findCardTypeAndSlot(applicationType);
    }

    /**
     * List form of the lookup above, also defaulting to ESIGNATURE and also using a fresh backend.
     */
    public static List<Pair<Long, CardType>> findCardTypesAndSlots() throws SmartCardException {
        SmartOpBackend delegate = createDelegate();
        return delegate.findCardTypesAndSlots(Application.ESIGNATURE);
    }

    public static List<Pair<Long, CardType>> findCardTypesAndSlots(Application applicationType) throws SmartCardException {
        SmartOpBackend delegate = createDelegate();
        return delegate.findCardTypesAndSlots(applicationType);
    }

    /**
     * Goes straight to SmartOpCommon, so no backend is created and the system property plays no
     * part.
     */
    public static long findSlotNumber(CardType type) throws PKCS11Exception, IOException, SmartCardException {
        return SmartOpCommon.findSlotNumber(type);
    }

    public static long findSlotNumber(CardType type, String serialNumber)
            throws PKCS11Exception, IOException, SmartCardException {
        return SmartOpCommon.findSlotNumber(type, serialNumber);
    }

    /**
     * Fresh backend per call; under DisabledSmartOp this throws instead of returning an array.
     */
    public static String[] getCardTerminals() throws SmartCardException {
        SmartOpBackend delegate = createDelegate();
        return delegate.getCardTerminals();
    }

    /**
     * Also uses a fresh backend, so it does not share state with any SmartOp instance.
     */
    public static Pair<Long, CardType> getSlotAndCardType(String terminalName) throws SmartCardException {
        SmartOpBackend delegate = createDelegate();
        return delegate.getSlotAndCardType(terminalName);
    }

    /**
     * Signs data with a private key on the smart card.
     */
    public static byte[] sign(ISmartCard card, long oturum, long privateKeyHandle, String provider,
                              byte[] data, String sigAlgorithm)
            throws PKCS11Exception, SmartCardException {
        // Passes a null parameter spec; the seven-argument overload below lets callers supply one.
        return SmartOpCommon.sign(card, oturum, privateKeyHandle, provider, data, sigAlgorithm, null);
    }

    public static byte[] sign(ISmartCard card, long oturum, long privateKeyHandle, String provider,
                              byte[] data, String sigAlgorithm, AlgorithmParameterSpec paramSpec)
            throws PKCS11Exception, SmartCardException {
        return SmartOpCommon.sign(card, oturum, privateKeyHandle, provider, data, sigAlgorithm, paramSpec);
    }

    /**
     * Same as the provider overloads but identifies the signer by q, again with a null parameter
     * spec.
     */
    public static byte[] sign(ISmartCard card, long oturum, long privateKeyHandle, byte[] q,
                              byte[] data, String sigAlgorithm)
            throws PKCS11Exception, SmartCardException {
        return SmartOpCommon.sign(card, oturum, privateKeyHandle, q, data, sigAlgorithm, null);
    }

    public static byte[] sign(ISmartCard card, long oturum, long privateKeyHandle, byte[] q,
                              byte[] data, String sigAlgorithm, AlgorithmParameterSpec paramSpec)
            throws PKCS11Exception, SmartCardException {
        return SmartOpCommon.sign(card, oturum, privateKeyHandle, q, data, sigAlgorithm, paramSpec);
    }

    /**
     * Returns nothing; the caller passes the key template that SmartOpCommon.unwrap receives with
     * the wrapped bytes.
     */
    public static void unwrap(ISmartCard card, long oturum, long privateKeyHandle,
                              String cipherAlgorithm, String sigAlgorithm, byte[] wrappedKeyBytes, 
                              KeyTemplate keyTemplate, AlgorithmParameterSpec paramSpec)
            throws PKCS11Exception, SmartCardException {
        SmartOpCommon.unwrap(card, oturum, privateKeyHandle, cipherAlgorithm, sigAlgorithm, wrappedKeyBytes, keyTemplate, paramSpec);
    }

    /**
     * The handle parameter named privKeyNesneID is passed through unchanged as
     * SmartOpCommon.verify's key handle.
     */
    public static boolean verify(ISmartCard card, long oturum, long privKeyNesneID, String provider,
                                 byte[] input, byte[] imza, String sigAlgName)
            throws PKCS11Exception, SmartCardException {
        return SmartOpCommon.verify(card, oturum, privKeyNesneID, provider, input, imza, sigAlgName);
    }

    /**
     * Forwards the key handle, transformation and algorithm to SmartOpCommon.wrap and returns its
     * byte array.
     */
    public static byte[] wrap(ISmartCard card, long oturum, long keyId, String provider,
                              String transformation, String algorithm, AlgorithmParameterSpec paramSpec)
            throws PKCS11Exception, SmartCardException {
        return SmartOpCommon.wrap(card, oturum, keyId, provider, transformation, algorithm, paramSpec);
    }

    /**
     * From here on, each method forwards to the instance's backend. getDelegate is synchronized
     * only while it fetches the field; the backend call itself runs outside that lock.
     */
    public void changePassword(String oldPassword, String newPassword) throws PKCS11Exception, IOException {
        getDelegate().changePassword(oldPassword, newPassword);
    }

    public void changePuk(byte[] oldPuk, byte[] newPuk) throws PKCS11Exception, IOException {
        getDelegate().changePuk(oldPuk, newPuk);
    }

    /**
     * Defaults the cipher to CIPHER_RSA_PKCS1 with null parameters; the four-argument overload
     * lets callers choose.
     */
    @Deprecated
    public byte[] decrypt(String label, byte[] encrypted) throws PKCS11Exception, IOException, SmartCardException {
        return getDelegate().decrypt(label, encrypted, Algorithms.CIPHER_RSA_PKCS1, null);
    }

    public byte[] decrypt(String label, byte[] encrypted, String cipherAlgorithm, AlgorithmParameterSpec algParams)
            throws PKCS11Exception, IOException, SmartCardException {
        return getDelegate().decrypt(label, encrypted, cipherAlgorithm, algParams);
    }

    /**
     * Byte-array id form, with the same RSA PKCS#1 and null-parameter defaults.
     */
    @Deprecated
    public byte[] decrypt(byte[] id, byte[] encrypted) throws PKCS11Exception, IOException, SmartCardException {
        return getDelegate().decrypt(id, encrypted, Algorithms.CIPHER_RSA_PKCS1, null);
    }

    public byte[] decrypt(byte[] id, byte[] encrypted, String cipherAlgorithm, AlgorithmParameterSpec algParams)
            throws PKCS11Exception, IOException, SmartCardException {
        return getDelegate().decrypt(id, encrypted, cipherAlgorithm, algParams);
    }

    public void deletePrivateData(String label) throws IOException, PKCS11Exception, SmartCardException {
        getDelegate().deletePrivateData(label);
    }

    public void deletePublicData(String label) throws IOException, PKCS11Exception, SmartCardException {
        getDelegate().deletePublicData(label);
    }

    public byte[] encrypt(String label, byte[] key, String cipherAlgorithm, AlgorithmParameterSpec param)
            throws IOException, PKCS11Exception, SmartCardException {
        return getDelegate().encrypt(label, key, cipherAlgorithm, param);
    }

    public void formatToken(String soPassword, String pinPolicy, String normalPassword)
            throws PKCS11Exception, IOException {
        getDelegate().formatToken(soPassword, pinPolicy, normalPassword);
    }

    public void generateKeyPair(String label, AlgorithmParameterSpec spec, boolean privateKeyStorage,
                                boolean accessContext) throws PKCS11Exception, IOException, SmartCardException {
        getDelegate().generateKeyPair(label, spec, privateKeyStorage, accessContext);
    }

    public String getCardSerialNumber() throws PKCS11Exception, IOException {
        return getDelegate().getCardSerialNumber();
    }

    /**
     * Returns whatever the backend holds, with no card access in this class.
     */
    public CardType getCardType() {
        return getDelegate().getCardType();
    }

    public List<byte[]> getEncryptCertificates() throws IOException, PKCS11Exception, SmartCardException {
        return getDelegate().getEncryptCertificates();
    }

    public String getPassword() {
        return getDelegate().getPassword();
    }

    public KeySpec getPublicKeySpec(String keyLabel) throws PKCS11Exception, IOException, SmartCardException {
        return getDelegate().getPublicKeySpec(keyLabel);
    }

    public List<byte[]> getSignCertificates() throws PKCS11Exception, IOException, SmartCardException {
        return getDelegate().getSignCertificates();
    }

    public long getSlot() {
        return getDelegate().getSlot();
    }

    public void importCertificate(String label, X509Certificate cert) throws IOException, PKCS11Exception {
        getDelegate().importCertificate(label, cert);
    }

    public void importCertificateAndKey(String certLabel, String certID, PrivateKey privateKey,
                                        X509Certificate cert) throws PKCS11Exception, IOException, SmartCardException {
        getDelegate().importCertificateAndKey(certLabel, certID, privateKey, cert);
    }

    public boolean importCertificateAndKeyWithCSP(byte[] id, int providerType, String container, String flagName,
                                                  byte[] eA, int randomLen) throws PKCS11Exception, IOException {
        return getDelegate().importCertificateAndKeyWithCSP(id, providerType, container, flagName, eA, randomLen);
    }

    public void importKeyPair(String label, KeyPair keyPair, byte[] attribs,
                              boolean privateKeyStorage, boolean accessContext)
            throws PKCS11Exception, IOException, SmartCardException {
        getDelegate().importKeyPair(label, keyPair, attribs, privateKeyStorage, accessContext);
    }

    public boolean isCardEmpty() throws PKCS11Exception, IOException {
        return getDelegate().isCardEmpty();
    }

    public boolean isObjectExist(String label, boolean isCertificate) throws IOException, PKCS11Exception {
        return getDelegate().isObjectExist(label, isCertificate);
    }

    public List<byte[]> readCertificate(String label) throws IOException, PKCS11Exception, SmartCardException {
        return getDelegate().readCertificate(label);
    }

    public List<byte[]> readPrivateData(String label) throws PKCS11Exception, IOException, SmartCardException {
        return getDelegate().readPrivateData(label);
    }

    public List<byte[]> readPublicData(String label) throws PKCS11Exception, IOException, SmartCardException {
        return getDelegate().readPublicData(label);
    }

    /**
     * Passes a null parameter spec; the four-argument overload lets callers supply one.
     */
    public byte[] sign(String label, byte[] data, String sigAlgorithm) throws IOException, PKCS11Exception, SmartCardException {
        return getDelegate().sign(label, data, sigAlgorithm, null);
    }

    public byte[] sign(String label, byte[] data, String sigAlgorithm, AlgorithmParameterSpec paramSpec)
            throws IOException, PKCS11Exception, SmartCardException {
        return getDelegate().sign(label, data, sigAlgorithm, paramSpec);
    }

    /**
     * Byte-array label form, again with a null parameter spec.
     */
    public byte[] sign(byte[] label, byte[] data, String sigAlgorithm) throws PKCS11Exception, IOException, SmartCardException {
        return getDelegate().sign(label, data, sigAlgorithm, null);
    }

    public byte[] sign(byte[] label, byte[] data, String sigAlgorithm, AlgorithmParameterSpec paramSpec)
            throws PKCS11Exception, IOException, SmartCardException {
        return getDelegate().sign(label, data, sigAlgorithm, paramSpec);
    }

    public boolean verify(String label, byte[] signature, byte[] data, String sigAlgorithm)
            throws IOException, PKCS11Exception, SmartCardException {
        return getDelegate().verify(label, signature, data, sigAlgorithm);
    }

    public void writePrivateData(String label, byte[] value) throws PKCS11Exception, IOException {
        getDelegate().writePrivateData(label, value);
    }

    public void writePublicData(String label, byte[] value) throws PKCS11Exception, IOException {
        getDelegate().writePublicData(label, value);
    }

}
