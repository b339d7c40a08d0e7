/*
 * Each decoder first checks that the algorithm OID is rsaEncryption. It then parses the PKCS#1
 * structure inside the key field and builds this package's key types: the modulus and public
 * exponent for a public key, and the two primes with both exponents for a private one. Parse
 * IOExceptions come out as IllegalArgumentException.
 */
package gnu.crypto.key.rsa;

import java.io.IOException;
import java.security.PrivateKey;
import java.security.PublicKey;

import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.asn1.pkcs.RSAPrivateKey;
import org.bouncycastle.asn1.pkcs.RSAPublicKey;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;

// Decodes RSA keys from X.509 SubjectPublicKeyInfo and PKCS#8 PrivateKeyInfo.
public class RSAKeyPairX509Codec {

    public PublicKey decodePublicKey(byte[] encoded) {
        SubjectPublicKeyInfo spki = SubjectPublicKeyInfo.getInstance(encoded);
        check(spki.getAlgorithm().getAlgorithm().equals(PKCSObjectIdentifiers.rsaEncryption));
        try {
            // The SubjectPublicKeyInfo bit string holds a PKCS#1 RSAPublicKey sequence.
            RSAPublicKey k = RSAPublicKey.getInstance(spki.parsePublicKey());
            return new GnuRSAPublicKey(k.getModulus(), k.getPublicExponent());
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public PrivateKey decodePrivateKey(byte[] encoded) {
        PrivateKeyInfo pki = PrivateKeyInfo.getInstance(encoded);
        check(pki.getPrivateKeyAlgorithm().getAlgorithm().equals(PKCSObjectIdentifiers.rsaEncryption));
        try {
            RSAPrivateKey k = RSAPrivateKey.getInstance(pki.parsePrivateKey());
            // Only p, q, e and d are passed on; the modulus and the CRT exponents and coefficient
            // in the structure are not.
            return new GnuRSAPrivateKey(k.getPrime1(), k.getPrime2(), k.getPublicExponent(), k.getPrivateExponent());
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Turns a failed OID check into the same exception type that the parse errors use.
     */
    private static void check(boolean rsa) {
        if (!rsa)
            throw new IllegalArgumentException("not an RSA key");
    }
}
