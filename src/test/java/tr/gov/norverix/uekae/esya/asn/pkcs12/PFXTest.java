/*
 * Builds a password-protected PKCS#12 file with Bouncy Castle, holding one certificate bag with a
 * friendly name and one encrypted key bag with a local key ID, then walks it with the generated
 * types. Each layer is an octet string or open type holding the next DER, so every step passes
 * through roundTrip: PFX, then the data ContentInfo, then AuthenticatedSafe, each SafeContents,
 * and finally the shrouded key bag. At every layer the re-encoding must match the input bytes, and
 * the MAC data, attributes and algorithms are checked along the way.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs12;

import static org.junit.Assert.*;
import static tr.gov.norverix.uekae.esya.asn.ocsp.OCSPResponseTest.roundTrip;

import com.objsys.asn1j.runtime.Asn1DerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1Type;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Date;
import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.DERBMPString;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.nist.NISTObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.pkcs.PKCS12PfxPduBuilder;
import org.bouncycastle.pkcs.PKCS12SafeBagBuilder;
import org.bouncycastle.pkcs.jcajce.JcaPKCS12SafeBagBuilder;
import org.bouncycastle.pkcs.jcajce.JcePKCS12MacCalculatorBuilder;
import org.bouncycastle.pkcs.jcajce.JcePKCSPBEOutputEncryptorBuilder;
import org.junit.Test;
import tr.gov.norverix.uekae.esya.asn.cms.ContentInfo;
import tr.gov.norverix.uekae.esya.asn.pkcs9._pkcs9Values;

public class PFXTest {

    /**
     * Requires the ContentInfo to be PKCS#7 data, then unwraps its content, whose DER is an OCTET
     * STRING, and returns the raw bytes inside it for the next decode.
     */
    static byte[] data(ContentInfo ci) throws Exception {
        assertArrayEquals(new int[] { 1, 2, 840, 113549, 1, 7, 1 }, ci.contentType.value);
        return roundTrip(ci.content.value, new Asn1OctetString()).value;
    }

    @Test
    public void pkcs12FileDecodesReadsAndReencodes() throws Exception {
        KeyPair kp = KeyPairGenerator.getInstance("EC").generateKeyPair();
        X500Name name = new X500Name("CN=Ali Veli,C=TR");
        X509CertificateHolder cert = new JcaX509v3CertificateBuilder(name, BigInteger.TEN, new Date(0),
                new Date(4102444800000L), name, kp.getPublic())
                .build(new JcaContentSignerBuilder("SHA256withECDSA").build(kp.getPrivate()));
        char[] pw = "parola".toCharArray();
        // One provider instance is handed to each JCE builder through setProvider, so the PBE and
        // MAC algorithms come from it without a provider name lookup.
        BouncyCastleProvider bc = new BouncyCastleProvider();
        PKCS12SafeBagBuilder certBag = new PKCS12SafeBagBuilder(cert);
        certBag.addBagAttribute(PKCSObjectIdentifiers.pkcs_9_at_friendlyName, new DERBMPString("imza"));
        PKCS12SafeBagBuilder keyBag = new JcaPKCS12SafeBagBuilder(kp.getPrivate(),
                new JcePKCSPBEOutputEncryptorBuilder(PKCSObjectIdentifiers.pbeWithSHAAnd3_KeyTripleDES_CBC).setProvider(bc).build(pw));
        keyBag.addBagAttribute(PKCSObjectIdentifiers.pkcs_9_at_localKeyId, new DEROctetString(new byte[] { 1, 0, 0, 0 }));
        PKCS12PfxPduBuilder builder = new PKCS12PfxPduBuilder();
        // Each addData call places its bag in its own data ContentInfo, which is why the safe has
        // two elements and each SafeContents is read at index 0.
        builder.addData(certBag.build());
        builder.addData(keyBag.build());
        // The MAC is SHA-256 keyed from the same password; DER output is requested so the
        // byte-exact round trip can match.
        byte[] der = builder.build(new JcePKCS12MacCalculatorBuilder(NISTObjectIdentifiers.id_sha256).setProvider(bc), pw)
                .getEncoded(ASN1Encoding.DER);

        PFX pfx = roundTrip(der, new PFX());
        assertEquals(3, pfx.version.value);
        assertArrayEquals(new int[] { 2, 16, 840, 1, 101, 3, 4, 2, 1 }, pfx.macData.mac.digestAlgorithm.algorithm.value);
        // A SHA-256 MAC is 32 bytes long.
        assertEquals(32, pfx.macData.mac.digest.value.length);
        // No iteration count is set on the MAC builder, so this pins the count it chooses.
        assertEquals(1024, pfx.macData.iterations.value);

        AuthenticatedSafe safe = roundTrip(data(pfx.authSafe), new AuthenticatedSafe());
        assertEquals(2, safe.elements.length);
        SafeBag certSafeBag = roundTrip(data(safe.elements[0]), new SafeContents()).elements[0];
        assertArrayEquals(PKCSObjectIdentifiers.pkcs_9_at_friendlyName.getEncoded(),
                encoded(certSafeBag.bagAttributes.elements[0].attrId));
        SafeBag keySafeBag = roundTrip(data(safe.elements[1]), new SafeContents()).elements[0];
        PKCS12Attribute keyId = keySafeBag.bagAttributes.elements[0];
        assertArrayEquals(_pkcs9Values.pkcs_9_at_localKeyId, keyId.attrId.value);
        // Attribute values are open types, so the local key ID needs another decode to reach its
        // four bytes.
        assertArrayEquals(new byte[] { 1, 0, 0, 0 },
                roundTrip(keyId.attrValues.elements[0].value, new Asn1OctetString()).value);
        // bagValue holds the DER of the shrouded key bag, decoded here with its own type.
        PKCS8ShroudedKeyBag shrouded = roundTrip(keySafeBag.bagValue.value, new PKCS8ShroudedKeyBag());
        assertArrayEquals(PKCSObjectIdentifiers.pbeWithSHAAnd3_KeyTripleDES_CBC.getEncoded(),
                encoded(shrouded.encryptionAlgorithm.algorithm));
        // The encrypted key is only checked for presence; it is never decrypted.
        assertTrue(shrouded.encryptedData.value.length > 0);

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        pfx.print(new PrintStream(out, true), "pfx", 0);
        keySafeBag.print(new PrintStream(out, true), "keyBag", 0);
        System.out.print(out);
        assertTrue(out.toString().contains("iterations"));
    }

    private static byte[] encoded(Asn1Type t) {
        Asn1DerEncodeBuffer enc = new Asn1DerEncodeBuffer();
        t.encode(enc);
        return enc.getMsgCopy();
    }
}
