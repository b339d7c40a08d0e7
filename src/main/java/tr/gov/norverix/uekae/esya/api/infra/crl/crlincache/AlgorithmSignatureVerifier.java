/*
 * Checks a signature over data that is fed in pieces. The constructor turns an ASN.1 algorithm
 * identifier into a signature algorithm and its parameters, gets a verifier for that algorithm and
 * initialises it with the public key. Callers then pass ASN.1 values, which are DER-encoded first,
 * or raw bytes to the update methods in the order they were signed. Last, verify checks everything
 * fed so far against the signature stored at construction.
 */
package tr.gov.norverix.uekae.esya.api.infra.crl.crlincache;

import com.objsys.asn1j.runtime.Asn1DerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Type;

import java.security.PublicKey;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.EAlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.api.common.util.bag.Pair;
import tr.gov.norverix.uekae.esya.api.crypto.Crypto;
import tr.gov.norverix.uekae.esya.api.crypto.Verifier;
import tr.gov.norverix.uekae.esya.api.crypto.alg.SignatureAlg;
import tr.gov.norverix.uekae.esya.api.crypto.params.AlgorithmParams;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

class AlgorithmSignatureVerifier implements SignatureVerifier {

    private static final Logger logger = LoggerFactory.getLogger(AlgorithmSignatureVerifier.class);
    private Verifier verifier;
    private byte[] signature;

    /**
     * Any failure to resolve the algorithm or to initialise with the key is thrown from here, so a
     * built object always holds an initialised verifier.
     */
    AlgorithmSignatureVerifier(AlgorithmIdentifier algorithmIdentifier, PublicKey publicKey, byte[] signature) throws Exception {
        this.signature = signature;
        Pair<SignatureAlg, AlgorithmParams> algs =
                SignatureAlg.fromAlgorithmIdentifier(new EAlgorithmIdentifier(algorithmIdentifier));
        verifier = Crypto.getVerifier(algs.first());
        verifier.init(publicKey, algs.second());
    }

    private byte[] encodeDer(Asn1Type asn1Type) throws Asn1Exception {
        Asn1DerEncodeBuffer eb = new Asn1DerEncodeBuffer();
        asn1Type.encode(eb);

        return eb.getMsgCopy();
    }

    @Override
    public void update(Asn1Type asn1Type) {
        try {
            // A null value is skipped and adds nothing to the signed data.
            if (asn1Type != null) {
                byte[] der = encodeDer(asn1Type);
                verifier.update(der);
            }
        } catch (Exception e) {
            // Failures are only logged, so the bytes of this value are left out of what verify
            // checks.
            logger.error(e.getMessage());
        }
    }

    @Override
    public void update(byte[] data) {
        try {
            if (data != null) {
                verifier.update(data);
            }
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
    }

    @Override
    public boolean verify() {
        try {
            return verifier.verifySignature(signature);
        } catch (Exception e) {
            logger.error(e.getMessage());
            // Any exception during checking is reported as a failed signature.
            return false;
        }
    }
}
