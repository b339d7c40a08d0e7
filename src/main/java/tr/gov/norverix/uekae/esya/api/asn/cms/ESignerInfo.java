/*
 * Wraps one CMS SignerInfo. It reads the identifier, algorithms, signature and attributes, appends
 * unsigned attributes in place, and derives the signature policy and the Turkish signature profile
 * from the signed attributes. The typed lookups go through select, and getProfile builds on
 * getPolicyAttr. Absence is handled differently for the two sets: missing signed attributes give
 * null from getSignedAttributes, while missing unsigned attributes give an empty set.
 */
package tr.gov.norverix.uekae.esya.api.asn.cms;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;

import java.util.ArrayList;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.asn.pkcs10.EAttributes;
import tr.gov.norverix.uekae.esya.api.asn.profile.TurkishESigProfile;
import tr.gov.norverix.uekae.esya.api.asn.x509.EAlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.cms.SignerInfo;
import tr.gov.norverix.uekae.esya.asn.cms.UnsignedAttributes;
import tr.gov.norverix.uekae.esya.asn.x509.Attribute;

public class ESignerInfo extends BaseASNWrapper<SignerInfo> {

    /**
     * Object identifier of the signature policy identifier attribute, looked up among the signed
     * attributes by getPolicyAttr.
     */
    private static final Asn1ObjectIdentifier oid_aa_ets_sigPolicyId = new Asn1ObjectIdentifier(new int[] {1, 2, 840, 113549, 1, 9, 16, 2, 15});

    public ESignerInfo(SignerInfo signerInfo) {
        super(signerInfo);
    }

    public ESignerIdentifier getSignerIdentifier() {
        return new ESignerIdentifier(mObject.sid);
    }

    public EAlgorithmIdentifier getDigestAlgorithm() {
        return new EAlgorithmIdentifier(mObject.digestAlgorithm);
    }

    public EAlgorithmIdentifier getSignatureAlgorithm() {
        return new EAlgorithmIdentifier(mObject.signatureAlgorithm);
    }

    public byte[] getSignature() {
        // Returns the array held inside the decoded structure, so changing it changes this signer
        // info.
        return mObject.signature.value;
    }

    public EAttributes getSignedAttributes() {
        return mObject.signedAttrs == null ? null : attributes(mObject.signedAttrs.elements);
    }

    public EAttributes getUnsignedAttributes() {
        return attributes(mObject.unsignedAttrs == null ? new Attribute[0] : mObject.unsignedAttrs.elements);
    }

    /**
     * Wraps each raw attribute as an EAttribute through the base class's wrapArray and collects
     * the results into an EAttributes.
     */
    private static EAttributes attributes(Attribute[] elements) {
        return new EAttributes(wrapArray(elements, EAttribute.class));
    }

    public List<EAttribute> getSignedAttribute(Asn1ObjectIdentifier type) {
        return select(mObject.signedAttrs == null ? null : mObject.signedAttrs.elements, type);
    }

    public List<EAttribute> getUnsignedAttribute(Asn1ObjectIdentifier type) {
        return select(mObject.unsignedAttrs == null ? null : mObject.unsignedAttrs.elements, type);
    }

    /**
     * Returns every attribute whose type equals the given identifier, in array order and each in a
     * new wrapper. A null array or no match gives an empty list, never null, and a type that
     * appears twice yields two entries.
     */
    private static List<EAttribute> select(Attribute[] elements, Asn1ObjectIdentifier type) {
        List<EAttribute> found = new ArrayList<EAttribute>();
        if (elements != null)
            for (Attribute a : elements)
                if (type.equals(a.type))
                    found.add(new EAttribute(a));
        return found;
    }

    public void addUnsignedAttribute(EAttribute attribute) {
        // A missing set, or a set with no element array, is replaced by a new set holding just
        // this attribute. Otherwise extendArray appends the attribute at the end. Either way the
        // wrapped SignerInfo changes in place, and the signature value is left untouched.
        if (mObject.unsignedAttrs == null || mObject.unsignedAttrs.elements == null)
            mObject.unsignedAttrs = new UnsignedAttributes(new Attribute[] {attribute.getObject()});
        else
            mObject.unsignedAttrs.elements = extendArray(mObject.unsignedAttrs.elements, attribute.getObject());
    }

    // The signature policy attribute: null when absent, an implied policy gives a policy without identifier.
    public ESignaturePolicy getPolicyAttr() throws ESYAException {
        // Only the first matching attribute is read, and only its first value.
        List<EAttribute> policy = getSignedAttribute(oid_aa_ets_sigPolicyId);
        if (policy.isEmpty())
            return null;
        // A value whose first byte is 5, the DER tag of NULL, is the implied-policy choice. Any
        // other value is decoded as a SignaturePolicyId.
        byte[] value = policy.get(0).getValue(0);
        return new ESignaturePolicy(value[0] == 5 ? null : new ESignaturePolicyId(value).getObject());
    }

    public TurkishESigProfile getProfile() throws ESYAException {
        // Gives null when there is no policy attribute or the policy is implied. Otherwise the
        // arcs of the policy OID go to TurkishESigProfile.getSignatureProfile, which can still
        // return null.
        ESignaturePolicy policy = getPolicyAttr();
        ESignaturePolicyId id = policy == null ? null : policy.getSignaturePolicyId();
        return id == null ? null : TurkishESigProfile.getSignatureProfile(id.getPolicyObjectIdentifier().value);
    }
}
