/*
 * Adapts a BaseAgreement and a DerivationFunction to the KeyAgreement interface. init hands the
 * private key to the agreement, and each generateKey call then agrees with a peer public key and
 * derives as many bytes as the algorithm name's key length asks, with no shared info. Wrong key
 * types become CryptoException, and a name without a length becomes UnknownElement.
 */
package gnu.crypto.sig.ecdsa;

import gnu.crypto.agreement.BaseAgreement;
import gnu.crypto.derivationFunctions.DerivationFunction;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import tr.gov.norverix.uekae.esya.api.crypto.KeyAgreement;
import tr.gov.norverix.uekae.esya.api.crypto.alg.Algorithm;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.UnknownElement;
import tr.gov.norverix.uekae.esya.api.crypto.params.AlgorithmParams;

// EC key agreement: the agreed secret of a BaseAgreement, turned into a key by a DerivationFunction.
public class ECKeyAgreement implements KeyAgreement {

    /**
     * Matches the first run of three digits anywhere in the name.
     */
    private static final Pattern KEY_BITS = Pattern.compile("\\d{3}");

    private final BaseAgreement agreement;

    private final DerivationFunction derivationFunction;

    public ECKeyAgreement(BaseAgreement agreement, DerivationFunction derivationFunction) {
        this.agreement = agreement;
        this.derivationFunction = derivationFunction;
    }

    @Override
    public void init(Key key, AlgorithmParams params) throws CryptoException {
        try {
            // The params argument is not used; a key that is not a PrivateKey fails the cast and
            // is reported like a wrong EC key.
            agreement.init((PrivateKey) key);
        } catch (ClassCastException | InvalidKeyException e) {
            throw new CryptoException("EC private key expected", e);
        }
    }

    // The key length in bits is the three-digit number in the algorithm's name (AES128-KW, AES256-CBC).
    @Override
    public SecretKey generateKey(Key key, Algorithm alg) throws CryptoException {
        // For example, AES192-GCM matches 192, and 192 / 8 asks for 24 derived bytes.
        Matcher bits = KEY_BITS.matcher(alg.getName());
        if (!bits.find())
            throw new UnknownElement("key length unknown: " + alg.getName());
        try {
            byte[] secret = agreement.calculateAgreement((PublicKey) key);
            // The SecretKeySpec is named with the full algorithm name, not only its cipher part.
            return new SecretKeySpec(derivationFunction.deriveKey(secret, null, Integer.parseInt(bits.group()) / 8), alg.getName());
        } catch (ClassCastException | InvalidKeyException e) {
            throw new CryptoException("EC public key expected", e);
        }
    }
}
