/*
 * Generates a 1024-bit RSA key with the JCA, rebuilds its PKCS#8 encoding through Bouncy Castle
 * with a friendly-name attribute added so the optional attributes field is present, and
 * round-trips it through the generated PrivateKeyInfo type. The inner PKCS#1 key is then
 * round-tripped as RSAPrivateKey and its modulus, private exponent and CRT coefficient are
 * compared with the JCA key.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs1pkcs8;

import static org.junit.Assert.*;
import static tr.gov.norverix.uekae.esya.asn.ocsp.OCSPResponseTest.roundTrip;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPrivateCrtKey;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.DERUTF8String;
import org.bouncycastle.asn1.pkcs.Attribute;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.junit.Test;

public class PrivateKeyInfoTest {

    @Test
    public void rsaKeyDecodesReadsAndReencodes() throws Exception {
        KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
        g.initialize(1024);
        RSAPrivateCrtKey key = (RSAPrivateCrtKey) g.generateKeyPair().getPrivate();
        // The JCA encoding has no attributes, so it is parsed only to reuse its algorithm
        // identifier and inner key.
        org.bouncycastle.asn1.pkcs.PrivateKeyInfo bc = org.bouncycastle.asn1.pkcs.PrivateKeyInfo.getInstance(key.getEncoded());
        byte[] der = new org.bouncycastle.asn1.pkcs.PrivateKeyInfo(bc.getPrivateKeyAlgorithm(), bc.parsePrivateKey(),
                new DERSet(new Attribute(PKCSObjectIdentifiers.pkcs_9_at_friendlyName, new DERSet(new DERUTF8String("imza")))))
                .getEncoded();

        PrivateKeyInfo pki = roundTrip(der, new PrivateKeyInfo());
        assertEquals(0, pki.version.value);
        // rsaEncryption; line up with the friendlyName OID checked next.
        assertArrayEquals(new int[] { 1, 2, 840, 113549, 1, 1, 1 }, pki.privateKeyAlgorithm.algorithm.value);
        assertArrayEquals(new int[] { 1, 2, 840, 113549, 1, 9, 20 }, pki.attributes.elements[0].type.value);
        // The privateKey OCTET STRING contains the PKCS#1 RSAPrivateKey DER.
        RSAPrivateKey rsa = roundTrip(pki.privateKey.value, new RSAPrivateKey());
        assertEquals(key.getModulus(), rsa.modulus.value);
        assertEquals(key.getPrivateExponent(), rsa.privateExponent.value);
        assertEquals(key.getCrtCoefficient(), rsa.coefficient.value);

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        pki.print(new PrintStream(out, true), "key", 0);
        System.out.print(out);
        assertTrue(out.toString().contains("1.2.840.113549.1.1.1"));
    }
}
