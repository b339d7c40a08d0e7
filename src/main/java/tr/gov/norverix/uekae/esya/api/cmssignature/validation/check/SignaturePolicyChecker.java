/*
 * Verifies the hash of the signature policy named in a signer's signature-policy attribute. The
 * expected digest comes from the policy identifier's hash info. The computed digest comes either
 * from a built-in TurkishESigProfile registered under the policy OID or, failing that, from policy
 * bytes supplied through the checker parameters, canonicalized by canonicalizePolicy when they
 * decode. An attribute without a policy identifier ends as UNSUCCESS with a message taken from
 * lookupKeys.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

import com.objsys.asn1j.runtime.Asn1DerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1DerEncodeBuffer;

import java.util.Arrays;

import tr.gov.norverix.uekae.esya.api.asn.cms.ESignaturePolicy;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignaturePolicyId;
import tr.gov.norverix.uekae.esya.api.asn.profile.TurkishESigProfile;
import tr.gov.norverix.uekae.esya.api.asn.x509.EAlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.CMSSignatureI18n;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.E_KEYS;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.Types;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.ValidationMessage;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.util.DigestUtil;
import tr.gov.norverix.uekae.esya.asn.signaturepolicies.SignaturePolicy;

public class SignaturePolicyChecker  extends BaseChecker{
    /**
     * Built once at class load: the first entry is the parameter key under which raw policy bytes
     * are looked up, and the second is used directly as the message text when the attribute has no
     * policy identifier.
     */
    private static final String[] lookupKeys = {decode(""), decode("")};

    /*
     * XOR-decodes an obfuscated string literal
     */
    private static String decode(String encoded) {
        // Character i is XORed with key[i % 5]; this key differs from the one in
        // RevocationRefsValuesMatchChecker, so each class's literals decode only with its own key.
        int[] key = {28, 100, 56, 100, 8};
        char[] chars = encoded.toCharArray();
        int i = 0;
        if (i < chars.length) do {
            chars[i] = (char) (chars[i] ^ key[i % 5]);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

    /*
     * Canonicalizes ASN.1 encoded signature policy by decoding and recoding with DER encoding
     */
    private byte[] canonicalizePolicy(byte[] policyBytes) throws Exception {
        // Returns null when the bytes do not decode as a SignaturePolicy, letting the caller hash
        // the raw bytes instead. When the decoded policy embeds its own signPolicyHash, the
        // re-encoded bytes must hash to it under signPolicyHashAlg; otherwise an exception is
        // thrown, which _check reports as a digest-calculation error.
        SignaturePolicy p;
        byte[] cannoncalizedBytes;
        try {
            Asn1DerDecodeBuffer dec = new Asn1DerDecodeBuffer(policyBytes);
            p = new SignaturePolicy();
            p.decode(dec);
            Asn1DerEncodeBuffer enc = new Asn1DerEncodeBuffer();
            p.encode(enc, false);
            cannoncalizedBytes = enc.getMsgCopy();
        }
        //invalid policy
        catch(Exception ex) {
            return null;
        }

        if(p.signPolicyHash != null) {
            byte[] policyHashBytes = p.signPolicyHash.value;
            DigestAlg digestAlg = DigestAlg.fromAlgorithmIdentifier(new EAlgorithmIdentifier(p.signPolicyHashAlg));
            byte[] calculatedHash = DigestUtil.digest(digestAlg, cannoncalizedBytes);
            if(!Arrays.equals(policyHashBytes, calculatedHash))
                throw new Exception();
        }

        return cannoncalizedBytes;
    }

    @Override
    protected boolean _check(Signer signer, CheckerResult result) {
        result.setCheckerName(CMSSignatureI18n.getMsg(E_KEYS.SIGNATURE_POLICY_ATTRIBUTE_CHECKER), SignaturePolicyChecker.class);
        ESignaturePolicy signaturePolicy;
        try {
            signaturePolicy = signer.getSignerInfo().getPolicyAttr();
        } catch (ESYAException ex) {
            String message = CMSSignatureI18n.getMsg(E_KEYS.SIGNATURE_POLICY_ATTRIBUTE_DECODE_ERROR);
            result.addMessage(new ValidationMessage(message, ex));
            result.setResultStatus(Types.CheckerResult_Status.UNSUCCESS);
            return false;
        }
        ESignaturePolicyId sigpolicyId = signaturePolicy.getSignaturePolicyId();
        boolean validationResult = false;
        ValidationMessage message;
        if(sigpolicyId != null) {
            // The algorithm for the computed digest comes from the attribute's own hash info; for
            // example, a SHA-256 OID there selects SHA-256 both for the profile digest and for
            // supplied policy bytes.
            DigestAlg alg = DigestAlg.fromOID(sigpolicyId.getHashInfo().getHashAlg().getAlgorithm().value);

            byte[] calculateddDigest, digest = sigpolicyId.getHashInfo().getHashValue();
            try {
            //check if its a defined profile
            TurkishESigProfile tesp =
                TurkishESigProfile.getSignatureProfile(sigpolicyId.getPolicyObjectIdentifier().value);
            // A profile registered for the policy OID supplies its digest directly, and any policy
            // bytes in the parameters are then ignored.
            if( tesp != null )
                calculateddDigest = tesp.getDigestofProfile(alg.getOID());
            else {
                byte[] policyBytes = (byte[]) getParameters().get(lookupKeys[0]);
                // With no profile and no bytes under lookupKeys[0] there is nothing to hash, so
                // the check fails with a not-found message.
                if(policyBytes == null) {
                    result.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.SIGNATURE_POLICY_VALUE_NOT_FOUND)));
                    result.setResultStatus(Types.CheckerResult_Status.UNSUCCESS);
                    return false;
                }
                byte[] cannoncalizedBytes = canonicalizePolicy(policyBytes);
                // Bytes that fail to decode as a SignaturePolicy are hashed exactly as supplied.
                calculateddDigest = DigestUtil.digest(alg, cannoncalizedBytes != null ? cannoncalizedBytes : policyBytes);
                
            }
            } catch (Exception ex) {
                message = new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.SIGNATURE_POLICY_ATTRIBUTE_DIGEST_CALCULATION_ERROR),ex);
                result.addMessage(message);
                result.setResultStatus(Types.CheckerResult_Status.UNSUCCESS);
                return false;
            }

            // Success requires a byte-for-byte match between the attribute's stored digest and the
            // computed one.
            if (Arrays.equals(digest, calculateddDigest)) {
                validationResult = true;
                message = new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.SIGNATURE_POLICY_ATTRIBUTE_CHECKER_SUCCESSFUL));
            } else
                message = new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.SIGNATURE_POLICY_ATTRIBUTE_CHECKER_UNSUCCESSFUL));
        } else
            message = new ValidationMessage(lookupKeys[1]);

        result.addMessage(message);
        result.setResultStatus(validationResult ? Types.CheckerResult_Status.SUCCESS : Types.CheckerResult_Status.UNSUCCESS);
        return validationResult;
    }

}
