/*
 * Value object for hash maps: equality needs an equal curve, generator and order, and hashCode
 * combines the three hashes so equal keys hash alike.
 */
package gnu.crypto.sig.ecdsa.ecmath.curve;

import java.math.BigInteger;

// Hash key of a domain: curve, generator and order.
public class CurveKey {

    private final Curve curve;

    private final ECGNUPoint generator;

    private final BigInteger order;

    public CurveKey(Curve curve, ECGNUPoint generator, BigInteger order) {
        this.curve = curve;
        this.generator = generator;
        this.order = order;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CurveKey))
            return false;
        CurveKey k = (CurveKey) o;
        return curve.equals(k.curve) && generator.equals(k.generator) && order.equals(k.order);
    }

    @Override
    public int hashCode() {
        // XOR of the three hashes; any change to equals must keep this in step.
        return curve.hashCode() ^ generator.hashCode() ^ order.hashCode();
    }
}
