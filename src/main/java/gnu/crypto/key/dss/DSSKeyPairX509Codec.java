/*
 * Both decoders read p, q and g from the algorithm identifier's parameters, which params requires
 * to be present and marked id_dsa. They then read the key integer from the key field: the public
 * value from a SubjectPublicKeyInfo and the private value from a PrivateKeyInfo.
 */
package gnu.crypto.key.dss;

import java.io.IOException;
import java.security.PrivateKey;
import java.security.PublicKey;

import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.DSAParameter;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x9.X9ObjectIdentifiers;

// Decodes DSS keys from X.509 SubjectPublicKeyInfo and PKCS#8 PrivateKeyInfo.
public class DSSKeyPairX509Codec {

    public PublicKey decodePublicKey(byte[] encoded) {
        SubjectPublicKeyInfo spki = SubjectPublicKeyInfo.getInstance(encoded);
        DSAParameter p = params(spki.getAlgorithm());
        try {
            // The key bit string holds a DER INTEGER. A parse IOException is rethrown as
            // IllegalArgumentException, the same type params throws.
            return new DSSPublicKey(p.getP(), p.getQ(), p.getG(), ASN1Integer.getInstance(spki.parsePublicKey()).getValue());
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public PrivateKey decodePrivateKey(byte[] encoded) {
        PrivateKeyInfo pki = PrivateKeyInfo.getInstance(encoded);
        DSAParameter p = params(pki.getPrivateKeyAlgorithm());
        try {
            // The private key field of PrivateKeyInfo likewise holds a single INTEGER.
            return new DSSPrivateKey(p.getP(), p.getQ(), p.getG(), ASN1Integer.getInstance(pki.parsePrivateKey()).getValue());
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static DSAParameter params(AlgorithmIdentifier alg) {
        // A DSA key without domain parameters is rejected, because p, q and g cannot be taken from
        // anywhere else here.
        if (!alg.getAlgorithm().equals(X9ObjectIdentifiers.id_dsa) || alg.getParameters() == null)
            throw new IllegalArgumentException("not a DSS key with parameters");
        return DSAParameter.getInstance(alg.getParameters());
    }
}
