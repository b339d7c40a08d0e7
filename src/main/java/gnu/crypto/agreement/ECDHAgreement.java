/*
 * init must be called first to store the private key. calculateAgreement then checks that the peer
 * key lies on the same curve, multiplies the peer's point by the scalar, and returns only the x
 * coordinate bytes.
 */
package gnu.crypto.agreement;

import gnu.crypto.key.ecdsa.ECDSAPrivateKey;
import gnu.crypto.key.ecdsa.ECDSAPublicKey;
import gnu.crypto.sig.ecdsa.ecmath.curve.ECDomainParameter;
import gnu.crypto.sig.ecdsa.ecmath.curve.ECGNUPoint;

import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.Arrays;

// Elliptic curve Diffie-Hellman: the x coordinate of d*Q, or of h*d*Q in the cofactor variant.
public class ECDHAgreement extends BaseAgreement {

    private final boolean cofactor;

    private ECDSAPrivateKey key;

    public ECDHAgreement(boolean cofactor) {
        this.cofactor = cofactor;
    }

    @Override
    public void init(PrivateKey key) throws InvalidKeyException {
        if (!(key instanceof ECDSAPrivateKey))
            throw new InvalidKeyException("not an EC private key");
        this.key = (ECDSAPrivateKey) key;
    }

    @Override
    public byte[] calculateAgreement(PublicKey peer) throws InvalidKeyException {
        ECDomainParameter dp = key.getParams();
        // The curves are compared with equals, so only a peer key on an equal curve is accepted.
        if (!(peer instanceof ECDSAPublicKey) || !((ECDSAPublicKey) peer).getParams().getMCurve().equals(dp.getMCurve()))
            throw new InvalidKeyException("not an EC public key on the same curve");
        BigInteger s = key.getS();
        // With no cofactor in the domain, the plain scalar is used even when the cofactor variant
        // was asked for.
        if (cofactor && dp.getMH() != null)
            s = s.multiply(dp.getMH());
        ECGNUPoint p = ((ECDSAPublicKey) peer).getW().multiply(s);
        // The point at infinity has no x coordinate to return.
        if (p.isInfinity())
            throw new InvalidKeyException("agreement gives the point at infinity");
        byte[] enc = p.getEncoded();
        // The encoding is 04, X, Y with equal lengths, so bytes 1 to L are X: a 65-byte encoding
        // gives bytes 1 to 32.
        return Arrays.copyOfRange(enc, 1, 1 + (enc.length - 1) / 2);
    }
}
