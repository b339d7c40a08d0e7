/*
 * Picks the PKCS#11 mechanism for an ECDSA signature and prepares the bytes handed to the card.
 * getMechanism compares the algorithm name with the slot's mechanism list, preferring on-card
 * SHA-1 hashing and otherwise falling back to raw CKM_ECDSA. getSignatureInput calls getMechanism
 * again, so it throws in the same cases; for raw ECDSA with an algorithm that names a digest, it
 * hashes the input in software first.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.scheme;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import sun.security.pkcs11.wrapper.CK_MECHANISM;
import sun.security.pkcs11.wrapper.PKCS11Constants;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.crypto.Algorithms;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartCardException;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartOpCommon;

public class ECDSA_SS implements ISignatureScheme {

    boolean signing;
    String algorithm;
    /**
     * Mechanism codes reported for the slot and consulted on every getMechanism call; if CKM_ECDSA
     * fails the _in check, every algorithm is rejected except ECDSA-SHA1 when CKM_ECDSA_SHA1
     * passes it.
     */
    long[] mechanisms;

    public ECDSA_SS(String algorithm, long mechanisms[]) {
        this.algorithm = algorithm;
        this.mechanisms = mechanisms;
    }

    @Override
    public CK_MECHANISM getMechanism() throws SmartCardException {

        CK_MECHANISM mechanism = new CK_MECHANISM(0L);
        // SHA-1 is the only algorithm tried with an on-card hashing mechanism; if that check
        // fails, it drops to the branch below and needs CKM_ECDSA like the others.
        if (algorithm.equals(Algorithms.SIGNATURE_ECDSA_SHA1) && SmartOpCommon._in(PKCS11Constants.CKM_ECDSA_SHA1, mechanisms))
            mechanism.mechanism = PKCS11Constants.CKM_ECDSA_SHA1;
        else if (algorithm.equals(Algorithms.SIGNATURE_ECDSA) ||
                algorithm.equals(Algorithms.SIGNATURE_ECDSA_SHA1) ||
                algorithm.equals(Algorithms.SIGNATURE_ECDSA_SHA224) ||
                algorithm.equals(Algorithms.SIGNATURE_ECDSA_SHA256) ||
                algorithm.equals(Algorithms.SIGNATURE_ECDSA_SHA384) ||
                algorithm.equals(Algorithms.SIGNATURE_ECDSA_SHA512)) {
            if (SmartOpCommon._in(PKCS11Constants.CKM_ECDSA, mechanisms)) {
                mechanism.mechanism = PKCS11Constants.CKM_ECDSA;
            } else {
                throw new SmartCardException(errorMessages[0]);
            }
        } else
            throw new SmartCardException(errorMessages[0]);
        return mechanism;
    }

    @Override
    public byte[] getSignatureInput(byte[] input) throws SmartCardException {

        CK_MECHANISM ckmech = getMechanism();

        // With CKM_ECDSA_SHA1 the card hashes, and plain ECDSA names no digest here, so both send
        // the input unchanged; ECDSA-SHA256 with CKM_ECDSA falls through and signs SHA-256(input).
        if (ckmech.mechanism == PKCS11Constants.CKM_ECDSA_SHA1)
            return input;
        else if (algorithm.equals(Algorithms.SIGNATURE_ECDSA))
            return input;
        else {
            String digestAlgIdentifier;
            try {
                digestAlgIdentifier = Algorithms.getDigestAlgOfSignatureAlg(algorithm);
            } catch (ESYAException e) {
                throw new SmartCardException(e);
            }
            try {
                return MessageDigest.getInstance(digestAlgIdentifier).digest(input);
            } catch (NoSuchAlgorithmException e) {
                throw new SmartCardException(errorMessages[1], e);
            }
        }
    }

    private static final String errorMessages[];
    static {
        errorMessages = new String[]{
                "".intern(),
                "".intern()};
    }

    @Override
    public void init(boolean signing) {
        this.signing = signing;
    }
}
