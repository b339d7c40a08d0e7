/*
 * Raises a signature to ES-X-Long Type 1 by adding certificate-values and revocation-values
 * unsigned attributes after the ES-X Type 1 layer, both for new signatures and for conversions of
 * lower levels.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.signature;

import java.util.Map;

import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.CertValuesAttr;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.EParameters;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.RevocationValuesAttr;

/**
 * ES-X-Long Type 1: ES-X Type 1 with the certificate and revocation values.
 */
public class ESXLong1 extends ESX1 {

	ESXLong1(BaseSignedData aSData, ESignerInfo aSI) {
		super(aSData, aSI);
		mSignatureType = ESignatureType.TYPE_ESXLong_Type1;
	}

	/**
	 * Both attributes are set from the same parameters and appended as unsigned attributes,
	 * certificate values first.
	 */
	private void addValidationAttributes(Map<String, Object> aParams) throws CMSSignatureException {
		CertValuesAttr certValuesAttr = new CertValuesAttr();
		RevocationValuesAttr revValuesAttr = new RevocationValuesAttr();
		certValuesAttr.setParameters(aParams);
		revValuesAttr.setParameters(aParams);
		certValuesAttr.setValue();
		revValuesAttr.setValue();
		mSignerInfo.addUnsignedAttribute(certValuesAttr.getAttribute());
		mSignerInfo.addUnsignedAttribute(revValuesAttr.getAttribute());
	}

	@Override
	protected void _addUnsignedAttributes(Map<String, Object> aParams) throws CMSSignatureException {
		// The ES-X Type 1 attributes come first, then the values.
		super._addUnsignedAttributes(aParams);
		addValidationAttributes(aParams);
	}

	@Override
	protected void _convert(ESignatureType aType, Map<String, Object> aParams) throws CMSSignatureException {
		// Makes this signer's info available to the attributes through the parameters.
		aParams.put(EParameters.P_SIGNER_INFO, mSignerInfo);
		// BES, EPES, EST and ES-C are first brought to ES-X Type 1 by the parent. An ES-X Type 1
		// needs only the values, and any other source level throws.
		if (aType == ESignatureType.TYPE_BES || aType == ESignatureType.TYPE_EPES
				|| aType == ESignatureType.TYPE_EST || aType == ESignatureType.TYPE_ESC) {
			super._convert(aType, aParams);
			addValidationAttributes(aParams);
		} else if (aType == ESignatureType.TYPE_ESX_Type1) {
			addValidationAttributes(aParams);
		} else {
			throw new CMSSignatureException("Signature can not be converted from " + aType.name() + " to " + mSignatureType.name());
		}
	}
}
