/*
 * Generates an asymmetric key pair whose settings come only from the params argument.
 */
package tr.gov.norverix.uekae.esya.api.crypto;

import java.security.KeyPair;

import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.params.AlgorithmParams;

public interface KeyPairGenerator
{
    KeyPair generateKeyPair(AlgorithmParams params) throws CryptoException;
}
