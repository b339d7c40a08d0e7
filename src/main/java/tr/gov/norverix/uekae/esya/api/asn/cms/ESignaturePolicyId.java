/*
 * Wraps a signature policy identifier, either given as an object or decoded from DER bytes. It
 * exposes the policy's object identifier and the hash information of the policy.
 */
package tr.gov.norverix.uekae.esya.api.asn.cms;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.cms.SignaturePolicyId;

public class ESignaturePolicyId extends BaseASNWrapper<SignaturePolicyId> {

    public ESignaturePolicyId(SignaturePolicyId signaturePolicyId) {
        super(signaturePolicyId);
    }

    public ESignaturePolicyId(byte[] signaturePolicyId) throws ESYAException {
        super(signaturePolicyId, new SignaturePolicyId());
    }

    public Asn1ObjectIdentifier getPolicyObjectIdentifier() {
        return mObject.sigPolicyId;
    }

    public EOtherHashAlgAndValue getHashInfo() {
        // Each call wraps sigPolicyHash in a new EOtherHashAlgAndValue.
        return new EOtherHashAlgAndValue(mObject.sigPolicyHash);
    }
}
