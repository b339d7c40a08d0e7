/*
 * Drives one vendor's PKCS#11 module through the JDK's wrapper. The card template supplies the key
 * attribute lists, and the vendor ops object handles object searches, logins, and the PIN and
 * token calls the wrapper lacks. Callers take a slot from getTokenPresentSlotList, open a session,
 * log in where private objects are involved, and pass that session handle to every object method,
 * then log out and close it. Objects are found by class and CKA_LABEL, and keys, certificates and
 * key pairs are tied together through a shared CKA_ID. Every search goes through find, and every
 * attribute read goes through attribute.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11;

import static sun.security.pkcs11.wrapper.PKCS11Constants.*;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.KeySpec;
import java.security.spec.RSAKeyGenParameterSpec;
import java.security.spec.RSAPublicKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import sun.security.pkcs11.wrapper.CK_ATTRIBUTE;
import sun.security.pkcs11.wrapper.CK_C_INITIALIZE_ARGS;
import sun.security.pkcs11.wrapper.CK_MECHANISM;
import sun.security.pkcs11.wrapper.CK_SESSION_INFO;
import sun.security.pkcs11.wrapper.CK_SLOT_INFO;
import sun.security.pkcs11.wrapper.CK_TOKEN_INFO;
import sun.security.pkcs11.wrapper.PKCS11;
import sun.security.pkcs11.wrapper.PKCS11Exception;

import tr.gov.norverix.bilgem.uekae.akis.akisCIF.functions.Crypto;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.keytemplate.KeyTemplate;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.ops.IPKCS11Ops;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.template.CardTemplate;

/**
 * A card of the given type over its vendor's PKCS#11 module (the JDK's wrapper).
 */
public class SmartCard implements ISmartCard
{
    /**
     * Supplies the base RSA public and private key attribute lists that createKeyPair, importKeys
     * and privateKeyTemplate extend. It must hand back modifiable lists, since they are edited
     * with add and removeIf.
     */
    private final CardTemplate mTemplate;
    /**
     * Vendor-specific object search, login and PIN/token initialisation; every find and login in
     * this class goes through it.
     */
    private final IPKCS11Ops mOps;
    /**
     * Module path, kept because the JNA-based PIN and token calls in the ops object load their
     * functions from it by name.
     */
    private final String mLibrary;
    private final PKCS11 mPKCS11;

    public SmartCard(CardType cardType) throws PKCS11Exception, IOException
    {
        mTemplate = cardType.getCardTemplate();
        mOps = mTemplate.getPKCS11Ops();
        mLibrary = cardType.getLibName();
        // Checked before loading, so a card type with no module configured fails with an
        // IOException naming the setting rather than failing inside the wrapper.
        if (mLibrary == null)
            throw new IOException("No PKCS#11 module set (" + CardType.LIBRARY_SETTING + cardType + ")");
        CK_C_INITIALIZE_ARGS initArgs = new CK_C_INITIALIZE_ARGS();
        // Lets the module use the operating system's locking, so its sessions can be used from
        // several threads.
        initArgs.flags = CKF_OS_LOCKING_OK;
        // With the last argument false, the wrapper also runs C_Initialize with these arguments;
        // C_GetFunctionList is the module entry point it looks up.
        mPKCS11 = PKCS11.getInstance(mLibrary, "C_GetFunctionList", initArgs, false);
    }

    public long[] getTokenPresentSlotList() throws PKCS11Exception
    {
        // Passing true limits the list to slots whose reader currently holds a token.
        return mPKCS11.C_GetSlotList(true);
    }

    public long openSession(long slot) throws PKCS11Exception
    {
        // PKCS#11 requires the serial flag; the read-write flag is needed by the methods here that
        // create, destroy, wrap or unwrap objects.
        return mPKCS11.C_OpenSession(slot, CKF_SERIAL_SESSION | CKF_RW_SESSION, null, null);
    }

    public void closeSession(long session) throws PKCS11Exception
    {
        mPKCS11.C_CloseSession(session);
    }

    public void login(long session, String pin) throws PKCS11Exception
    {
        // Logs in as the normal user; the SO logins are in setSOPin and formatToken.
        mOps.login(mPKCS11, session, CKU_USER, pin);
    }

    public void logout(long session) throws PKCS11Exception
    {
        mPKCS11.C_Logout(session);
    }

    public void changePassword(String oldPin, String newPin, long session) throws PKCS11Exception
    {
        // The PINs go to C_SetPIN as the strings' platform-default encoding. The call runs in the
        // module that JNA loads under mLibrary, using the session handle opened through the
        // wrapper.
        mOps.setPIN(mLibrary, session, oldPin.getBytes(), newPin.getBytes());
    }

    public void setSOPin(byte[] oldSOPin, byte[] newSOPin, long session) throws PKCS11Exception
    {
        // The SO PIN is changed inside an SO login on this session. The finally logs out even when
        // C_SetPIN fails, so the session is not left logged in as SO.
        mOps.login(mPKCS11, session, CKU_SO, new String(oldSOPin));
        try {
            mOps.setPIN(mLibrary, session, oldSOPin, newSOPin);
        } finally {
            mPKCS11.C_Logout(session);
        }
    }

    public void formatToken(String label, String soPin, String pin, int slot) throws PKCS11Exception
    {
        // C_InitToken works on the slot without a session, so it comes before openSession;
        // afterwards the token has an SO PIN but no user PIN.
        mOps.initToken(mLibrary, slot, soPin.getBytes(), label);
        long session = openSession(slot);
        try {
            // The user PIN can only be set by C_InitPIN in an SO session, hence the SO login
            // first. The finally closes the session even if the login or C_InitPIN throws.
            mOps.login(mPKCS11, session, CKU_SO, soPin);
            mOps.initPIN(mLibrary, session, pin.getBytes());
            mPKCS11.C_Logout(session);
        } finally {
            closeSession(session);
        }
    }

    public CK_SESSION_INFO getSessionInfo(long session) throws PKCS11Exception
    {
        return mPKCS11.C_GetSessionInfo(session);
    }

    public CK_SLOT_INFO getSlotInfo(long slot) throws PKCS11Exception
    {
        return mPKCS11.C_GetSlotInfo(slot);
    }

    public CK_TOKEN_INFO getTokenInfo(long slot) throws PKCS11Exception
    {
        return mPKCS11.C_GetTokenInfo(slot);
    }

    public long[] getMechanismList(long slot) throws PKCS11Exception
    {
        return mPKCS11.C_GetMechanismList(slot);
    }

    public long getPrivateKeyObjIDFromCertificateSerial(long session, byte[] certSerial) throws PKCS11Exception, SmartCardException
    {
        // Read as signed two's-complement bytes, the way BigInteger.toByteArray writes them:
        // {0x00, 0x80} gives 128, while {0x80} gives -128 and matches no certificate.
        BigInteger serial = new BigInteger(certSerial);
        // Every certificate on the token is parsed and compared by serial. A match whose CKA_ID
        // has no private key falls through to the next certificate, and the exception is thrown
        // only once all are exhausted.
        for (long cert : find(session, new CK_ATTRIBUTE(CKA_CLASS, CKO_CERTIFICATE))) {
            if (toCertificate(value(session, cert, CKA_VALUE)).getSerialNumber().equals(serial)) {
                long[] keys = find(session, new CK_ATTRIBUTE(CKA_CLASS, CKO_PRIVATE_KEY),
                        new CK_ATTRIBUTE(CKA_ID, value(session, cert, CKA_ID)));
                if (keys.length > 0)
                    return keys[0];
            }
        }
        throw new SmartCardException("No private key for certificate serial " + serial);
    }

    public long getPrivateKeyObjIDFromPrivateKeyLabel(long session, String label) throws PKCS11Exception, SmartCardException
    {
        return findOne(session, CKO_PRIVATE_KEY, label);
    }

    public long getPublicKeyObjIDFromPublicKeyLabel(long session, String label) throws PKCS11Exception, SmartCardException
    {
        return findOne(session, CKO_PUBLIC_KEY, label);
    }

    public BigInteger getModulusOfKey(long session, long objID) throws PKCS11Exception
    {
        // Signum 1 reads the attribute as an unsigned magnitude, so a modulus whose first byte is
        // 0x80 or above stays positive.
        return new BigInteger(1, value(session, objID, CKA_MODULUS));
    }

    public byte[] signData(long session, String keyLabel, byte[] data, CK_MECHANISM mechanism) throws PKCS11Exception, SmartCardException
    {
        return signDataWithKeyID(session, getPrivateKeyObjIDFromPrivateKeyLabel(session, keyLabel), mechanism, data);
    }

    public byte[] signDataWithKeyID(long session, long keyID, CK_MECHANISM mechanism, byte[] data) throws PKCS11Exception
    {
        // C_SignInit binds the mechanism and key to the session, and the single-part C_Sign that
        // follows uses and ends that operation.
        mPKCS11.C_SignInit(session, mechanism, keyID);
        return mPKCS11.C_Sign(session, data);
    }

    public void verifyData(long session, String keyLabel, byte[] data, byte[] signature, long mechanism) throws PKCS11Exception, SmartCardException
    {
        // Nothing is returned; a bad signature surfaces as the PKCS11Exception thrown by C_Verify.
        mPKCS11.C_VerifyInit(session, new CK_MECHANISM(mechanism), getPublicKeyObjIDFromPublicKeyLabel(session, keyLabel));
        mPKCS11.C_Verify(session, data, signature);
    }

    public byte[] encryptData(long session, String keyLabel, byte[] data, CK_MECHANISM mechanism) throws PKCS11Exception, SmartCardException
    {
        long key = getPublicKeyObjIDFromPublicKeyLabel(session, keyLabel);
        // Output room is the input length plus the modulus length. For example, 32 data bytes
        // under a 2048-bit key give 32 + 256 = 288 bytes; C_Encrypt returns the count actually
        // written and copyOf trims to it.
        byte[] out = new byte[data.length + value(session, key, CKA_MODULUS).length];
        mPKCS11.C_EncryptInit(session, mechanism, key);
        return Arrays.copyOf(out, mPKCS11.C_Encrypt(session, 0, data, 0, data.length, 0, out, 0, out.length));
    }

    public byte[] decryptData(long session, String keyLabel, byte[] data, CK_MECHANISM mechanism) throws PKCS11Exception, SmartCardException
    {
        return decrypt(session, getPrivateKeyObjIDFromPrivateKeyLabel(session, keyLabel), mechanism, data);
    }

    public byte[] decryptDataWithCertSerialNo(long session, byte[] certSerial, CK_MECHANISM mechanism, byte[] data) throws PKCS11Exception, SmartCardException
    {
        return decrypt(session, getPrivateKeyObjIDFromCertificateSerial(session, certSerial), mechanism, data);
    }

    public byte[] wrapKey(long session, CK_MECHANISM mechanism, String wrappingKeyLabel, String keyLabel) throws PKCS11Exception, SmartCardException
    {
        // Only a secret key can be wrapped here, looked up by label with the first match used; the
        // wrapping key is the public key labelled wrappingKeyLabel.
        long[] keys = find(session, new CK_ATTRIBUTE(CKA_CLASS, CKO_SECRET_KEY), new CK_ATTRIBUTE(CKA_LABEL, keyLabel.toCharArray()));
        if (keys.length == 0)
            throw new SmartCardException("No secret key labelled " + keyLabel);
        return mPKCS11.C_WrapKey(session, mechanism, getPublicKeyObjIDFromPublicKeyLabel(session, wrappingKeyLabel), keys[0]);
    }

    public void unwrapKey(long session, CK_MECHANISM mechanism, String unwrappingKeyLabel, byte[] wrappedKey, KeyTemplate keyTemplate)
            throws PKCS11Exception, SmartCardException
    {
        // The unwrapping key is the private key labelled unwrappingKeyLabel. The new key's
        // attributes come from keyTemplate and its handle is not returned, so callers must find it
        // again by those attributes.
        mPKCS11.C_UnwrapKey(session, mechanism, getPrivateKeyObjIDFromPrivateKeyLabel(session, unwrappingKeyLabel), wrappedKey,
                keyTemplate.getAttributes());
    }

    public void createKeyPair(long session, String label, AlgorithmParameterSpec spec, boolean privateKeySensitive,
                              boolean privateKeyExtractable) throws PKCS11Exception, SmartCardException
    {
        // Only RSA generation is supported, so any other spec is refused before the token is
        // touched.
        if (!(spec instanceof RSAKeyGenParameterSpec))
            throw new SmartCardException("Unsupported key generation parameters: " + spec);
        RSAKeyGenParameterSpec rsa = (RSAKeyGenParameterSpec) spec;
        // A 20-byte CKA_ID from the token's random generator goes on both halves, pairing them the
        // way the certificate-to-key lookup expects.
        byte[] id = new byte[20];
        mPKCS11.C_GenerateRandom(session, id);
        List<CK_ATTRIBUTE> pub = mTemplate.getRSAPublicKeyCreateTemplate(label, rsa.getKeysize(), rsa.getPublicExponent(), true, true);
        pub.add(new CK_ATTRIBUTE(CKA_ID, id));
        List<CK_ATTRIBUTE> priv = privateKeyTemplate(label, id, privateKeySensitive, privateKeyExtractable);
        mPKCS11.C_GenerateKeyPair(session, new CK_MECHANISM(CKM_RSA_PKCS_KEY_PAIR_GEN), toArray(pub), toArray(priv));
    }

    public void importKeyPair(long session, String label, KeyPair keyPair, byte[] certificate, boolean privateKeySensitive,
                              boolean privateKeyExtractable) throws PKCS11Exception, SmartCardException
    {
        // The public key is cast to RSAPublicKey, so a non-RSA pair fails with ClassCastException.
        // The certificate, when given, gets the same CKA_ID as the keys.
        byte[] id = importKeys(session, label, keyPair.getPrivate(), (RSAPublicKey) keyPair.getPublic(), privateKeySensitive, privateKeyExtractable);
        if (certificate != null)
            createCertificate(session, label, id, toCertificate(certificate));
    }

    public void importCertificate(long session, String label, X509Certificate certificate) throws PKCS11Exception, IOException
    {
        try {
            // The CKA_ID is a SHA-1 hash of the modulus bytes, the same derivation importKeys
            // uses, so a key imported for this modulus shares the id. toByteArray keeps a sign
            // byte, so a 2048-bit modulus is hashed as 257 bytes. SmartCardException is rewrapped
            // because only IOException may leave this method.
            createCertificate(session, label, Crypto.computeHashValue(((RSAPublicKey) certificate.getPublicKey()).getModulus().toByteArray(), "SHA-1"), certificate);
        } catch (SmartCardException e) {
            throw new IOException(e);
        }
    }

    public void importCertificateAndKey(long session, String certLabel, String keyLabel, PrivateKey key, X509Certificate certificate)
            throws PKCS11Exception, SmartCardException
    {
        // The key is always stored sensitive and non-extractable; the caller has no choice here.
        byte[] id = importKeys(session, keyLabel, key, (RSAPublicKey) certificate.getPublicKey(), true, false);
        createCertificate(session, certLabel, id, certificate);
    }

    /**
     * Key import through a Windows CAPI service provider; a PKCS#11 module has none, so nothing is imported.
     */
    public boolean importCertificateAndKeyWithCSP(byte[] certificate, int certificateFormat, String container, String providerName,
                                                  byte[] protectedKey, int keySpec) throws PKCS11Exception, IOException
    {
        return false;
    }

    public List<byte[]> readPrivateData(long session, String label) throws PKCS11Exception
    {
        // CKA_PRIVATE is part of the search, so only private data objects with this label come
        // back, in find order, and the list is empty when none match.
        return values(session, find(session, dataTemplate(label, true)));
    }

    public List<byte[]> readPublicData(long session, String label) throws PKCS11Exception
    {
        return values(session, find(session, dataTemplate(label, false)));
    }

    public void writePrivateData(long session, String label, byte[] data) throws PKCS11Exception
    {
        writeData(session, label, data, true);
    }

    public void writePublicData(long session, String label, byte[] data) throws PKCS11Exception
    {
        writeData(session, label, data, false);
    }

    public void deletePrivateData(long session, String label) throws PKCS11Exception, SmartCardException
    {
        // Every data object with this label and privacy flag is destroyed; finding none is an
        // error.
        destroy(session, find(session, dataTemplate(label, true)), label);
    }

    public void deletePublicData(long session, String label) throws PKCS11Exception, SmartCardException
    {
        destroy(session, find(session, dataTemplate(label, false)), label);
    }

    public List<byte[]> readCertificate(long session, String label) throws PKCS11Exception
    {
        // Returns an empty list, not an exception, when no certificate has the label.
        return values(session, find(session, new CK_ATTRIBUTE(CKA_CLASS, CKO_CERTIFICATE), new CK_ATTRIBUTE(CKA_LABEL, label.toCharArray())));
    }

    public KeySpec readPublicKeySpec(long session, String label) throws PKCS11Exception, SmartCardException
    {
        long key = getPublicKeyObjIDFromPublicKeyLabel(session, label);
        // The key type is checked first, so a non-RSA key is refused rather than read as if it had
        // a modulus.
        if (attribute(session, key, CKA_KEY_TYPE).getLong() != CKK_RSA)
            throw new SmartCardException("Not an RSA public key: " + label);
        return new RSAPublicKeySpec(getModulusOfKey(session, key), new BigInteger(1, value(session, key, CKA_PUBLIC_EXPONENT)));
    }

    public List<byte[]> getSignatureCertificates(long session) throws PKCS11Exception, SmartCardException
    {
        // Indices 0 and 1 of the X.509 key usage array are digitalSignature and nonRepudiation.
        return certificatesFor(session, 0, 1);
    }

    public List<byte[]> getEncryptionCertificates(long session) throws PKCS11Exception, SmartCardException
    {
        // Indices 2 and 3 are keyEncipherment and dataEncipherment.
        return certificatesFor(session, 2, 3);
    }

    public boolean isObjectExist(long session, String label) throws PKCS11Exception
    {
        // Matches on label alone, so an object of any class counts.
        return find(session, new CK_ATTRIBUTE(CKA_LABEL, label.toCharArray())).length > 0;
    }

    public boolean isAnyObjectExist(long session) throws PKCS11Exception
    {
        // An empty template matches every object the session can see.
        return find(session).length > 0;
    }

    private List<byte[]> certificatesFor(long session, int keyUsage1, int keyUsage2) throws PKCS11Exception, SmartCardException
    {
        List<byte[]> result = new ArrayList<byte[]>();
        for (byte[] encoded : values(session, find(session, new CK_ATTRIBUTE(CKA_CLASS, CKO_CERTIFICATE),
                new CK_ATTRIBUTE(CKA_CERTIFICATE_TYPE, CKC_X_509)))) {
            boolean[] usage = toCertificate(encoded).getKeyUsage();
            // A certificate without a key usage extension yields null and is kept, so it lands in
            // both the signature list and the encryption list.
            if (usage == null || usage[keyUsage1] || usage[keyUsage2])
                result.add(encoded);
        }
        return result;
    }

    private byte[] importKeys(long session, String label, PrivateKey key, RSAPublicKey publicKey, boolean sensitive, boolean extractable)
            throws PKCS11Exception, SmartCardException
    {
        // Only CRT keys qualify because every CRT part is written into the private key object.
        if (!(key instanceof RSAPrivateCrtKey))
            throw new SmartCardException("Only RSA CRT private keys can be imported");
        RSAPrivateCrtKey rsa = (RSAPrivateCrtKey) key;
        // Same SHA-1-of-modulus id as importCertificate, so a certificate imported later for this
        // key pairs with it.
        byte[] id = Crypto.computeHashValue(rsa.getModulus().toByteArray(), "SHA-1");
        List<CK_ATTRIBUTE> priv = privateKeyTemplate(label, id, sensitive, extractable);
        priv.add(new CK_ATTRIBUTE(CKA_MODULUS, rsa.getModulus()));
        priv.add(new CK_ATTRIBUTE(CKA_PUBLIC_EXPONENT, rsa.getPublicExponent()));
        priv.add(new CK_ATTRIBUTE(CKA_PRIVATE_EXPONENT, rsa.getPrivateExponent()));
        priv.add(new CK_ATTRIBUTE(CKA_PRIME_1, rsa.getPrimeP()));
        priv.add(new CK_ATTRIBUTE(CKA_PRIME_2, rsa.getPrimeQ()));
        priv.add(new CK_ATTRIBUTE(CKA_EXPONENT_1, rsa.getPrimeExponentP()));
        priv.add(new CK_ATTRIBUTE(CKA_EXPONENT_2, rsa.getPrimeExponentQ()));
        priv.add(new CK_ATTRIBUTE(CKA_COEFFICIENT, rsa.getCrtCoefficient()));
        mPKCS11.C_CreateObject(session, toArray(priv));

        List<CK_ATTRIBUTE> pub = mTemplate.getRSAPublicKeyCreateTemplate(label, publicKey.getModulus().bitLength(),
                publicKey.getPublicExponent(), true, true);
        // The template comes from the generation path. CKA_MODULUS_BITS belongs to key generation,
        // and PKCS#11 does not accept it when an object is created with its modulus, so it is
        // dropped and the modulus is added.
        pub.removeIf(a -> a.type == CKA_MODULUS_BITS);
        pub.add(new CK_ATTRIBUTE(CKA_MODULUS, publicKey.getModulus()));
        pub.add(new CK_ATTRIBUTE(CKA_ID, id));
        mPKCS11.C_CreateObject(session, toArray(pub));
        return id;
    }

    private List<CK_ATTRIBUTE> privateKeyTemplate(String label, byte[] id, boolean sensitive, boolean extractable)
    {
        List<CK_ATTRIBUTE> priv = mTemplate.getRSAPrivateKeyCreateTemplate(label, true, true);
        // Removing any sensitive or extractable entries the card template carries leaves the
        // caller's flags as the only ones.
        priv.removeIf(a -> a.type == CKA_SENSITIVE || a.type == CKA_EXTRACTABLE);
        priv.add(new CK_ATTRIBUTE(CKA_SENSITIVE, sensitive));
        priv.add(new CK_ATTRIBUTE(CKA_EXTRACTABLE, extractable));
        priv.add(new CK_ATTRIBUTE(CKA_ID, id));
        return priv;
    }

    private void createCertificate(long session, String label, byte[] id, X509Certificate certificate) throws PKCS11Exception, SmartCardException
    {
        try {
            mPKCS11.C_CreateObject(session, new CK_ATTRIBUTE[] {
                    new CK_ATTRIBUTE(CKA_CLASS, CKO_CERTIFICATE),
                    new CK_ATTRIBUTE(CKA_CERTIFICATE_TYPE, CKC_X_509),
                    new CK_ATTRIBUTE(CKA_TOKEN, true),
                    new CK_ATTRIBUTE(CKA_PRIVATE, false),
                    new CK_ATTRIBUTE(CKA_LABEL, label.toCharArray()),
                    new CK_ATTRIBUTE(CKA_ID, id),
                    new CK_ATTRIBUTE(CKA_SUBJECT, certificate.getSubjectX500Principal().getEncoded()),
                    new CK_ATTRIBUTE(CKA_ISSUER, certificate.getIssuerX500Principal().getEncoded()),
                    new CK_ATTRIBUTE(CKA_SERIAL_NUMBER, derInteger(certificate.getSerialNumber())),
                    new CK_ATTRIBUTE(CKA_VALUE, certificate.getEncoded())});
        } catch (CertificateException e) {
            throw new SmartCardException(e);
        }
    }

    private CK_ATTRIBUTE[] dataTemplate(String label, boolean isPrivate)
    {
        // Serves as both the search template and the base of the creation template, so read, write
        // and delete agree on class, privacy flag and label.
        return new CK_ATTRIBUTE[] {new CK_ATTRIBUTE(CKA_CLASS, CKO_DATA), new CK_ATTRIBUTE(CKA_PRIVATE, isPrivate),
                new CK_ATTRIBUTE(CKA_LABEL, label.toCharArray())};
    }

    private void writeData(long session, String label, byte[] data, boolean isPrivate) throws PKCS11Exception
    {
        // Copied into an ArrayList because Arrays.asList is fixed-size and cannot take the added
        // entries.
        List<CK_ATTRIBUTE> template = new ArrayList<CK_ATTRIBUTE>(Arrays.asList(dataTemplate(label, isPrivate)));
        // CKA_TOKEN true keeps the object on the token after the session ends. An existing object
        // with the same label is not replaced, so a second write leaves two objects; a read
        // returns both and a delete removes both.
        template.add(new CK_ATTRIBUTE(CKA_TOKEN, true));
        template.add(new CK_ATTRIBUTE(CKA_VALUE, data));
        mPKCS11.C_CreateObject(session, toArray(template));
    }

    private void destroy(long session, long[] objects, String label) throws PKCS11Exception, SmartCardException
    {
        if (objects.length == 0)
            throw new SmartCardException("No object labelled " + label);
        for (long object : objects)
            mPKCS11.C_DestroyObject(session, object);
    }

    private byte[] decrypt(long session, long key, CK_MECHANISM mechanism, byte[] data) throws PKCS11Exception
    {
        // Output room equals the input length, which fits mechanisms whose plaintext is no longer
        // than the ciphertext, such as RSA. C_Decrypt returns the count written and copyOf trims
        // to it.
        byte[] out = new byte[data.length];
        mPKCS11.C_DecryptInit(session, mechanism, key);
        return Arrays.copyOf(out, mPKCS11.C_Decrypt(session, 0, data, 0, data.length, 0, out, 0, out.length));
    }

    private long findOne(long session, long objectClass, String label) throws PKCS11Exception, SmartCardException
    {
        long[] found = find(session, new CK_ATTRIBUTE(CKA_CLASS, objectClass), new CK_ATTRIBUTE(CKA_LABEL, label.toCharArray()));
        if (found.length == 0)
            throw new SmartCardException("No key labelled " + label);
        // With several matches, the first one found is used.
        return found[0];
    }

    private long[] find(long session, CK_ATTRIBUTE... template) throws PKCS11Exception
    {
        return mOps.findObjects(mPKCS11, session, template);
    }

    private List<byte[]> values(long session, long[] objects) throws PKCS11Exception
    {
        List<byte[]> result = new ArrayList<byte[]>();
        for (long object : objects)
            result.add(value(session, object, CKA_VALUE));
        return result;
    }

    private byte[] value(long session, long object, long type) throws PKCS11Exception
    {
        return attribute(session, object, type).getByteArray();
    }

    private CK_ATTRIBUTE attribute(long session, long object, long type) throws PKCS11Exception
    {
        // A one-element template with no value; C_GetAttributeValue fills the value into this
        // element.
        CK_ATTRIBUTE[] attribute = {new CK_ATTRIBUTE(type)};
        mPKCS11.C_GetAttributeValue(session, object, attribute);
        return attribute[0];
    }

    private static CK_ATTRIBUTE[] toArray(List<CK_ATTRIBUTE> list)
    {
        return list.toArray(new CK_ATTRIBUTE[0]);
    }

    private static byte[] derInteger(BigInteger value)
    {
        // toByteArray gives the minimal two's-complement content DER expects. For example, serial
        // 128 gives {0x00, 0x80} and the result {0x02, 0x02, 0x00, 0x80}. The length goes in a
        // single byte, the short form, which covers up to 127 content bytes.
        byte[] bytes = value.toByteArray();
        byte[] der = new byte[bytes.length + 2];
        der[0] = 0x02;
        der[1] = (byte) bytes.length;
        System.arraycopy(bytes, 0, der, 2, bytes.length);
        return der;
    }

    private static X509Certificate toCertificate(byte[] encoded) throws SmartCardException
    {
        try {
            // Parse failures become SmartCardException, so callers see one exception type for
            // unreadable certificate bytes.
            return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(encoded));
        } catch (CertificateException e) {
            throw new SmartCardException(e);
        }
    }
}
