/*
 * Makes a signature timestamped by adding a signature timestamp as an unsigned attribute, and the
 * same step serves both signing and conversion from BES, EPES or EST. Adding the timestamp places
 * the signer info in the parameter map, builds the attribute and appends it. For the P4.1 profile
 * it then adds the timestamp's certificate revocation values. Otherwise it can check the new
 * timestamp. Last, it validates the signer certificate at the signing time unless the object is
 * plain EST with complete validation turned off.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.signature;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;
import tr.gov.norverix.uekae.esya.api.asn.profile.TurkishESigProfile;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.SignatureTimeStampAttr;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.CMSSignatureI18n;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.E_KEYS;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.CheckerResult;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.SignatureTimeStampAttrChecker;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

public class EST extends BES{
	
	EST(BaseSignedData aSignedData) {
		super(aSignedData);
		mSignatureType = ESignatureType.TYPE_EST;
	}

	EST(BaseSignedData signedData,ESignerInfo signerInfo) {
		super(signedData,signerInfo);
		mSignatureType = ESignatureType.TYPE_EST;
	}

	/**
	 * The parameter map is shared with the caller and changed in place by the put below.
	 */
	private void addSignatureTimeStamp(Map<String, Object> pParams) throws CMSSignatureException{
        // The signer info must be in the map before setParameters, so the attribute is built from
        // the current signer info.
        pParams.put(lookupKeys[4], mSignerInfo);

		SignatureTimeStampAttr attr  = new SignatureTimeStampAttr();

		attr.setParameters(pParams);

		attr.setValue();

		mSignerInfo.addUnsignedAttribute(attr.getAttribute());

        // Turkiye E-Imza Profili P4.1 sertifika ve cikartilmamis onay ve rapor iceren bir imza olusturacak
        boolean isProfile41 = false;
        try{
            // Any ESYAException from the profile lookup or from adding revocation values is
            // wrapped in a CMSSignatureException.
            isProfile41 = getSignerInfo().getProfile() == TurkishESigProfile.P4_1;
            if (isProfile41)
                _addTSCertRevocationValues(attr.getAttribute(),pParams,true);
        }
        catch(ESYAException e){
            throw new CMSSignatureException(lookupKeys[3],e);
        }

        // This entry must be present, since a null Boolean throws NullPointerException when
        // unboxed in the condition below.
        Boolean bValidate = (Boolean) pParams.get(lookupKeys[0]);
        if (bValidate && !isProfile41){
            //imzayi atilan zaman ve imza ozelliklerini kontrol et
            SignatureTimeStampAttrChecker checker = new SignatureTimeStampAttrChecker();
            // A copy is made so removing an entry for the checker leaves the caller's map
            // unchanged.
            HashMap<String,Object> params = new HashMap<String,Object>(pParams);
            params.remove(lookupKeys[5]);

            checker.setParameters(params);
            CheckerResult checkerResult  = new CheckerResult();
            // A failed check is logged with the checker's details and then stops the operation.
            if(!checker.check(this, checkerResult)){
                msLogger.error(checkerResult.toString());
                throw new CMSSignatureException(CMSSignatureI18n.getMsg(E_KEYS.SIGNATURE_TIMESTAMP_INVALID));
            }
        }


        //Sertifika gecerlilik kontrolu
        Boolean bCompleteValidate = (Boolean) pParams.get(lookupKeys[1]);

        // Only a plain EST object can stop here. A subclass that sets another type, such as ESC
        // with TYPE_ESC, makes the first test false, so it always validates. Because of
        // short-circuiting, the complete-validation flag is unboxed only when the type is EST, and
        // in that case it must not be null.
        if( mSignatureType == ESignatureType.TYPE_EST && !bCompleteValidate)
        {
            return;
        }

        ECertificate signersCertificate = (ECertificate) pParams.get(lookupKeys[2]);
        Calendar signingTime;
        try {
            signingTime = getTime();
        } catch (ESYAException e) {
            throw new CMSSignatureException(e);
        }
        if (msLogger.isDebugEnabled()){
            msLogger.debug(signersCertificate.toString());
            msLogger.debug(lookupKeys[6] + signingTime.getTime());
        }
        // The certificate is validated at the time returned by getTime rather than the current
        // time.
        _validateCertificate(signersCertificate, pParams, signingTime, true);
	}

    @Override
    protected void _addUnsignedAttributes(Map<String, Object> pParams) throws CMSSignatureException {
        // The parent's version is not called, so only the timestamp step runs here.
        addSignatureTimeStamp(pParams);
    }

    @Override
    protected void _convert(ESignatureType pSignatureType, Map<String, Object> pParams) throws CMSSignatureException {
        // An EST source is accepted too, and for it another signature timestamp attribute is
        // appended.
        if(pSignatureType.equals(ESignatureType.TYPE_BES) || pSignatureType.equals(ESignatureType.TYPE_EPES) || pSignatureType.equals(ESignatureType.TYPE_EST)) {
			addSignatureTimeStamp(pParams);
		}
		else{
			// Any other source type is rejected with a message that contains the type's name.
			throw new CMSSignatureException(lookupKeys[8] + pSignatureType.name() + lookupKeys[7]);
		}
	}

	// Strings are stored XOR-encoded with a repeating five-value key
	private static String decode(String encoded) {
		// Each character is XORed with one of five keys picked by its index modulo 5. For example,
		// index 8 gives 8 % 5 = 3, so key 78 is used. The result is interned.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 11;
					break;
				case 1:
					key = 30;
					break;
				case 2:
					key = 68;
					break;
				case 3:
					key = 78;
					break;
				default:
					key = 80;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

    /**
     * These are decoded once, at class initialisation, and the indices used above refer to
     * positions in this array.
     */
    private static final String[] lookupKeys = {
         decode(""), // 0
         decode(""), // 1
         decode(""), // 2
         decode(""), // 3
         decode(""), // 4
         decode(""), // 5
         decode(""), // 6
         decode(""), // 7
         decode("") // 8
     };

}
