/*
 * Builds a self-signed RSA certificate with Bouncy Castle and checks what ECertificate gets from
 * it. The parsed certificate must re-encode unchanged and be recognised for time stamping. It must
 * also expose its subject directory attributes and subject information access. makeCertificate and
 * rsa are shared with other tests as sources of a key pair and of certificate DER.
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import static org.junit.Assert.*;

import com.objsys.asn1j.runtime.Asn1CharString;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Date;
import java.util.Vector;
import org.bouncycastle.asn1.*;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.*;
import org.bouncycastle.cert.X509v3CertificateBuilder;
import org.bouncycastle.cert.jcajce.JcaX509ExtensionUtils;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.Test;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

public class ECertificateTest {

    /**
     * Fixed validity bounds in milliseconds since the epoch, so repeated runs produce the same
     * validity fields.
     */
    static final Date NOT_BEFORE = new Date(1700000000000L), NOT_AFTER = new Date(1900000000000L);
    static final String REPO = "http://127.0.0.1/repo";

    // RSA certificate with name parts, key usage, time-stamping EKU, subject directory and subject info access.
    public static byte[] makeCertificate(KeyPair kp) throws Exception {
        // Issuer and subject are the same name, so the certificate is self-signed with its own
        // key.
        X500Name name = new X500Name("C=TR,O=Test,SERIALNUMBER=12345678901,CN=Ali Veli");
        // Five subject directory attributes, each a SET of one value; the last holds a RoleSyntax,
        // which getRoleSyntax later reads.
        Vector<Attribute> sda = new Vector<Attribute>();
        sda.add(new Attribute(new ASN1ObjectIdentifier("1.3.6.1.5.5.7.9.3"), new DERSet(new DERPrintableString("M"))));
        sda.add(new Attribute(new ASN1ObjectIdentifier("1.3.6.1.5.5.7.9.4"), new DERSet(new DERPrintableString("TR"))));
        sda.add(new Attribute(new ASN1ObjectIdentifier("1.3.6.1.5.5.7.9.2"), new DERSet(new DERUTF8String("Ankara"))));
        sda.add(new Attribute(new ASN1ObjectIdentifier("1.3.6.1.5.5.7.9.1"), new DERSet(new DERGeneralizedTime("19800102000000Z"))));
        sda.add(new Attribute(new ASN1ObjectIdentifier("2.5.4.72"), new DERSet(new RoleSyntax("Hekim"))));
        // Extended key usage names only time stamping, which isTimeStampingCertificate must
        // detect; the subject info access holds one access description with REPO as its URI.
        X509v3CertificateBuilder b = new JcaX509v3CertificateBuilder(name, BigInteger.valueOf(0x1234abcdL), NOT_BEFORE, NOT_AFTER, name, kp.getPublic())
                .addExtension(Extension.subjectKeyIdentifier, false, new JcaX509ExtensionUtils().createSubjectKeyIdentifier(kp.getPublic()))
                .addExtension(Extension.keyUsage, true, new KeyUsage(KeyUsage.digitalSignature | KeyUsage.keyEncipherment))
                .addExtension(Extension.extendedKeyUsage, false, new ExtendedKeyUsage(KeyPurposeId.id_kp_timeStamping))
                .addExtension(Extension.subjectDirectoryAttributes, false, new SubjectDirectoryAttributes(sda))
                .addExtension(Extension.subjectInfoAccess, false, new DERSequence(new AccessDescription(
                        new ASN1ObjectIdentifier("1.3.6.1.5.5.7.48.5"), new GeneralName(GeneralName.uniformResourceIdentifier, REPO))));
        return b.build(new JcaContentSignerBuilder("SHA256withRSA").build(kp.getPrivate())).getEncoded();
    }

    /**
     * A fresh 1024-bit RSA key pair on each call, with the provider's default public exponent.
     */
    public static KeyPair rsa() throws Exception {
        KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
        g.initialize(1024);
        return g.generateKeyPair();
    }

    @Test
    public void readsACertificateAsX509AndItsTimeStampingUse() throws Exception {
        byte[] der = makeCertificate(rsa());
        ECertificate cert = new ECertificate(der);

        // The X509 view must encode to the exact input bytes.
        assertArrayEquals(der, cert.asX509Certificate().getEncoded());
        assertTrue(cert.isTimeStampingCertificate());

        try {
            // A SEQUENCE holding only INTEGER 1 is well-formed DER but not a certificate, so
            // parsing must throw ESYAException.
            new ECertificate(new byte[] {0x30, 0x03, 0x02, 0x01, 0x01});
            fail();
        } catch (ESYAException expected) {
        }
    }

    @Test
    public void readsSubjectDirectoryAttributesAndSubjectInfoAccess() throws Exception {
        EExtensions ext = new ECertificate(makeCertificate(rsa())).getExtensions();

        ESubjectDirectoryAttributes sda = new ESubjectDirectoryAttributes(ext.getExtension(EExtensions.oid_ce_subjectDirectoryAttributes)
                .decodeValue(new tr.gov.norverix.uekae.esya.asn.x509.SubjectDirectoryAttributes()));
        assertEquals("Hekim", sda.getRoleSyntax().toString());
        // All five attributes survive decoding, and the string checks below look for their text
        // values in toString.
        assertEquals(5, sda.getObject().elements.length);
        String text = sda.toString();
        assertTrue(text, text.contains("M") && text.contains("TR") && text.contains("Ankara"));
        // The date pattern is a hidden (empty) string, so the date of birth prints as nothing.
        assertFalse(text, text.contains("1980"));

        ESubjectInfoAccessSyntax sia = new ESubjectInfoAccessSyntax(ext.getExtension(EExtensions.oid_pe_subjectInfoAccess)
                .decodeValue(new tr.gov.norverix.uekae.esya.asn.x509.SubjectInfoAccessSyntax()));
        assertEquals(REPO, ((Asn1CharString) sia.getObject().elements[0].accessLocation.getElement()).value);
        // The same access description rebuilt from OID arcs and a location string must encode to
        // the extension value found in the certificate.
        ESubjectInfoAccessSyntax made = new ESubjectInfoAccessSyntax(new int[][] {{1, 3, 6, 1, 5, 5, 7, 48, 5}}, new String[] {REPO});
        assertArrayEquals(ext.getExtension(EExtensions.oid_pe_subjectInfoAccess).getValue(), made.toExtension(false).getValue());
        try {
            // One OID against an empty location array must be refused.
            new ESubjectInfoAccessSyntax(new int[][] {{1, 2}}, new String[0]);
            fail();
        } catch (ESYAException expected) {
        }
    }
}
