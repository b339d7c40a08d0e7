package tr.gov.norverix.uekae.esya.api.asn.cms;

import tr.gov.norverix.uekae.esya.asn.cms.SignaturePolicyId;

// Value of the signature policy attribute: an explicit policy identifier, or none when the policy is implied.
public class ESignaturePolicy {

    private final SignaturePolicyId signaturePolicyId;

    public ESignaturePolicy(SignaturePolicyId signaturePolicyId) {
        this.signaturePolicyId = signaturePolicyId;
    }

    public ESignaturePolicyId getSignaturePolicyId() {
        return signaturePolicyId == null ? null : new ESignaturePolicyId(signaturePolicyId);
    }
}
