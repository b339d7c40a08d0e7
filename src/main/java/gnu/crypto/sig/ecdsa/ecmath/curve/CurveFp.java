/*
 * Tests whether a point satisfies the prime-field curve equation y^2 = x^3 + ax + b modulo the
 * field size. The constructor accepts only a FieldFp field, and onCurve uses the inherited field
 * and the inherited coefficients mA and mB.
 */
package gnu.crypto.sig.ecdsa.ecmath.curve;

import gnu.crypto.sig.ecdsa.ecmath.exceptions.EllipticCurveException;
import gnu.crypto.sig.ecdsa.ecmath.field.Field;
import gnu.crypto.sig.ecdsa.ecmath.field.FieldFp;

import java.math.BigInteger;

public class CurveFp extends Curve {

    private static final String fieldTypeError;

    public CurveFp(Field field, BigInteger a, BigInteger b)
            throws EllipticCurveException {
        super(field, a, b);

        if (!(mField instanceof FieldFp)) {
            throw new EllipticCurveException(fieldTypeError);
        }
    }

    @Override
    public boolean onCurve(BigInteger x, BigInteger y) {
        BigInteger modulus = mField.getMSize();

        // Powers are computed in full before reducing. BigInteger.mod always gives a value in [0,
        // modulus), so the two sides stay comparable even when the inputs are negative or larger
        // than the modulus.
        BigInteger leftV = y.pow(2);
        leftV = leftV.mod(modulus);

        BigInteger rightV = x.pow(3);
        // Example: with modulus 7, a = 2 and b = 3, the point (2, 1) gives 1 on the left and 8 + 4
        // + 3 = 15 on the right. Since 15 mod 7 = 1, the point is on the curve.
        rightV = rightV.add(mA.multiply(x));
        rightV = rightV.add(mB);
        rightV = rightV.mod(modulus);

        // the point lies on the curve when y^2 equals x^3 + ax + b modulo the field size
        return leftV.compareTo(rightV) == 0;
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
                    chars[index] = (char) (current ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 98 : 95 : 7 : 44 : 40));
                    position++;
                    if (length != 0) {
                        break;
                    }
                    index = length;
                }
                index = position;
            } while (length > index);
        }
        fieldTypeError = new String(chars).intern();
    }
}
