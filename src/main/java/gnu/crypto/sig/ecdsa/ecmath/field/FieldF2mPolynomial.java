/*
 * Binary field known only by its reduction polynomial f. The degree m, the field order and
 * membership all derive from f's bit length, and equality and hash go by f.
 */
package gnu.crypto.sig.ecdsa.ecmath.field;

import java.math.BigInteger;

// Binary field GF(2^m) in polynomial basis; f is the reduction polynomial, with or without its x^m term.
public class FieldF2mPolynomial extends Field {

    private final BigInteger f;

    private FieldF2mPolynomial(BigInteger f) {
        this.f = f;
    }

    public static FieldF2mPolynomial getInstance(int m, BigInteger f) {
        // Adds the x^m term when f is given without it. For example, m = 3 and f = 011 become
        // 1011.
        return new FieldF2mPolynomial(f.bitLength() < m ? f.setBit(m) : f);
    }

    public BigInteger getReductionPolynomial() {
        return f;
    }

    public int getM() {
        return f.bitLength() - 1;
    }

    @Override
    public BigInteger getMSize() {
        return BigInteger.ONE.shiftLeft(getM());
    }

    @Override
    public int getFieldSize() {
        return getM();
    }

    @Override
    public boolean contains(BigInteger element) {
        // Members are the patterns of at most m bits, 0 through 2^m − 1.
        return element.signum() >= 0 && element.bitLength() <= getM();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FieldF2mPolynomial && f.equals(((FieldF2mPolynomial) o).f);
    }

    @Override
    public int hashCode() {
        return f.hashCode();
    }
}
