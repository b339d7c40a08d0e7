/*
 * Validates every unsigned time-stamp attribute of one kind on a signer, with the kind chosen by a
 * subclass through newAttribute. For each attribute it rebuilds the data the stamp should cover
 * from the signed data and content in the parameters, plus the signer info as it stood before that
 * stamp, and tests the stamp against it. It then verifies the token's own signature with
 * CryptoChecker. The first failure stops the loop and marks the result UNSUCCESS.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

import java.util.Arrays;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.cms.EAttribute;
import tr.gov.norverix.uekae.esya.api.asn.cms.EContentInfo;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignedData;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;
import tr.gov.norverix.uekae.esya.api.cmssignature.ISignable;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.BaseTimeStampAttr;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.EParameters;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.CMSSignatureI18n;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.E_KEYS;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.BaseSignedData;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.ESignatureType;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.Types;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.ValidationMessage;
import tr.gov.norverix.uekae.esya.asn.cms.SignerInfo;
import tr.gov.norverix.uekae.esya.asn.cms.UnsignedAttributes;
import tr.gov.norverix.uekae.esya.asn.x509.Attribute;

/**
 * Checks the time-stamp attributes of one kind: each covers the data it should and is signed correctly.
 * None present is no failure (status NOTFOUND), so that the kinds can be checked together.
 */
public abstract class BaseTimeStampAttrChecker extends BaseChecker {

    /**
     * Called once per check; the fresh attribute supplies the OID to look up and the rules for
     * building the stamped bytes.
     */
    protected abstract BaseTimeStampAttr newAttribute();

    @Override
    protected boolean _check(Signer aSigner, CheckerResult aResult) {
        BaseTimeStampAttr attr = newAttribute();
        aResult.setCheckerName(CMSSignatureI18n.getMsg(E_KEYS.TIMESTAMP_ATTRIBUTE_CHECKER) + " " + attr.getAttributeOID(), getClass());
        List<EAttribute> attrs = aSigner.getUnsignedAttribute(attr.getAttributeOID());
        if (attrs.isEmpty()) {
            aResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.TIMESTAMP_ATTRIBUTE_NOT_FOUND)));
            aResult.setResultStatus(Types.CheckerResult_Status.NOTFOUND);
            return true;
        }
        // Both come from the parameter map, so setParameters must run before check; a key left
        // unset reads as null and is passed on as such.
        ESignedData signedData = (ESignedData) getParameters().get(EParameters.P_SIGNED_DATA);
        ISignable content = (ISignable) getParameters().get(EParameters.P_CONTENT);
        try {
            for (EAttribute ts : attrs) {
                // The signer info is trimmed to the unsigned attributes preceding this stamp, so
                // the bytes rebuilt are those that existed when it was added.
                byte[] stamped = attr.getStampedData(signedData, before(aSigner.getSignerInfo(), ts), content);
                if (!BaseTimeStampAttr.isStampOf(ts, stamped)) {
                    aResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.TIMESTAMP_DIGEST_MISMATCH)));
                    aResult.setResultStatus(Types.CheckerResult_Status.UNSUCCESS);
                    return false;
                }
                // The attribute's first value is decoded as the token's ContentInfo, and its first
                // SignerInfo is wrapped as a BES signer so that the ordinary CryptoChecker can
                // verify it.
                EContentInfo token = new EContentInfo(ts.getValue(0));
                BaseSignedData tokenData = new BaseSignedData(token);
                Signer tokenSigner = ESignatureType.createSigner(ESignatureType.TYPE_BES, tokenData,
                        tokenData.getSignedData().getSignerInfo(0));
                CheckerResult cryptoResult = new CheckerResult();
                // The crypto check's result is nested under this one whether it passes or not.
                boolean signed = new CryptoChecker().check(tokenSigner, cryptoResult);
                aResult.addCheckerResult(cryptoResult);
                if (!signed) {
                    aResult.setResultStatus(Types.CheckerResult_Status.UNSUCCESS);
                    return false;
                }
            }
        } catch (Exception e) {
            // Any decoding, digest or crypto exception ends the check with UNSUCCESS, and the
            // exception is kept in the message.
            aResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.CHECKER_UNSUCCESSFUL, new String[] {getClass().getSimpleName()}), e));
            aResult.setResultStatus(Types.CheckerResult_Status.UNSUCCESS);
            return false;
        }
        // Reached only when every stamp of the kind both matched its data and verified.
        aResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.CHECKER_SUCCESSFUL, new String[] {getClass().getSimpleName()})));
        aResult.setResultStatus(Types.CheckerResult_Status.SUCCESS);
        return true;
    }

    /** The signer as it was when the time-stamp was added: its unsigned attributes before that one. */
    private static ESignerInfo before(ESignerInfo aSignerInfo, EAttribute aTimeStamp) {
        SignerInfo si = aSignerInfo.getObject();
        // With no unsigned attributes at all, the signer info is returned as is.
        if (si.unsignedAttrs == null)
            return aSignerInfo;
        Attribute[] all = si.unsignedAttrs.elements;
        int n = 0;
        // Finds the stamp's position by comparing DER encodings; for example, with [A, TS1, TS2]
        // and TS2, n stops at 2. If nothing matches, n ends at the array length and all attributes
        // are kept.
        while (n < all.length && !Arrays.equals(new EAttribute(all[n]).getEncoded(), aTimeStamp.getEncoded()))
            n++;
        // Builds a new SignerInfo with the same signed parts and only the first n unsigned
        // attributes, without altering the signer's own object; n of 0, as for the first
        // attribute, gives no unsigned attributes field at all.
        SignerInfo copy = new SignerInfo(si.version, si.sid, si.digestAlgorithm, si.signedAttrs, si.signatureAlgorithm, si.signature,
                n == 0 ? null : new UnsignedAttributes(Arrays.copyOf(all, n)));
        return new ESignerInfo(copy);
    }
}
