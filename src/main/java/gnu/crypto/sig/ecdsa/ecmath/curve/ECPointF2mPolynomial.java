/*
 * Implements addition and doubling for binary curves with ElementF2mPolynomial arithmetic. The
 * public constructors check that the point lies on the curve, while the private ones build the
 * results of sum and twice, or the point at infinity, without that check.
 */
package gnu.crypto.sig.ecdsa.ecmath.curve;

import gnu.crypto.sig.ecdsa.ecmath.exceptions.EllipticCurveException;
import gnu.crypto.sig.ecdsa.ecmath.field.FieldF2mPolynomial;

import java.math.BigInteger;

// Point of a curve y^2 + xy = x^3 + ax^2 + b over GF(2^m).
public class ECPointF2mPolynomial extends ECGNUPoint {

    public ECPointF2mPolynomial(CurveF2m curve, BigInteger x, BigInteger y) throws EllipticCurveException {
        super(curve, x, y);
        checkOnCurve();
    }

    public ECPointF2mPolynomial(CurveF2m curve, byte[] encoded) throws EllipticCurveException {
        // Splits an uncompressed encoding into x and y, then takes the checked constructor.
        this(curve, coordinate(encoded, 1), coordinate(encoded, 2));
    }

    private ECPointF2mPolynomial(Curve curve, ElementF2mPolynomial x, ElementF2mPolynomial y) {
        super(curve, x.getValue(), y.getValue());
    }

    private ECPointF2mPolynomial(Curve curve) {
        super(curve);
    }

    private ElementF2mPolynomial element(BigInteger v) {
        return new ElementF2mPolynomial((FieldF2mPolynomial) mCurve.getMField(), v);
    }

    @Override
    protected ECGNUPoint pointAtInfinity() {
        return new ECPointF2mPolynomial(mCurve);
    }

    @Override
    protected ECGNUPoint sum(ECGNUPoint q) {
        ElementF2mPolynomial x1 = element(getAffineX()), y1 = element(getAffineY());
        ElementF2mPolynomial x2 = element(q.getAffineX()), y2 = element(q.getAffineY());
        // Same x: equal y means doubling; otherwise q is the negative (x, x + y), and the sum is
        // infinity.
        if (x1.equals(x2))
            return y1.equals(y2) ? twice() : pointAtInfinity();
        // In GF(2^m) addition is XOR and equals subtraction, so this is x1 - x2.
        ElementF2mPolynomial dx = x1.unsafeAdd(x2);
        ElementF2mPolynomial l = y1.unsafeAdd(y2).unsafeMultiply(dx.invert());
        // x3 = l^2 + l + x1 + x2 + a, with x1 + x2 already held in dx.
        ElementF2mPolynomial x3 = l.unsafeMultiply(l).unsafeAdd(l).unsafeAdd(dx).unsafeAdd(((CurveF2m) mCurve).coefficientA);
        // y3 = l(x1 + x3) + x3 + y1.
        ElementF2mPolynomial y3 = l.unsafeMultiply(x1.unsafeAdd(x3)).unsafeAdd(x3).unsafeAdd(y1);
        return new ECPointF2mPolynomial(mCurve, x3, y3);
    }

    @Override
    protected ECGNUPoint twice() {
        ElementF2mPolynomial x = element(getAffineX()), y = element(getAffineY());
        // A point with x = 0 has a vertical tangent, so doubling it gives infinity; this also
        // keeps invert away from zero.
        if (x.getValue().signum() == 0)
            return pointAtInfinity();
        CurveF2m c = (CurveF2m) mCurve;
        // The tangent slope is x + y / x.
        ElementF2mPolynomial l = x.unsafeAdd(y.unsafeMultiply(x.invert()));
        ElementF2mPolynomial x3 = l.unsafeMultiply(l).unsafeAdd(l).unsafeAdd(c.coefficientA);
        // y3 = x^2 + (l + 1) x3.
        ElementF2mPolynomial y3 = x.unsafeMultiply(x).unsafeAdd(l.unsafeAdd(c.one).unsafeMultiply(x3));
        return new ECPointF2mPolynomial(mCurve, x3, y3);
    }
}
