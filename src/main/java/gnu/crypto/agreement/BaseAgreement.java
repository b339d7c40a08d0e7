package gnu.crypto.agreement;

import java.security.InvalidKeyException;
import java.security.PrivateKey;
import java.security.PublicKey;

// Key agreement primitive: a private key, then the shared secret with a peer's public key.
public abstract class BaseAgreement {

    public abstract void init(PrivateKey key) throws InvalidKeyException;

    public abstract byte[] calculateAgreement(PublicKey key) throws InvalidKeyException;
}
