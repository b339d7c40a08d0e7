package gnu.crypto.key.ecdsa;

import gnu.crypto.sig.ecdsa.ecmath.curve.ECDomainParameter;

import java.math.BigInteger;
import java.security.interfaces.ECPrivateKey;

// EC private key: domain parameters and the private scalar d.
public class ECDSAPrivateKey implements ECPrivateKey {

    private final ECDomainParameter params;

    private final BigInteger d;

    public ECDSAPrivateKey(ECDomainParameter params, BigInteger d) {
        this.params = params;
        this.d = d;
    }

    @Override
    public BigInteger getS() {
        return d;
    }

    @Override
    public ECDomainParameter getParams() {
        return params;
    }

    @Override
    public String getAlgorithm() {
        return "EC";
    }

    // This key has no encoded form of its own.
    @Override
    public String getFormat() {
        return null;
    }

    @Override
    public byte[] getEncoded() {
        return null;
    }
}
