/*
 * Builds an in-memory test PKI with Bouncy Castle: a self-signed root certificate, an end-entity
 * certificate issued by it, CRLs signed with the root's key, and a software BaseSigner over the
 * end-entity key. Static fields initialise in declaration order, so the key pairs and names exist
 * before cert builds CA and SIGNER from them. Each test JVM gets fresh 2048-bit RSA keys. ecert
 * and ecrl carry the Bouncy Castle holders over to the library's ECertificate and ECRL by
 * re-parsing their DER encoding.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Date;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.CRLNumber;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.cert.X509CRLHolder;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.X509v2CRLBuilder;
import org.bouncycastle.cert.jcajce.JcaX509ExtensionUtils;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.crypto.BaseSigner;

/** Test PKI made with Bouncy Castle: a root CA, a signer it certifies, and a CRL of the CA. */
public class TestPki {

    public static final long DAY = 86400000L;
    /**
     * These pairs are generated once per class load, and every certificate, CRL and signature in a
     * test run depends on them.
     */
    public static final KeyPair CA_KEYS = keys(), SIGNER_KEYS = keys();
    public static final X500Name CA_NAME = new X500Name("CN=Test Root,O=Test,C=TR"), SIGNER_NAME = new X500Name("CN=Test Signer,O=Test,C=TR");
    /**
     * The root is self-signed, with subject and issuer both CA_NAME and its own private key
     * signing it; it has serial 1 and the CA flag set.
     */
    public static final X509CertificateHolder CA = cert(CA_NAME, CA_KEYS, CA_NAME, CA_KEYS.getPrivate(), 1, true);
    /**
     * Serial 1001 is the number the revocation test lists in a CRL to revoke this certificate.
     */
    public static final X509CertificateHolder SIGNER = cert(SIGNER_NAME, SIGNER_KEYS, CA_NAME, CA_KEYS.getPrivate(), 1001, false);

    static KeyPair keys() {
        try {
            KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
            g.initialize(2048);
            return g.generateKeyPair();
        } catch (Exception e) {
            // Checked exceptions are rethrown unchecked so that keys() and cert() can run inside
            // static field initialisers; a failure there makes loading TestPki fail.
            throw new IllegalStateException(e);
        }
    }

    static X509CertificateHolder cert(X500Name aSubject, KeyPair aKeys, X500Name aIssuer, PrivateKey aIssuerKey, long aSerial, boolean aCA) {
        try {
            // Validity runs from one day before now to 365 days after, so the certificate is
            // current when tests run soon after class loading.
            JcaX509v3CertificateBuilder b = new JcaX509v3CertificateBuilder(aIssuer, BigInteger.valueOf(aSerial),
                    new Date(System.currentTimeMillis() - DAY), new Date(System.currentTimeMillis() + 365 * DAY), aSubject, aKeys.getPublic());
            // basicConstraints is critical, and aCA sets its cA flag, which is what separates the
            // root from the signer.
            b.addExtension(Extension.basicConstraints, true, new BasicConstraints(aCA));
            b.addExtension(Extension.subjectKeyIdentifier, false, new JcaX509ExtensionUtils().createSubjectKeyIdentifier(aKeys.getPublic()));
            return b.build(new JcaContentSignerBuilder("SHA256withRSA").build(aIssuerKey));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A CRL of the CA, numbered, revoking the given serials. */
    public static X509CRLHolder crl(long aNumber, long... aRevoked) throws Exception {
        return crl(CA_NAME, aNumber, aRevoked);
    }

    /** The same under another issuer name (signed with the CA's key). */
    public static X509CRLHolder crl(X500Name aIssuer, long aNumber, long... aRevoked) throws Exception {
        // thisUpdate is one second in the past and nextUpdate one day ahead, so the CRL is current
        // at test time; entries are dated half a second ago, after thisUpdate.
        X509v2CRLBuilder b = new X509v2CRLBuilder(aIssuer, new Date(System.currentTimeMillis() - 1000));
        b.setNextUpdate(new Date(System.currentTimeMillis() + DAY));
        b.addExtension(Extension.cRLNumber, false, new CRLNumber(BigInteger.valueOf(aNumber)));
        // Each serial gets reason code 1, keyCompromise in the CRLReason numbering; passing no
        // serials gives a CRL with no entries.
        for (long serial : aRevoked)
            b.addCRLEntry(BigInteger.valueOf(serial), new Date(System.currentTimeMillis() - 500), 1);
        // The CRL is signed with CA_KEYS even when aIssuer differs, so a CRL under another name
        // carries the root key's signature but an issuer that does not match the root.
        return b.build(new JcaContentSignerBuilder("SHA256withRSA").build(CA_KEYS.getPrivate()));
    }

    public static ECertificate ecert(X509CertificateHolder aCert) throws Exception {
        return new ECertificate(aCert.getEncoded());
    }

    public static ECRL ecrl(X509CRLHolder aCRL) throws Exception {
        return new ECRL(aCRL.getEncoded());
    }

    /** A software signer over the signer's key. */
    public static BaseSigner signer(final String aAlgorithm) {
        return new BaseSigner() {
            public byte[] sign(byte[] aData) throws ESYAException {
                try {
                    // A new Signature is made on each call, so no state carries between
                    // signatures; any failure, including an unknown algorithm name, surfaces as
                    // ESYAException.
                    Signature s = Signature.getInstance(aAlgorithm);
                    s.initSign(SIGNER_KEYS.getPrivate());
                    s.update(aData);
                    return s.sign();
                } catch (Exception e) {
                    throw new ESYAException(e);
                }
            }

            public AlgorithmParameterSpec getAlgorithmParameterSpec() {
                // Returns null, so the signer supplies no extra algorithm parameters.
                return null;
            }

            public String getSignatureAlgorithmName() {
                return aAlgorithm;
            }
        };
    }
}
