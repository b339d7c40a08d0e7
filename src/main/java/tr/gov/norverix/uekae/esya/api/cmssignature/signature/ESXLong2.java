/*
 * Turns an existing signature into the ESXLong type 2 level by adding certificate values and
 * revocation values as unsigned attributes of its signer info. Both creating a signature and
 * converting one from a lower level run the parent's work first and then the same private helper.
 * Conversion branches on the source type: some levels are raised through the parent first, ESX
 * type 2 needs only the added values, and any other type is rejected with an exception.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.signature;

import java.util.Map;

import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.CertValuesAttr;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.RevocationValuesAttr;

public class ESXLong2 extends ESX2 {

	private static final char[] KEY = {63, 83, 77, 117, 81};

	private final static String[] messages = new String[]{decode(""), decode(""), decode(""), decode("")};

	// XOR-decodes an encoded string with the repeating key
	private static String decode(String aEncoded) {
		char[] chars = aEncoded.toCharArray();
		int i = 0;
		if (i < chars.length) do {
			// The key repeats every five characters; the guard above skips the loop for empty
			// input.
			chars[i] = (char) (chars[i] ^ KEY[i % 5]);
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	ESXLong2(BaseSignedData aSData) {
		super(aSData);
		mSignatureType = ESignatureType.TYPE_ESXLong_Type2;
	}

	ESXLong2(BaseSignedData aSData, ESignerInfo aSI) {
		super(aSData, aSI);
		mSignatureType = ESignatureType.TYPE_ESXLong_Type2;
	}

	private void addValidationAttributes(Map<String, Object> aParams) throws CMSSignatureException {
		CertValuesAttr certValuesAttr = new CertValuesAttr();
		RevocationValuesAttr revValuesAttr = new RevocationValuesAttr();

		certValuesAttr.setParameters(aParams);
		revValuesAttr.setParameters(aParams);

		// Each attribute gets its parameters before its value is computed.
		certValuesAttr.setValue();
		revValuesAttr.setValue();

		mSignerInfo.addUnsignedAttribute(certValuesAttr.getAttribute());
		mSignerInfo.addUnsignedAttribute(revValuesAttr.getAttribute());
	}

	@Override
	protected void _addUnsignedAttributes(Map<String, Object> aParams) throws CMSSignatureException {
		// The parent's unsigned attributes are added before the validation values.
		super._addUnsignedAttributes(aParams);
		addValidationAttributes(aParams);
	}

	@Override
	protected void _convert(ESignatureType aType, Map<String, Object> aParams) throws CMSSignatureException {
		// The signer info goes into the parameter map before branching, so every branch sees it.
		aParams.put(messages[0], mSignerInfo);
		if (aType == ESignatureType.TYPE_BES || aType == ESignatureType.TYPE_EPES
				|| aType == ESignatureType.TYPE_EST || aType == ESignatureType.TYPE_ESC) {
			super._convert(aType, aParams);
			addValidationAttributes(aParams);
		} else if (aType == ESignatureType.TYPE_ESX_Type2) {
			addValidationAttributes(aParams);
		} else if (aType == ESignatureType.TYPE_ESXLong_Type2) {
			throw new CMSSignatureException(messages[2]);
		} else {
			throw new CMSSignatureException(messages[3] + aType.name() + messages[1]);
		}
	}
}
