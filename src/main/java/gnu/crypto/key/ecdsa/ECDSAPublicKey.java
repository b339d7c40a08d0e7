package gnu.crypto.key.ecdsa;

import gnu.crypto.sig.ecdsa.ecmath.curve.ECDomainParameter;
import gnu.crypto.sig.ecdsa.ecmath.curve.ECGNUPoint;

import java.security.interfaces.ECPublicKey;

// EC public key: domain parameters and the public point Q.
public class ECDSAPublicKey implements ECPublicKey {

    private final ECDomainParameter params;

    private final ECGNUPoint q;

    public ECDSAPublicKey(ECDomainParameter params, ECGNUPoint q) {
        this.params = params;
        this.q = q;
    }

    @Override
    public ECGNUPoint getW() {
        return q;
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
