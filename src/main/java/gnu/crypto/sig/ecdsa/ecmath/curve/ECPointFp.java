/*
 * Affine points on an elliptic curve over a prime field, added by the chord-and-tangent law. The
 * public constructors check that the point lies on the curve. sum and twice compute a slope l
 * modulo p and pass it to line. line builds the result through the private constructor, which does
 * not call checkOnCurve. When the two x coordinates are equal, sum turns to doubling or to the
 * point at infinity.
 */
package gnu.crypto.sig.ecdsa.ecmath.curve;

import gnu.crypto.sig.ecdsa.ecmath.exceptions.EllipticCurveException;

import java.math.BigInteger;

// Point of a curve over GF(p).
public class ECPointFp extends ECGNUPoint {

    public ECPointFp(CurveFp curve, BigInteger x, BigInteger y) throws EllipticCurveException {
        super(curve, x, y);
        checkOnCurve();
    }

    public ECPointFp(CurveFp curve, byte[] encoded) throws EllipticCurveException {
        this(curve, coordinate(encoded, 1), coordinate(encoded, 2));
    }

    private ECPointFp(Curve curve, BigInteger x, BigInteger y, boolean unchecked) {
        super(curve, x, y);
    }

    private ECPointFp(Curve curve) {
        super(curve);
    }

    @Override
    protected ECGNUPoint pointAtInfinity() {
        return new ECPointFp(mCurve);
    }

    @Override
    protected ECGNUPoint sum(ECGNUPoint q) {
        BigInteger p = mCurve.getMField().getMSize();
        BigInteger x1 = getAffineX(), y1 = getAffineY(), x2 = q.getAffineX(), y2 = q.getAffineY();
        // With the same x, q is either this point or its negative, and for the negative the chord
        // is vertical.
        if (x1.equals(x2))
            return y1.equals(y2) ? twice() : pointAtInfinity();
        BigInteger l = y2.subtract(y1).multiply(x2.subtract(x1).modInverse(p)).mod(p);
        return line(l, x1, y1, x2, p);
    }

    @Override
    protected ECGNUPoint twice() {
        BigInteger p = mCurve.getMField().getMSize();
        BigInteger x = getAffineX(), y = getAffineY();
        if (y.signum() == 0)
            return pointAtInfinity();
        // The tangent slope is (3x² + mA) / 2y mod p. For example, on y² = x³ + 2x + 2 over p =
        // 17, doubling (5, 1) gives l = 77 · 9 mod 17 = 13, and line then yields (6, 3).
        BigInteger l = x.pow(2).multiply(BigInteger.valueOf(3)).add(mCurve.mA)
                .multiply(y.shiftLeft(1).modInverse(p)).mod(p);
        return line(l, x, y, x, p);
    }

    private ECGNUPoint line(BigInteger l, BigInteger x1, BigInteger y1, BigInteger x2, BigInteger p) {
        BigInteger x3 = l.pow(2).subtract(x1).subtract(x2).mod(p);
        BigInteger y3 = l.multiply(x1.subtract(x3)).subtract(y1).mod(p);
        return new ECPointFp(mCurve, x3, y3, true);
    }
}
