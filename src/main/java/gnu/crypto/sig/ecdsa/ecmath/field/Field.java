package gnu.crypto.sig.ecdsa.ecmath.field;

import java.math.BigInteger;
import java.security.spec.ECField;

// Finite field under an elliptic curve: a prime field or a binary polynomial field.
public abstract class Field implements ECField {

    public abstract BigInteger getMSize();

    public abstract boolean contains(BigInteger element);
}
