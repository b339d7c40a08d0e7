/*
 * Holds the digest algorithm used for OCSP. It starts as SHA-256, and nothing in this class
 * changes it.
 */
package tr.gov.norverix.uekae.esya.api.signature.config;

import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;

public class AlgorithmsConfig {

    private DigestAlg mDigestAlgForOCSP = DigestAlg.SHA256;

    public DigestAlg getDigestAlgForOCSP() {
        return mDigestAlgForOCSP;
    }
}
