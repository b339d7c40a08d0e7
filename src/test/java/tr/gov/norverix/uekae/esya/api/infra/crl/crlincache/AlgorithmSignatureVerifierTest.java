/*
 * Verifies CRL signatures through AlgorithmSignatureVerifier, giving it the signature algorithm
 * and signature value taken from the decoded CRL, a public key, and then the signed tbsCertList.
 * It covers an RSA-signed CRL from the test CA and an ECDSA-signed CRL made with a fresh key. It
 * also checks that a wrong key or a single flipped signature bit makes verification fail.
 */
package tr.gov.norverix.uekae.esya.api.infra.crl.crlincache;

import static org.junit.Assert.*;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.util.Date;

import org.bouncycastle.cert.X509v2CRLBuilder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.Test;

import tr.gov.norverix.uekae.esya.api.cmssignature.TestPki;
import tr.gov.norverix.uekae.esya.asn.x509.CertificateList;

public class AlgorithmSignatureVerifierTest {

    /**
     * The verifier is built from the CRL's own algorithm identifier and signature bytes; update
     * feeds it the signed part and verify returns the result.
     */
    private static boolean verify(CertificateList aCRL, PublicKey aKey) throws Exception {
        SignatureVerifier verifier = new AlgorithmSignatureVerifier(aCRL.signatureAlgorithm, aKey, aCRL.signatureValue.value);
        verifier.update(aCRL.tbsCertList);
        return verifier.verify();
    }

    @Test
    public void verifiesACrlSignatureWithItsIssuersKey() throws Exception {
        // TestPki builds and signs the CRL, and ecrl(...).getObject() exposes the ASN.1 structure
        // whose fields verify reads.
        CertificateList crl = TestPki.ecrl(TestPki.crl(5, 1001)).getObject();
        PublicKey caKey = new JcaX509CertificateConverter().getCertificate(TestPki.CA).getPublicKey();
        assertTrue(verify(crl, caKey));
        // A different key must be rejected, which shows the result depends on the key and not only
        // on decoding.
        assertFalse(verify(crl, TestPki.SIGNER_KEYS.getPublic()));
        // The bit is flipped in place in the CRL object, so the next verify sees the changed
        // signature.
        crl.signatureValue.value[10] ^= 1;
        assertFalse(verify(crl, caKey));

        // An ECDSA-signed CRL goes to the JDK's verifier.
        KeyPairGenerator g = KeyPairGenerator.getInstance("EC");
        g.initialize(256);
        KeyPair ec = g.generateKeyPair();
        // The CRL holds only an issuer and a this-update time, and is signed with SHA256withECDSA
        // by the fresh EC key instead of the CA key.
        CertificateList ecCrl = TestPki.ecrl(new X509v2CRLBuilder(TestPki.CA_NAME, new Date())
                .build(new JcaContentSignerBuilder("SHA256withECDSA").build(ec.getPrivate()))).getObject();
        assertTrue(verify(ecCrl, ec.getPublic()));
        ecCrl.signatureValue.value[10] ^= 1;
        assertFalse(verify(ecCrl, ec.getPublic()));
    }
}
