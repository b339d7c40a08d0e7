/*
 * Builds a PKCS#10 request with an EC key, a subject and two attributes through Bouncy Castle,
 * decodes it with the generated CertificationRequest type and checks that re-encoding reproduces
 * the same DER. It then swaps the two attributes in memory and expects the encoding to stay
 * unchanged, so the attribute SET OF must be put back into DER order on encode. The printed form
 * is also checked to show OIDs in dotted form.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs10;

import static org.junit.Assert.*;

import com.objsys.asn1j.runtime.Asn1DerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1DerEncodeBuffer;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import org.bouncycastle.asn1.DERPrintableString;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.Extensions;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.pkcs.jcajce.JcaPKCS10CertificationRequestBuilder;
import org.junit.Test;
import tr.gov.norverix.uekae.esya.asn.x509.AttributeTypeAndValue;
import tr.gov.norverix.uekae.esya.asn.x509.Name;
import tr.gov.norverix.uekae.esya.asn.x509.RDNSequence;

public class CertificationRequestTest {

    @Test
    public void requestDecodesReadsAndReencodesWithSortedAttributes() throws Exception {
        KeyPair kp = KeyPairGenerator.getInstance("EC").generateKeyPair();
        byte[] der = new JcaPKCS10CertificationRequestBuilder(new X500Name("CN=Ali Veli,O=Test,C=TR"), kp.getPublic())
                .addAttribute(PKCSObjectIdentifiers.pkcs_9_at_extensionRequest, new Extensions(
                        new Extension(Extension.keyUsage, true, new KeyUsage(KeyUsage.digitalSignature).getEncoded())))
                .addAttribute(PKCSObjectIdentifiers.pkcs_9_at_challengePassword, new DERPrintableString("secret"))
                .build(new JcaContentSignerBuilder("SHA256withECDSA").build(kp.getPrivate())).getEncoded();

        CertificationRequest r = new CertificationRequest();
        r.decode(new Asn1DerDecodeBuffer(der));
        Asn1DerEncodeBuffer enc = new Asn1DerEncodeBuffer();
        r.encode(enc);
        assertArrayEquals(der, enc.getMsgCopy());

        CertificationRequestInfo info = r.certificationRequestInfo;
        // Version 0 is the only PKCS#10 version Bouncy Castle writes.
        assertEquals(0, info.version.value);
        assertEquals(Name._RDNSEQUENCE, info.subject.getChoiceID());
        // The subject keeps the order given in the name string, so the first AVA of the first RDN
        // is CN, whose type is 2.5.4.3.
        AttributeTypeAndValue cn = ((RDNSequence) info.subject.getElement()).elements[0].elements[0];
        assertArrayEquals(new int[] { 2, 5, 4, 3 }, cn.type.value);
        assertEquals(2, info.attributes.getLength());
        // DER order of the SET: challengePassword (…9.7) sorts before extensionRequest (…9.14)
        assertArrayEquals(PKCSObjectIdentifiers.pkcs_9_at_challengePassword.getEncoded(),
                encoded(info.attributes.elements[0].type));
        // ecdsa-with-SHA256, matching the signer built with SHA256withECDSA.
        assertArrayEquals(new int[] { 1, 2, 840, 10045, 4, 3, 2 }, r.signatureAlgorithm.algorithm.value);

        // After the swap, elements[0] holds extensionRequest; equal bytes afterwards prove the
        // encoder sorts the SET instead of writing array order.
        tr.gov.norverix.uekae.esya.asn.x509.Attribute swapped = info.attributes.elements[0];
        info.attributes.elements[0] = info.attributes.elements[1];
        info.attributes.elements[1] = swapped;
        enc = new Asn1DerEncodeBuffer();
        r.encode(enc);
        assertArrayEquals(der, enc.getMsgCopy());

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        r.print(new PrintStream(out, true), "request", 0);
        System.out.print(out);
        assertTrue(out.toString().contains("2.5.4.3"));
    }

    /**
     * DER-encodes one component as full tag, length and value, so it can be compared with Bouncy
     * Castle's getEncoded of an OID.
     */
    private static byte[] encoded(com.objsys.asn1j.runtime.Asn1Type t) {
        Asn1DerEncodeBuffer enc = new Asn1DerEncodeBuffer();
        t.encode(enc);
        return enc.getMsgCopy();
    }
}
