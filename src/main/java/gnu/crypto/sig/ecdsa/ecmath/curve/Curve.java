/*
 * Extends java.security.spec.EllipticCurve with this package's Field and a point test; subclasses
 * define onCurve for their equation. The constructor rejects a or b outside the field before
 * storing them.
 */
package gnu.crypto.sig.ecdsa.ecmath.curve;

import gnu.crypto.sig.ecdsa.ecmath.exceptions.EllipticCurveException;
import gnu.crypto.sig.ecdsa.ecmath.field.Field;

import java.math.BigInteger;
import java.security.spec.EllipticCurve;

// Elliptic curve over a field with coefficients a and b.
public abstract class Curve extends EllipticCurve {

    protected final Field mField;

    protected final BigInteger mA;

    protected final BigInteger mB;

    public Curve(Field field, BigInteger a, BigInteger b) throws EllipticCurveException {
        // The superclass call must come first, so the field check runs after it.
        super(field, a, b);
        if (!field.contains(a) || !field.contains(b))
            throw new EllipticCurveException("curve coefficient outside the field");
        mField = field;
        mA = a;
        mB = b;
    }

    public abstract boolean onCurve(BigInteger x, BigInteger y);

    public Field getMField() {
        return mField;
    }
}
