/*
 * Base for elliptic curve points. Subclasses supply the field-specific sum, twice and
 * pointAtInfinity, while this class adds handling of the point at infinity, the same-curve check
 * for add, double-and-add scalar multiplication and uncompressed encoding. Points never change;
 * each operation returns another point or one of its inputs.
 */
package gnu.crypto.sig.ecdsa.ecmath.curve;

import gnu.crypto.sig.ecdsa.ecmath.exceptions.EllipticCurveException;

import java.math.BigInteger;
import java.security.spec.ECPoint;

// Affine point of a Curve, or its point at infinity; immutable.
public abstract class ECGNUPoint extends ECPoint implements Cloneable {

    protected final Curve mCurve;

    /**
     * The flag alone marks infinity, since that point stores the coordinates 0, 0.
     */
    private final boolean infinity;

    protected ECGNUPoint(Curve curve, BigInteger x, BigInteger y) {
        super(x, y);
        mCurve = curve;
        infinity = false;
    }

    protected ECGNUPoint(Curve curve) {
        // Placeholder coordinates; equals also compares the flag, so this differs from a real
        // point at 0, 0.
        super(BigInteger.ZERO, BigInteger.ZERO);
        mCurve = curve;
        infinity = true;
    }

    protected void checkOnCurve() throws EllipticCurveException {
        BigInteger x = getAffineX(), y = getAffineY();
        // Both coordinates must lie in the field and satisfy the curve equation.
        if (!mCurve.getMField().contains(x) || !mCurve.getMField().contains(y) || !mCurve.onCurve(x, y))
            throw new EllipticCurveException("point is not on the curve");
    }

    // Coordinate 1 (x) or 2 (y) of an uncompressed encoding 04 || X || Y.
    protected static BigInteger coordinate(byte[] encoded, int index) throws EllipticCurveException {
        // Length must be odd and at least 3 with a leading 04: 65 bytes give len 32, x from bytes
        // 1 to 32 and y from 33 to 64.
        if (encoded.length < 3 || encoded[0] != 4 || encoded.length % 2 == 0)
            throw new EllipticCurveException("not an uncompressed point encoding");
        int len = (encoded.length - 1) / 2;
        byte[] c = new byte[len];
        System.arraycopy(encoded, 1 + (index - 1) * len, c, 0, len);
        return new BigInteger(1, c);
    }

    protected abstract ECGNUPoint sum(ECGNUPoint q);

    protected abstract ECGNUPoint twice();

    protected abstract ECGNUPoint pointAtInfinity();

    public boolean isInfinity() {
        return infinity;
    }

    public Curve getMCurve() {
        return mCurve;
    }

    public ECGNUPoint add(ECGNUPoint q) throws EllipticCurveException {
        // Only this public entry checks the curves; plus and multiply assume the same curve.
        if (!mCurve.equals(q.mCurve))
            throw new EllipticCurveException("points on different curves");
        return plus(q);
    }

    private ECGNUPoint plus(ECGNUPoint q) {
        // The point at infinity is the identity, so either side being infinity returns the other.
        if (infinity)
            return q;
        if (q.infinity)
            return this;
        return sum(q);
    }

    public ECGNUPoint multiplyBy2() {
        return infinity ? this : twice();
    }

    public ECGNUPoint multiply(BigInteger k) {
        ECGNUPoint r = pointAtInfinity();
        // Left-to-right double-and-add: k = 5 (binary 101) goes O, then P, 2P, 4P and 5P. k = 0
        // gives the point at infinity.
        for (int i = k.bitLength() - 1; i >= 0; i--) {
            r = r.multiplyBy2();
            if (k.testBit(i))
                r = r.plus(this);
        }
        return r;
    }

    public byte[] getEncoded() {
        // Bytes per coordinate, rounded up: a 163-bit field gives 21.
        int len = (mCurve.getMField().getFieldSize() + 7) / 8;
        byte[] out = new byte[1 + 2 * len];
        out[0] = 4;
        put(getAffineX(), out, 1, len);
        put(getAffineY(), out, 1 + len, len);
        return out;
    }

    private static void put(BigInteger v, byte[] out, int off, int len) {
        // toByteArray may add a leading sign byte; taking the last n bytes drops it, and
        // right-aligning leaves zero padding at the front.
        byte[] b = v.toByteArray();
        int n = Math.min(b.length, len);
        System.arraycopy(b, b.length - n, out, off + len - n, n);
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot happen, since the class implements Cloneable.
            throw new InternalError(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ECGNUPoint))
            return false;
        ECGNUPoint p = (ECGNUPoint) o;
        return infinity == p.infinity && mCurve.equals(p.mCurve)
                && getAffineX().equals(p.getAffineX()) && getAffineY().equals(p.getAffineY());
    }

    @Override
    public int hashCode() {
        // ECPoint's hash comes from the coordinates, so points that are equal here hash alike.
        return super.hashCode();
    }
}
