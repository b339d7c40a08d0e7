/*
 * Builds a signed version-2 attribute certificate with BouncyCastle. It then checks that the ASN.1
 * AttributeCertificate class decodes it, re-encodes identical DER, exposes the holder, issuer,
 * serial, validity and attribute fields, and prints them. A self-signed EC certificate serves as
 * the holder's base certificate, and the same key signs the attribute certificate.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import static org.junit.Assert.*;

import com.objsys.asn1j.runtime.Asn1DerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1DerEncodeBuffer;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Date;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.cert.AttributeCertificateHolder;
import org.bouncycastle.cert.AttributeCertificateIssuer;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.X509v2AttributeCertificateBuilder;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.Test;

public class AttributeCertificateTest {

    @Test
    public void attributeCertificateDecodeReadAndReencode() throws Exception {
        KeyPair kp = KeyPairGenerator.getInstance("EC").generateKeyPair();
        X500Name ca = new X500Name("CN=Test AA,C=TR");
        ContentSigner signer = new JcaContentSignerBuilder("SHA256withECDSA").build(kp.getPrivate());
        // The holder certificate's serial, 3, is what holder.baseCertificateID.serial must read
        // back after decoding.
        X509CertificateHolder holderCert = new JcaX509v3CertificateBuilder(ca, BigInteger.valueOf(3), new Date(0),
                new Date(4102444800000L), ca, kp.getPublic()).build(signer);
        // An issuer built from a name gives the v2Form choice with exactly one GeneralName. The
        // serial TEN and the validity bounds, given in epoch milliseconds, are compared with the
        // decoded fields below.
        X509v2AttributeCertificateBuilder b = new X509v2AttributeCertificateBuilder(new AttributeCertificateHolder(holderCert),
                new AttributeCertificateIssuer(ca), BigInteger.TEN, new Date(1700000000000L), new Date(1710000000000L));
        b.addAttribute(new ASN1ObjectIdentifier("2.5.4.72"), new org.bouncycastle.asn1.x509.RoleSyntax(
                new GeneralName(GeneralName.uniformResourceIdentifier, "urn:role:doctor")));
        byte[] der = b.build(signer).getEncoded();

        AttributeCertificate ac = new AttributeCertificate();
        ac.decode(new Asn1DerDecodeBuffer(der));
        Asn1DerEncodeBuffer enc = new Asn1DerEncodeBuffer();
        ac.encode(enc);
        // Re-encoding must give the exact input bytes, so no field is lost or reordered by decode
        // and encode.
        assertArrayEquals(der, enc.getMsgCopy());

        assertEquals(AttCertVersion.v2, ac.acinfo.version.value);
        assertEquals(BigInteger.valueOf(3), ac.acinfo.holder.baseCertificateID.serial.value);
        assertEquals(AttCertIssuer._V2FORM, ac.acinfo.issuer.getChoiceID());
        assertEquals(1, ((V2Form) ac.acinfo.issuer.getElement()).issuerName.elements.length);
        assertEquals(BigInteger.TEN, ac.acinfo.serialNumber.value);
        // Validity times decode as UTC GeneralizedTime strings with seconds, not as epoch values.
        assertEquals("20231114221320Z", ac.acinfo.attrCertValidityPeriod.notBeforeTime.value);
        assertArrayEquals(new int[] { 2, 5, 4, 72 }, ac.acinfo.attributes.elements[0].type.value);

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ac.print(new PrintStream(out, true), "attributeCertificate", 0);
        System.out.print(out);
        // The dump must name the issuer choice that was decoded.
        assertTrue(out.toString().contains("v2Form"));
    }
}
