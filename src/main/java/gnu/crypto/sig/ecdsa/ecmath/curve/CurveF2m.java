/*
 * Tests whether a point lies on the binary-field curve y^2 + xy = x^3 + ax^2 + b. The constructor
 * passes the field and coefficients to the superclass and rejects any field that is not a
 * FieldF2mPolynomial. It then turns a, b and the constant 1 into polynomial field elements once,
 * so onCurve only has to wrap x and y before comparing the two sides of the equation. A static
 * initializer builds the rejection message when the class loads.
 */
package gnu.crypto.sig.ecdsa.ecmath.curve;

import gnu.crypto.sig.ecdsa.ecmath.exceptions.EllipticCurveException;
import gnu.crypto.sig.ecdsa.ecmath.field.Field;
import gnu.crypto.sig.ecdsa.ecmath.field.FieldF2mPolynomial;

import java.math.BigInteger;

public class CurveF2m extends Curve {

    final ElementF2mPolynomial coefficientA;

    final ElementF2mPolynomial coefficientB;

    final ElementF2mPolynomial one;

    private static final String fieldTypeError;

    public CurveF2m(Field field, BigInteger a, BigInteger b)
            throws EllipticCurveException {
        super(field, a, b);

        // This test can only come after super, since Java requires that call first. Every cast to
        // FieldF2mPolynomial in this class relies on it passing.
        if (!(mField instanceof FieldF2mPolynomial)) {
            throw new EllipticCurveException(fieldTypeError);
        }

        // Converting the coefficients here means each onCurve call reuses them instead of
        // rebuilding them from BigInteger.
        coefficientA =
            new ElementF2mPolynomial((FieldF2mPolynomial) field, a);
        coefficientB =
            new ElementF2mPolynomial((FieldF2mPolynomial) field, b);
        one =
            new ElementF2mPolynomial((FieldF2mPolynomial) field, BigInteger.ONE);
    }

    @Override
    public boolean onCurve(BigInteger x, BigInteger y) {
        ElementF2mPolynomial elementX =
            new ElementF2mPolynomial((FieldF2mPolynomial) mField, x);
        ElementF2mPolynomial elementY =
            new ElementF2mPolynomial((FieldF2mPolynomial) mField, y);

        // x squared is kept separately because it is needed twice: once to form x^3 and once for
        // the a·x^2 term.
        ElementF2mPolynomial xSquared = elementX.unsafeMultiply(elementX);
        ElementF2mPolynomial mixValueLeft = elementY.unsafeMultiply(elementY);

        // The left side is now y^2 + xy. For x = 0 it reduces to y^2 and the right side reduces to
        // b, so a point (0, y) passes only when y^2 equals b.
        mixValueLeft = mixValueLeft.unsafeAdd(elementX.unsafeMultiply(elementY));

        ElementF2mPolynomial mixValueRight = xSquared.unsafeMultiply(elementX);
        mixValueRight =
            mixValueRight.unsafeAdd(coefficientA.unsafeMultiply(xSquared));
        mixValueRight = mixValueRight.unsafeAdd(coefficientB);

        return mixValueLeft.equals(mixValueRight);
    }

    // Decodes the error message with a repeating five-value XOR key
    static {
        char[] chars = "".toCharArray();
        int length = chars.length;
        int index = 0;
        if (length > index) {
            do {
                int position = index;
                while (true) {
                    char current = chars[index];
                    int keyIndex = position % 5;
                    int key = 79;
                    if (keyIndex != 0) {
                        if (keyIndex != 1) {
                            if (keyIndex != 2) {
                                if (keyIndex == 3) {
                                    key = 78;
                                }
                            } else {
                                key = 93;
                            }
                        }
                    } else {
                        key = 124;
                    }
                    chars[index] = (char) (current ^ key);
                    position++;
                    if (length != 0) {
                        break;
                    }
                    index = length;
                }
                index = position;
            } while (length > index);
        }
        // Interning returns the single canonical String instance for this text.
        fieldTypeError = new String(chars).intern();
    }
}
