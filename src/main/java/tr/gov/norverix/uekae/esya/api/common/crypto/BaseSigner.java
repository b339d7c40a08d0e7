package tr.gov.norverix.uekae.esya.api.common.crypto;

import java.security.spec.AlgorithmParameterSpec;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;

/**
 * Signs data with a key held elsewhere (a smart card, a token); the algorithm name is one of
 * {@link Algorithms}' SIGNATURE_* names.
 */
public interface BaseSigner
{
    byte[] sign(byte[] data) throws ESYAException;

    AlgorithmParameterSpec getAlgorithmParameterSpec();

    String getSignatureAlgorithmName();
}
