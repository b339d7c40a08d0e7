/*
 * Binary-field elements stored as bit patterns, where bit i is the coefficient of x^i. The single
 * constructor reduces whatever it is given, so unsafeMultiply can hand it an unreduced carry-less
 * product and invert can hand it g1 as found. Equality and hash compare only these bit patterns
 * and ignore the field.
 */
package gnu.crypto.sig.ecdsa.ecmath.curve;

import gnu.crypto.sig.ecdsa.ecmath.field.FieldF2mPolynomial;

import java.math.BigInteger;

// Element of GF(2^m) in polynomial basis, kept reduced modulo the field polynomial.
public class ElementF2mPolynomial {

    private final FieldF2mPolynomial field;

    private final BigInteger value;

    public ElementF2mPolynomial(FieldF2mPolynomial field, BigInteger value) {
        this.field = field;
        this.value = reduce(value, field.getReductionPolynomial());
    }

    private static BigInteger reduce(BigInteger a, BigInteger f) {
        int fl = f.bitLength();
        // Each pass clears the top bit by XOR with f, shifted so that its leading bit lies under
        // it. For example, f = 1011 and a = 11000 give 01110, then 0101.
        while (a.bitLength() >= fl)
            a = a.xor(f.shiftLeft(a.bitLength() - fl));
        return a;
    }

    public BigInteger getValue() {
        return value;
    }

    public ElementF2mPolynomial unsafeAdd(ElementF2mPolynomial e) {
        return new ElementF2mPolynomial(field, value.xor(e.value));
    }

    public ElementF2mPolynomial unsafeMultiply(ElementF2mPolynomial e) {
        BigInteger r = BigInteger.ZERO;
        for (int i = 0; i < e.value.bitLength(); i++)
            if (e.value.testBit(i))
                r = r.xor(value.shiftLeft(i));
        return new ElementF2mPolynomial(field, r);
    }

    // Extended Euclid over GF(2)[x]; the element must be non-zero.
    public ElementF2mPolynomial invert() {
        if (value.signum() == 0)
            throw new ArithmeticException("zero has no inverse");
        BigInteger u = value, v = field.getReductionPolynomial(), g1 = BigInteger.ONE, g2 = BigInteger.ZERO;
        // The loop keeps g1·value ≡ u and g2·value ≡ v mod f, so once u reaches 1, g1 is the
        // inverse. For f = 1011 and value 10, it ends with g1 = 101.
        while (!u.equals(BigInteger.ONE)) {
            int j = u.bitLength() - v.bitLength();
            if (j < 0) {
                BigInteger t = u; u = v; v = t;
                t = g1; g1 = g2; g2 = t;
                j = -j;
            }
            u = u.xor(v.shiftLeft(j));
            g1 = g1.xor(g2.shiftLeft(j));
        }
        return new ElementF2mPolynomial(field, g1);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ElementF2mPolynomial && value.equals(((ElementF2mPolynomial) o).value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }
}
