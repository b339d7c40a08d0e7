/*
 * Checks the certificate, CRL and OCSP-response criteria matchers, each against one matching
 * criterion and one or more that must not match, all built from TestPki objects. Digest criteria
 * are SHA-256 over an object's full DER encoding, and the OCSP responder is named by the SHA-1
 * hash of its key. One test switches the default locale to Turkish and restores it in finally.
 */
package tr.gov.norverix.uekae.esya.api.signature.certval.match;

import static org.junit.Assert.*;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Date;
import java.util.Locale;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.cert.X509CRLHolder;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.ocsp.BasicOCSPRespBuilder;
import org.bouncycastle.cert.ocsp.CertificateID;
import org.bouncycastle.cert.ocsp.CertificateStatus;
import org.bouncycastle.cert.ocsp.OCSPResp;
import org.bouncycastle.cert.ocsp.OCSPRespBuilder;
import org.bouncycastle.cert.ocsp.RespID;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.junit.Test;

import com.objsys.asn1j.runtime.Asn1DerDecodeBuffer;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.cmssignature.TestPki;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.signature.certval.CRLSearchCriteria;
import tr.gov.norverix.uekae.esya.api.signature.certval.CertificateSearchCriteria;
import tr.gov.norverix.uekae.esya.api.signature.certval.OCSPSearchCriteria;
import tr.gov.norverix.uekae.esya.asn.ocsp.OCSPResponse;

public class CriteriaMatcherTest {

    /**
     * Returns the SHA-256 of the given bytes, the digest form every digest criterion here uses.
     */
    private static byte[] sha256(byte[] aData) throws Exception {
        return MessageDigest.getInstance("SHA-256").digest(aData);
    }

    @Test
    public void matchesACertificateByIssuerSerialAndDigest() throws Exception {
        ECertificate cert = TestPki.ecert(TestPki.SIGNER);
        CertificateCriteriaMatcher matcher = new CertificateCriteriaMatcher();
        String issuer = cert.getIssuer().stringValue();
        // Serial 1001 must match under the signer's issuer, and 1002 with the same issuer must
        // not.
        assertTrue(matcher.match(new CertificateSearchCriteria(issuer, BigInteger.valueOf(1001)), cert));
        assertFalse(matcher.match(new CertificateSearchCriteria(issuer, BigInteger.valueOf(1002)), cert));
        assertTrue(matcher.match(new CertificateSearchCriteria(DigestAlg.SHA256, sha256(cert.getEncoded())), cert));
        // A digest of other data must not match the certificate.
        assertFalse(matcher.match(new CertificateSearchCriteria(DigestAlg.SHA256, sha256(new byte[1])), cert));
    }

    @Test
    public void matchesACrlByIssuerTimeNumberAndDigest() throws Exception {
        X509CRLHolder holder = TestPki.crl(7);
        ECRL crl = TestPki.ecrl(holder);
        CRLCriteriaMatcher matcher = new CRLCriteriaMatcher();
        String issuer = crl.getIssuer().stringValue();
        Date issued = holder.getThisUpdate();
        // All five fields are set and match; the next line changes only the number to 8 and must
        // fail, so the number is checked even when the digest matches.
        assertTrue(matcher.match(new CRLSearchCriteria(issuer, issued, BigInteger.valueOf(7), DigestAlg.SHA256, sha256(crl.getEncoded())), crl));
        assertFalse(matcher.match(new CRLSearchCriteria(issuer, issued, BigInteger.valueOf(8), DigestAlg.SHA256, sha256(crl.getEncoded())), crl));
        // With only a digest set, and a wrong one, the match fails.
        assertFalse(matcher.match(new CRLSearchCriteria(null, null, null, DigestAlg.SHA256, sha256(new byte[1])), crl));
    }

    @Test
    public void matchesACrlByItsIssuerAsRfc4514SpellsItUnderATurkishLocale() throws Exception {
        Locale locale = Locale.getDefault();
        // Under the Turkish locale, lower-casing "I" gives a dotless ı, so comparing attribute
        // names such as SERIALNUMBER through default-locale case mapping would fail.
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            ECRL crl = TestPki.ecrl(TestPki.crl(new X500Name("C=TR,SERIALNUMBER=12345,2.5.4.45=#03020780"), 7));
            assertEquals("2.5.4.45=#03020780,SERIALNUMBER=12345,C=TR", crl.getIssuer().stringValue());
            // The criterion uses different letter case and adds spaces after the commas, so the
            // matcher has to normalise names instead of comparing raw strings.
            assertTrue(new CRLCriteriaMatcher().match(new CRLSearchCriteria("2.5.4.45=#03020780, serialNumber=12345, c=TR",
                    null, null, DigestAlg.SHA256, sha256(crl.getEncoded())), crl));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void matchesAnOcspResponseByResponderAndDigest() throws Exception {
        X509CertificateHolder ca = TestPki.CA;
        SubjectPublicKeyInfo key = ca.getSubjectPublicKeyInfo();
        // The responder is identified by key, that is by the SHA-1 hash of the CA's public key.
        BasicOCSPRespBuilder builder = new BasicOCSPRespBuilder(
                new RespID(key, new JcaDigestCalculatorProviderBuilder().build().get(CertificateID.HASH_SHA1)));
        // There is one GOOD status, for serial 1001 under the CA.
        builder.addResponse(new CertificateID(new JcaDigestCalculatorProviderBuilder().build().get(CertificateID.HASH_SHA1), ca,
                BigInteger.valueOf(1001)), CertificateStatus.GOOD);
        OCSPResp resp = new OCSPRespBuilder().build(OCSPRespBuilder.SUCCESSFUL,
                builder.build(new JcaContentSignerBuilder("SHA256withRSA").build(TestPki.CA_KEYS.getPrivate()), null, new Date()));
        OCSPResponse decoded = new OCSPResponse();
        // The encoded response is decoded into the SDK's ASN.1 class so that the matcher receives
        // an EOCSPResponse.
        decoded.decode(new Asn1DerDecodeBuffer(resp.getEncoded()));
        EOCSPResponse ocsp = new EOCSPResponse(decoded);
        // The SHA-1 is taken over the public key's BIT STRING contents, the same value RespID
        // carries for a responder named by key.
        byte[] keyHash = MessageDigest.getInstance("SHA-1").digest(key.getPublicKeyData().getBytes());
        OCSPResponseCriteriaMatcher matcher = new OCSPResponseCriteriaMatcher();
        assertTrue(matcher.match(new OCSPSearchCriteria(null, keyHash, null, DigestAlg.SHA256, sha256(resp.getEncoded())), ocsp));
        // A wrong key hash of SHA-1 length fails even though the digest matches.
        assertFalse(matcher.match(new OCSPSearchCriteria(null, new byte[20], null, DigestAlg.SHA256, sha256(resp.getEncoded())), ocsp));
        assertFalse(matcher.match(new OCSPSearchCriteria(null, keyHash, null, DigestAlg.SHA256, sha256(new byte[1])), ocsp));
    }
}
