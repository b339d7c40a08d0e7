/*
 * Checks prime-field and binary-field elliptic curve arithmetic against Bouncy Castle's named
 * curves. generator turns a named curve's parameters into a CurveFp or CurveF2m point. The first
 * test uses it to check on-curve tests, scalar multiplication, the generator's order and doubling,
 * then the rejection of an off-curve point. The second test expects ECDomainParameter to fail
 * while its class is being initialised.
 */
package gnu.crypto.sig.ecdsa.ecmath.curve;

import static org.junit.Assert.*;

import gnu.crypto.sig.ecdsa.ecmath.exceptions.EllipticCurveException;
import gnu.crypto.sig.ecdsa.ecmath.field.FieldF2mPolynomial;
import gnu.crypto.sig.ecdsa.ecmath.field.FieldFp;
import java.math.BigInteger;
import org.bouncycastle.asn1.x9.ECNamedCurveTable;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.math.field.PolynomialExtensionField;
import org.junit.Test;

public class CurveTest {

    // The generator of a named curve, as a point of CurveFp or CurveF2m.
    static ECGNUPoint generator(String name) throws EllipticCurveException {
        X9ECParameters x9 = ECNamedCurveTable.getByName(name);
        BigInteger a = x9.getCurve().getA().toBigInteger(), b = x9.getCurve().getB().toBigInteger();
        BigInteger x = x9.getG().getAffineXCoord().toBigInteger(), y = x9.getG().getAffineYCoord().toBigInteger();
        // Any field that is not a polynomial extension is taken as a prime field, built with
        // FieldFp over the curve's characteristic.
        if (!(x9.getCurve().getField() instanceof PolynomialExtensionField))
            return new ECPointFp(new CurveFp(FieldFp.getInstance(x9.getCurve().getField().getCharacteristic()), a, b), x, y);
        // For binary curves the reduction polynomial becomes a bit mask with one bit per exponent
        // present; for sect163k1 the top exponent 163 gives f a bit length of 164, so the field
        // degree passed is 163.
        BigInteger f = BigInteger.ZERO;
        for (int e : ((PolynomialExtensionField) x9.getCurve().getField()).getMinimalPolynomial().getExponentsPresent())
            f = f.setBit(e);
        return new ECPointF2mPolynomial(new CurveF2m(FieldF2mPolynomial.getInstance(f.bitLength() - 1, f), a, b), x, y);
    }

    @Test
    public void tellsPointsOnAndOffTheCurve() throws Exception {
        for (String name : new String[] {"secp256r1", "sect163k1"}) {
            ECGNUPoint g = generator(name);
            Curve c = g.getMCurve();
            assertTrue(name, c.onCurve(g.getAffineX(), g.getAffineY()));
            // Keeping x and adding one to y is expected to leave the curve.
            assertFalse(name, c.onCurve(g.getAffineX(), g.getAffineY().add(BigInteger.ONE)));
            // k*G agrees with Bouncy Castle, and n*G is the point at infinity.
            X9ECParameters x9 = ECNamedCurveTable.getByName(name);
            BigInteger k = new BigInteger("1234567890123456789012345678901234567890");
            assertEquals(x9.getG().multiply(k).normalize().getAffineXCoord().toBigInteger(), g.multiply(k).getAffineX());
            // n is the generator's order, so n times G must be the point at infinity, and doubling
            // must match adding the point to itself.
            assertTrue(g.multiply(x9.getN()).isInfinity());
            assertEquals(g.multiplyBy2(), g.add(g));
        }
        try {
            // On y² = x³ + x + 1 over 23 the point (1, 1) gives 1 on the left and 3 on the right,
            // so the constructor must refuse it.
            new ECPointFp(new CurveFp(FieldFp.getInstance(BigInteger.valueOf(23)), BigInteger.ONE, BigInteger.ONE), BigInteger.ONE, BigInteger.ONE);
            fail();
        } catch (EllipticCurveException expected) {
        }
    }

    @Test
    public void namedCurveTableIsEmptySoDomainParametersCannotLoad() {
        // The curve table's strings are hidden (empty): parsing the first curve fails in the class initialiser.
        try {
            ECDomainParameter.getCurveOID("");
            fail();
        } catch (ExceptionInInitializerError | NoClassDefFoundError e) {
            // NoClassDefFoundError when another test touched the class first (one JVM for all tests).
            assertTrue(String.valueOf(e), e.getCause() instanceof NumberFormatException || e.getMessage().contains("ECDomainParameter"));
        }
    }
}
