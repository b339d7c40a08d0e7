/*
 * Writes encoded CRLs as .sil files into a temporary folder named by
 * CertStore.STORE_DIRECTORY_PROPERTY. It then checks that ReferencedCRLFinderFromCertStore finds
 * them by digest, by issuer and CRL number, or by issuer alone, where the issuer is built from
 * PrintableString values or contains an escaped comma. The criteria leave unused fields null. The
 * property is cleared after each lookup so it does not carry over to other tests.
 */
package tr.gov.norverix.uekae.esya.api.signature.certval.impl;

import static org.junit.Assert.*;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.List;

import org.bouncycastle.asn1.DERPrintableString;
import org.bouncycastle.asn1.x500.RDN;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.style.BCStyle;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.cmssignature.TestPki;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStore;
import tr.gov.norverix.uekae.esya.api.signature.certval.CRLSearchCriteria;

public class ReferencedCRLFinderFromCertStoreTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void findsAStoredCrlByDigestAndByIssuerAndNumber() throws Exception {
        // TemporaryFolder gives each test an empty folder, so only the CRLs written here are in
        // the store.
        System.setProperty(CertStore.STORE_DIRECTORY_PROPERTY, tmp.getRoot().getPath());
        // crl3 is looked up by number 3 below, so TestPki.crl(3) has to give it that CRL number.
        ECRL crl3 = TestPki.ecrl(TestPki.crl(3)), crl4 = TestPki.ecrl(TestPki.crl(4, 1001));
        Files.write(new File(tmp.getRoot(), "3.sil").toPath(), crl3.getEncoded());
        Files.write(new File(tmp.getRoot(), "4.sil").toPath(), crl4.getEncoded());

        ReferencedCRLFinderFromCertStore finder = new ReferencedCRLFinderFromCertStore();
        // By their use across these tests, the CRLSearchCriteria arguments are issuer, date, CRL
        // number, digest algorithm and digest.
        List<ECRL> byDigest = finder.find(new CRLSearchCriteria(null, null, null, DigestAlg.SHA256,
                MessageDigest.getInstance("SHA-256").digest(crl4.getEncoded())));
        assertEquals(1, byDigest.size());
        assertEquals(crl4, byDigest.get(0));

        // Issuer and number together must select crl3 and nothing else.
        List<ECRL> byNumber = finder.find(new CRLSearchCriteria(crl3.getIssuer().stringValue(), null, BigInteger.valueOf(3), null, null));
        assertEquals(1, byNumber.size());
        assertEquals(crl3, byNumber.get(0));
        // A digest that matches no stored file gives an empty list rather than an error.
        assertTrue(finder.find(new CRLSearchCriteria(null, null, null, DigestAlg.SHA256, new byte[32])).isEmpty());
        System.clearProperty(CertStore.STORE_DIRECTORY_PROPERTY);
    }

    @Test
    public void findsTheCrlOfACaWithPrintableStringNamesByIssuer() throws Exception {
        // The issuer is built from PrintableString values, so the lookup must match on its string
        // form whatever string type the encoding uses.
        assertFoundAloneByIssuer(new X500Name(new RDN[] { new RDN(BCStyle.C, new DERPrintableString("TR")),
                new RDN(BCStyle.O, new DERPrintableString("Test")), new RDN(BCStyle.CN, new DERPrintableString("Printable CA")) }));
    }

    @Test
    public void findsTheCrlOfACaWithACommaInItsNameByIssuer() throws Exception {
        // The escaped comma is part of the O value, so splitting the issuer string on every comma
        // would break it into two RDNs.
        assertFoundAloneByIssuer(new X500Name("O=Comma\\, Org"));
    }

    // A CRL of the named CA beside one of the test CA: the issuer string of the first finds it alone.
    private void assertFoundAloneByIssuer(X500Name aIssuer) throws Exception {
        System.setProperty(CertStore.STORE_DIRECTORY_PROPERTY, tmp.getRoot().getPath());
        ECRL crl = TestPki.ecrl(TestPki.crl(aIssuer, 5)), other = TestPki.ecrl(TestPki.crl(6));
        Files.write(new File(tmp.getRoot(), "5.sil").toPath(), crl.getEncoded());
        Files.write(new File(tmp.getRoot(), "6.sil").toPath(), other.getEncoded());
        // Only the issuer is set, so the match depends on comparing issuer strings alone.
        List<ECRL> found = new ReferencedCRLFinderFromCertStore().find(new CRLSearchCriteria(crl.getIssuer().stringValue(), null, null, null, null));
        // The property is cleared before the assertion, so a failed assertion does not leave it
        // set.
        System.clearProperty(CertStore.STORE_DIRECTORY_PROPERTY);
        assertEquals(Collections.singletonList(crl), found);
    }
}
