/*
 * Builds one EC-signed certificate and one CRL with Bouncy Castle, once per class, and exercises
 * the generated X.509 types on them. Tests decode both structures, demand byte-exact re-encoding,
 * read names, times and extensions, decode indefinite-length and constructed BER forms, reject
 * truncated or wrongly tagged input, and check the utility classes for name parsing, name
 * comparison and RFC 3280 time selection. The shared certDer and crlDer arrays are read by several
 * tests; the one that needs a modified copy clones it first.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import static org.junit.Assert.*;

import com.objsys.asn1j.runtime.Asn1BitString;
import com.objsys.asn1j.runtime.Asn1DerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1DerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1IA5String;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.Asn1UTCTime;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.BERSequence;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.x509.CRLDistPoint;
import org.bouncycastle.asn1.x509.CRLNumber;
import org.bouncycastle.asn1.x509.CertificatePolicies;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.asn1.x509.PolicyQualifierInfo;
import org.bouncycastle.cert.X509v2CRLBuilder;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.bouncycastle.asn1.x509.Extension.*;

import tr.gov.norverix.uekae.esya.asn.util.AsnIO;
import tr.gov.norverix.uekae.esya.asn.util.UtilEsitlikler;
import tr.gov.norverix.uekae.esya.asn.util.UtilName;
import tr.gov.norverix.uekae.esya.asn.util.UtilTime;

public class X509AsnTest {
    /**
     * The first RDN is multi-valued, CN plus serial number, and uses non-ASCII letters, exercising
     * SET sorting and UTF8String handling.
     */
    private static final String SUBJECT = "CN=Ayşe Yılmaz+SERIALNUMBER=12345678901,OU=Eczane,O=Örnek Hastane,C=TR";
    private static final long T0 = 1767225600000L; // 2026-01-01T00:00:00Z
    /**
     * Filled by make before any test runs and shared by all tests.
     */
    private static byte[] certDer, crlDer;

    @BeforeClass
    public static void make() throws Exception {
        KeyPairGenerator g = KeyPairGenerator.getInstance("EC");
        g.initialize(256);
        KeyPair kp = g.generateKeyPair();
        ContentSigner signer = new JcaContentSignerBuilder("SHA256withECDSA").build(kp.getPrivate());
        X500Name issuer = new X500Name("CN=Test CA,O=Örnek Hastane,C=TR");
        // The serial is parsed from hex so its BigInteger can be compared directly after decoding.
        JcaX509v3CertificateBuilder cb = new JcaX509v3CertificateBuilder(issuer, new BigInteger("1234567890abcdef", 16),
            new Date(T0), new Date(T0 + 86400000L * 365), new X500Name(SUBJECT), kp.getPublic());
        // This critical key usage becomes extension 0, whose critical flag the certificate test
        // checks.
        cb.addExtension(keyUsage, true, new KeyUsage(KeyUsage.digitalSignature | KeyUsage.nonRepudiation));
        // GeneralName tags follow the X.509 choice numbers: 1 rfc822Name, 7 iPAddress, 4
        // directoryName, 8 registeredID.
        cb.addExtension(subjectAlternativeName, false, new org.bouncycastle.asn1.x509.GeneralNames(
            new org.bouncycastle.asn1.x509.GeneralName[] { gn(1, "ayse@ornek.tr"), gn(7, "127.0.0.1"), gn(4, "CN=Ayşe,C=TR"),
            gn(8, "1.2.3.4") }));
        // One distribution point with a URI name (tag 6) and two reason flags, which the test
        // expects to decode as bits 1 and 2 set.
        cb.addExtension(cRLDistributionPoints, false, new CRLDistPoint(new org.bouncycastle.asn1.x509.DistributionPoint[] {
            new org.bouncycastle.asn1.x509.DistributionPoint(new org.bouncycastle.asn1.x509.DistributionPointName(
                new org.bouncycastle.asn1.x509.GeneralNames(gn(6, "http://127.0.0.1/ca.crl"))),
                new org.bouncycastle.asn1.x509.ReasonFlags(0x40 | 0x20), null) }));
        cb.addExtension(certificatePolicies, false, new CertificatePolicies(new org.bouncycastle.asn1.x509.PolicyInformation(
            new ASN1ObjectIdentifier("2.16.792.1.2.1.1.5.7.1.9"), new DERSequence(new PolicyQualifierInfo("http://127.0.0.1/cps")))));
        certDer = cb.build(signer).getEncoded();

        X509v2CRLBuilder crl = new X509v2CRLBuilder(issuer, new Date(T0));
        crl.setNextUpdate(new Date(T0 + 86400000L * 7));
        // Entry 1001 gets a keyCompromise reason extension, while reason 0 for 1002 is expected to
        // leave that entry with no extensions at all.
        crl.addCRLEntry(BigInteger.valueOf(1001), new Date(T0 - 3600000L), CRLReason._KEYCOMPROMISE);
        crl.addCRLEntry(BigInteger.valueOf(1002), new Date(T0 - 7200000L), 0);
        // The CRL number extension makes Bouncy Castle write a v2 CRL, so the version field is
        // present with value 1.
        crl.addExtension(cRLNumber, false, new CRLNumber(BigInteger.valueOf(42)));
        crlDer = crl.build(signer).getEncoded();
    }

    private static org.bouncycastle.asn1.x509.GeneralName gn(int tag, String value) {
        return new org.bouncycastle.asn1.x509.GeneralName(tag, value);
    }

    private static byte[] der(Asn1Type t) {
        Asn1DerEncodeBuffer b = new Asn1DerEncodeBuffer();
        t.encode(b);
        return b.getMsgCopy();
    }

    private static <T extends Asn1Type> T decode(T t, byte[] der) throws Exception {
        t.decode(new Asn1DerDecodeBuffer(der));
        return t;
    }

    /**
     * The AVA value is an open type holding DER, so it is decoded as the DirectoryString CHOICE
     * and the chosen string is returned as text.
     */
    private static String text(AttributeTypeAndValue atv) throws Exception {
        DirectoryString s = decode(new DirectoryString(), atv.value.value);
        return s.getElement().toString();
    }

    private static String print(Asn1Type t) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        t.print(new PrintStream(out, true), "value", 0);
        return out.toString();
    }

    @Test
    public void certificateDecodesReencodesAndReads() throws Exception {
        Certificate cert = decode(new Certificate(), certDer);
        assertArrayEquals(certDer, der(cert));
        TBSCertificate tbs = cert.tbsCertificate;
        assertEquals(new BigInteger("1234567890abcdef", 16), tbs.serialNumber.value);
        // notBefore is T0 written as a UTCTime string in the YYMMDDHHMMSSZ form.
        assertEquals("260101000000Z", ((Asn1UTCTime) tbs.validity.notBefore.getElement()).value);
        assertEquals(T0 + 86400000L * 365, ((Asn1UTCTime) tbs.validity.notAfter.getElement()).getTime().getTimeInMillis());

        RelativeDistinguishedName[] rdns = ((RDNSequence) tbs.subject.getElement()).elements;
        assertEquals(4, rdns.length);
        // DER sorts the SET by encoded bytes; the serial-number pair has the shorter encoding, so
        // it comes before CN even though it is written second.
        assertEquals(2, rdns[0].elements.length);
        assertEquals("12345678901", text(rdns[0].elements[0]));
        assertEquals("Ayşe Yılmaz", text(rdns[0].elements[1]));
        assertEquals("Örnek Hastane", text(rdns[2].elements[0]));
        assertEquals("TR", text(rdns[3].elements[0]));

        Extension[] ext = tbs.extensions.elements;
        assertEquals(4, ext.length);
        assertEquals(Boolean.TRUE, ext[0].critical.value);
        // extnValue is an OCTET STRING whose contents are the extension's own DER, decoded here as
        // GeneralNames.
        GeneralNames san = decode(new GeneralNames(), ext[1].extnValue.value);
        assertEquals(4, san.elements.length);
        assertEquals("ayse@ornek.tr", ((Asn1IA5String) san.elements[0].getElement()).value);
        assertEquals(GeneralName._IPADDRESS, san.elements[1].getChoiceID());
        assertEquals(GeneralName._DIRECTORYNAME, san.elements[2].getChoiceID());
        assertEquals(GeneralName.IS_REGISTEREDID, san.elements[3].getChoiceID());
        assertArrayEquals(ext[1].extnValue.value, der(san));

        CRLDistributionPoints cdp = decode(new CRLDistributionPoints(), ext[2].extnValue.value);
        GeneralName uri = ((GeneralNames) cdp.elements[0].distributionPoint.getElement()).elements[0];
        assertEquals("http://127.0.0.1/ca.crl", ((Asn1IA5String) uri.getElement()).value);
        // ReasonFlags bits are compared as a named-bit list, bit 0 clear and bits 1 and 2 set.
        assertTrue(cdp.elements[0].reasons.equals(new ReasonFlags(new boolean[] { false, true, true })));
        assertArrayEquals(ext[2].extnValue.value, der(cdp));

        // Skipping two bytes drops the outer SEQUENCE tag and its one-byte length, leaving the
        // first PolicyInformation; this holds only while that length is under 128.
        byte[] policy = Arrays.copyOfRange(ext[3].extnValue.value, 2, ext[3].extnValue.value.length);
        PolicyInformation pi = decode(new PolicyInformation(), policy);
        assertEquals("2.16.792.1.2.1.1.5.7.1.9", pi.policyIdentifier.toString());
        assertEquals(1, pi.policyQualifiers.elements.length);
        assertArrayEquals(policy, der(pi));

        assertTrue(print(cert).contains("notBefore"));
    }

    @Test
    public void certificateWithIndefiniteLengthsDecodesToItsEnd() throws Exception {
        ASN1Sequence cert = ASN1Sequence.getInstance(certDer), tbs = ASN1Sequence.getInstance(cert.getObjectAt(0));
        // Rewraps the certificate and its TBS part as BER sequences with indefinite lengths,
        // keeping every inner element unchanged.
        byte[] ber = new BERSequence(new ASN1Encodable[] { new BERSequence(tbs.toArray()), cert.getObjectAt(1), cert.getObjectAt(2) }).getEncoded();
        Asn1DerDecodeBuffer buf = new Asn1DerDecodeBuffer(ber);
        Certificate c = new Certificate();
        c.decode(buf);
        // The byte count equals the whole input only if both end-of-contents markers were
        // consumed; re-encoding must still give the original DER.
        assertEquals(ber.length, buf.getByteCount());
        assertArrayEquals(certDer, der(c));
    }

    @Test
    public void constructedBitStringDropsTheUnusedBitCountOfEachSegment() throws Exception {
        // A constructed BIT STRING of indefinite length with two segments: one with 0 unused bits
        // holding 0xff, one with 4 unused bits holding 0xf0, so 8 + 4 gives 12 bits and the
        // unused-bit counts do not appear in the value.
        Asn1BitString bits = decode(new Asn1BitString(), new byte[] { 0x23, (byte) 0x80, 3, 2, 0, (byte) 0xff, 3, 2, 4, (byte) 0xf0, 0, 0 });
        assertEquals(12, bits.numbits);
        assertArrayEquals(new byte[] { (byte) 0xff, (byte) 0xf0 }, bits.value);
    }

    @Test
    public void crlDecodesReencodesAndSurvivesAFile() throws Exception {
        File f = File.createTempFile("x509", ".crl");
        f.deleteOnExit();
        // The CRL is written through AsnIO.dosyayaz and read back independently, so a changed byte
        // would fail the re-encoding check.
        AsnIO.dosyayaz(crlDer, f.getPath());
        CertificateList crl = decode(new CertificateList(), Files.readAllBytes(f.toPath()));
        assertArrayEquals(crlDer, der(crl));

        TBSCertList tbs = crl.tbsCertList;
        assertEquals(1L, tbs.version.value);
        assertEquals("260101000000Z", ((Asn1UTCTime) tbs.thisUpdate.getElement()).value);
        assertEquals(Time._UTCTIME, tbs.nextUpdate.getChoiceID());
        TBSCertList_revokedCertificates_element[] revoked = tbs.revokedCertificates.elements;
        assertEquals(2, revoked.length);
        assertEquals(BigInteger.valueOf(1001), revoked[0].userCertificate.value);
        // Revocation dates are one hour before T0, still encoded as UTCTime.
        assertEquals("251231230000Z", ((Asn1UTCTime) revoked[0].revocationDate.getElement()).value);
        byte[] reason = revoked[0].crlEntryExtensions.elements[0].extnValue.value;
        // The reason extension holds a DER ENUMERATED, decoded with its universal tag to compare
        // against the keyCompromise constant.
        assertEquals(CRLReason._KEYCOMPROMISE, new Asn1DerDecodeBuffer(reason).decodeEnumValue(CRLReason.TAG, true, 0));
        assertNull(revoked[1].crlEntryExtensions);
        assertTrue(print(crl).contains("revocationDate"));
    }

    @Test
    public void truncatedOrWronglyTaggedInputIsRejected() {
        // The inputs are a certificate one byte short, a certificate whose outer tag is changed to
        // SET below, and only the first 40 bytes of the CRL.
        byte[][] bad = { Arrays.copyOf(certDer, certDer.length - 1), certDer.clone(), Arrays.copyOf(crlDer, 40) };
        bad[1][0] = 0x31;
        for (byte[] b : bad) {
            try {
                // The truncated CRL is decoded as a CertificateList; the other two as Certificate.
                decode(b == bad[2] ? new CertificateList() : new Certificate(), b);
                fail("decoded " + b.length + " bad bytes");
            } catch (Exception e) {
                assertTrue(e.toString(), e instanceof Asn1Exception);
            }
        }
        try {
            // An OCTET STRING tag matches neither Time choice, so decoding must fail.
            decode(new Time(), new byte[] { 0x04, 0x01, 0x00 });
            fail();
        } catch (Exception e) {
            assertTrue(e instanceof Asn1Exception);
        }
    }

    @Test
    public void utilNamesAndTimesFollowTheRules() throws Exception {
        Certificate cert = decode(new Certificate(), certDer);
        String ldap = "C=TR,O=Örnek Hastane,OU=Eczane,CN=Ayşe Yılmaz+SERIALNUMBER=12345678901";
        // With true the string is read in reverse, LDAP order, and must produce DER identical to
        // the certificate subject.
        assertArrayEquals(der(cert.tbsCertificate.subject), der(UtilName.string2Name(ldap, true)));
        // The test expects esitMi to ignore case, extra and doubled spaces, quotes and the order
        // of values inside an RDN.
        Name other = UtilName.string2Name("SERIALNUMBER=12345678901 + cn=AYŞE YILMAZ, ou = ECZANE, o=\"ÖRNEK  hastane\",c=tr", false);
        assertTrue(UtilEsitlikler.esitMi(cert.tbsCertificate.subject, other));
        // Reading the reversed string without the flag reverses the RDN order, so the names must
        // differ.
        assertFalse(UtilEsitlikler.esitMi(cert.tbsCertificate.subject, UtilName.string2Name(ldap, false)));
        assertFalse(UtilEsitlikler.esitMi(cert.tbsCertificate.subject, cert.tbsCertificate.issuer));

        Calendar c = new GregorianCalendar(TimeZone.getTimeZone("GMT+03:00"));
        // Clearing the calendar first removes milliseconds so the generated time has no fraction.
        c.setTimeInMillis(0);
        c.set(2050, Calendar.JANUARY, 1, 2, 30, 0);
        // The local time three hours ahead of UTC puts the UTC instant before the RFC 3280 switch
        // year, so a UTCTime is chosen; one more hour crosses the switch and yields
        // GeneralizedTime.
        assertEquals("491231233000Z", ((Asn1UTCTime) UtilTime.calendarToTimeFor3280(c).getElement()).value);
        c.add(Calendar.HOUR_OF_DAY, 1);
        Time t = UtilTime.calendarToTimeFor3280(c);
        assertEquals(Time._GENERALTIME, t.getChoiceID());
        assertEquals("20500101003000Z", ((com.objsys.asn1j.runtime.Asn1GeneralizedTime) t.getElement()).value);
    }
}
