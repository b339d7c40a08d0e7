package tr.gov.norverix.uekae.esya.api.crypto;

import static org.junit.Assert.*;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import com.objsys.asn1j.runtime.Asn1OpenType;
import org.junit.Test;
import tr.gov.norverix.uekae.esya.api.asn.x509.EAlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.api.common.util.bag.Pair;
import tr.gov.norverix.uekae.esya.api.crypto.alg.CipherAlg;
import tr.gov.norverix.uekae.esya.api.crypto.alg.SignatureAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.UnknownElement;
import tr.gov.norverix.uekae.esya.api.crypto.params.AlgorithmParams;
import tr.gov.norverix.uekae.esya.api.crypto.params.ParamsWithIV;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class CryptoTest {

    private static EAlgorithmIdentifier algId(int[] oid, byte[] param) {
        return new EAlgorithmIdentifier(param == null ? new AlgorithmIdentifier(oid) : new AlgorithmIdentifier(oid, new Asn1OpenType(param)));
    }

    @Test
    public void verifierChecksRsaAndEcdsaSignatures() throws Exception {
        KeyPairGenerator rsa = KeyPairGenerator.getInstance("RSA"), ec = KeyPairGenerator.getInstance("EC");
        rsa.initialize(1024);
        ec.initialize(256);
        KeyPair[] keys = {rsa.generateKeyPair(), rsa.generateKeyPair(), ec.generateKeyPair()};
        SignatureAlg[] algs = {SignatureAlg.RSA_SHA1, SignatureAlg.RSA_SHA256, SignatureAlg.ECDSA_SHA256};
        int[][] oids = {{1, 2, 840, 113549, 1, 1, 5}, {1, 2, 840, 113549, 1, 1, 11}, {1, 2, 840, 10045, 4, 3, 2}};
        byte[] data = "CRL tbs".getBytes("UTF-8");
        for (int i = 0; i < algs.length; i++) {
            Signature s = Signature.getInstance(algs[i].getName());
            s.initSign(keys[i].getPrivate());
            s.update(data);
            byte[] sig = s.sign();
            Pair<SignatureAlg, AlgorithmParams> p = SignatureAlg.fromAlgorithmIdentifier(algId(oids[i], null));
            for (int tamper = 0; tamper < 2; tamper++) {
                assertSame(algs[i], p.first());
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
        Pair<CipherAlg, AlgorithmParams> p = CipherAlg.fromAlgorithmIdentifier(algId(new int[] {2, 16, 840, 1, 101, 3, 4, 1, 42}, param));
        assertSame(CipherAlg.AES256_CBC, p.first());
        assertEquals(9, ((ParamsWithIV) p.second()).getIV()[15]);
        assertNull(CipherAlg.fromAlgorithmIdentifier(algId(new int[] {1, 2, 840, 113549, 1, 1, 7}, null)).second());
        try {
            CipherAlg.fromAlgorithmIdentifier(algId(new int[] {1, 2, 3}, null));
            fail();
        } catch (UnknownElement expected) {
        }
    }
}
