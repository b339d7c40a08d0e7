/*
 * Turns a CMS signer into the ESAv2 archival form by adding revocation values for timestamp
 * certificates and then an ArchiveTimeStampV2 attribute to the signer's unsigned attributes. Both
 * paths use the same pair of steps: _addUnsignedAttributes, which first runs the ESXLong
 * attributes from the parent, and _convert, which upgrades an existing signature of another type.
 * The private addArchiveTimeStampV2 builds the attribute from a shared parameter map that it also
 * fills, attaches it, and can check the result at once. Map keys come from the static lookupKeys
 * table.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.signature;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.ArchiveTimeStampV2Attr;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AttributeOIDs;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.ArchiveTimeStampAttrChecker;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.ArchiveTimeStampV2AttrChecker;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.CheckAllChecker;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.Checker;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.CheckerResult;

/**
 * Extends ESXLong, so the long-term validation data is produced by the parent and this class adds
 * the archive layer on top.
 */
public class ESAv2 extends ESXLong {

    ESAv2(BaseSignedData data)
    {
        super(data);
        // Assigned after the super call, so this type is the one the object keeps whatever the
        // parent constructor set.
        mSignatureType = ESignatureType.TYPE_ESAv2;
    }

    ESAv2(BaseSignedData data, ESignerInfo signerInfo)
    {
        super(data, signerInfo);
        mSignatureType = ESignatureType.TYPE_ESAv2;
    }

    /**
     * The params map must hold a Boolean under lookupKeys[2], since the cast and unboxing there
     * throw on a missing entry; the map is also changed here, because two entries are put into it.
     */
    private void addArchiveTimeStampV2(Map<String, Object> params) throws CMSSignatureException
    {
        ArchiveTimeStampV2Attr ats = new ArchiveTimeStampV2Attr();
        ats.setParameters(params);
        // The signed data and signer are put into the map after setParameters and before setValue,
        // which computes the value.
        params.put(lookupKeys[4], mSignedData.getSignedData());
        params.put(lookupKeys[6], mSignerInfo);
        ats.setValue();
        // The digest is read after setValue and is kept only to hand to the checkers below.
        byte[] messageDigest	= ats.getCalculatedMessageDigest();
        // The attribute goes onto the signer before any check, so a failed check throws only after
        // the signer has been changed.
        mSignerInfo.addUnsignedAttribute(ats.getAttribute());

        if((Boolean)params.get(lookupKeys[2]))
        {

            ArrayList<Checker> checkers = new ArrayList<Checker>();
            checkers.add(new ArchiveTimeStampAttrChecker());
            checkers.add(new ArchiveTimeStampV2AttrChecker());
            CheckAllChecker checker = new CheckAllChecker(checkers,true);

            // check with a copy of the parameters that carries the calculated digest
            Map<String, Object> checkParams = new HashMap<String, Object>(params);
            // The copy is shallow, so removing lookupKeys[3] and adding the digest under
            // lookupKeys[7] leave the caller's map untouched.
            checkParams.remove(lookupKeys[3]);
            checkParams.put(lookupKeys[7], messageDigest);
            checker.setParameters(checkParams);

            CheckerResult checkerResult = new CheckerResult();
            // On failure the checker's collected result is logged and a CMSSignatureException is
            // thrown with lookupKeys[5] as its message.
            if(!checker.check(this, checkerResult)){
                msLogger.error(checkerResult.toString());
                throw new CMSSignatureException(lookupKeys[5]);
            }
        }
    }

    @Override
    protected void _addUnsignedAttributes(Map<String,Object> params) throws CMSSignatureException
    {
        // Parent attributes come first, then revocation values for the signature timestamp
        // certificates, so the archive timestamp is the last attribute added.
        super._addUnsignedAttributes(params);

        //add revocation values of the timestamp certificates
        _addTSCertRevocationValues(params, AttributeOIDs.id_aa_signatureTimeStampToken, true);

        //add archive timestamp v2
        addArchiveTimeStampV2(params);
    }

    @Override
    protected void _convert(ESignatureType requestedType, Map<String, Object> params) throws CMSSignatureException {
        // Conversion is refused when _checkIfSignerIsESAV3 reports true, before params or the
        // signer are touched.
        if(_checkIfSignerIsESAV3())
            throw new CMSSignatureException(lookupKeys[1]);
        // The current signer is stored under lookupKeys[0] for the steps that follow.
        params.put(lookupKeys[0], mSignerInfo);
        // Types below ESXLong are first raised by the parent's conversion, then handled like a
        // fresh ESAv2. Types that match no branch leave the signer unchanged.
        if (requestedType == ESignatureType.TYPE_BES || requestedType == ESignatureType.TYPE_EPES || requestedType == ESignatureType.TYPE_EST || requestedType == ESignatureType.TYPE_ESC)
        {
            super._convert(requestedType, params);

            //add revocation values of the timestamp certificates
            _addTSCertRevocationValues(params, AttributeOIDs.id_aa_signatureTimeStampToken, true);

            //archive
            addArchiveTimeStampV2(params);
        }
        else if (requestedType == ESignatureType.TYPE_ESXLong || requestedType == ESignatureType.TYPE_ESXLong_Type1 || requestedType == ESignatureType.TYPE_ESXLong_Type2 || requestedType == ESignatureType.TYPE_ESA || requestedType == ESignatureType.TYPE_ESAv2)
        {
            //timestamp attribute whose certificates get revocation values
            Asn1ObjectIdentifier revocationRefOID = null;
            // Picks the timestamp whose certificates get revocation values; for example
            // TYPE_ESXLong_Type2 selects certCRLTimestamp and both TYPE_ESA and TYPE_ESAv2 select
            // archiveTimestampV2. No parent conversion runs on this branch.
            switch(requestedType){
                case TYPE_ESXLong_Type1:
                    revocationRefOID = AttributeOIDs.id_aa_ets_escTimeStamp;
                    break;
                case TYPE_ESXLong_Type2:
                    revocationRefOID = AttributeOIDs.id_aa_ets_certCRLTimestamp;
                    break;
                case TYPE_ESXLong:
                    revocationRefOID = AttributeOIDs.id_aa_signatureTimeStampToken;
                    break;
                case TYPE_ESA:
                case TYPE_ESAv2:
                    revocationRefOID = AttributeOIDs.id_aa_ets_archiveTimestampV2;
                    break;
            }
            //add revocation values of the timestamp certificates
            _addTSCertRevocationValues(params, revocationRefOID, true);

            //archive
            addArchiveTimeStampV2(params);
        }
        else if (requestedType == ESignatureType.TYPE_ESX_Type1){
            //first convert underlying signature
            ESXLong1 esxl = new ESXLong1(mSignedData, mSignerInfo);
            // The helper wraps the same signed data and signer, so its changes land on this signer
            // before the escTimeStamp revocation values and archive timestamp are added.
            esxl._convert(requestedType, params);

            //add revocation values of the timestamp certificates
            _addTSCertRevocationValues(params, AttributeOIDs.id_aa_ets_escTimeStamp, true);

            //archive
            addArchiveTimeStampV2(params);
        }
        else if (requestedType == ESignatureType.TYPE_ESX_Type2){
            //first convert underlying signature
            ESXLong2 esxl = new ESXLong2(mSignedData, mSignerInfo);
            // Same as the Type1 path, but the helper is ESXLong2 and certCRLTimestamp is the
            // timestamp whose certificates get revocation values.
            esxl._convert(requestedType, params);

            //add revocation values of the timestamp certificates
            _addTSCertRevocationValues(params, AttributeOIDs.id_aa_ets_certCRLTimestamp, true);

            //archive
            addArchiveTimeStampV2(params);
        }
    }

	/**
	 * Eight strings, indexed 0 to 7, used as parameter-map keys and exception messages throughout
	 * this class.
	 */
	private static final String[] lookupKeys;
	// strings are stored XOR-masked with a repeating five-value key
	static{
		// Each of the eight entries is built the same way: the literal's characters go through the
		// XOR loop, and the resulting string is interned before it is stored.
		String[] tmpArray = new String[8];
		char[] tmpChars;
		tmpChars = "".toCharArray();
        for(int i=0, len = tmpChars.length; i<len;i++)
        	tmpChars[i]	=(char)(tmpChars[i]^(i%5==0 ? 26 : i%5==1 ? 91 : i%5==2 ? 6 : i%5==3 ? 28 : 117));
		tmpArray[0] = (new String(tmpChars)).intern();
		tmpChars = "".toCharArray();
        for(int i=0, len = tmpChars.length; i<len;i++)
        	tmpChars[i]	=(char)(tmpChars[i]^(i%5==0 ? 26 : i%5==1 ? 91 : i%5==2 ? 6 : i%5==3 ? 28 : 117));
		tmpArray[1] = (new String(tmpChars)).intern();
		tmpChars = "".toCharArray();
        for(int i=0, len = tmpChars.length; i<len;i++)
        	tmpChars[i]	=(char)(tmpChars[i]^(i%5==0 ? 26 : i%5==1 ? 91 : i%5==2 ? 6 : i%5==3 ? 28 : 117));
		tmpArray[2] = (new String(tmpChars)).intern();
		tmpChars = "".toCharArray();
        for(int i=0, len = tmpChars.length; i<len;i++)
        	tmpChars[i]	=(char)(tmpChars[i]^(i%5==0 ? 26 : i%5==1 ? 91 : i%5==2 ? 6 : i%5==3 ? 28 : 117));
		tmpArray[3] = (new String(tmpChars)).intern();
		tmpChars = "".toCharArray();
        for(int i=0, len = tmpChars.length; i<len;i++)
        	tmpChars[i]	=(char)(tmpChars[i]^(i%5==0 ? 26 : i%5==1 ? 91 : i%5==2 ? 6 : i%5==3 ? 28 : 117));
		tmpArray[4] = (new String(tmpChars)).intern();
		tmpChars = "".toCharArray();
        for(int i=0, len = tmpChars.length; i<len;i++)
        	tmpChars[i]	=(char)(tmpChars[i]^(i%5==0 ? 26 : i%5==1 ? 91 : i%5==2 ? 6 : i%5==3 ? 28 : 117));
		tmpArray[5] = (new String(tmpChars)).intern();
		tmpChars = "".toCharArray();
        for(int i=0, len = tmpChars.length; i<len;i++)
        	tmpChars[i]	=(char)(tmpChars[i]^(i%5==0 ? 26 : i%5==1 ? 91 : i%5==2 ? 6 : i%5==3 ? 28 : 117));
		tmpArray[6] = (new String(tmpChars)).intern();
		tmpChars = "".toCharArray();
        for(int i=0, len = tmpChars.length; i<len;i++)
        	tmpChars[i]	=(char)(tmpChars[i]^(i%5==0 ? 26 : i%5==1 ? 91 : i%5==2 ? 6 : i%5==3 ? 28 : 117));
		tmpArray[7] = (new String(tmpChars)).intern();
		// The array is assigned only after every slot is filled, so the class never sees a partly
		// built table.
		lookupKeys = tmpArray;
	}

}
