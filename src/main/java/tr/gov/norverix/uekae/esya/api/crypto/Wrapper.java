package tr.gov.norverix.uekae.esya.api.crypto;

import java.security.Key;

import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.params.AlgorithmParams;

/**
 * Wraps (encrypts) a key with a key-encryption key, or unwraps it.
 */
public interface Wrapper
{
    void init(Key key, AlgorithmParams params) throws CryptoException;

    byte[] wrap(Key key) throws CryptoException;

    Key unwrap(byte[] wrappedKey) throws CryptoException;
}
