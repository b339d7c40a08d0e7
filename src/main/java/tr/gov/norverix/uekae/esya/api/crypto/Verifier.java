/*
 * Checks a signature against a public key. Call init first, then update with the signed data,
 * possibly in several calls, then verifySignature with the signature bytes.
 */
package tr.gov.norverix.uekae.esya.api.crypto;

import java.security.PublicKey;

import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.params.AlgorithmParams;

public interface Verifier
{
    void init(PublicKey key, AlgorithmParams params) throws CryptoException;

    void update(byte[] data) throws CryptoException;

    boolean verifySignature(byte[] signature) throws CryptoException;
}
