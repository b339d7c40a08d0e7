/*
 * Builds a PKCS#10 request with a challenge password and an extension request, and takes the
 * encoded attribute SET from its request info. It then checks that EAttributes counts, finds,
 * reads and re-encodes those attributes.
 */
package tr.gov.norverix.uekae.esya.api.asn.pkcs10;

import static org.junit.Assert.*;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import java.security.KeyPair;
import org.bouncycastle.asn1.DERPrintableString;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.Extensions;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.pkcs.jcajce.JcaPKCS10CertificationRequestBuilder;
import org.junit.Test;
import tr.gov.norverix.uekae.esya.api.asn.cms.EAttribute;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificateTest;

public class EAttributesTest {

    @Test
    public void readsAndRebuildsCertificationRequestAttributes() throws Exception {
        KeyPair kp = ECertificateTest.rsa();
        byte[] set = new JcaPKCS10CertificationRequestBuilder(new X500Name("CN=Ali Veli"), kp.getPublic())
                .addAttribute(PKCSObjectIdentifiers.pkcs_9_at_challengePassword, new DERPrintableString("sifre"))
                .addAttribute(PKCSObjectIdentifiers.pkcs_9_at_extensionRequest, new Extensions(
                        new Extension(Extension.keyUsage, true, new KeyUsage(KeyUsage.digitalSignature).getEncoded())))
                .build(new JcaContentSignerBuilder("SHA256withRSA").build(kp.getPrivate()))
                .toASN1Structure().getCertificationRequestInfo().getAttributes().getEncoded();

        EAttributes attributes = new EAttributes(set);
        assertEquals(2, attributes.getAttributeCount());
        // 1.2.840.113549.1.9.7 is the challenge password type the builder added;
        // 1.2.840.113549.1.9.3 was never added, so it must be reported absent.
        assertTrue(attributes.isAttributeExists(new Asn1ObjectIdentifier(new int[] {1, 2, 840, 113549, 1, 9, 7})));
        assertFalse(attributes.isAttributeExists(new Asn1ObjectIdentifier(new int[] {1, 2, 840, 113549, 1, 9, 3})));
        // DER sorts a SET OF by encoding, so insertion order does not fix which index holds the
        // password; the seventh arc, value[6], is 7 only for the challenge password type.
        int pw = attributes.getAttribute(0).getType().value[6] == 7 ? 0 : 1;
        assertArrayEquals(new DERPrintableString("sifre").getEncoded(), attributes.getAttribute(pw).getValue(0));

        // Rebuilding from attribute 0 and then adding attribute 1 keeps the order as read, so the
        // encoding must match the original set byte for byte.
        EAttributes rebuilt = new EAttributes(new EAttribute[] {attributes.getAttribute(0)});
        rebuilt.addAttribute(attributes.getAttribute(1));
        assertArrayEquals(set, rebuilt.getEncoded());
    }
}
