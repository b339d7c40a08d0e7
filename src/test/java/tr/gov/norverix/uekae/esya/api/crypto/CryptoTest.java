package tr.gov.norverix.uekae.esya.api.crypto;

import static org.junit.Assert.*;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import org.junit.Test;
import tr.gov.norverix.uekae.esya.api.asn.x509.EAlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.api.common.util.bag.Pair;
import tr.gov.norverix.uekae.esya.api.crypto.alg.CipherAlg;
import tr.gov.norverix.uekae.esya.api.crypto.alg.SignatureAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.UnknownElement;
import tr.gov.norverix.uekae.esya.api.crypto.params.AlgorithmParams;
import tr.gov.norverix.uekae.esya.api.crypto.params.ParamsWithIV;

public class CryptoTest {

    @Test
    public void verifierChecksRsaAndEcdsaSignatures() throws Exception {
        KeyPairGenerator rsa = KeyPairGenerator.getInstance("RSA"), ec = KeyPairGenerator.getInstance("EC");
        rsa.initialize(1024);
        ec.initialize(256);
        KeyPair[] keys = {rsa.generateKeyPair(), rsa.generateKeyPair(), ec.generateKeyPair()};
        SignatureAlg[] algs = {SignatureAlg.RSA_SHA1, SignatureAlg.RSA_SHA256, SignatureAlg.ECDSA_SHA256};
        byte[] data = "CRL tbs".getBytes("UTF-8");
        for (int i = 0; i < algs.length; i++) {
            Signature s = Signature.getInstance(algs[i].getName());
            s.initSign(keys[i].getPrivate());
            s.update(data);
            byte[] sig = s.sign();
            Pair<SignatureAlg, AlgorithmParams> p = SignatureAlg.fromAlgorithmIdentifier(new EAlgorithmIdentifier(algs[i].getOID(), null));
            for (int tamper = 0; tamper < 2; tamper++) {
                Verifier v = Crypto.getVerifier(p.first());
                v.init(keys[i].getPublic(), p.second());
                v.update(data);
                sig[sig.length - 1] ^= tamper;
                assertEquals(algs[i].getName(), tamper == 0, v.verifySignature(sig));
            }
        }
    }

    @Test
    public void cipherAlgorithmIdentifiersGiveAlgorithmAndIV() throws Exception {
        byte[] param = new byte[18];
        param[0] = 4;
        param[1] = 16;
        param[17] = 9;
        Pair<CipherAlg, AlgorithmParams> p = CipherAlg.fromAlgorithmIdentifier(new EAlgorithmIdentifier(CipherAlg.AES256_CBC.getOID(), param));
        assertSame(CipherAlg.AES256_CBC, p.first());
        assertEquals(9, ((ParamsWithIV) p.second()).getIV()[15]);
        assertNull(CipherAlg.fromAlgorithmIdentifier(new EAlgorithmIdentifier(CipherAlg.RSA_OAEP.getOID(), null)).second());
        try {
            CipherAlg.fromAlgorithmIdentifier(new EAlgorithmIdentifier(new int[] {1, 2, 3}, null));
            fail();
        } catch (UnknownElement expected) {
        }
    }
}
