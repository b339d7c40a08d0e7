/*
 * Checked exception that carries only a message, thrown for example by the ECPointFp constructors.
 */
package gnu.crypto.sig.ecdsa.ecmath.exceptions;

public class EllipticCurveException extends Exception {

    public EllipticCurveException(String message) {
        super(message);
    }
}
