/*
 * Builds a password-protected PKCS#12 file with Bouncy Castle and walks it with the wrapper types.
 * The authenticated safe unpacks into two content infos. The first yields a certificate bag whose
 * value must be the certificate DER. The second yields a shrouded key bag, and its decrypted
 * PKCS#8 key is compared with the original key.
 */
package tr.gov.norverix.uekae.esya.api.asn.pkcs12;

import static org.junit.Assert.*;

import com.objsys.asn1j.runtime.Asn1DerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1OctetString;
import java.security.KeyPair;
import java.security.interfaces.RSAPrivateCrtKey;
import org.bouncycastle.asn1.pkcs.EncryptedPrivateKeyInfo;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.Pfx;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.openssl.jcajce.JceOpenSSLPKCS8DecryptorProviderBuilder;
import org.bouncycastle.pkcs.PKCS12PfxPduBuilder;
import org.bouncycastle.pkcs.PKCS12SafeBagBuilder;
import org.bouncycastle.pkcs.PKCS8EncryptedPrivateKeyInfo;
import org.bouncycastle.pkcs.jcajce.JcaPKCS12SafeBagBuilder;
import org.bouncycastle.pkcs.jcajce.JcePKCS12MacCalculatorBuilder;
import org.bouncycastle.pkcs.jcajce.JcePKCSPBEOutputEncryptorBuilder;
import org.junit.Test;
import tr.gov.norverix.uekae.esya.api.asn.cms.EContentInfo;
import tr.gov.norverix.uekae.esya.api.asn.pkcs1pkcs8.EPrivateKeyInfo;
import tr.gov.norverix.uekae.esya.api.asn.pkcs1pkcs8.ERSAPrivateKey;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificateTest;
import tr.gov.norverix.uekae.esya.asn.pkcs12.SafeBag;

public class PKCS12WrappersTest {

    /**
     * Decodes DER holding an OCTET STRING and returns only its contents, the form in which each
     * content and bag value is carried.
     */
    static byte[] octets(byte[] der) throws Exception {
        Asn1OctetString s = new Asn1OctetString();
        s.decode(new Asn1DerDecodeBuffer(der));
        return s.value;
    }

    @Test
    public void readsCertificateAndShroudedKeyBags() throws Exception {
        char[] pw = "secret".toCharArray();
        BouncyCastleProvider bc = new BouncyCastleProvider();
        KeyPair kp = ECertificateTest.rsa();
        byte[] certDer = ECertificateTest.makeCertificate(kp);
        PKCS12PfxPduBuilder pfx = new PKCS12PfxPduBuilder();
        // Each addData call adds one content info to the authenticated safe, so the two calls give
        // the two elements checked below; the key bag is encrypted with triple-DES PBE under the
        // password.
        pfx.addData(new PKCS12SafeBagBuilder(new X509CertificateHolder(certDer)).build());
        pfx.addData(new JcaPKCS12SafeBagBuilder(kp.getPrivate(), new JcePKCSPBEOutputEncryptorBuilder(
                PKCSObjectIdentifiers.pbeWithSHAAnd3_KeyTripleDES_CBC).setProvider(bc).build(pw)).build());
        // The whole file is protected by a MAC keyed from the same password.
        byte[] p12 = pfx.build(new JcePKCS12MacCalculatorBuilder().setProvider(bc), pw).getEncoded();

        byte[] authSafeInfo = Pfx.getInstance(p12).getAuthSafe().getEncoded();
        EAuthenticatedSafe authSafe = new EAuthenticatedSafe(octets(new EContentInfo(authSafeInfo).getContent()));
        assertEquals(2, authSafe.getObject().elements.length);

        SafeBag[] certBags = new ESafeContents(octets(new EContentInfo(authSafe.getObject().elements[0]).getContent())).getObject().elements;
        // The certificate bag is rebuilt from its id and value with no attributes, then encoded
        // and parsed again before its value is read.
        ESafeBag certBag = new ESafeBag(new ESafeBag(certBags[0].bagId, certBags[0].bagValue, new EPKCS12Attribute[0]).getEncoded());
        assertArrayEquals(certDer, octets(new ECertBag(certBag.getObject().bagValue.value).getObject().certValue.value));

        SafeBag keyBag = new ESafeContents(octets(new EContentInfo(authSafe.getObject().elements[1]).getContent())).getObject().elements[0];
        EPKCS8ShroudedKeyBag shrouded = new EPKCS8ShroudedKeyBag(keyBag.bagValue.value);
        // That is the OID of the PBE scheme the key bag was built with, so the wrapper must report
        // the algorithm as stored.
        assertEquals("1.2.840.113549.1.12.1.3", shrouded.getObject().encryptionAlgorithm.algorithm.toString());
        // Decryption is left to Bouncy Castle; the wrappers only need to hand back an encoding it
        // accepts.
        byte[] pkcs8 = new PKCS8EncryptedPrivateKeyInfo(EncryptedPrivateKeyInfo.getInstance(shrouded.getEncoded()))
                .decryptPrivateKeyInfo(new JceOpenSSLPKCS8DecryptorProviderBuilder().setProvider(bc).build(pw)).getEncoded();
        ERSAPrivateKey key = new ERSAPrivateKey(new EPrivateKeyInfo(pkcs8).getPrivateKey());
        // A matching prime and private exponent show the private key survived the round trip.
        assertEquals(((RSAPrivateCrtKey) kp.getPrivate()).getPrimeP(), key.getPrimeP());
        assertEquals(((RSAPrivateCrtKey) kp.getPrivate()).getPrivateExponent(), key.getPrivateExponent());
    }
}
