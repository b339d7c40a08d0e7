/*
 * Builds and upgrades archive-level (ESA) CMS signatures on top of the BES behaviour it extends.
 * When a new signature is created, certificate and revocation values for the signing certificate
 * are added, followed by an archive timestamp. When an existing signature is converted, its
 * previous type and whether the signed data already holds a v2 archive timestamp decide which
 * values are gathered and which timestamp kind gets the validation data before the archive
 * timestamp. Every path works on the shared mSignedData and mSignerInfo and on the caller's params
 * map, which several steps read from and also write into.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.signature;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tr.gov.norverix.uekae.esya.api.asn.cms.EAttribute;
import tr.gov.norverix.uekae.esya.api.asn.cms.ECompleteCertificateReferences;
import tr.gov.norverix.uekae.esya.api.asn.cms.ECompleteRevocationReferences;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.EBasicOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.cmssignature.CertRevocationInfoFinder;
import tr.gov.norverix.uekae.esya.api.cmssignature.ValueFinderFromElsewhere;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.ArchiveTimeStampAttr;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AttributeOIDs;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.CMSSignatureI18n;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.E_KEYS;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.ArchiveTimeStampAttrChecker;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.ArchiveTimeStampV2AttrChecker;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.ArchiveTimeStampV3AttrChecker;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.CheckAllChecker;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.Checker;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.CheckerResult;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.signature.certval.ValidationInfoResolver;
import tr.gov.norverix.uekae.esya.asn.ocsp.OCSPResponse;
import tr.gov.norverix.uekae.esya.asn.ocsp.OCSPResponseStatus;
import tr.gov.norverix.uekae.esya.asn.ocsp.ResponseBytes;
import tr.gov.norverix.uekae.esya.asn.ocsp._ocspValues;

public class ESA extends BES {

    /**
     * Keys used to read and write entries in the params map, filled once when the class loads.
     */
    private static final String[] STRINGS;

    static {
        String[] strings = new String[12];
        strings[0] = decode("");
        strings[1] = decode("");
        strings[2] = decode("");
        strings[3] = decode("");
        strings[4] = decode("");
        strings[5] = decode("");
        strings[6] = decode("");
        strings[7] = decode("");
        strings[8] = decode("");
        strings[9] = decode("");
        strings[10] = decode("");
        strings[11] = decode("");
        STRINGS = strings;
    }

    // XOR-decodes a string with a repeating five-value key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int i = 0;
        if (i < chars.length) do {
            int m = i % 5;
            chars[i] = (char) (chars[i] ^ (m == 0 ? 72 : m == 1 ? 40 : m == 2 ? 79 : m == 3 ? 63 : 86));
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

    ESA(BaseSignedData signedData) {
        super(signedData);
        // Marks the instance as ESA so code inherited from BES can tell the signature type apart.
        mSignatureType = ESignatureType.TYPE_ESA;
    }

    ESA(BaseSignedData signedData, ESignerInfo signerInfo){
        super(signedData, signerInfo);
        mSignatureType = ESignatureType.TYPE_ESA;
    }

    /**
     * Adds the unsigned attributes required for the ESA signature type
     */
    @Override
    protected void _addUnsignedAttributes(Map<String, Object> params) throws CMSSignatureException {
        // The base attributes come first, then revocation values checked against the current time,
        // and the archive timestamp goes last.
        super._addUnsignedAttributes(params);

        addCertRevocationValues(params, Calendar.getInstance());
        
        addArchiveTimeStamp(params);
    }
    
    @Override
    protected void _convert(ESignatureType oldSignatureType, Map<String, Object> params) throws CMSSignatureException {

        // Read once, before any attribute is added, so every branch below uses the state the
        // signed data had on entry.
        boolean isV2 = mSignedData.checkIfAnyESAv2Exist();
        
        params.put(STRINGS[1], mSignerInfo);
        
        // BES and EPES have no signature timestamp yet. With v2 archives present, the work goes
        // through an ESXLong conversion plus timestamp handling; otherwise values and the archive
        // timestamp are added directly.
        if (oldSignatureType == ESignatureType.TYPE_BES || oldSignatureType == ESignatureType.TYPE_EPES) {
            params.put(STRINGS[0], true);            
            
            if (isV2) {
                ESXLong tempESXLong = new ESXLong(mSignedData, mSignerInfo);
                tempESXLong._convert(oldSignatureType, params);
                addTimeStamp(params, AttributeOIDs.id_aa_signatureTimeStampToken);
            } else {
                addCertRevocationValues(params, Calendar.getInstance());
            
                addArchiveTimeStamp(params);
            }
        } else if (oldSignatureType == ESignatureType.TYPE_EST) {
        	// For EST, the v2 case reuses ESXLong's conversion. Otherwise revocation data is
        	// looked up at the signature's own time instead of the current time.
        	if(isV2) {
        		// Call function of ESXLong
        		ESXLong tempESXLong = new ESXLong(mSignedData, mSignerInfo);
        		tempESXLong._convert(oldSignatureType, params);
        	} else {
        		Calendar calendar;
    			try {
    				// Wrapped because this method may only throw CMSSignatureException.
    				calendar = this.getTime();
    			} catch (ESYAException e) {
    				throw new CMSSignatureException(e);
    			}
    			addCertRevocationValues(params, calendar);
        	}
        	addTimeStamp(params, AttributeOIDs.id_aa_signatureTimeStampToken);
        } else if (oldSignatureType == ESignatureType.TYPE_ESXLong || oldSignatureType == ESignatureType.TYPE_ESXLong_Type1 || oldSignatureType == ESignatureType.TYPE_ESXLong_Type2 || oldSignatureType == ESignatureType.TYPE_ESA) {
        	// Picks the timestamp attribute that already exists for each long-form type. Its OID
        	// tells the base class which timestamp's validation data to add, for example
        	// escTimeStamp for ESXLong_Type1.
        	Asn1ObjectIdentifier timestampTypeOID = null;
        	switch (oldSignatureType) {
	        	case TYPE_ESXLong_Type1:
	        		timestampTypeOID = AttributeOIDs.id_aa_ets_escTimeStamp;
	        		break;
	        	case TYPE_ESXLong_Type2:
	        		timestampTypeOID = AttributeOIDs.id_aa_ets_certCRLTimestamp;
	        		break;
	        	case TYPE_ESXLong:
	        		timestampTypeOID = AttributeOIDs.id_aa_signatureTimeStampToken;
	        		break;
	        	case TYPE_ESA:
	        		timestampTypeOID = AttributeOIDs.id_aa_ets_archiveTimestampV2;
	        		break;
        	}
        	
        	// Reference comparison is enough here because the value was assigned from the same
        	// constant just above. When the signer already carries a v3 archive timestamp, it is
        	// targeted instead of v2.
        	if(timestampTypeOID == AttributeOIDs.id_aa_ets_archiveTimestampV2) {
        		if(_checkIfSignerIsESAV3()) {
        			timestampTypeOID = AttributeOIDs.id_aa_ets_archiveTimestampV3;
        		}
        	} 
        	
        	addTimeStamp(params, timestampTypeOID);
            
        } else if (oldSignatureType == ESignatureType.TYPE_ESC || oldSignatureType == ESignatureType.TYPE_ESX_Type1 || oldSignatureType == ESignatureType.TYPE_ESX_Type2) {
        	// Add the values referenced by the complete reference attributes
        	try {
				// ESC and ESX types hold only references, so the referenced values must be
				// resolved and stored before any timestamp step. Any failure is logged and
				// rethrown as CMSSignatureException.
				addCompleteReferences(params);
			} catch (Exception e) {
				e.printStackTrace();
				throw new CMSSignatureException(e);
			}
        	
            if (oldSignatureType == ESignatureType.TYPE_ESC)
            	addTimeStamp(params, AttributeOIDs.id_aa_signatureTimeStampToken);
            else if (oldSignatureType == ESignatureType.TYPE_ESX_Type1)
            	addTimeStamp(params, AttributeOIDs.id_aa_ets_escTimeStamp);
            else if (oldSignatureType == ESignatureType.TYPE_ESX_Type2)
            	addTimeStamp(params, AttributeOIDs.id_aa_ets_certCRLTimestamp);

        }
    }
    
    /**
     * Despite its name, the OID parameter carries whichever timestamp attribute the caller chose.
     */
    private void addTimeStamp(Map<String,Object> params, Asn1ObjectIdentifier id_aa_signatureTimeStampToken) throws CMSSignatureException {
        boolean isV2 = mSignedData.checkIfAnyESAv2Exist();
        
        // The validation values for the chosen timestamp are added before the archive timestamp,
        // so the archive timestamp is computed after they are in place.
        _addTSCertRevocationValues(params, id_aa_signatureTimeStampToken, isV2);
        
        addArchiveTimeStamp(params);
    }

    private void addCertRevocationValues(Map<String, Object> params, Calendar calendar) throws CMSSignatureException {
        List certRevRefs = null;

        // A list supplied by the caller under this key is used as is, and certificate validation
        // is skipped.
        Object validatedCerts = params.get(STRINGS[5]);
        
        if (validatedCerts != null) {
        	try {
        		// The raw cast fails for any non-List value, and that failure is rethrown as a
        		// CMSSignatureException with its own message.
        		certRevRefs = (List) validatedCerts;
        	} catch (ClassCastException e){
        		throw new CMSSignatureException(STRINGS[4], e);
        	}
            
        }
        else {
	        // Perform Certificate Revocation Info finding
	        ECertificate signingCert = (ECertificate)params.get(STRINGS[3]);
	        // Validates the signing certificate at the given time and extracts the certificate and
	        // revocation references from the result.
	        CertRevocationInfoFinder revRefFinder = new CertRevocationInfoFinder(true);
	        certRevRefs =  revRefFinder.getCertRevRefs(revRefFinder.validateCertificate(signingCert, params, calendar));
            params.put(STRINGS[2], validatedCerts);
        }

        
        // Both branches end here, with the list added as values to the signed data.
        _addCertRevocationValuesToSignedData(certRevRefs);
    }

    private void addArchiveTimeStamp(Map<String, Object> params) throws CMSSignatureException {
        ArchiveTimeStampAttr atsAttrV2 = new ArchiveTimeStampAttr();

        // These entries are written into the caller's own map, so they stay there after this
        // method returns.
        params.put(STRINGS[7], mSignedData.getSignedData());
        params.put(STRINGS[10],mSignerInfo);

        atsAttrV2.setParameters(params);
        atsAttrV2.setValue();

        // The attribute is attached before any check runs, so the checkers below see it on the
        // signer.
        mSignerInfo.addUnsignedAttribute(atsAttrV2.getAttribute());

        // The digest found while building the attribute is handed to the checkers for comparison.
        byte[] messageDigest = atsAttrV2.getCalculatedMessageDigest();
        // The params must hold a Boolean under this key; a missing entry fails on unboxing.
        boolean doCheck = (Boolean) params.get(STRINGS[11]);

        if (doCheck) {
        	// All three archive timestamp versions are checked, since the attribute just added may
        	// be any one of them.
        	List<Checker> checkers = new ArrayList<Checker>();
	        checkers.add(new ArchiveTimeStampAttrChecker());
	        checkers.add(new ArchiveTimeStampV2AttrChecker());
	        checkers.add(new ArchiveTimeStampV3AttrChecker());
        	Checker atsChecker = new CheckAllChecker(checkers, true);
            
            // Works on a copy so that the removal and the digest entry do not change the caller's
            // params.
            Map<String, Object> atsCheckParams = new HashMap<String, Object>(params);
            atsCheckParams.remove(STRINGS[9]);
            atsCheckParams.put(STRINGS[8], messageDigest);
            atsChecker.setParameters(atsCheckParams);
       
            CheckerResult checkerResult = new CheckerResult();
            // On failure, the checker's details are logged and a localized "archive timestamp
            // invalid" error is thrown.
            if (!atsChecker.check(this, checkerResult)) {
            	msLogger.error(checkerResult.toString());
               throw new CMSSignatureException(CMSSignatureI18n.getMsg(E_KEYS.ARCHIVE_TIMESTAMP_INVALID)); 
            }
        }
    }
    
    /*
     * Resolves the certificate, CRL and OCSP values referenced by the
     * complete certificate and revocation reference attributes and adds
     * them to the signed data.
     */
	private void addCompleteReferences(Map<String, Object> params) throws Exception {
		
		
		//find completeCertificateReferences
        List<EAttribute> unsignedAttributes = mSignerInfo.getUnsignedAttribute( AttributeOIDs.id_aa_ets_certificateRefs);		
        // Only the first certificate-references attribute is used, and only its first value.
        EAttribute attr = unsignedAttributes.get(0);
        ECompleteCertificateReferences certRefs = new ECompleteCertificateReferences(attr.getValue(0));
        
        // resolve the referenced certificate values
        ValidationInfoResolver resolver = (ValidationInfoResolver) params.get(STRINGS[6]);
        ValueFinderFromElsewhere vf = new ValueFinderFromElsewhere(resolver);
        vf.findCertValues(certRefs).getObject();
        
        // find completeRevocationReferences and resolve the referenced revocation values
        unsignedAttributes = mSignerInfo.getUnsignedAttribute(AttributeOIDs.id_aa_ets_revocationRefs);
        attr = unsignedAttributes.get(0);
        vf.findRevocationValues( new ECompleteRevocationReferences(attr.getValue(0))).getObject();
        List<EOCSPResponse> ocsps = new ArrayList<EOCSPResponse>();

        for(EBasicOCSPResponse bocsp : vf.getOCSPs()){
            // Each basic OCSP response is wrapped as a successful full response of the basic type,
            // to match the list type expected below.
            OCSPResponse rocsp = new OCSPResponse(OCSPResponseStatus.successful(), new ResponseBytes(_ocspValues.id_pkix_ocsp_basic, bocsp.getEncoded()));
            ocsps.add(new EOCSPResponse(rocsp));
        }

        // Stores the resolved certificates, CRLs and wrapped OCSP responses in the signed data in
        // a single call.
        _addCertRevocationValuesToSignedData(vf.getCertificates(), vf.getCRLs(), ocsps);
	}

}
