/*
 * Prime field known only by its modulus p, which is stored as given. Size, membership, equality
 * and hash all derive from p.
 */
package gnu.crypto.sig.ecdsa.ecmath.field;

import java.math.BigInteger;

// Prime field GF(p).
public class FieldFp extends Field {

    private final BigInteger p;

    private FieldFp(BigInteger p) {
        this.p = p;
    }

    public static FieldFp getInstance(BigInteger p) {
        return new FieldFp(p);
    }

    @Override
    public BigInteger getMSize() {
        return p;
    }

    @Override
    public int getFieldSize() {
        return p.bitLength();
    }

    @Override
    public boolean contains(BigInteger element) {
        // Members are 0 through p − 1, so a value counts only if it is already reduced.
        return element.signum() >= 0 && element.compareTo(p) < 0;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FieldFp && p.equals(((FieldFp) o).p);
    }

    @Override
    public int hashCode() {
        return p.hashCode();
    }
}
