/*
 * Creates keys in two ways. Symmetric keys come as raw bytes or as a SecretKey, built from a
 * cipher and size or from this API's KeySpec. Asymmetric keys are built from JCA key specs or
 * decoded from DER encodings.
 */
package tr.gov.norverix.uekae.esya.api.crypto;

import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.KeySpec;

import javax.crypto.SecretKey;

import tr.gov.norverix.uekae.esya.api.crypto.alg.AsymmetricAlg;
import tr.gov.norverix.uekae.esya.api.crypto.alg.CipherAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;

/**
 * Makes secret keys and decodes or builds asymmetric keys.
 */
public interface KeyFactory
{
    /**
     * Returns raw key bytes, the form that the byte overload of Cipher.init takes.
     */
    byte[] generateKey(CipherAlg cipherAlg, int keySize) throws CryptoException;

    SecretKey generateSecretKey(CipherAlg cipherAlg, int keySize) throws CryptoException;

    /**
     * This takes the API's own KeySpec, such as PBEKeySpec, not the JCA KeySpec imported above;
     * the full name avoids the clash.
     */
    SecretKey generateSecretKey(tr.gov.norverix.uekae.esya.api.crypto.params.KeySpec keySpec) throws CryptoException;

    /**
     * This is the JCA KeySpec, unlike the overload above.
     */
    PrivateKey generatePrivateKey(KeySpec keySpec) throws CryptoException;

    PublicKey generatePublicKey(KeySpec keySpec) throws CryptoException;

    /** @param encodedKey PKCS#8 PrivateKeyInfo */
    PrivateKey decodePrivateKey(AsymmetricAlg alg, byte[] encodedKey) throws CryptoException;

    /** @param encodedKey X.509 SubjectPublicKeyInfo */
    PublicKey decodePublicKey(AsymmetricAlg alg, byte[] encodedKey) throws CryptoException;
}
