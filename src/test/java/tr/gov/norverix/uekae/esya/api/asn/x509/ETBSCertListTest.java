/*
 * Builds signed version 2 CRLs with Bouncy Castle and reads them back through ECRL and its
 * ETBSCertList. The first test checks the issuer, both update times, the CRL number, the revoked
 * entries and the version. It also checks that ECRL re-encodes to exactly the input bytes. The
 * second test checks that a CRL with no entries yields null rather than an empty array.
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import static org.junit.Assert.*;

import java.math.BigInteger;
import java.security.KeyPair;
import java.util.Date;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.CRLNumber;
import org.bouncycastle.asn1.x509.CRLReason;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.cert.X509v2CRLBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.Test;

public class ETBSCertListTest {

    @Test
    public void readsRevokedEntries() throws Exception {
        KeyPair kp = ECertificateTest.rsa();
        // Both instants are whole seconds, which the encoded CRL times hold exactly, so the parsed
        // dates compare equal; both entries share the one revocation date.
        Date thisUpdate = new Date(1800000000000L), revoked = new Date(1790000000000L);
        X509v2CRLBuilder b = new X509v2CRLBuilder(new X500Name("C=TR,CN=Test CA"), thisUpdate)
                .setNextUpdate(new Date(1800086400000L))
                .addCRLEntry(BigInteger.valueOf(7), revoked, CRLReason.keyCompromise)
                .addCRLEntry(BigInteger.valueOf(9), revoked, CRLReason.superseded)
                .addExtension(Extension.cRLNumber, false, new CRLNumber(BigInteger.valueOf(42)));
        byte[] der = b.build(new JcaContentSignerBuilder("SHA256withRSA").build(kp.getPrivate())).getEncoded();

        ECRL crl = new ECRL(der);
        // The issuer comes back with its RDNs in the reverse order of the builder string:
        // C=TR,CN=Test CA is read as CN=Test CA,C=TR.
        assertEquals("CN=Test CA,C=TR", crl.getIssuer().stringValue());
        assertEquals(thisUpdate, crl.getThisUpdate().getTime());
        assertEquals(BigInteger.valueOf(42), crl.getCRLNumber());

        ETBSCertList tbs = crl.getTBSCertList();
        ERevokedCertificateElement[] entries = tbs.getRevokedCertificates();
        assertEquals(2, entries.length);
        // Entries come back in the order they were added, serial 7 first and then 9.
        assertEquals(BigInteger.valueOf(7), entries[0].getObject().userCertificate.value);
        assertEquals(BigInteger.valueOf(9), entries[1].getObject().userCertificate.value);
        assertEquals(new Date(1800086400000L), tbs.nextUpdate().getTime().getTime());
        // A version value of 1 is how a v2 CRL is encoded, and v2 is what the builder writes.
        assertEquals(1, tbs.getVersion().getObject().value);
        assertArrayEquals(der, crl.getEncoded());
    }

    @Test
    public void readsNoRevokedEntriesFromACrlWithoutThem() throws Exception {
        byte[] der = new X509v2CRLBuilder(new X500Name("CN=Test CA"), new Date(1800000000000L))
                .build(new JcaContentSignerBuilder("SHA256withRSA").build(ECertificateTest.rsa().getPrivate())).getEncoded();
        assertNull(new ECRL(der).getTBSCertList().getRevokedCertificates());
    }
}
