/*
 * Extends the timestamped signature with two unsigned reference attributes, one for certificate
 * references and one for revocation references, added after the signature timestamp. When signing,
 * the parent's unsigned attributes come first and the references follow. Conversion differs by
 * source type. BES and EPES sources go through the parent conversion first, which adds the
 * timestamp. EST sources already have a timestamp, so their signer certificate is validated at the
 * signing time to gather revocation references. Converting to the same type, or from any other
 * type, throws.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.signature;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.cmssignature.CertRevocationInfoFinder;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.CompleteCertRefAttr;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.CompleteRevRefAttr;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

public class ESC extends EST{
	ESC(BaseSignedData aSignedData) {
		super(aSignedData);
		mSignatureType = ESignatureType.TYPE_ESC;
	}

	ESC(BaseSignedData signedData,ESignerInfo signerInfo) {
        super(signedData,signerInfo);
        mSignatureType = ESignatureType.TYPE_ESC;
	}
	

	
	/**
	 * Both attributes get the same parameter map before either value is set, and they are appended
	 * in a fixed order: certificate references, then revocation references.
	 */
	private void addCompleteRefAttributes(Map<String, Object> pParams) throws CMSSignatureException{
		CompleteCertRefAttr completeCertRefAttr  = new CompleteCertRefAttr();
		CompleteRevRefAttr completeRevRefAttr  = new CompleteRevRefAttr();

		completeCertRefAttr.setParameters(pParams);
		completeRevRefAttr.setParameters(pParams);

		completeCertRefAttr.setValue();
		completeRevRefAttr.setValue();

		mSignerInfo.addUnsignedAttribute(completeCertRefAttr.getAttribute());
		mSignerInfo.addUnsignedAttribute(completeRevRefAttr.getAttribute());
	}
    @Override
    protected void _addUnsignedAttributes(Map<String, Object> pParams) throws CMSSignatureException {
        // The parent runs first so the signature timestamp is present before the reference
        // attributes are appended.
        super._addUnsignedAttributes(pParams);
        addCompleteRefAttributes(pParams);
    }
	@Override
	protected void _convert(ESignatureType pSignatureType, Map<String, Object> pParams) throws CMSSignatureException {
		// Adding the references here, after the parent conversion, keeps the timestamp ahead of
		// the references, matching the signing path.
		if(pSignatureType.equals(ESignatureType.TYPE_BES) || pSignatureType.equals(ESignatureType.TYPE_EPES)){
			super._convert(pSignatureType, pParams);
			addCompleteRefAttributes(pParams);
		}
		else if(pSignatureType == ESignatureType.TYPE_EST){
	        // The signer certificate is read from the caller's parameter map and cast without a
	        // check, so that entry must hold an ECertificate.
	        ECertificate signersCertificate = (ECertificate) pParams.get(lookupKeys[0]);
	        Calendar signingTime;
	        try {
	            signingTime = getTime();
	        } catch (ESYAException e) {
	            throw new CMSSignatureException(e);
	        }
	        // The revocation references found for the validated certificate are written back into
	        // the caller's map, so the attributes built next receive them through setParameters.
	        CertRevocationInfoFinder finder = new CertRevocationInfoFinder(true);
			List<CertRevocationInfoFinder.CertRevocationInfo> certRefs = finder.getCertRevRefs(finder.validateCertificate(signersCertificate, pParams, signingTime));
			pParams.put(lookupKeys[1], certRefs);
			addCompleteRefAttributes(pParams);
		}
		else if(pSignatureType == ESignatureType.TYPE_ESC){
			// A signature that already has this type cannot be converted to it again.
			throw new CMSSignatureException(lookupKeys[3]);
		}
		else{
			// Every other source type is rejected with a message built around the type's name.
			throw new CMSSignatureException(lookupKeys[2] + pSignatureType.name() + lookupKeys[4]);
		}
	}

	// Strings are stored XOR-encoded with a repeating five-value key
	private static String decode(String encoded) {
		// Each character is XORed with a key picked by its index modulo 5, and indices 3 and 4
		// both fall to the default. For example, index 7 gives 7 % 5 = 2, so key 3 is used. The
		// result is interned.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 45;
					break;
				case 1:
					key = 52;
					break;
				case 2:
					key = 3;
					break;
				default:
					key = 46;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

    /**
     * These are decoded once, when the class is initialised.
     */
    private static final String[] lookupKeys = {
         decode(""), // 0
         decode(""), // 1
         decode(""), // 2
         decode(""), // 3
         decode("") // 4
     };

}
