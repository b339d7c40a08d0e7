package tr.gov.norverix.uekae.esya.api.crypto;

import java.security.Key;

import javax.crypto.SecretKey;

import tr.gov.norverix.uekae.esya.api.crypto.alg.Algorithm;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.params.AlgorithmParams;

/**
 * Agrees a secret key: init with the own private key, generateKey with the peer's public key and
 * the algorithm the key is for.
 */
public interface KeyAgreement
{
    void init(Key key, AlgorithmParams params) throws CryptoException;

    SecretKey generateKey(Key key, Algorithm alg) throws CryptoException;
}
