package tr.gov.norverix.uekae.esya.api.crypto.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.PrivateKey;
import java.security.PublicKey;

import javax.crypto.SecretKey;
import javax.crypto.interfaces.PBEKey;

import tr.gov.norverix.uekae.esya.api.asn.x509.EAlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.asn.x509.EKeyUsage;
import tr.gov.norverix.uekae.esya.api.common.bundle.GenelDil;
import tr.gov.norverix.uekae.esya.api.common.util.bag.Pair;
import tr.gov.norverix.uekae.esya.api.crypto.BufferedCipher;
import tr.gov.norverix.uekae.esya.api.crypto.Crypto;
import tr.gov.norverix.uekae.esya.api.crypto.Wrapper;
import tr.gov.norverix.uekae.esya.api.crypto.alg.CipherAlg;
import tr.gov.norverix.uekae.esya.api.crypto.alg.PBEAlg;
import tr.gov.norverix.uekae.esya.api.crypto.alg.WrapAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.ArgErrorException;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.params.AlgorithmParams;
import tr.gov.norverix.uekae.esya.api.crypto.params.PBEKeySpec;

/**
 * This class contains several functions of encryption/decryption.
 *
 */
public class CipherUtil {

	private static final String[] messages;

	static {
		String[] src = new String[] { "".intern(), "".intern() };
		messages = src;
    }

    /**
     * This function decrypts ciphertext by using algorithmIdentifier.
     * @param algId
     * @param ciphertext
     * @param key
     * @return plaintext
     * @throws CryptoException
     */
    public static byte[] decrypt(EAlgorithmIdentifier algId, byte[] ciphertext, SecretKey key) throws CryptoException {
        Pair<CipherAlg, AlgorithmParams> usedParams = CipherAlg.fromAlgorithmIdentifier(algId);
        return decrypt(usedParams.first(), usedParams.second(), ciphertext, key);
    }

    public static void decrypt(CipherAlg alg, AlgorithmParams params, InputStream is, OutputStream os, byte [] secretKey) throws CryptoException, IOException{
        BufferedCipher cipher = Crypto.getDecryptor(alg);
        cipher.init(secretKey, params);
        byte [] temp = new byte[4096];
        int readCount;
        while((readCount = is.read(temp)) != -1) {
            cipher.process(temp, 0, readCount);
        }
        byte [] plainText = cipher.doFinal(null);
        os.write(plainText);
    }

    public static void encrypt(CipherAlg alg, AlgorithmParams params, InputStream is, OutputStream os, byte [] secretKey) throws CryptoException, IOException{
        BufferedCipher cipher = Crypto.getEncryptor(alg);
        cipher.init(secretKey, params);
        byte [] temp = new byte[4096];
        int readCount;
        while((readCount = is.read(temp)) != -1) {
            cipher.process(temp, 0, readCount);
        }
        byte [] cipherText = cipher.doFinal(null);
        os.write(cipherText);
    }


    /**
     * This function decrypts ciphertext by using algorithmIdentifier.
     * @param algId
     * @param ciphertext
     * @param key
     * @return plaintext
     * @throws CryptoException
     */
    public static byte[] decrypt(EAlgorithmIdentifier algId, byte[] ciphertext, byte[] key) throws CryptoException {
        Pair<CipherAlg, AlgorithmParams> usedParams = CipherAlg.fromAlgorithmIdentifier(algId);
        return decrypt(usedParams.first(), usedParams.second(), ciphertext, key);
    }

    /**
     * This function decrypts ciphertext by using given cipherAlg and key.
     * @param cipherAlg
     * @param ciphertext
     * @param prvKey
     * @return plaintext
     * @throws CryptoException
     */
    public static byte[] decrypt (CipherAlg cipherAlg, AlgorithmParams params, byte[] ciphertext, PrivateKey prvKey) throws CryptoException {
        BufferedCipher cipher = Crypto.getDecryptor(cipherAlg);
        cipher.init(prvKey,params);
        return cipher.doFinal(ciphertext);
    }

    /**
     * This function decrypts ciphertext by using given cipherAlg and secret key.
     * @param cipherAlg
     * @param ciphertext
     * @param secretKey
     * @return plaintext
     * @throws CryptoException
     */
    public static byte[] decrypt (CipherAlg cipherAlg, AlgorithmParams params, byte[] ciphertext, SecretKey secretKey) throws CryptoException {
        BufferedCipher cipher = Crypto.getDecryptor(cipherAlg);
        cipher.init(secretKey,params);
        return cipher.doFinal(ciphertext);
    }

    /**
     * This function decrypts ciphertext by using given cipherAlg and secret key bytes.
     * @param cipherAlg
     * @param ciphertext
     * @param secretKey
     * @return plaintext
     * @throws CryptoException
     */
    public static byte[] decrypt (CipherAlg cipherAlg, AlgorithmParams params, byte[] ciphertext, byte[] secretKey) throws CryptoException {
        BufferedCipher cipher = Crypto.getDecryptor(cipherAlg);
        cipher.init(secretKey,params);
        return cipher.doFinal(ciphertext);
    }

    /**
     * This function decrypts ciphertext by using given pbeAlg and PBEKeySpec.
     * @param pbeAlg
     * @param params
     * @param pbeKeySpec
     * @param ciphertext
     * @return plaintext
     * @throws CryptoException
     */
    public static byte[] decrypt (PBEAlg pbeAlg, AlgorithmParams params, PBEKeySpec pbeKeySpec,
                                  byte[] ciphertext) throws CryptoException{
        CipherAlg cipherAlg = pbeAlg.getCipherAlg();
        BufferedCipher cipher = Crypto.getDecryptor(cipherAlg);
        SecretKey key = Crypto.getKeyFactory().generateSecretKey(pbeKeySpec);
        cipher.init((PBEKey)key, params);
        return cipher.doFinal(ciphertext);
    }


    /**
     * This function decrypts ciphertext by using RSA_PKCS1 and RSA_OAEP.
     * @param ciphertext
     * @param prvKey
     * @return plaintext
     * @throws CryptoException
     */
    public static byte[] decryptRSA(byte[] ciphertext, PrivateKey prvKey) throws CryptoException {
        // The padding method is not known, so PKCS1 is tried first and OAEP after it
        try
        {
            return decrypt(CipherAlg.RSA_PKCS1,null,ciphertext,prvKey);
        }
        catch (CryptoException e)
        {
            //do nothing
        }
        try
        {
            return  decrypt(CipherAlg.RSA_OAEP, null, ciphertext, prvKey);
        }
        catch (CryptoException e)
        {
            //do nothing
        }
        try
        {
            throw new CryptoException(messages[0]);
        }
        catch (CryptoException e)
        {
            throw e;
        }
    }

    /**
     * This function encrypts plaintext by using algorithmIdentifier.
     * @param algId
     * @param cleartext
     * @param pubKey
     * @return ciphertext
     * @throws CryptoException
     */
    public static byte[] encrypt (EAlgorithmIdentifier algId, byte[] cleartext, PublicKey pubKey) throws CryptoException {
        Pair<CipherAlg,AlgorithmParams> params = CipherAlg.fromAlgorithmIdentifier(algId);
        BufferedCipher cipher = Crypto.getEncryptor(params.first());
        cipher.init(pubKey,params.second());
        return cipher.doFinal(cleartext);
    }

    /**
     * This function encrypts plaintext by using given cipherAlg and params.
     * @param cipherAlg
     * @param params
     * @param cleartext
     * @param pubKey
     * @return ciphertext
     * @throws CryptoException
     */
    public static byte[] encrypt (CipherAlg cipherAlg, AlgorithmParams params, byte[] cleartext, PublicKey pubKey) throws CryptoException {
        BufferedCipher cipher = Crypto.getEncryptor(cipherAlg);
        cipher.init(pubKey,params);
        return cipher.doFinal(cleartext);
    }

    /**
     * This function encrypts plaintext by using given cipherAlg and the public key of the certificate.
     * @param cipherAlg
     * @param params
     * @param cleartext
     * @param ecert
     * @return ciphertext
     * @throws CryptoException
     */
    public static byte[] encrypt (CipherAlg cipherAlg, AlgorithmParams params, byte[] cleartext,
                                  ECertificate ecert) throws CryptoException{

        try {
            if(!isEnciphermentCertificate(ecert)) {
                throw new ArgErrorException(GenelDil.mesaj(GenelDil.CERT_HATALI));
            }
        }
        catch (CryptoException e) {
            throw e;
        }

        PublicKey pubKey = KeyUtil.decodePublicKey(ecert.getSubjectPublicKeyInfo());
        return CipherUtil.encrypt(cipherAlg, params, cleartext, pubKey);
    }

    /**
     * This function encrypts plaintext by using given cipherAlg and key bytes.
     * @param cipherAlg
     * @param params
     * @param cleartext
     * @param secretKey
     * @return ciphertext
     * @throws CryptoException
     */
    public static byte[] encrypt (CipherAlg cipherAlg, AlgorithmParams params, byte[] cleartext, byte[] secretKey) throws CryptoException {
        BufferedCipher cipher = Crypto.getEncryptor(cipherAlg);
        cipher.init(secretKey,params);
        return cipher.doFinal(cleartext);
    }

    /**
     * This function encrypts cleartext by using given pbeAlg and PBEKeySpec.
     * @param pbeAlg
     * @param params
     * @param pbeKeySpec
     * @param cleartext
     * @return ciphertext
     * @throws CryptoException
     */
    public static byte[] encrypt (PBEAlg pbeAlg, AlgorithmParams params, PBEKeySpec pbeKeySpec,
                                  byte[] cleartext) throws CryptoException {
        CipherAlg cipherAlg = pbeAlg.getCipherAlg();
        BufferedCipher cipher = Crypto.getEncryptor(cipherAlg);
        SecretKey key = Crypto.getKeyFactory().generateSecretKey(pbeKeySpec);
        cipher.init(key, params);
        return cipher.doFinal(cleartext);
    }

    /**
     * This function checks the enciphemenet usage of the given certificate.
     * @param cert
     * @return @true if the contains the usage otherwise @false
     */
    public static boolean isEnciphermentCertificate(ECertificate cert) {
        EKeyUsage kUsage = cert.getExtensions().getKeyUsage();
        if(kUsage == null) {
            return false;
        }
        if(kUsage.isDataEncipherment() || kUsage.isKeyEncipherment()) {
            return true;
        }
        return false;
    }

    public static byte[] wrap(CipherAlg alg, AlgorithmParams params, SecretKey plainKey, PublicKey key) throws CryptoException{

        WrapAlg wrapAlg = WrapAlg.fromCipherAlg(alg);
        return wrap(wrapAlg,params, plainKey, key);
    }

    /**
	 * This function wraps plainKey with given key.
	 * @param alg
	 * @param params
	 * @param plainKey
	 * @param key
	 * @return wrapped key
	 * @throws CryptoException
	 */
    public static byte [] wrap(WrapAlg alg, AlgorithmParams params, SecretKey plainKey, PublicKey key) throws CryptoException {
        if(alg != null) {
            Wrapper wrapper = Crypto.getWrapper(alg);
            wrapper.init(key, params);
            return wrapper.wrap(plainKey);
        }
        else {
            try {
                throw new CryptoException(messages[1]);
            }
            catch (CryptoException e) {
                throw e;
            }
        }
    }
}
